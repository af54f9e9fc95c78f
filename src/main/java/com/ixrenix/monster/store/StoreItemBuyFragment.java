/*
 * Runs the purchase screen for one store item. newInstance puts the item map in the vo_item
 * argument, and onCreate reads it back. onActivityCreated then fills the price, current points,
 * balance and phone fields from the item and CoinPreferences. The confirm button runs
 * onBuyClicked. It stops when the balance was negative or the phone field is empty, and otherwise
 * calls purchase, which sends the request with a PurchaseCallback that handles the reply. Views
 * are looked up through the host activity, not through the fragment's own view.
 */
package com.ixrenix.monster.store;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrenix.monster.R;
import com.ixrenix.monster.dialog.AlertDialogs;
import com.ixrenix.monster.dialog.ConfirmDialogs;
import com.ixrenix.monster.helper.CoinPreferences;
import com.ixrenix.monster.helper.CommonUtils;
import com.ixrenix.monster.helper.DateFormatter;
import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.el;
import com.tnkfactory.ad.ik;

import java.util.HashMap;

public class StoreItemBuyFragment extends Fragment implements View.OnClickListener {

    /**
     * Package-visible so PurchaseCallback can log under the same tag.
     */
    static final String TAG = "###" + StoreItemBuyFragment.class.getSimpleName() + "###";

    private el authClient = null;

    /**
     * Holds the dialog most recently opened by showAlert.
     */
    private AlertDialogs dialog = null;
    private ConfirmDialogs confirmDialog = null;

    /**
     * Package-visible so PurchaseCallback can read tr_type when it picks the success message.
     */
    HashMap<String, Object> prdItem = null;

    /**
     * Set only to true, in initViews, and never cleared here, so a shortfall lasts as long as this
     * fragment instance.
     */
    private boolean noPoint = false;

    public static StoreItemBuyFragment newInstance(HashMap<String, Object> item) {
        StoreItemBuyFragment fragment = new StoreItemBuyFragment();
        Bundle args = new Bundle();
        args.putSerializable("vo_item", item);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Shared by onBuyClicked and PurchaseCallback; the button text is always
     * common_btn_confirm_text.
     */
    final void showAlert(int title, int message, View.OnClickListener listener, boolean cancelable) {
        dialog = AlertDialogs.show(getActivity(), title, message, R.string.common_btn_confirm_text, listener, cancelable);
    }

    private void purchase(String phoneNumber, String authFlag) {
        // toString works for any stored type of prd_cd, but a missing key throws
        // NullPointerException.
        String prdCode = prdItem.get("prd_cd").toString();
        String userName = CoinPreferences.getVerifiedUserName(getActivity().getApplicationContext());
        String userSig = CoinPreferences.getUserHash(getActivity().getApplicationContext());
        Logger.logTagged(TAG, "phoneNumber = " + phoneNumber);
        Logger.logTagged(TAG, "prdCode = " + prdCode);
        // authFlag comes from onBuyClicked, which passes an empty string. The phone number also
        // goes to the callback, which saves it only after a successful reply.
        authClient.a(userName, userSig, authFlag, phoneNumber, prdCode, "", new PurchaseCallback(this, phoneNumber));
    }

    private void initViews() {
        // authClient is created here, so purchase cannot run before onActivityCreated.
        authClient = new el(getActivity());
        Button backBtn = (Button) getActivity().findViewById(R.id.top_bar_back_btn);
        TextView titleTv = (TextView) getActivity().findViewById(R.id.top_bar_title_text);
        backBtn.setOnClickListener(this);

        TextView priceTv = (TextView) getActivity()
                .findViewById(R.id.store_item_buy_payment_info_value_price);
        TextView currentPointTv = (TextView) getActivity()
                .findViewById(R.id.store_item_buy_payment_info_value_current_point);
        TextView balancePointTv = (TextView) getActivity()
                .findViewById(R.id.store_item_buy_payment_info_value_balance);

        EditText mobileNum = (EditText) getActivity().findViewById(R.id.store_item_buy_phone_number_input);

        LinearLayout confirmBtn = (LinearLayout) getActivity().findViewById(R.id.store_item_buy_bottom_confirm_btn);
        confirmBtn.setOnClickListener(this);

        if (prdItem != null) {
            Logger.logTagged(TAG, "prdItem = " + prdItem.toString());
            // pnt_amt has to be stored as a Double; an Integer value would fail this cast.
            double pntAmt = (Double) prdItem.get("pnt_amt");
            int curPoint = CoinPreferences.getLevel(getActivity().getApplicationContext());
            // Example: 5000 current points against a 7500 price gives -2500, which sets noPoint
            // and is still shown as the balance.
            double balance = curPoint - pntAmt;

            if (balance < 0) {
                noPoint = true;
            }

            // String concatenation prints "null" for a missing name key instead of throwing.
            titleTv.setText(prdItem.get("prd_nm") + " / " + prdItem.get("corp_nm"));
            priceTv.setText(getString(R.string.store_point_unit) + " " + DateFormatter.formatAmount(pntAmt));
            currentPointTv.setText(getString(R.string.store_point_unit) + " " + DateFormatter.formatAmount(curPoint));
            balancePointTv.setText(getString(R.string.store_point_unit) + " " + DateFormatter.formatAmount(balance));

            String phoneNum = CoinPreferences.getVerifiedSlot3(getActivity().getApplicationContext());
            Logger.logTagged(TAG, "init phoneNum" + " = " + phoneNum);
            // The field is prefilled in display format; onBuyClicked strips that format again
            // before sending.
            mobileNum.setText(DateFormatter.formatPhoneNumber(phoneNum));
        } else {
            // With no item there is nothing to buy, so the screen closes.
            getActivity().onBackPressed();
        }
    }

    private void hideKeyboard() {
        EditText phoneInput = (EditText) getActivity().findViewById(R.id.store_item_buy_phone_number_input);

        // The keyboard is hidden only for a focused field, and the null check covers a layout
        // without the input.
        if (phoneInput != null && phoneInput.isFocused()) {
            CommonUtils.hideKeyboard(getActivity(), phoneInput);
        }
    }

    final void onBuyClicked() {
        // noPoint comes from the balance worked out when the views were set up, not from a fresh
        // reading.
        if (noPoint) {
            showAlert(R.string.alert_title_sorry, R.string.return_error_message_no_point,
                    null, false);
        } else {
            // The text is trimmed, then stripped of its display formatting, giving the form that
            // purchase sends.
            String tel = DateFormatter.stripPhoneNumber(((EditText) getActivity()
                    .findViewById(R.id.store_item_buy_phone_number_input)).getText()
                    .toString().trim());

            // The ik.c result on the stripped number decides whether the empty-phone alert shows
            // instead of a request.
            if (ik.c(tel)) {
                showAlert(R.string.alert_title_empty, R.string.alert_common_message_input_phone_number,
                        null, false);
            } else {
                purchase(tel, "");
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews looks up views through the activity, and they exist once the activity has been
        // created.
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back_btn:
                // The keyboard is hidden before leaving so it does not stay open over the previous
                // screen.
                hideKeyboard();
                getActivity().onBackPressed();
                break;

            case R.id.store_item_buy_bottom_confirm_btn:
                onBuyClicked();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments come from newInstance; a fragment built another way has null arguments,
        // and this line throws.
        prdItem = (HashMap<String, Object>) getArguments().getSerializable("vo_item");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.store_item_buy_layout, container, false);
    }
}
