/*
 * Hosts CouponDetailFragment for the coupon map that the launching intent carries under "vo_item".
 * initData registers the activity in the application's activity list and then shows the fragment;
 * the activity finishes at once if the extra is missing or cannot be read. The activity removes
 * itself from that list when it is finishing (in onPause) and again in onDestroy, and it sets
 * slide and zoom animations for entry and exit.
 */
package com.ixrenix.monster.coupon;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ixrenix.monster.BaseFragmentActivity;
import com.ixrenix.monster.CoinApplication;
import com.ixrenix.monster.R;
import com.ixrenix.monster.helper.Logger;

import java.util.HashMap;

public class CouponItemActivity extends BaseFragmentActivity {

	private CoinApplication app 			= null;
	private HashMap<String,Object> voItem	= null;
	private int trType 						= 0;
	
	/**
	 * A cast failure finishes the activity and returns early, so no fragment is shown.
	 */
	private void initData() {
		app = CoinApplication.getInstance();
		app.getActivities().add(this);
		try {
			voItem = (HashMap<String,Object>)getIntent().getSerializableExtra("vo_item");			
		} catch (Exception e) {
			Logger.logException(e);
			finish();
			return;
		}		
		// finish() only schedules closing; initData returns and onCreate completes normally.
		if(voItem == null) finish();
		else {
			// Unboxing throws if "tr_type" is missing from an otherwise valid map.
			trType = (Integer)voItem.get("tr_type");				
			showDetail(voItem);				
		}		
	}

	public void showDetail(HashMap<String,Object> voItem) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();				
		// replace rather than add, so calling showDetail again swaps out the current detail
		// fragment instead of stacking another one.
		transaction.replace(R.id.coupon_item_layout, CouponDetailFragment.newInstance(voItem), "COUPON_DETAIL_FRAGMENT");  
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);  
		transaction.commit();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_item_layout);
		overridePendingTransition(R.anim.slide_left_from_right, R.anim.zoom_out);
		initData();
	}
	
	@Override
	protected void onDestroy() {
		app.getActivities().remove(this);
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(isFinishing()) {
			overridePendingTransition(R.anim.zoom_in, R.anim.slide_right_from_hold);
			// Removal runs here once the activity is finishing and again in onDestroy. Any
			// exception from the list is logged rather than thrown.
			try { if(!app.getActivities().isEmpty()) app.getActivities().remove(this); } 
			catch (Exception e) { Logger.logException(e); }
		}	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}	
}
