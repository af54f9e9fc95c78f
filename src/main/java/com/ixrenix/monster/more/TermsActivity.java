/*
 * Terms screen. onCreate sets the title, makes this activity the back button's listener and starts
 * a TermsRequest for a fixed page on the thread pool. showTerms renders HTML into the scrolling
 * text view. showTermsError shows a network error alert whose only button is handled by this
 * activity's onClick.
 */
package com.ixrenix.monster.more;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixrenix.monster.BaseActivity;
import com.ixrenix.monster.R;
import com.ixrenix.monster.dialog.AlertDialogs;
import com.tnkfactory.ad.el;

/**
 * 더보기 > 이용약관
 */
public class TermsActivity extends BaseActivity implements View.OnClickListener {

	el contentLoader = null; // client tool for the server

	void showTerms(String html) {
		TextView termsText = (TextView) findViewById(R.id.terms_n_conditions_content_scroll_text);
		// Html.fromHtml turns the markup into styled text; a TextView given the raw string would
		// show the tags.
		termsText.setText(Html.fromHtml(html));
	}

	void showTermsError() {
		AlertDialogs.show(this, R.string.alert_title_sorry, R.string.error_message_general_network_error,
				R.string.common_btn_confirm_text, this, false);
	}

	// The back button and the error dialog's button both close the screen.
	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms_n_conditions_layout);

		TextView titleText = (TextView) findViewById(R.id.top_bar_title_text);
		titleText.setText(R.string.terms_and_condition_title_text);
		((Button) findViewById(R.id.top_bar_back_btn)).setOnClickListener(this);

		contentLoader = new el(this);
		// THREAD_POOL_EXECUTOR runs the request in parallel instead of queuing it behind other
		// AsyncTasks on the default serial executor.
		new TermsRequest(this, this, false, false, null, "http://app.example/tnk/en/kakaocash.html")
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
