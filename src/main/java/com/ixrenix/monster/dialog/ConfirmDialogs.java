/*
 * Shows an input dialog with the same transparent, theme-based window as the alert dialog, but it
 * inflates a layout that has an EditText between the title and the buttons. Two static show
 * overloads resolve string ids and call the private constructor. The constructor stores the fields
 * and runs initViews with an optional starting text. Callers read the entry through getInputText,
 * typically from their confirm listener. InputConfirmClickListener and InputCancelClickListener
 * dismiss the dialog and then call the stored listeners. Unlike the alert dialog, show() is not
 * wrapped here, so any exception from it reaches the caller.
 */
package com.ixrenix.monster.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrenix.monster.R;

public class ConfirmDialogs extends Dialog {
    private String title = null;
    private String message = null;
    private String confirmText = null;
    private String cancelText = null;
    /**
     * 0 selects an e-mail keyboard and 1 masks the entry as a password; any other value keeps the
     * layout's own input type.
     */
    private int inputType = 0;
    View.OnClickListener confirmListener = null;
    View.OnClickListener cancelListener = null;
    /**
     * Assigned in initViews during construction; getInputText relies on it being set.
     */
    private EditText inputEdit = null;

    private ConfirmDialogs(Context context, String title, String message, String inputText,
                           int inputType, String confirmText, View.OnClickListener confirmListener,
                           String cancelText, View.OnClickListener cancelListener) {
        super(context, android.R.style.Theme_Black_NoTitleBar);

        this.title = title;
        this.message = message;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        this.inputType = inputType;

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Always dismissible with back; neither overload offers a choice.
        setCancelable(true);

        View root = View.inflate(context, R.layout.input_dialog_layout, null);
        initViews(context, root, inputText);
        setContentView(root);
    }

    /**
     * @param titleId, 제목 string res id
     * @param inputType, (0-email, 1-password)
     * @param confirmBtnStringId, Ok text resource ID
     * @param listener, confirm listener
     * @return An input dialog
     */
    public static ConfirmDialogs show(Context context, int titleId, int inputType, int confirmBtnStringId, View.OnClickListener listener) {
        // Message, starting text and cancel text are all null, so this builds a single-button
        // dialog with an empty field and no message line.
        ConfirmDialogs dialog = new ConfirmDialogs(context, context.getResources().getString(titleId),
                null, null, inputType,
                context.getResources().getString(confirmBtnStringId), listener,
                null, null);
        dialog.show();

        return dialog;
    }

    /**
     * @param titleId, 제목 string res id
     * @param inputText, 입력창 기본 글자
     * @param inputType, (0-email, 1-password)
     * @param confirmBtnStringId, Ok text resource ID
     * @param confirmListener, confirm listener
     * @param cancelBtnStringId, cancel text id
     * @param cancelListener, cancel listener
     * @return An input dialog
     */
    public static ConfirmDialogs show(Context context, int titleId, String inputText, int inputType, int confirmBtnStringId, View.OnClickListener confirmListener, int cancelBtnStringId, View.OnClickListener cancelListener) {
        // Two-button variant that can prefill the field; all three string ids must resolve.
        ConfirmDialogs dialog = new ConfirmDialogs(context, context.getResources().getString(titleId),
                null, inputText, inputType,
                context.getResources().getString(confirmBtnStringId), confirmListener,
                context.getResources().getString(cancelBtnStringId), cancelListener);
        dialog.show();

        return dialog;
    }

    private void initViews(Context context, View root, String initialInput) {
        TextView titleText = (TextView) root.findViewById(R.id.inform_dialog_title);
        if (title != null) {
            titleText.setText(title);
        } else {
            // Unlike the alert dialog, a null title leaves the empty title view in place, while a
            // null message hides its view; both overloads pass a null message.
            titleText.setText("");
        }

        TextView messageText = (TextView) root.findViewById(R.id.inform_dialog_message);
        if (message != null) {
            messageText.setText(message);
        } else {
            messageText.setText("");
            messageText.setVisibility(View.GONE);
        }

        inputEdit = (EditText) root.findViewById(R.id.input_dialog_input_some_edit);
        // null keeps whatever text the layout gives the field.
        if (initialInput != null) {
            inputEdit.setText(initialInput);
        }

        if (inputType == 0) { // for email address input
            inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if (inputType == 1) { // for password input
            inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        Button confirmBtn = (Button) root.findViewById(R.id.inform_dialog_btns_confirm_btn);
        if (confirmText == null) {
            confirmBtn.setText(context.getString(R.string.common_btn_confirm_text));
        } else {
            confirmBtn.setText(confirmText);
        }
        confirmBtn.setOnClickListener(new InputConfirmClickListener(this));

        Button cancelBtn = (Button) root.findViewById(R.id.inform_dialog_btns_cancel_btn);
        // No cancel text means one button: confirm gets the single-button background and cancel is
        // hidden without a listener.
        if (cancelText == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                confirmBtn.setBackground(null);
            } else {
                confirmBtn.setBackgroundDrawable(null);
            }
            confirmBtn.setBackgroundResource(R.drawable.dialog_btn_single);
            confirmBtn.invalidate();

            cancelBtn.setVisibility(View.GONE);
        } else {
            cancelBtn.setText(cancelText);
            cancelBtn.setOnClickListener(new InputCancelClickListener(this));
        }
    }

    /**
     * Strips leading and trailing spaces, so "  abc " returns "abc" and an all-space entry returns
     * an empty string.
     */
    public String getInputText() {
        return inputEdit.getText().toString().trim();
    }
}
