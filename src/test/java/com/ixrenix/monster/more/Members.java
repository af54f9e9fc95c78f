package com.ixrenix.monster.more;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ixrenix.monster.Host;
import com.ixrenix.monster.helper.CoinPreferences;
import com.tnkfactory.ad.ek;
import com.tnkfactory.ad.el;
import com.tnkfactory.framework.vo.ValueObject;

import org.robolectric.shadows.ShadowLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A signed-in member for the more-area tests: joined through el (OP6), its session stored as the
 * log-in callbacks store it, then the app started so that its auto-login stores the profile.
 */
final class Members {

    static final String PASSWORD = "secret1";

    /** Type "E" (e-mail, with PASSWORD) or "F" (Facebook, no password and no e-mail). */
    static Host signUp(String type, String name) {
        Host host = new Host();
        ValueObject in = new ValueObject();
        in.set("type_cd", type);
        in.set("sns_id", "F".equals(type) ? "fb-" + name : null);
        in.set("email", "F".equals(type) ? null : name + "@mail.example");
        in.set("user_nm", name);
        in.set("pwd", "F".equals(type) ? null : PASSWORD);
        in.set("user_brth", Integer.valueOf(1990));
        in.set("brth_mmdd", "0315");
        in.set("user_sex", "M");
        final ValueObject[] reply = new ValueObject[1];
        new el(host.app).a(in, new ek() {
            @Override
            public void onReturn(Context context, Object result) {
                reply[0] = (ValueObject) result;
            }
        });
        Host.settle(100);
        CoinPreferences.setUserName(host.app, reply[0].getString("user_sid"), reply[0].getString("check_cd"));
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

    /** The last code the server wrote to its log. */
    static String lastCode() {
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LocalServer")) {
            Matcher m = Pattern.compile("code is (\\d+)").matcher(item.msg);
            code = m.find() ? m.group(1) : code;
        }
        return code;
    }

    /** OP2 log-in result code for the e-mail and password. */
    static int login(Host host, String email, String password) {
        final int[] code = new int[1];
        new el(host.app).a(email, password, new ek() {
            @Override
            public void onReturn(Context context, Object result) {
                code[0] = ((ValueObject) result).getInt("ret_cd");
            }
        });
        Host.settle(100);
        return code[0];
    }

    private Members() {
    }
}
