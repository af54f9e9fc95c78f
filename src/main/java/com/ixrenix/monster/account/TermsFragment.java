/*
 * Shows the terms text in a fragment. Once the activity exists, it creates an el instance in
 * httpClient and starts a TermsLoadTask for a fixed page. The task's background step fetches and
 * converts the HTML, and its result step calls back either showTerms or showLoadError. httpClient
 * is package-visible because the task reads it in the background, so startLoading must assign it
 * before loadTerms runs. The task is cancelled when the view is destroyed.
 */
package com.ixrenix.monster.account;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixrenix.monster.R;
import com.ixrenix.monster.dialog.AlertDialogs;
import com.ixrenix.monster.helper.Logger;
import com.ixrenix.monster.helper.ProgressTask;
import com.tnkfactory.ad.el;

public class TermsFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in startLoading and read by TermsLoadTask.computeResult; null until onActivityCreated.
     */
    el httpClient = null;

    /**
     * Kept so onDestroyView can cancel a load that is still running.
     */
    private ProgressTask loadTask = null;

    public static TermsFragment newInstance() {
        TermsFragment fragment = new TermsFragment();
        return fragment;
    }

    /**
     * Finds the text view through the activity, so the fragment must still be attached and its
     * layout present in the activity's view hierarchy.
     */
    void showTerms(Spanned terms) {
        ((TextView) getActivity().findViewById(R.id.terms_n_conditions_content_scroll_text)).setText(terms);
    }

    private void loadTerms(String termsUrl) {
        // Each call replaces the stored task, so only the latest load can be cancelled.
        loadTask = new TermsLoadTask(this, getActivity(), false, false, null, termsUrl);
        // From Honeycomb on, a plain execute runs tasks one at a time, so the thread pool is named
        // to keep this load from waiting behind other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            loadTask.execute();
        }
    }

    private void startLoading() {
        // Must be assigned before loadTerms, since the task's background step uses it.
        httpClient = new el(getActivity());
        String termsUrl = "http://app.example/tnk/en/kakaocash.html";
        loadTerms(termsUrl);
    }

    final void showLoadError() {
        // On confirm, TermsFinishClickListener finishes the activity, so a failed load closes the
        // screen instead of offering a retry.
        AlertDialogs.show(getActivity(), R.string.alert_title_sorry, R.string.error_message_general_network_error, R.string.common_btn_confirm_text, new TermsFinishClickListener(this), false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here rather than in onCreate because the el instance and the task both
        // need getActivity().
        startLoading();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_bar_back_btn:
                getActivity().onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logVerbose("terms fragment onCreate()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.logVerbose("terms fragment onCreateView()");
        View view = inflater.inflate(R.layout.terms_n_conditions_layout, container, false);

        TextView titleText = (TextView) view.findViewById(R.id.top_bar_title_text);
        titleText.setText(R.string.terms_and_condition_title_text);
        // Set in pixels because getDimension already returns the dimension converted to px.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.navigation_bar_title_text_size2));

        ((Button) view.findViewById(R.id.top_bar_back_btn)).setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.logVerbose("TermsFragment onDestroyView()");
        // loadTask is still null if the view is destroyed before onActivityCreated runs.
        if (loadTask != null)
            loadTask.cancel(true);
    }
}
