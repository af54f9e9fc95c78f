/*
 * Background load for the terms screen. computeResult fetches the page through the owner's
 * httpClient and returns either the HTML converted to styled text or a single null. onResult then
 * hands the text to the owner or shows the load-error dialog. The owner's httpClient must be set
 * before the task runs.
 */
package com.ixrenix.monster.account;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import com.ixrenix.monster.helper.Logger;
import com.ixrenix.monster.helper.ProgressTask;

class TermsLoadTask extends ProgressTask {
    final TermsFragment owner;
    /**
     * Despite its name, it holds the page URL passed in, not the text.
     */
    final String terms;

    TermsLoadTask(TermsFragment termsFragment, Context context, boolean indeterminate, boolean cancelable, String message, String termsUrl) {
        super(context, indeterminate, cancelable, message);
        owner = termsFragment;
        terms = termsUrl;
    }

    @Override
    public void onResult(Object[] result) {
        // computeResult always returns a one-element array, whose element is null on failure.
        Spanned terms = (Spanned) result[0];
        if (terms == null || owner.getActivity() == null) {
            // error
            owner.showLoadError();
        } else {
            Logger.logVerbose("requestTerms result = " + terms);
            owner.showTerms(terms);
        }
    }

    @Override
    public Object[] computeResult() {
        String result = owner.httpClient.a(terms, "utf-8");
        Logger.logVerbose("requestTerms result = " + result);
        // only a page with the expected heading is accepted as the terms text
        if (result == null || !result.startsWith("<h1>Point Box Terms of Service</h1>")) {
            // A one-element array holding null, not an empty array, so onResult can still read
            // index 0.
            return new Object[]{null};
        }

        String contents = (String) result;

        // Html.fromHtml turns the markup into Spanned text that a TextView can show.
        return new Object[]{Html.fromHtml(contents)};
    }

    @Override
    public void onCancelRequested() {
    }
}
