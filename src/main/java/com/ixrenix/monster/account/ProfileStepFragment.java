/*
 * One fragment class serves two pages, chosen by the res_id and reg_type arguments that onCreate
 * reads. onCreateView inflates that layout and wires only its own views, so each getter and check
 * must be called on the page that owns the view. On the phone page, sendCodeCallback handles the
 * reply to a code request and timerHandler counts down on the send button. Also on that page,
 * SmsReceiver, registered between onResume and onPause, works alongside fillAuthNumber, and submit
 * checks the code with CheckCodeCallback. On the profile page, onDateSet records the birthday.
 * validate, given a layout id, checks that page's fields in order and stops at the first failure.
 */
package com.ixrenix.monster.account;

import android.app.DatePickerDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixrenix.monster.R;
import com.ixrenix.monster.dialog.AlertDialogs;
import com.ixrenix.monster.helper.CoinPreferences;
import com.ixrenix.monster.helper.DateFormatter;
import com.tnkfactory.ad.ServiceCallback;
import com.tnkfactory.ad.el;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One page of the sign-up pager: register_profile_01_phone_layout (phone, SMS code, nickname,
 * password; "N" only) or register_profile_02_layout (profile). RegisterProfileFragment reads the
 * values through the getters.
 */
public class ProfileStepFragment extends Fragment implements DatePickerDialog.OnDateSetListener,
        View.OnClickListener {

    /**
     * Indexed by DatePicker's 0-based month, so monthOfYear 0 gives register_month_01.
     */
    private static final int[] monthNames = {R.string.register_month_01, R.string.register_month_02,
            R.string.register_month_03, R.string.register_month_04, R.string.register_month_05,
            R.string.register_month_06, R.string.register_month_07, R.string.register_month_08,
            R.string.register_month_09, R.string.register_month_10, R.string.register_month_11,
            R.string.register_month_12};

    el service = null;
    /**
     * Set only on the phone page; it stays null on the profile page.
     */
    ServiceCallback sendCodeCallback = null;
    /**
     * This and smsKeywords hold what the latest send reply carried, written by
     * ProfileSendCodeCallback.
     */
    String smsSenderId = null;
    String[] smsKeywords = null;
    int verifyFailCount = 0;

    /** Zero year: no date picked yet. The month is 0-based, as DatePicker reports it. */
    int birthYear = 0;
    int birthMonth = 0;
    int birthDay = 0;

    /**
     * Empty until onCreate reads reg_type, and empty matches none of N, E or F.
     */
    private String regType = "";
    /**
     * Layout id from the arguments; onCreateView inflates it and uses it to decide which views to
     * wire.
     */
    private int resId = 0;
    private View root = null;
    /**
     * Created only on the phone page and null elsewhere, which is what onResume and onPause test.
     */
    private SmsReceiver smsReceiver = null;

    /** Countdown on the send button: what 0 carries the milliseconds left. */
    final Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Looks the button up in root, so it only works while the phone page's view exists.
            Button btnSend = (Button) root.findViewById(R.id.register_profile_01_phone_btn_send);
            long milliseconds = (Long) msg.obj;
            // For example, 179000 shows 2:59 and queues 178000 one second later; at 0, which is
            // below 1000, the button resets. Each tick posts the next, so removing what-0 messages
            // stops the chain.
            if (milliseconds >= 1000L) {
                SimpleDateFormat sdf = new SimpleDateFormat("m:ss");
                // UTC keeps the device's offset out of the m:ss text, because the value is a
                // duration, not a time of day.
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                btnSend.setText(sdf.format(milliseconds));
                sendMessageDelayed(Message.obtain(this, 0, milliseconds - 1000L), 1000L);
            } else {
                resetSendButton();
            }
        }
    };

    /**
     * Layout and type travel in the argument Bundle, which the framework restores when it
     * recreates the fragment.
     */
    public static ProfileStepFragment newInstance(int layoutResId, String regType) {
        ProfileStepFragment f = new ProfileStepFragment();
        Bundle args = new Bundle();
        args.putInt("res_id", layoutResId);
        args.putString("reg_type", regType);
        f.setArguments(args);
        return f;
    }

    /**
     * Trimmed text of a TextView on this page; if the id is not in the inflated layout,
     * findViewById returns null and this throws.
     */
    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString().trim();
    }

    private void resetSendButton() {
        // Pending ticks are removed first, so a queued tick cannot overwrite the restored label.
        timerHandler.removeMessages(0);
        Button btnSend = (Button) root.findViewById(R.id.register_profile_01_phone_btn_send);
        btnSend.setText(R.string.phone_verify_btn_send);
        btnSend.setEnabled(true);
        btnSend.setClickable(true);
    }

    /**
     * Always returns false, so callers can write return fail(...) or ok || fail(...).
     */
    private boolean fail(boolean silent, int msgResId) {
        if (!silent) {
            AlertDialogs.show(getActivity(), R.string.alert_title_oops, msgResId);
        }
        return false;
    }

    public String getNickname() {
        // An "N" member enters the nickname on the phone page; every other type uses the profile
        // page's field.
        return text("N".equals(regType) ? R.id.register_profile_01_phone_nickname_input
                : R.id.register_profile_02_nickname_input);
    }

    public String getPassword() {
        return text("N".equals(regType) ? R.id.register_profile_01_phone_password_input
                : R.id.register_profile_02_password_input);
    }

    public String getPhoneNumber() {
        // Raw text with any dashes; validate strips them before comparing.
        return text(R.id.register_profile_01_phone_input_phone_num);
    }

    /** null while the e-mail field is empty. */
    public String getEmail() {
        String email = text(R.id.register_profile_02_email_input);
        return email.length() == 0 ? null : email;
    }

    /** "M", "F", or null while neither is chosen. */
    public String getUserSex() {
        // getCheckedRadioButtonId gives -1 when nothing is checked, which falls through to null.
        int checked = ((RadioGroup) root.findViewById(R.id.register_profile_02_sex_group)).getCheckedRadioButtonId();
        if (checked == R.id.register_profile_02_sex_man_btn) {
            return "M";
        }
        return checked == R.id.register_profile_02_sex_woman_btn ? "F" : null;
    }

    public int getBirthYear() {
        return birthYear;
    }

    /** The birthday as MMDD, or null while no date is picked. */
    public String getBirthDay() {
        if (birthYear == 0) {
            return null;
        }
        // For example, 5 March is picked as monthOfYear 2 and gives "0305"; Locale.US keeps the
        // digits ASCII whatever the device locale.
        return String.format(Locale.US, "%02d%02d", birthMonth + 1, birthDay);
    }

    public String getFromUser() {
        return text(R.id.register_profile_02_from_user_input);
    }

    /** The server refused the inviter: the field is cleared for another try. */
    final void setFromIdValid(boolean valid) {
        // A valid result leaves the field as typed.
        if (!valid) {
            EditText fromUser = (EditText) root.findViewById(R.id.register_profile_02_from_user_input);
            fromUser.setText("");
            fromUser.requestFocus();
        }
    }

    /** Checks the page's fields; unless silent, the first missing one is shown in an alert. */
    public boolean validate(int resId, boolean silent) {
        switch (resId) {
            case R.layout.register_profile_01_phone_layout:
                // Dashes are stripped, so a typed 010-1234-5678 matches a stored 01012345678.
                String phone = getPhoneNumber().replaceAll("\\-", "");
                // The number must equal the one getVerifiedSlot3 returns, so a number edited after
                // verification fails here.
                if (phone.length() == 0 || !phone.equals(CoinPreferences.getVerifiedSlot3(getActivity().getApplicationContext()))) {
                    return fail(silent, R.string.return_error_message_no_tel_verify);
                }
                if (DateFormatter.isEmpty(getNickname())) {
                    return fail(silent, R.string.profile_alert_msg_input_nickname);
                }
                // The password is the last check; the || returns true when one is present and
                // otherwise shows the alert and returns false.
                return !DateFormatter.isEmpty(getPassword()) || fail(silent, R.string.alert_common_message_input_password);
            case R.layout.register_profile_02_layout:
                // Checks follow screen order and stop at the first failure. "N" skips the nickname
                // and only "E" needs a password, matching the fields onCreateView hides.
                if (!"N".equals(regType) && DateFormatter.isEmpty(getNickname())) {
                    return fail(silent, R.string.profile_alert_msg_input_nickname);
                }
                if ("E".equals(regType) && DateFormatter.isEmpty(getPassword())) {
                    return fail(silent, R.string.alert_common_message_input_password);
                }
                if (getUserSex() == null) {
                    return fail(silent, R.string.profile_alert_msg_select_sex);
                }
                if (getBirthDay() == null) {
                    return fail(silent, R.string.profile_alert_msg_select_birthday);
                }
                if (!DateFormatter.isValidEmail(getEmail())) {
                    return fail(silent, R.string.alert_common_message_email_invalid_form);
                }
                // Consent is read from the agree button's selected state.
                return root.findViewById(R.id.register_profile_02_agree_btn).isSelected()
                        || fail(silent, R.string.profile_alert_msg_agree_terms);
            default:
                // Any other layout id passes without checks.
                return true;
        }
    }

    /** Sends the typed SMS code for checking. */
    final void submit() {
        String phone = getPhoneNumber();
        // Checks the number now in the field, not one saved at send time, and passes that same
        // number on to CheckCodeCallback.
        service.c(phone, text(R.id.register_profile_01_phone_sms_code_input), new CheckCodeCallback(this, phone));
    }

    /** Puts the code read from the SMS into the code field. */
    final void fillAuthNumber(String code) {
        ((EditText) root.findViewById(R.id.register_profile_01_phone_sms_code_input)).setText(code);
    }

    /** Third wrong code: the countdown stops, and a new code can be asked for. */
    final void onVerifyLimitExceeded() {
        // Stops the countdown and re-enables Send before clearing the field and showing the alert.
        resetSendButton();
        ((EditText) root.findViewById(R.id.register_profile_01_phone_sms_code_input)).setText("");
        AlertDialogs.show(getActivity(), R.string.phone_verify_alert_title_failure,
                R.string.email_verify_alert_message_3times_incorrect);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Stored as DatePicker gives them; getBirthDay adds 1 to the month when formatting.
        birthYear = year;
        birthMonth = monthOfYear;
        birthDay = dayOfMonth;
        ((TextView) root.findViewById(R.id.register_profile_02_birth_text)).setText(dayOfMonth + " "
                + getResources().getString(monthNames[monthOfYear]) + " " + year);
    }

    /**
     * The terms text is the only view given this listener, so any click opens the terms, and the
     * host must be a RegisterActivity for the cast to hold.
     */
    @Override
    public void onClick(View v) {
        ((RegisterActivity) getActivity()).showTerms();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here because onCreateView needs resId and regType before it inflates anything.
        resId = getArguments().getInt("res_id");
        regType = getArguments().getString("reg_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(resId, container, false);
        service = new el(getActivity());
        if (resId == R.layout.register_profile_01_phone_layout) {
            sendCodeCallback = new ProfileSendCodeCallback(this);
            smsReceiver = new SmsReceiver(this);
            root.findViewById(R.id.register_profile_01_phone_btn_send).setOnClickListener(new SendCodeClickListener(this));
            root.findViewById(R.id.register_profile_01_phone_btn_submit).setOnClickListener(new SubmitClickListener(this));
            root.findViewById(R.id.register_profile_01_phone_password_input).setOnKeyListener(new EnterKeyListener(this));
        } else if (resId == R.layout.register_profile_02_layout) {
            // "N" took nickname and password on page 0; only "E" members log in with a password.
            if ("N".equals(regType)) {
                root.findViewById(R.id.register_profile_02_nickname_input).setVisibility(View.GONE);
            }
            if (!"E".equals(regType)) {
                root.findViewById(R.id.register_profile_02_password_input).setVisibility(View.GONE);
            }
            // "E": the verified address; "F": the Facebook e-mail, if any.
            EditText email = (EditText) root.findViewById(R.id.register_profile_02_email_input);
            if ("E".equals(regType)) {
                email.setText(CoinPreferences.getVerifiedSlot7(getActivity().getApplicationContext()));
                // Locked, so the address stays the one that passed verification.
                email.setEnabled(false);
            } else if ("F".equals(regType)) {
                email.setText(CoinPreferences.getVerifiedEmail(getActivity().getApplicationContext()));
            }
            email.addTextChangedListener(new AgreeTextWatcher(this));
            Button btnAgree = (Button) root.findViewById(R.id.register_profile_02_agree_btn);
            btnAgree.setOnClickListener(new AgreeToggleListener(this, btnAgree));
            root.findViewById(R.id.register_profile_02_birth_text).setOnClickListener(new BirthDatePickerListener(this));
            root.findViewById(R.id.register_profile_02_terms_text).setOnClickListener(this);
            root.findViewById(R.id.register_profile_02_from_user_input).setOnKeyListener(new EnterKeyListener(this));
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the phone page has a receiver; the null check keeps the profile page from
        // registering anything.
        if (smsReceiver != null) {
            getActivity().registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (smsReceiver != null) {
            // Paired with onResume, so the receiver is never left registered while the fragment is
            // paused.
            getActivity().unregisterReceiver(smsReceiver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown chain so no tick keeps updating a view that has been torn down.
        timerHandler.removeMessages(0);
    }
}
