/*
 * Builds and shows a dialog with a transparent window around a shared layout that holds a title, a
 * message, a confirm button and an optional cancel button. The static show overloads resolve
 * string resource ids, and in some cases take a ready message string, before calling the private
 * constructor. The constructor stores the values, then inflates and fills the layout in initViews.
 * Button clicks go through DialogConfirmClickListener and DialogCancelClickListener, which read
 * the package-visible listener and customView fields. Every overload swallows exceptions thrown by
 * show() and still returns the dialog.
 */
package com.ixrenix.monster.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixrenix.monster.R;
import com.ixrenix.monster.locker.LockerActivity;

public class AlertDialogs extends Dialog {
    private String title = null;
    private String message = null;
    private String confirmText = null;
    private String cancelText = null;
    /**
     * The click listeners read these after dismissing; null means the button only closes the
     * dialog.
     */
    View.OnClickListener confirmListener = null;
    View.OnClickListener cancelListener = null;
    /**
     * Receives focus after either button closes the dialog. Only showWithView sets it, and it is
     * used only for that focus request, never placed in the layout.
     */
    View customView = null;
    /**
     * When true, both title and message go through Html.fromHtml instead of being set as plain
     * text.
     */
    private boolean htmlEnabled = false;

    private AlertDialogs(Context context,
                         String title,
                         String message,
                         String confirmText,
                         View.OnClickListener confirmListener,
                         String cancelText,
                         View.OnClickListener cancelListener,
                         View view,
                         boolean htmlEnabled,
                         boolean cancelable) {
        super(context, android.R.style.Theme_Black_NoTitleBar);

        this.title = title;
        this.message = message;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        this.customView = view;
        this.htmlEnabled = htmlEnabled;
        // The class-name comparison means only a context that is exactly a LockerActivity, not a
        // subclass or wrapper, lets the dialog show over the lock screen.
        if (context.getClass().getName().equals(LockerActivity.class.getName())) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        // Clears the theme's window background so only the inflated layout's own drawing is
        // visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setCancelable(cancelable);

        // initViews reads the fields assigned above, so those assignments must come before this
        // point.
        View root = View.inflate(context, R.layout.inform_dialog_layout, null);
        initViews(context, root);
        setContentView(root);
    }

    /**
     * Title and message only: the confirm label falls back to the common confirm text, the cancel
     * button is hidden and back can dismiss.
     */
    public static AlertDialogs show(Context context, int titleRid, int msgRid) {
        AlertDialogs dialog = new AlertDialogs(context,
                context.getResources().getString(titleRid),
                context.getResources().getString(msgRid),
                null, null, null, null, null, false, true);
        // show() can throw, for example when the context's window is no longer valid; the error is
        // dropped and the unshown dialog is still returned.
        try {
            dialog.show();
        } catch (Exception e) {
        }
        return dialog;
    }

    public static AlertDialogs show(Context context, int titleRid, int msgRid, int confirmTextRid,
                                    int cancelTextRid, View.OnClickListener confirmListener,
                                    View.OnClickListener cancelListener, boolean cancelable) {
        String title = null;
        // A title id of 0 means no title, and initViews then hides the title view. The message,
        // confirm and cancel ids are always looked up, so they must resolve.
        if (titleRid != 0) {
            title = context.getResources().getString(titleRid);
        }
        AlertDialogs dialog = new AlertDialogs(context,
                title,
                context.getResources().getString(msgRid),
                context.getResources().getString(confirmTextRid), confirmListener,
                context.getResources().getString(cancelTextRid), cancelListener,
                null, false, cancelable);
        try {
            dialog.show();
        } catch (Exception e) {
        }
        return dialog;
    }

    /**
     * Single-button variant: cancelText stays null, so initViews hides cancel and gives confirm
     * the single-button background.
     */
    public static AlertDialogs show(Context context, int titleRid, int msgRid, int confirmTextRid,
                                    View.OnClickListener listener, boolean cancelable) {
        AlertDialogs dialog = new AlertDialogs(context,
                context.getResources().getString(titleRid),
                context.getResources().getString(msgRid),
                context.getResources().getString(confirmTextRid),
                listener, null, null, null, false, cancelable);

        try {
            dialog.show();
        } catch (Exception e) {
        }

        return dialog;
    }

    /**
     * Same as the two-id show, except that view is kept as the focus target after a click.
     */
    public static AlertDialogs showWithView(Context context, int titleRid, int msgRid, View view) {
        AlertDialogs dialog = new AlertDialogs(context,
                context.getResources().getString(titleRid),
                context.getResources().getString(msgRid),
                null, null, null, null, view, false, true);
        try {
            dialog.show();
        } catch (Exception e) {
        }
        return dialog;
    }

