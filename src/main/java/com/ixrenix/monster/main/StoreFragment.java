/*
 * Shows the store screen: a product ListView backed by StoreListAdapter, a native ad in two
 * places, and event images. initViews creates the loaders and views, then starts the product
 * request, and ProductListCallback fills the list. A tapped row is mapped past the list headers
 * and, for allowed transaction types, its product details are fetched through ProductInfoCallback.
 * Image loading pauses while scrolling and while the fragment is paused, and a delayed handler
 * message is posted on resume and removed on pause.
 */
package com.ixrenix.monster.main;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixrenix.monster.Callback;
import com.ixrenix.monster.CustomViewPager;
import com.ixrenix.monster.R;
import com.ixrenix.monster.dialog.AlertDialogs;
import com.ixrenix.monster.helper.Logger;
import com.ixrenix.monster.store.StoreListAdapter;
import com.tnkfactory.ad.NativeAdItem;
import com.tnkfactory.ad.el;
import com.tnkfactory.ad.fd;
import com.tnkfactory.framework.vo.ValueObject;

public class StoreFragment extends Fragment implements OnClickListener, OnScrollListener, OnItemClickListener, Callback
{
	static final String TAG = "###" + StoreFragment.class.getSimpleName() + "###";

	/**
	 * Created in initViews, so lifecycle methods that use these loaders rely on onActivityCreated
	 * having run first.
	 */
	private el productLoader = null;
	private fd imageLoader = null;

	/**
	 * Two separate inflations of the same ad layout. headerView becomes a list header in
	 * ProductListCallback, emptyView sits at the top of the empty-state layout, and
	 * NativeAdListener shows the ad in only one of them.
	 */
	View headerView, emptyView;
	private NativeAdItem nativeAd;
	
	ListView storeList = null;
	StoreListAdapter storeAdapter = null;
	
	CustomViewPager viewPager = null;
	EventPagerAdapter eventData = null;
	
	private Handler handler = new PagerAutoScrollHandler(this);

	
	public StoreFragment()
	{
	}

	private void removeMessage(int what)
	{
		if ( handler != null && handler.hasMessages(what) )
		{
			handler.removeMessages(what);
		}
	}

	void sendMessageDelayed(int what, long delayMillisecond)
	{
		// A message is posted only when none with this code is pending, so repeated resumes never
		// queue more than one.
		if ( handler != null && !handler.hasMessages(what) )
		{
			handler.sendEmptyMessageDelayed(what, delayMillisecond);
		}
	}
	
	void setEventImage(int index, final View eventIcon)
	{
		Logger.logTagged(TAG, "setEventImage position = " + index);
		
		// The index must be a valid row of the event adapter's items.
		final ValueObject eventRowVO = eventData.getItems().getRowAsVo(index);
		
		Logger.logTagged(TAG, "setEventImage eventRowVO = " + eventRowVO);
		
		try
		{				
			// The id, timestamp and URL for the image call all come from the event row. An
			// OutOfMemoryError is logged and swallowed, and the click listener is attached only
			// when this call returns normally.
			imageLoader.a((ImageView)eventIcon, eventRowVO.get("evt_id"), eventRowVO.getLong("img_dt"), 3, eventRowVO.getString("img_url"), 0);
		
			eventIcon.setOnClickListener(new EventClickListener(this, eventRowVO));
		}
		catch (OutOfMemoryError e)
		{
			Logger.logInfoTagged(TAG, "OutOfMemoryError");
		}
		catch (Exception e)
		{
			Logger.logException(e);
		}
	}
	
	private void loadProductInfo(String prd_cd)
	{
		productLoader.a(prd_cd, false, new ProductInfoCallback(this));
	}

