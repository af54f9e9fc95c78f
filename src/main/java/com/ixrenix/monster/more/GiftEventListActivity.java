/*
 * Shows a list of gifts and events and starts loading it as soon as the views are ready. initViews
 * registers the activity, adds an empty header view to the list, and creates apiClient and
 * giftAdapter. It then calls loadGiftEvents, which passes the request to apiClient with a
 * GiftEventListCallback bound to this activity.
 */
package com.ixrenix.monster.more;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrenix.monster.BaseActivity;
import com.ixrenix.monster.CoinApplication;
import com.ixrenix.monster.R;
import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.el;

public class GiftEventListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private CoinApplication coinApplication = null; // global application context
	private el apiClient = null; // client tool for the server
	/**
	 * Package-visible, so other classes in this package can reach it. It is created in initViews
	 * before the first load.
	 */
	GiftEventListAdapter giftAdapter = null;

	private void initViews() {
		coinApplication = CoinApplication.getInstance();
		coinApplication.getActivities().add(this);

		Button backButton = (Button) findViewById(R.id.top_bar_back_btn);
		TextView titleText = (TextView) findViewById(R.id.top_bar_title_text);
		titleText.setText(R.string.more_reserve_gift_n_event_title);
		backButton.setOnClickListener(this);

		View listHeader = null;
		ListView listView = (ListView) findViewById(R.id.more_gift_event_list);
		// Inflated with the list as parent but attachToRoot false, so it gets the list's layout
		// params without being attached; addHeaderView then adds it as a header.
		listHeader = getLayoutInflater()
				.inflate(R.layout.list_view_empty_header_layout, listView, false);
		listView.addHeaderView(listHeader);

		// Both must exist before loadGiftEvents runs, which is why the load call comes last.
		apiClient = new el(this);
		giftAdapter = new GiftEventListAdapter(this);

		// request reserve list
		loadGiftEvents();
	}

	/**
	 * Public, so it can be called again to reload; each call makes a new request with a new
	 * callback.
	 */
	public void loadGiftEvents() {
		apiClient.e(new GiftEventListCallback(this));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back_btn:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.more_gift_event_list_layout);

		// activity transition animation
		overridePendingTransition(R.anim.slide_left_from_right,
				R.anim.zoom_out);

		initViews();
	}

	@Override
	protected void onDestroy() {
		coinApplication.getActivities().remove(this);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// activity transition animation
		if (this.isFinishing()) {
			overridePendingTransition(R.anim.zoom_in,
					R.anim.slide_right_from_hold);
			
			// onDestroy removes the activity again. Exceptions are logged.
			try {
				if (!coinApplication.getActivities().isEmpty()) {
					coinApplication.getActivities().remove(this);
				}
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