    /**
     * The message string is used as given; null leaves the message text empty.
     */
    public static AlertDialogs show(Context context, int titleRid, String msg) {
        AlertDialogs dialog = new AlertDialogs(context,
                context.getResources().getString(titleRid),
                msg, null, null, null, null, null, false, true);
        try {
            dialog.show();
        } catch (Exception e) {
        }
        return dialog;
    }

    /**
     * Two-button variant with a ready message string. htmlEnabled applies to the title as well as
     * the message, and a title id of 0 hides the title.
     */
    public static AlertDialogs show(Context context, int titleRid, String msg, int confirmTextRid,
                                    int cancelTextRid, View.OnClickListener confirmListener,
                                    View.OnClickListener cancelListener, boolean htmlEnabled,
                                    boolean cancelable) {
        String title = null;
        if (titleRid != 0) {
            title = context.getResources().getString(titleRid);
        }
        AlertDialogs dialog = new AlertDialogs(context,
                title,
                msg,
                context.getResources().getString(confirmTextRid), confirmListener,
                context.getResources().getString(cancelTextRid), cancelListener,
                null, htmlEnabled, cancelable);
        try {
            dialog.show();
        } catch (Exception e) {
        }
        return dialog;
    }


    /**
     * Single-button variant with a ready message string, shown as plain text.
     */
    public static AlertDialogs show(Context context, int titleRid, String msg, int confirmTextRid,
                                    View.OnClickListener listener, boolean cancelable) {
        AlertDialogs dialog = new AlertDialogs(context,
                context.getResources().getString(titleRid),
                msg,
                context.getResources().getString(confirmTextRid),
                listener, null, null, null, false, cancelable);

        try {
            dialog.show();
        } catch (Exception e) {
        }

        return dialog;
    }

    /**
     * Same as the previous variant, but htmlEnabled lets the title and message be parsed as HTML.
     */
    public static AlertDialogs show(Context context, int titleRid, String msg, int confirmTextRid,
                                    View.OnClickListener listener, boolean htmlEnabled,
                                    boolean cancelable) {
        AlertDialogs dialog = new AlertDialogs(context,
                context.getResources().getString(titleRid),
                msg,
                context.getResources().getString(confirmTextRid),
                listener, null, null, null, htmlEnabled, cancelable);
        try {
            dialog.show();
        } catch (Exception e) {
        }
        return dialog;

    }

    /**
     * A null title removes the title view, while a null message only blanks the text and keeps the
     * view. A null confirmText falls back to common_btn_confirm_text. A null cancelText switches
     * the dialog to the single-button layout.
     */
    private void initViews(Context context, View root) {
        TextView titleText = (TextView) root.findViewById(R.id.inform_dialog_title);
        if (title != null) {
            if (htmlEnabled) {
                titleText.setText(Html.fromHtml(title));
            } else {
                titleText.setText(title);
            }
        } else {
            titleText.setText("");
            titleText.setVisibility(View.GONE);
        }

        TextView messageText = (TextView) root.findViewById(R.id.inform_dialog_message);
        if (message != null) {
            if (htmlEnabled) {
                messageText.setText(Html.fromHtml(message));
            } else {
                messageText.setText(message);
            }
        } else {
            messageText.setText("");
        }

        Button confirmBtn = (Button) root.findViewById(R.id.inform_dialog_btns_confirm_btn);
        if (confirmText == null) {
            confirmBtn.setText(context.getString(R.string.common_btn_confirm_text));
        } else {
            confirmBtn.setText(confirmText);
        }
        confirmBtn.setOnClickListener(new DialogConfirmClickListener(this));

        Button cancelBtn = (Button) root.findViewById(R.id.inform_dialog_btns_cancel_btn);
        if (cancelText == null) {
            // setBackground exists only from Jelly Bean on, and older versions need
            // setBackgroundDrawable. Either call clears the current background before the
            // single-button drawable is applied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                confirmBtn.setBackground(null);
            } else {
                confirmBtn.setBackgroundDrawable(null);
            }
            confirmBtn.setBackgroundResource(R.drawable.dialog_btn_single);
            confirmBtn.invalidate();

            // In the single-button case the cancel button never gets a listener and is removed
            // from view.
            cancelBtn.setVisibility(View.GONE);
        } else {
            cancelBtn.setText(cancelText);
            cancelBtn.setOnClickListener(new DialogCancelClickListener(this));
        }
    }
}
