/*
 * Receives the ad library's callbacks for the store's native ad and updates the two ad copies that
 * StoreFragment inflates: one sits in the list header and one inside the empty-state layout. The
 * integer callback hides both ad images. The NativeAdItem callback fills in exactly one copy,
 * chosen by whether the store's empty layout is currently shown, and passes that copy's container
 * to the ad item. The remaining no-argument callbacks only log.
 */
package com.ixrenix.monster.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixrenix.monster.R;
import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.NativeAdItem;
import com.tnkfactory.ad.gc;

class NativeAdListener implements gc
{

	/**
	 * Source of headerView and emptyView; both must already be inflated, as
	 * StoreFragment.initViews does, before any callback here arrives.
	 */
	final StoreFragment fragment;

	NativeAdListener(StoreFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void a()
	{
		Logger.logVerbose("Store setNativeAd onShow");
	}

	@Override
	public void a(int errcode)
	{
		Logger.logVerbose("Store setNativeAd onFailure : " + errcode);
		
		// Both copies are looked up and hidden, whichever of them was visible before.
		ImageView tnk_img_header = (ImageView)fragment.headerView.findViewById(R.id.tnk_native_ad_img);
		ImageView tnk_img_empty = (ImageView)fragment.emptyView.findViewById(R.id.tnk_native_ad_img);
		
		tnk_img_header.setVisibility(View.GONE);
		tnk_img_empty.setVisibility(View.GONE);
	}

	@Override
	public void a(NativeAdItem nativeAdItem)
	{
		Logger.logVerbose("Store setNativeAd onLoad : " + nativeAdItem);
		
		// Looked up through the activity, so the result depends on the visibility that
		// ProductListCallback last gave this layout.
		LinearLayout emptyLayout = (LinearLayout)fragment.getActivity().findViewById(R.id.store_list_empty_layout);
		
		// Only one copy of the ad is ever shown. The empty-state copy is used when the store's
		// empty layout is on screen, otherwise the list header copy, and the other image is set to
		// GONE.
		if ( emptyLayout.isShown() )
		{
			RelativeLayout adLayout = (RelativeLayout)fragment.emptyView.findViewById(R.id.tnk_native_ad_layout);
			ImageView tnk_img_empty = (ImageView)fragment.emptyView.findViewById(R.id.tnk_native_ad_img);
			ImageView tnk_img_header = (ImageView)fragment.headerView.findViewById(R.id.tnk_native_ad_img);
			
			// The value from y() must be a Bitmap, since it goes straight into setImageBitmap.
			tnk_img_empty.setImageBitmap(nativeAdItem.y());
			tnk_img_empty.setVisibility(View.VISIBLE);
			
			tnk_img_header.setVisibility(View.GONE);
			
			// The container of the same copy whose image was just set is handed to the ad item.
			nativeAdItem.a(adLayout);
		}
		else
		{
			RelativeLayout adLayout = (RelativeLayout)fragment.headerView.findViewById(R.id.tnk_native_ad_layout);
			ImageView tnk_img_header = (ImageView)fragment.headerView.findViewById(R.id.tnk_native_ad_img);
			ImageView tnk_img_empty = (ImageView)fragment.emptyView.findViewById(R.id.tnk_native_ad_img);
			
			tnk_img_header.setImageBitmap(nativeAdItem.y());
			tnk_img_header.setVisibility(View.VISIBLE);
			tnk_img_empty.setVisibility(View.GONE);
			
			nativeAdItem.a(adLayout);
		}
	}

	@Override
	public void b()
	{
		Logger.logVerbose("Store setNativeAd onClick");
	}
}
