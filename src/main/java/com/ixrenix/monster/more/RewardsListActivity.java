/*
 * Screen that lists reward history in two tabs. Tapping a tab asks the el client for that tab's
 * list, with a new callback holding this activity. The tab data and adapter fields are
 * package-visible, reachable from those callbacks in the same package. The top bar's back button
 * closes the screen.
 */
package com.ixrenix.monster.more;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixrenix.monster.BaseActivity;
import com.ixrenix.monster.R;
import com.tnkfactory.ad.el;
import com.tnkfactory.ad.fd;
import com.tnkfactory.framework.vo.ValueObject;

/**
 * Rewards history in two tabs: lock-screen rewards per day, and rewards for apps. A tab's list is
 * requested when the tab is selected.
 */
public class RewardsListActivity extends BaseActivity implements View.OnClickListener {

	private el apiClient = null; // client tool for the server

	ValueObject tab1Data = null;
	ValueObject tab2Data = null;
	RewardsListAdapter tab1Adapter = null;
	AppRewardsListAdapter tab2Adapter = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_rewards_tab1_btn:
			// Each tap sends a fresh request; nothing here reuses tab1Data or tab2Data from an
			// earlier reply.
			apiClient.f(new RewardsTab1Callback(this));
			break;
		case R.id.more_rewards_tab2_btn:
			apiClient.g(new RewardsTab2Callback(this));
			break;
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
		setContentView(R.layout.more_rewards_list_layout);

		Button backButton = (Button) findViewById(R.id.top_bar_back_btn);
		TextView titleText = (TextView) findViewById(R.id.top_bar_title_text);
		titleText.setText(R.string.more_rewards_title);
		backButton.setOnClickListener(this);
		findViewById(R.id.more_rewards_tab1_btn).setOnClickListener(this);
		findViewById(R.id.more_rewards_tab2_btn).setOnClickListener(this);

		// The client and both adapters exist before the first request is sent. Only tab 1 is
		// requested at start; tab 2 waits for its button.
		apiClient = new el(this);
		tab1Adapter = new RewardsListAdapter(this);
		// The second tab's adapter gets its own fd loader for app icons.
		tab2Adapter = new AppRewardsListAdapter(this, new fd(this));
		apiClient.f(new RewardsTab1Callback(this));
	}
}
