/*
 * Applies the reply to the store's product list request to StoreFragment's views. A non-empty
 * reply fills the adapter, shows the list and hides the empty layout. An empty or null reply, or
 * an error, shows the empty layout and hides the list. Header rows are added to the ListView only
 * once, on the first non-empty reply.
 */
package com.ixrenix.monster.main;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ixrenix.monster.R;
import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.ek;
import com.tnkfactory.framework.vo.ValueObject;

class ProductListCallback extends ek
{

	final StoreFragment fragment;

	ProductListCallback(StoreFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	@Override
	public void onError(Context context, Throwable e)
	{

		super.onError(context, e);

		Logger.logVerbose("loadProductList onError : " + e.getLocalizedMessage());

		// Exceptions from the view lookups, for example a null getActivity() once the fragment is
		// detached, are dropped so the error path cannot crash.
		try
		{

			LinearLayout emptyView = (LinearLayout)fragment.getActivity().findViewById(R.id.store_list_empty_layout);
			
			emptyView.setVisibility(View.VISIBLE);
			fragment.storeList.setVisibility(View.INVISIBLE);

		}
		catch (Exception e2)
		{
			
		}
		
	}

	@Override
	public void onReturn(Context context, Object object)
	{

		try
		{

			final ValueObject items = (ValueObject) object;
			
			Logger.logVerbose("loadProductList items = " + items);
			
			// A null reply and an empty reply both take the empty-state branch.
			if ( items != null && items.size() > 0 )
			{

				// Checking for a zero header count stops repeat loads from stacking duplicate
				// headers. Both headers go in before setAdapter, which older ListView versions
				// require. The two headers added here are what onItemClick's offset of 2 accounts
				// for.
				if ( fragment.storeList != null && fragment.storeList.getHeaderViewsCount() == 0 )
				{
					fragment.storeList.addHeaderView(fragment.headerView, null, false);
					
					View emptyHeaderView = fragment.getActivity().getLayoutInflater().inflate(R.layout.list_view_empty_header_layout, fragment.storeList, false);
					fragment.storeList.addHeaderView(emptyHeaderView, null, false);
				}
				
				fragment.storeList.setAdapter(fragment.storeAdapter);

				fragment.storeAdapter.setItems(items);
				fragment.storeList.setVisibility(View.VISIBLE);
				fragment.getActivity().findViewById(R.id.store_list_empty_layout).setVisibility(View.INVISIBLE);
			}
			else
			{
				LinearLayout emptyView = (LinearLayout)fragment.getActivity().findViewById(R.id.store_list_empty_layout);
				
				emptyView.setVisibility(View.VISIBLE);
				fragment.storeList.setVisibility(View.INVISIBLE);
			}
			
		}
		catch (Exception e)
		{
			
		}
		
	}
}
