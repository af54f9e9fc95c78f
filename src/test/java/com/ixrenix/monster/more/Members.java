/*
 * Helpers that the more-area tests share, all working through one Host: signUp yields a member
 * already past the welcome notice, open starts an activity by its class, text reads a TextView by
 * id, and login turns a callback reply into a return value.
 */
package com.ixrenix.monster.more;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ixrenix.monster.Host;
import com.ixrenix.monster.helper.CoinPreferences;
import com.tnkfactory.ad.ek;
import com.tnkfactory.ad.el;
import com.tnkfactory.framework.vo.ValueObject;

/**
 * A signed-in member for the more-area tests: joined through el (OP6), its session stored as the
 * log-in callbacks store it, then the app started so that its auto-login stores the profile.
 */
final class Members {

    /** Type "E" (e-mail, with Host.PASSWORD) or "F" (Facebook, no password and no e-mail). */
    static Host signUp(String type, String name) {
        Host host = new Host();
        ValueObject reply = host.join(type, name);
        CoinPreferences.setUserName(host.app, reply.getString("user_sid"), reply.getString("check_cd"));
        host.launcher();
        host.click("inform_dialog_btns_confirm_btn"); // the server's welcome notice
        return host;
    }

    static void open(Host host, Class<?> screen) {
        host.launch(new Intent(host.app, screen));
    }

    static String text(Host host, String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    /** OP2 log-in result code for the e-mail and password. */
    static int login(Host host, String email, String password) {
        // A one-element array, because the anonymous callback may only capture effectively final
        // locals; the callback writes the code into it.
        final int[] code = new int[1];
        new el(host.app).a(email, password, new ek() {
            @Override
            public void onReturn(Context context, Object result) {
                code[0] = ((ValueObject) result).getInt("ret_cd");
            }
        });
        // If the callback has not run by the end of this settle, the array still holds its initial
        // 0, and 0 is returned.
        Host.settle(100);
        return code[0];
    }

    private Members() {
    }
}
