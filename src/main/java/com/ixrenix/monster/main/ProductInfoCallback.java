/*
 * Handles the server reply to a single product lookup started from StoreFragment.onItemClick. A
 * result code other than 1 shows a failure alert. A reply holding exactly one row opens
 * StoreItemActivity with that row, and any other row count shows a sold-out alert.
 */
package com.ixrenix.monster.main;

import android.content.Context;
import android.content.Intent;

import com.ixrenix.monster.R;
import com.ixrenix.monster.dialog.AlertDialogs;
import com.ixrenix.monster.helper.Logger;
import com.ixrenix.monster.store.StoreItemActivity;
import com.tnkfactory.ad.ek;
import com.tnkfactory.framework.vo.ValueObject;

import java.util.HashMap;

class ProductInfoCallback extends ek
{

	final StoreFragment fragment;

	ProductInfoCallback(StoreFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	@Override
	public void onError(Context context, Throwable e)
	{
		super.onError(context, e);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onReturn(Context context, Object object)
	{

		final ValueObject info = (ValueObject) object;

		Logger.logVerbose("loadProductInfo" + info);
		
		try
		{
			if ( info.getInt("ret_cd") != 1 )
			{
				AlertDialogs.show(fragment.getActivity(), R.string.alert_title_sorry, R.string.return_error_message_product_info_failed_with_error);
			}
			else
			{
				// Zero rows and more than one row are both treated as sold out.
				if ( info != null && info.size() == 1 )
				{
					final HashMap<String, Object> valueVO = (HashMap<String, Object>)info.get(0);
					
					Intent itemIntent = new Intent(fragment.getActivity(), StoreItemActivity.class);
					// HashMap is Serializable, so this uses the Serializable overload of putExtra
					// under the key "vo_item".
					itemIntent.putExtra("vo_item", valueVO);
					
					fragment.startActivity(itemIntent);
				}
				else
				{
					AlertDialogs.show(fragment.getActivity(), R.string.alert_title_sorry, R.string.return_error_message_sold_out_product);
				}
				
			}
		}
		catch (Exception e)
		{
			// Any exception here, including a failed cast of the reply, is only logged.
			Logger.logException(e);
		}
	}

}