	public static StoreFragment newInstance()
	{

		StoreFragment fragment = new StoreFragment();

		return fragment;
	}
	
	
	private void initViews()
	{		
		// Loaders and the adapter are created before the list gets its listeners. loadProductList
		// runs last, so its callback finds storeList, headerView and storeAdapter already set.
		productLoader = new el(getActivity());
		imageLoader = new fd(getActivity());
		storeAdapter = new StoreListAdapter(getActivity());
		
		
		storeList = (ListView)getActivity().findViewById(R.id.store_list);
		storeList.setOnItemClickListener(this);
		storeList.setOnScrollListener(this);
		
		headerView = inflateAdLayout();
		emptyView = inflateAdLayout();

		LinearLayout emptyLayout = (LinearLayout)getActivity().findViewById(R.id.store_list_empty_layout);
		
		// Index 0 places the ad copy above the empty layout's other children.
		emptyLayout.addView(emptyView, 0);
		
		loadProductList();
	}

	private void refreshNativeAd()
	{
		if (nativeAd != null)
		{
			// The previous item has x() called on it and is dropped before a new one is built, so
			// the fragment holds one NativeAdItem at a time.
			nativeAd.x();
			nativeAd = null;
		}

		createNativeAd();
		// createNativeAd always assigns nativeAd, so the field is non-null at this call.
		nativeAd.a("store_fragment");
	}

	private View inflateAdLayout()
	{
		// Inflated with no parent, so the same layout can be added either as a list header or into
		// the empty layout.
		return getActivity().getLayoutInflater().inflate(R.layout.tnk_native_ad_layout, null);
	}
	
	@Override
	public void onComplete()
	{
		refreshNativeAd();
	}
	
	public void loadProductList()
	{
		productLoader.c(new ProductListCallback(this));
	}
	
	public void createNativeAd()
	{
		nativeAd = new NativeAdItem(getActivity(), 2, new NativeAdListener(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		// Runs here rather than in onCreateView because initViews finds views through
		// getActivity(), which needs this fragment's layout attached to the activity.
		initViews();
	}

	@Override
	public void onClick(View v)
	{
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.store_list_layout, container, false);
	}
	
	

	@Override
	public void onDestroy() 
	{
		
		super.onDestroy();
		
		storeAdapter.stopImages();
		imageLoader.a();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// With the two headers from ProductListCallback, a click at position 3 maps to adapter row
		// 1; with a single header, position 3 maps to row 2.
		int rowPosition = 0;

		ListView lsv = (ListView)getActivity().findViewById(R.id.store_list);
		
		// subtract the list's header rows from the clicked position
		if (lsv != null && lsv.getHeaderViewsCount() == 1 && position > 0)
			rowPosition = position - 1;
		else if (lsv != null && lsv.getHeaderViewsCount() > 1 && position > 1)
			rowPosition = position - 2;
		else
			rowPosition = position;
		
		if ( storeAdapter != null && storeAdapter.getCount() > 0 )
		{
			final ValueObject item = storeAdapter.getVo(rowPosition);
			
			Logger.logTagged(TAG, "item = " + item.toString() + " | position = " + rowPosition);
			
			// only these transaction types can be purchased here
			int trType = item.getInt("tr_type");
			
			if (trType == 21 || trType == 23 || trType == 22)
			{
				final String prd_cd = item.getString("prd_cd", "");
			
				loadProductInfo(prd_cd);
			}
			else
				AlertDialogs.show(getActivity(), R.string.alert_title_sorry, R.string.store_alert_message_unable_to_purchase);
		}
	}

	@Override
	public void onPause()
	{

		super.onPause();

		removeMessage(0);
		
		storeAdapter.pauseImages();
		imageLoader.b();
		
	}

	@Override
	public void onResume()
	{

		super.onResume();
		
		// Message 0 is removed in onPause and posted again 5000 ms after each resume, so it is
		// delivered only while the fragment is resumed.
		sendMessageDelayed(0, 5000);
		
		storeAdapter.resumeImages();
		imageLoader.c();	
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Both touch scrolling and flinging pause image loading, and loading resumes only when the
		// list settles to idle.
		switch (scrollState)
		{
			case OnScrollListener.SCROLL_STATE_IDLE:
				
				storeAdapter.resumeImages();
				imageLoader.c();
				
				break;

			case OnScrollListener.SCROLL_STATE_FLING:
				
				storeAdapter.pauseImages();
				imageLoader.b();
				
				
				break;

			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				
				storeAdapter.pauseImages();
				imageLoader.b();
				
				
				break;

			default : break;
		}
	}
}
