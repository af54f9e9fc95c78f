/*
 * Runs a one-second countdown on the phone-verification send button. Each message with what 0
 * carries the remaining milliseconds. The handler shows that value as m:ss and posts the next tick
 * with 1000 less. Once under a second remains, it restores the button's label and green background
 * and enables it again.
 */
package com.ixrenix.monster.account;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.ixrenix.monster.R;
import com.ixrenix.monster.helper.Logger;

import java.text.SimpleDateFormat;

class CountdownHandler extends Handler {
    final PhoneNumberVerify verify;

    CountdownHandler(PhoneNumberVerify verify) {
        this.verify = verify;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 0:
                Button sendBtn = (Button) verify.findViewById(R.id.phone_verification_btn_send);
                long milliseconds = (long) msg.obj;
                Logger.logTagged(PhoneNumberVerify.TAG, "count = " + milliseconds);
                if (milliseconds >= 1000) {
                    SimpleDateFormat sdf = new SimpleDateFormat("m:ss");
                    // UTC stops the formatter from adding the device's zone offset to what is a
                    // duration, so 90000 ms shows as 1:30.
                    sdf.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
                    sendBtn.setText(sdf.format(milliseconds));

                    // Counting down from 3000 posts 2000, then 1000, then 0; 0 falls into the else
                    // branch and ends the chain.
                    sendMessageDelayed(Message.obtain(verify.countdownHandler, 0, milliseconds - 1000), 1000);
                } else {
                    // A null object matches every queued what-0 message, so no leftover tick can
                    // overwrite the restored label.
                    removeMessages(0, null);

                    sendBtn.setBackgroundResource(R.drawable.btn_send_verificate_green);
                    sendBtn.setText(R.string.phone_verify_btn_send);
                    sendBtn.setEnabled(true);
                    sendBtn.setClickable(true);
                }
                break;
        }
    }
}
