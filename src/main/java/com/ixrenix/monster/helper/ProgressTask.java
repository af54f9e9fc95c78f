/*
 * Base for background jobs that can show a progress dialog. Subclasses supply computeResult, run
 * on the worker thread, and onResult, run on the main thread with that array. onPreExecute shows
 * the dialog, doInBackground reaches computeResult through runComputation, and onPostExecute calls
 * onResult through onTaskFinished and then dismisses. A null context skips the dialog entirely. A
 * cancelable dialog reports cancels through onCancelRequested and leaves stopping to the subclass.
 */
package com.ixrenix.monster.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.ixrenix.monster.R;

public abstract class ProgressTask extends
        AsyncTask<Void, Integer, Object[]> 
{
    private boolean cancelable = false;
    private boolean withMessage = false;

    private String message = "";

    /**
     * Created lazily in showProgress and reset to null after dismissal or any dialog failure, so a
     * later show builds a fresh one.
     */
    private ProgressDialog progressDialog;
    private Context context;

    public abstract void onResult(Object[] params);

    public abstract Object[] computeResult();

    public abstract void onCancelRequested();

    public ProgressTask(Context context, boolean cancelable,
                        boolean withMessage, String message) 
    {
        this.context = context;
        this.cancelable = cancelable;
        this.withMessage = withMessage;

        this.message = message;
    }

    private void showProgress() 
    {
        try 
        {
            if (context != null) 
            {
                if (progressDialog == null) 
                {
                    progressDialog = new ProgressDialog(context);
                }

                // Only a cancelable dialog gets the cancel listener; the other branch ignores the
                // back key.
                if (cancelable) 
                {
                    progressDialog.setCancelable(true);
                    progressDialog
                            .setOnCancelListener(new ProgressCancelListener(this));
                } else {
                    progressDialog.setCancelable(false);
                }

                progressDialog.setCanceledOnTouchOutside(false);
                // Content views are set after show(), because the dialog builds its own layout
                // when first shown and that would replace a view set earlier.
                progressDialog.show();

                if (withMessage) 
                {
                    View layout = View.inflate(context,
                            R.layout.progress_dialog_with_text, null);
                    TextView textView = (TextView) layout
                            .findViewById(R.id.progress_dialog_message_text);

                    // A null or empty message falls back to the common wait text.
                    if (message != null && !message.equals("")) 
                    {
                        textView.setText(message);
                    } else 
                    {
                        textView.setText(R.string.common_dialog_message_wait_text);
                    }

                    progressDialog.setContentView(layout);
                } else 
                {
                    progressDialog.setContentView(R.layout.progress_dialog);
                }
            }
        } catch (Exception e) 
        {
            // Dropping the reference makes dismissProgress skip a dialog that failed partway.
            progressDialog = null;
            Logger.logException(e);
        }
    }

    private void dismissProgress() 
    {
        try 
        {
            if (context != null && progressDialog != null
                    && progressDialog.isShowing()) 
            {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) 
        {
            progressDialog = null;
            Logger.logException(e);
        }
    }

    protected Object[] runComputation(Void... params) 
    {
        return computeResult();
    }

    protected void onTaskFinished(Object[] params) 
    {
        // super.onPostExecute is AsyncTask's empty default. The dialog stays visible while
        // onResult runs and is dismissed afterwards.
        super.onPostExecute(params);
        onResult(params);
        dismissProgress();
    }

    @Override
    protected Object[] doInBackground(Void... params) 
    {
        return runComputation(params);
    }

    @Override
    protected void onCancelled() 
    {
        super.onCancelled();
        // A cancelled task skips onPostExecute, so the dialog must be dismissed here or it would
        // stay on screen.
        dismissProgress();
        this.cancel(true);
    }

    @Override
    protected void onPostExecute(Object[] params) 
    {
        onTaskFinished((Object[]) params);
    }

    @Override
    protected void onPreExecute() 
    {
        super.onPreExecute();
        showProgress();
    }
}
