// Stand-in for the client of the app's own server. The server can't be reached, so every call is
// answered by the local backend (LocalServer) from its input and the stored state. Replies come
// on the main thread, through the callback, with the Context this el was made with; the two
// synchronous calls (the lock-screen ad list and a stored page) answer directly.
package com.tnkfactory.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tnkfactory.framework.vo.ValueObject;

public class el {

    private final Context context;

    public el(Context context) {
        this.context = context;
    }

    private void post(final ServiceCallback cb, final LocalServer.Op op) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Object reply;
                try {
                    reply = LocalServer.call(context, op);
                } catch (Exception e) {
                    cb.onError(context, e);
                    return;
                }
                cb.onReturn(context, reply);
            }
        });
    }

    /** Auto-login: user_sid, check_cd, notices sync time, last alert time, signature hash. */
    public void a(final String userSid, final String checkCd, final long syncTime, final long backupTime,
            final String sigHash, ServiceCallback cb) {
        post(cb, s -> s.autoLogin(userSid, checkCd, syncTime, backupTime, sigHash));
    }

    /** Login by e-mail and password. */
    public void a(final String email, final String password, ServiceCallback cb) {
        post(cb, s -> s.loginByEmail(email, password));
    }

    /** Login by Facebook id. */
    public void a(final String facebookId, ServiceCallback cb) {
        post(cb, s -> s.loginByFacebook(facebookId));
    }

    /** Forgotten password: a new one is sent to the e-mail. */
    public void d(final String email, ServiceCallback cb) {
        post(cb, s -> s.forgotPassword(email));
    }

    /** Nickname check; replies an Integer. */
    public void a(final String id, final String regType, final String nickname, ServiceCallback cb) {
        post(cb, s -> s.checkNickname(id, regType, nickname));
    }

    /** Sign-up. */
    public void a(final ValueObject member, ServiceCallback cb) {
        post(cb, s -> s.join(member));
    }

    /** The signed-in member's device and user info; replies an Integer. */
    public void a(ServiceCallback cb) {
        post(cb, s -> s.setUserInfo());
    }

    /** SMS code for the phone sign-up (sms_send_yn Y, X, Z or L). */
    public void d(final String phone, final String sigHash, ServiceCallback cb) {
        post(cb, s -> s.sendJoinSms(phone));
    }

    /** SMS code for the signed-in member's phone (sms_send_yn Y, X, Z, A or D). */
    public void e(final String phone, final String sigHash, ServiceCallback cb) {
        post(cb, s -> s.sendMemberSms(phone));
    }

    /** SMS code check; replies the String "Y" on a match (the phone is then verified), else "N". */
    public void c(final String phone, final String code, ServiceCallback cb) {
        post(cb, s -> s.checkSms(phone, code));
    }

    /** The signed-in member's points. */
    public void b(ServiceCallback cb) {
        post(cb, s -> s.userState());
    }

    /** Product catalogue. */
    public void c(ServiceCallback cb) {
        post(cb, s -> s.productList());
    }

    /** OP11 one product with the member's points and verified phone. */
    public void a(final String prdCd, final boolean unused, ServiceCallback cb) {
        post(cb, s -> s.productInfo(prdCd));
    }

    /** OP12 purchase: user_sid, check_cd, auth flag, phone, prd_cd, extra. */
    public void a(final String userSid, final String checkCd, final String authFlag, final String phone,
            final String prdCd, final String extra, ServiceCallback cb) {
        post(cb, s -> s.purchase(userSid, checkCd, phone, prdCd));
    }

    /** The signed-in member's coupons. */
    public void d(ServiceCallback cb) {
        post(cb, s -> s.couponList());
    }

    /** One coupon by seq_id. */
    public void a(final long seqId, ServiceCallback cb) {
        post(cb, s -> s.couponInfo(seqId));
    }

    /** Gift, event and recommend points. */
    public void e(ServiceCallback cb) {
        post(cb, s -> s.giftHistory());
    }

    /** Rewards tab 1: lock-screen rewards per day. */
    public void f(ServiceCallback cb) {
        post(cb, s -> s.lockerRewardsByDay());
    }

    /** Rewards tab 2: points paid for joined ads. */
    public void g(ServiceCallback cb) {
        post(cb, s -> s.adRewards());
    }

    /** Inquiry: reply e-mail, phone, text; replies an Integer. */
    public void b(final String email, final String phone, final String text, ServiceCallback cb) {
        post(cb, s -> s.contactUs(email, phone, text));
    }

    /** Password change: current, new. */
    public void g(final String current, final String next, ServiceCallback cb) {
        post(cb, s -> s.changePassword(current, next));
    }

    /** New password by e-mail for the member named by user_sid and check_cd. */
    public void h(final String userSid, final String checkCd, ServiceCallback cb) {
        post(cb, s -> s.resetPassword(userSid, checkCd));
    }

    /** E-mail verification code; replies a String (the hashed code), or null when it can't be sent. */
    public void c(final String email, ServiceCallback cb) {
        post(cb, s -> {
            String reply = s.sendMailCode(email);
            return reply != null && reply.matches("E[0-3]") ? null : reply;
        });
    }

    /** E-mail code for the "E" sign-up; replies the hashed code, E0/E1 bad form, E2 blocked, E3 taken, or null. */
    public void j(final String email, ServiceCallback cb) {
        post(cb, s -> s.sendMailCode(email));
    }

    /** E-mail change: verify_cd (the password, or ""), new e-mail. */
    public void b(final String verifyCd, final String email, ServiceCallback cb) {
        post(cb, s -> s.changeEmail(verifyCd, email));
    }

    /** Password check. */
    public void e(final String password, ServiceCallback cb) {
        post(cb, s -> s.verifyPassword(password));
    }

    /** Password check before a phone change. */
    public void f(final String password, ServiceCallback cb) {
        post(cb, s -> s.verifyPasswordForPhone(password));
    }

    /** Account deletion: the password, or null for a member without one. */
    public void b(final String password, ServiceCallback cb) {
        post(cb, s -> s.deleteMember(password));
    }

    /** Profile: sex, birth year, birthday MMDD, favourite, location; replies an Integer. */
    public void a(final String sex, final int birthYear, final String mmdd, final String fvor, final String loc,
            ServiceCallback cb) {
        post(cb, s -> s.saveUserInfo(sex, birthYear, mmdd, fvor, loc));
    }

    /** Push flag; replies an Integer. */
    public void g(final String pushYn, ServiceCallback cb) {
        post(cb, s -> s.setMemberValue("push", pushYn));
    }

    /** Gift push flag; replies an Integer. */
    public void h(final String giftPushYn, ServiceCallback cb) {
        post(cb, s -> s.setMemberValue("gift_push", giftPushYn));
    }

    /** Push registration id; replies an Integer. */
    public void i(final String regId, ServiceCallback cb) {
        post(cb, s -> s.setMemberValue("gcm", regId));
    }

    /** Lock-screen click reward. */
    public void a(final int point, ServiceCallback cb) {
        post(cb, s -> s.lockerReward(point, "K"));
    }

    /** Lock-screen unlock reward. */
    public void b(final int point, ServiceCallback cb) {
        post(cb, s -> s.lockerReward(point, "U"));
    }

    /** Synchronous: the lock-screen ad list, or null. */
    public ac a(Context ctx) {
        try {
            return (ac) LocalServer.call(ctx, s -> s.lockerAds());
        } catch (Exception e) {
            Log.w(LocalServer.TAG, "ad list failed", e);
            return null;
        }
    }

    /** Synchronous: the page stored for the URL, or null. */
    public String a(String url, String charset) {
        return LocalServer.page(url);
    }
}
