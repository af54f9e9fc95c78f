// Part of the stand-in for el, the client of the app's server: the server can't be reached, so
// this small local backend does its work. State (members, session, points ledger, stock, coupons,
// verification codes, password resets, inquiries) is one JSON file in the app's files directory,
// shared by every el under one lock and seeded from the data file (server_data.json beside this
// class) on first open. Codes and passwords the server would send by SMS or e-mail go to the log
// under the tag "LocalServer".
package com.tnkfactory.ad;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.tnkfactory.framework.vo.ValueObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Unlike a remote server, this store keeps every member, point and coupon in one file on this
 * device. Clearing the app's data, or using another device, starts again from the seeded stock
 * with no members.
 */
final class LocalServer {

    static final String TAG = "LocalServer";
    private static final long HOUR = 3600000L;
    private static final long DAY = 24 * HOUR;
    private static final Object LOCK = new Object();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static LocalServer instance;
    private static JSONObject data;

    interface Op {
        Object run(LocalServer server) throws Exception;
    }

    private final Context app;
    private final File file;
    private final JSONObject state;

    private LocalServer(Context app, File file) throws IOException, JSONException {
        this.app = app;
        this.file = file;
        if (file.exists()) {
            state = new JSONObject(new String(readAll(new FileInputStream(file)), StandardCharsets.UTF_8));
        } else {
            state = new JSONObject();
            JSONObject stock = new JSONObject();
            JSONArray products = data().getJSONArray("products");
            for (int i = 0; i < products.length(); i++) {
                JSONObject p = products.getJSONObject(i);
                stock.put(p.getString("prd_cd"), p.getInt("stock"));
            }
            state.put("stock", stock);
            save();
        }
    }

    /** Runs one operation on the store under the lock and saves the state afterwards. */
    static Object call(Context context, Op op) throws Exception {
        synchronized (LOCK) {
            Context app = context.getApplicationContext();
            File f = new File(app.getFilesDir(), "tnk_server.json");
            if (instance == null || !instance.file.equals(f) || !f.exists()) {
                instance = new LocalServer(app, f);
            }
            try {
                Object result = op.run(instance);
                instance.save();
                return result;
            } catch (Exception e) {
                // drop what the failed operation may have changed: the next call reloads the file
                instance = null;
                throw e;
            }
        }
    }

    /** The server's content: the data file, read once. */
    static JSONObject data() {
        synchronized (LOCK) {
            if (data == null) {
                try (InputStream in = LocalServer.class.getResourceAsStream("server_data.json")) {
                    data = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
                } catch (IOException | JSONException e) {
                    throw new IllegalStateException("server_data.json unreadable", e);
                }
            }
            return data;
        }
    }

    // ------------------------------------------------------------------ accounts

    /** Auto-login with the stored user_sid and check_cd. */
    ValueObject autoLogin(String sid, String check, long syncTime, long backupTime, String sigHash) throws JSONException {
        JSONObject m = member(sid);
        if (m == null || !m.optString("check").equals(check)) {
            return code(0);
        }
        if (m.optBoolean("blocked")) {
            return code(-1);
        }
        String sig = sigHash == null ? "" : sigHash;
        if (!m.has("sig")) {
            m.put("sig", sig);
        } else if (!m.getString("sig").equals(sig)) {
            return code(-7);
        }
        if (tooOld()) {
            return code(-14);
        }
        ValueObject vo = signIn(m, syncTime);
        JSONObject alert = settings().getJSONObject("alert");
        if (!alert.optString("msg").isEmpty() && alert.getLong("time") > backupTime) {
            vo.set("alert_msg", alert.getString("msg"));
        }
        return vo;
    }

    /** Login by e-mail (or a phone member's nickname) and password. */
    ValueObject loginByEmail(String email, String password) throws JSONException {
        if (ik.c(email) || ik.c(password)) {
            return code(-8);
        }
        JSONObject m = memberByEmail(email);
        if (m == null) {
            m = find("sns_id", email.trim(), "N");
        }
        if (m == null) {
            return code(0);
        }
        if (m.optBoolean("blocked")) {
            return code(-1);
        }
        if (!passwordMatches(m, password)) {
            int fails = m.optInt("fails") + 1;
            m.put("fails", fails);
            if (fails >= limit("login_fail_block")) {
                m.put("blocked", true);
                Log.i(TAG, "member " + m.getString("sid") + " blocked after " + fails + " wrong passwords");
            }
            return code(-9);
        }
        if (tooOld()) {
            return code(-14);
        }
        m.put("fails", 0);
        return signIn(m, 0);
    }

    /** Login by Facebook user id. */
    ValueObject loginByFacebook(String fid) throws JSONException {
        if (ik.c(fid)) {
            return code(-8);
        }
        JSONObject m = find("sns_id", fid, "F");
        if (m == null) {
            return code(0);
        }
        if (m.optBoolean("blocked")) {
            return code(-1);
        }
        if (tooOld()) {
            return code(-14);
        }
        return signIn(m, 0);
    }

    /** Whether the nickname may be used. */
    Integer checkNickname(String id, String type, String nickname) throws JSONException {
        if (!nicknameValid(nickname)) {
            return -9;
        }
        return find("nm", nickname, null) != null ? -3 : 1;
    }

    /** Sign-up ("F" Facebook, "E" e-mail, "N" phone). */
    ValueObject join(ValueObject in) throws JSONException {
        String type = in.getString("type_cd");
        String sns = trim(in.getString("sns_id"));
        String email = trim(in.getString("email"));
        String nick = trim(in.getString("user_nm"));
        String pwd = in.getString("pwd");
        String from = trim(in.getString("from_user"));
        String tel = ik.c(in.getString("tel_no")) ? null : phone(in.getString("tel_no"));
        if (ik.c(type) || ik.c(nick) || ("F".equals(type) ? ik.c(sns) : ik.c(pwd))
                || ("N".equals(type) && (ik.c(sns) || tel == null))) {
            return code(-8);
        }
        if (tooOld()) {
            return code(-14);
        }
        if (!ik.c(email) && blockedDomain(email)) {
            return code(-1);
        }
        boolean taken = !ik.c(email) && memberByEmail(email) != null;
        if ("F".equals(type)) {
            taken |= find("sns_id", sns, "F") != null;
        } else if ("N".equals(type)) {
            taken |= find("tel", tel, null) != null || find("sns_id", sns, "N") != null;
        }
        if (taken) {
            return code(-4);
        }
        if (!nicknameValid(nick)) {
            return code(-9);
        }
        if (find("nm", nick, null) != null) {
            return code(-3);
        }
        JSONObject referrer = null;
        if (!ik.c(from)) {
            if (!nicknameValid(from) || from.equalsIgnoreCase(nick)) {
                return code(-6);
            }
            referrer = find("nm", from, null);
            if (referrer == null) {
                return code(-5);
            }
        }
        JSONObject sms = null;
        if ("N".equals(type)) {
            sms = lastSms(tel);
            if (sms == null || sms.optLong("verified_dt") == 0 || !sms.optString("sid").isEmpty()
                    || now() - sms.getLong("verified_dt") > DAY) {
                return code(-8);
            }
        }
        long now = now();
        int seq = state.optInt("member_seq") + 1;
        state.put("member_seq", seq);
        JSONObject m = new JSONObject();
        m.put("sid", type + String.format(Locale.US, "%07d", seq));
        m.put("check", token());
        m.put("type", type);
        m.put("sns_id", sns);
        m.put("email", ik.c(email) ? null : email);
        m.put("nm", nick);
        if (!ik.c(pwd)) {
            m.put("pwd", hash(m.getString("sid"), pwd));
        }
        if (sms != null) {
            m.put("tel", tel);
            m.put("tel_dt", sms.getLong("verified_dt"));
        } else {
            m.put("dev_tel", tel);
        }
        m.put("brth", in.getInt("user_brth"));
        m.put("mmdd", in.getString("brth_mmdd"));
        m.put("sex", in.getString("user_sex"));
        m.put("from", referrer == null ? null : referrer.getString("nm"));
        m.put("rgst", now);
        m.put("push", "Y");
        m.put("gift_push", "Y");
        array("members").put(m);
        int joinPnt = settings().getInt("join_pnt");
        int recPnt = 0;
        if (joinPnt > 0) {
            credit(m, "J", joinPnt, settings().getString("gift_sender"), 0, null);
        }
        if (referrer != null) {
            recPnt = settings().getInt("rec_pnt");
            credit(m, "R", recPnt, referrer.getString("nm"), 0, null);
            credit(referrer, "R", recPnt, nick, 0, null);
        }
        ValueObject vo = signIn(m, 0);
        vo.set("join_pnt", Integer.valueOf(joinPnt));
        vo.set("rec_pnt", Integer.valueOf(recPnt));
        return vo;
    }

    /** The signed-in member's device and user info. */
    Integer setUserInfo() throws JSONException {
        JSONObject m = sessionMember();
        if (m == null) {
            return 0;
        }
        JSONObject info = new JSONObject();
        info.put("model", Build.MODEL);
        info.put("os", Build.VERSION.RELEASE);
        info.put("lang", Locale.getDefault().getLanguage());
        info.put("dt", now());
        m.put("info", info);
        return 1;
    }

    /** Forgotten password, by e-mail. */
    ValueObject forgotPassword(String email) throws JSONException {
        JSONObject m = ik.c(email) ? null : memberByEmail(email);
        if (m == null || !m.has("pwd")) {
            return code(0);
        }
        if (!countReset(m)) {
            return code(-90);
        }
        newPassword(m);
        // a reset invalidates the member's sessions: user state then answers -9, auto-login 0
        m.put("check", token());
        m.put("blocked", false);
        m.put("fails", 0);
        return code(1);
    }

    /** New password for the signed-in member, named by user_sid and check_cd. */
    ValueObject resetPassword(String sid, String check) throws JSONException {
        JSONObject m = member(sid);
        if (m == null || !m.optString("check").equals(check) || !m.has("pwd")) {
            return code(0);
        }
        if (!countReset(m)) {
            return code(-90);
        }
        newPassword(m);
        return code(1);
    }

    /** Password change for the signed-in member. */
    ValueObject changePassword(String current, String next) throws JSONException {
        JSONObject m = sessionMember();
        if (m == null) {
            return code(-11);
        }
        if (!passwordMatches(m, current)) {
            return code(-9);
        }
        if (ik.c(next)) {
            return code(-8);
        }
        m.put("pwd", hash(m.getString("sid"), next));
        return code(1);
    }

    /** Password check of the signed-in member. */
    ValueObject verifyPassword(String password) throws JSONException {
        JSONObject m = sessionMember();
        if (m == null) {
            return code(-11);
        }
        return code(passwordMatches(m, password) ? 1 : -9);
    }

    /** Password check before a phone change; tel_yn "Y" when a new verification is allowed. */
    ValueObject verifyPasswordForPhone(String password) throws JSONException {
        ValueObject vo = verifyPassword(password);
        if (vo.getInt("ret_cd") == 1) {
            JSONObject m = sessionMember();
            boolean allowed = !m.has("tel") || now() - m.optLong("tel_dt") >= limit("phone_change_hours") * HOUR;
            vo.set("tel_yn", allowed ? "Y" : "N");
        }
        return vo;
    }

    /** Account deletion; a null password is accepted only from a member without a password (Facebook). */
    ValueObject deleteMember(String password) throws JSONException {
        JSONObject m = sessionMember();
        if (m == null) {
            return code(-11);
        }
        if (password == null ? m.has("pwd") : !passwordMatches(m, password)) {
            return code(-9);
        }
        m.put("deleted", true);
        state.remove("session");
        return code(1);
    }

    /** Profile: sex, birth year, birthday MMDD, favourite, location. */
    Integer saveUserInfo(String sex, int birthYear, String mmdd, String fvor, String loc) throws JSONException {
        JSONObject m = sessionMember();
        if (m == null || !("M".equals(sex) || "F".equals(sex)) || mmdd == null || !mmdd.matches("\\d{4}")) {
            return 0;
        }
        m.put("sex", sex);
        m.put("brth", birthYear);
        m.put("mmdd", mmdd);
        // A null field is left as it was.
        m.putOpt("fvor", fvor);
        m.putOpt("loc", loc);
        return 1;
    }

    /** Push flag ("push"), gift push flag ("gift_push") or push registration id ("gcm"). */
    Integer setMemberValue(String key, String value) throws JSONException {
        JSONObject m = sessionMember();
        if (m == null) {
            return 0;
        }
        if ("gcm".equals(key)) {
            m.put(key, value);
        } else {
            m.put(key, "Y".equalsIgnoreCase(value) ? "Y" : "N");
        }
        return 1;
    }

    /** The signed-in member's points. */
    ValueObject userState() throws JSONException {
        JSONObject session = state.optJSONObject("session");
        JSONObject m = session == null ? null : member(session.optString("sid"));
        if (m == null) {
            return code(-11);
        }
        if (!m.getString("check").equals(session.optString("check"))) {
            return code(-9);
        }
        ValueObject vo = code(1);
        vo.set("cur_pnt", Integer.valueOf(m.optInt("cur")));
        vo.set("all_pnt", Integer.valueOf(m.optInt("all")));
        return vo;
    }

    /** Inquiry: reply e-mail, phone, text. */
    Integer contactUs(String email, String phone, String text) throws JSONException {
        if (ik.c(email) || ik.c(text) || !email.trim().matches(settings().getString("email_rule"))) {
            return 0;
        }
        JSONObject q = new JSONObject();
        JSONObject m = sessionMember();
        q.put("sid", m == null ? null : m.getString("sid"));
        q.put("email", email.trim());
        q.put("tel", phone);
        q.put("text", text);
        q.put("dt", now());
        array("inquiries").put(q);
        Log.i(TAG, "inquiry from " + email.trim() + ": " + text);
        return 1;
    }

    // ------------------------------------------------------------------ verification codes

    /** SMS code for the phone sign-up. */
    ValueObject sendJoinSms(String phone) throws JSONException {
        String tel = phone(phone);
        if (tel == null) {
            return sms("X");
        }
        if (find("tel", tel, null) != null) {
            return sms("L");
        }
        return sendSms(tel, "");
    }

    /** SMS code for the signed-in member's phone. */
    ValueObject sendMemberSms(String phone) throws JSONException {
        JSONObject m = sessionMember();
        if (m == null) {
            return sms("N");
        }
        String tel = phone(phone);
        if (tel == null) {
            return sms("X");
        }
        if (find("tel", tel, null) != null) {
            return sms("D");
        }
        if (m.has("tel") && now() - m.optLong("tel_dt") < limit("phone_reverify_hours") * HOUR) {
            return sms("A");
        }
        return sendSms(tel, m.getString("sid"));
    }

    /** SMS code check: "Y" when the code is the last one sent and still valid. */
    String checkSms(String phone, String code) throws JSONException {
        String tel = phone(phone);
        JSONObject rec = tel == null ? null : lastSms(tel);
        if (rec == null || code == null || !rec.getString("code").equals(code.trim())
                || rec.optLong("verified_dt") != 0
                || now() - rec.getLong("dt") > limit("sms_code_ttl_sec") * 1000L) {
            return "N";
        }
        if (find("tel", tel, null) != null) {
            return "N";
        }
        rec.put("verified_dt", now());
        JSONObject m = member(rec.optString("sid"));
        if (m != null) {
            m.put("tel", tel);
            m.put("tel_dt", rec.getLong("verified_dt"));
        }
        return "Y";
    }

    /** E-mail code; the reply is ik.a("\\{code\\}" + code), or E0..E3, or null. */
    String sendMailCode(String address) throws JSONException {
        String email = trim(address);
        if (ik.c(email)) {
            return "E0";
        }
        if (!email.matches(settings().getString("email_rule"))) {
            return "E1";
        }
        if (blockedDomain(email)) {
            return "E2";
        }
        if (memberByEmail(email) != null) {
            return "E3";
        }
        if (countToday(array("mails"), "email", email) >= limit("mail_per_day")) {
            return null;
        }
        String code = digits(6);
        JSONObject m = sessionMember();
        JSONObject rec = new JSONObject();
        rec.put("email", email.toLowerCase(Locale.US));
        rec.put("code", code);
        rec.put("dt", now());
        rec.put("sid", m == null ? "" : m.getString("sid"));
        array("mails").put(rec);
        Log.i(TAG, "e-mail to " + email + ": your Coin Monster verification code is " + code);
        return ik.a("\\{code\\}" + code);
    }

    /** E-mail change: verify_cd is the checked password or "" (then the code sent to the address stands). */
    ValueObject changeEmail(String verifyCd, String address) throws JSONException {
        JSONObject m = sessionMember();
        if (m == null) {
            return code(-11);
        }
        if (!ik.c(verifyCd) && !passwordMatches(m, verifyCd)) {
            return code(-9);
        }
        String email = trim(address);
        if (ik.c(email) || !email.matches(settings().getString("email_rule"))) {
            return code(-8);
        }
        JSONObject other = memberByEmail(email);
        if (other != null && other != m) {
            return code(-4);
        }
        boolean sent = false;
        JSONArray mails = array("mails");
        for (int i = 0; i < mails.length(); i++) {
            JSONObject r = mails.getJSONObject(i);
            sent |= r.getString("email").equalsIgnoreCase(email) && r.getString("sid").equals(m.getString("sid"));
        }
        if (!sent) {
            return code(0);
        }
        m.put("email", email);
        return code(1);
    }

    // ------------------------------------------------------------------ store and coupons

    /** Product catalogue. */
    ValueObject productList() throws JSONException {
        ValueObject vo = new ValueObject();
        JSONArray products = data().getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            vo.add(new ValueObject(productRow(products.getJSONObject(i))));
        }
        return vo;
    }

    /** OP11: one row, or two rows when sold out, or ret_cd 0 for an unknown product. */
    ValueObject productInfo(String prdCd) throws JSONException, IOException {
        JSONObject p = product(prdCd);
        if (p == null) {
            return code(0);
        }
        JSONObject m = sessionMember();
        Map<String, Object> row = productRow(p);
        row.put("ret_cd", Integer.valueOf(1));
        row.put("prd_desc", p.getString("prd_desc"));
        row.put("big_img_url", image(p.getString("img")));
        row.put("cur_pnt", Double.valueOf(m == null ? 0 : m.optLong("cur")));
        row.put("tel_no", m == null ? "" : m.optString("tel"));
        ValueObject vo = new ValueObject(row);
        if (stock(prdCd) <= 0) {
            Map<String, Object> soldOut = new HashMap<String, Object>();
            soldOut.put("ret_cd", Integer.valueOf(1));
            soldOut.put("prd_cd", prdCd);
            soldOut.put("stock", Integer.valueOf(0));
            vo.add(new ValueObject(soldOut));
        }
        return vo;
    }

    /** OP12. */
    ValueObject purchase(String sid, String check, String phone, String prdCd) throws JSONException {
        JSONObject m = member(sid);
        if (m == null) {
            return code(-10);
        }
        if (!m.getString("check").equals(check)) {
            return code(-9);
        }
        if (!m.optString("dev").equals(deviceId())) {
            return code(-43);
        }
        if (!m.has("tel")) {
            return code(-45);
        }
        String tel = phone(phone);
        JSONObject holder = tel == null ? null : find("tel", tel, null);
        if (holder != null && holder != m) {
            return code(-46);
        }
        if (!m.getString("tel").equals(tel)) {
            return code(-47);
        }
        JSONObject p = product(prdCd);
        int trType = p == null ? 0 : p.getInt("tr_type");
        if ((trType != 21 && trType != 22 && trType != 23) || stock(prdCd) <= 0) {
            return code(0);
        }
        long price = p.getLong("pnt_amt");
        if (m.optLong("all") == 0) {
            return code(-44);
        }
        if (m.optLong("cur") < price) {
            return code(-22);
        }
        String day = day(now());
        long dayTotal = 0;
        long monthTotal = 0;
        long lastPulsa = 0;
        JSONArray coupons = array("coupons");
        for (int i = 0; i < coupons.length(); i++) {
            JSONObject c = coupons.getJSONObject(i);
            if (!c.getString("sid").equals(sid)) {
                continue;
            }
            String cDay = day(c.getLong("tr_dt"));
            dayTotal += cDay.equals(day) ? c.getLong("pnt_amt") : 0;
            monthTotal += cDay.substring(0, 6).equals(day.substring(0, 6)) ? c.getLong("pnt_amt") : 0;
            if (c.getInt("tr_type") != 22 && c.getString("recvr_info").equals(tel)) {
                lastPulsa = Math.max(lastPulsa, c.getLong("tr_dt"));
            }
        }
        if (dayTotal + price > limit("day_purchase_cap")) {
            return code(-42);
        }
        if (monthTotal + price > limit("month_purchase_cap")) {
            return code(-41);
        }
        if (trType != 22) {
            if (now() - lastPulsa < limit("pulsa_gap_sec") * 1000L) {
                return code(-70);
            }
            boolean operator = false;
            JSONArray prefixes = p.getJSONArray("tel_prefix");
            for (int i = 0; i < prefixes.length(); i++) {
                operator |= tel.startsWith(prefixes.getString(i));
            }
            if (!operator) {
                // No operator is asked here: a top-up is refused only when the number starts with
                // none of the product's tel_prefix entries.
                Log.i(TAG, "top-up of " + prdCd + " to " + tel + " refused by the operator");
                return code(-71);
            }
        }
        long now = now();
        m.put("cur", m.optLong("cur") - price);
        state.getJSONObject("stock").put(prdCd, stock(prdCd) - 1);
        int seq = state.optInt("coupon_seq") + 1;
        state.put("coupon_seq", seq);
        JSONObject c = new JSONObject();
        c.put("seq_id", seq);
        c.put("sid", sid);
        c.put("prd_cd", prdCd);
        c.put("tr_type", trType);
        c.put("pnt_amt", price);
        c.put("tr_dt", now);
        c.put("recvr_info", tel);
        if (trType == 22) {
            c.put("pin_no", digits(4) + "-" + digits(4) + "-" + digits(4) + "-" + digits(4));
            c.put("due_dy", new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                    .format(new Date(now + p.getInt("valid_days") * DAY)));
        }
        coupons.put(c);
        ValueObject vo = code(1);
        vo.set("cur_pnt", Integer.valueOf(m.optInt("cur")));
        vo.set("all_pnt", Integer.valueOf(m.optInt("all")));
        return vo;
    }

    /** The signed-in member's coupons, newest first. */
    ValueObject couponList() throws JSONException {
        ValueObject vo = new ValueObject();
        JSONObject m = sessionMember();
        JSONArray coupons = array("coupons");
        for (int i = coupons.length() - 1; i >= 0 && m != null; i--) {
            JSONObject c = coupons.getJSONObject(i);
            if (c.getString("sid").equals(m.getString("sid"))) {
                vo.add(new ValueObject(couponRow(c)));
            }
        }
        return vo;
    }

    /** One coupon of the signed-in member by seq_id. */
    ValueObject couponInfo(long seqId) throws JSONException {
        ValueObject list = couponList();
        ValueObject vo = new ValueObject();
        for (int i = 0; i < list.size(); i++) {
            if (list.getLong(i, "seq_id") == seqId) {
                vo.add(list.getRowAsVo(i));
            }
        }
        return vo;
    }

    // ------------------------------------------------------------------ points

    /** Click (kind "K") and unlock (kind "U") lock-screen rewards, capped per day. */
    ValueObject lockerReward(int points, String kind) throws JSONException {
        JSONObject m = sessionMember();
        if (m == null) {
            return code(-11);
        }
        int today = day(m.optLong("cpp_dt")).equals(day(now())) ? m.optInt("cpp_amt") : 0;
        int max = data().getJSONObject("locker").getInt("rwd_max");
        ValueObject vo;
        int pay = Math.min(points, max - today);
        if (pay <= 0) {
            vo = code(0);
            pay = 0;
        } else {
            vo = code(1);
            credit(m, kind, pay, null, 0, null);
            today += pay;
            m.put("cpp_amt", today);
            m.put("cpp_dt", now());
        }
        vo.set("pay_pnt", Integer.valueOf(pay));
        vo.set("cpp_pnt_amt", Integer.valueOf(today));
        return vo;
    }

    /** Points for joining an ad (offerwall or reward locker ad); false without a signed-in member. */
    boolean adJoinReward(long appId, String appName, int points) throws JSONException {
        JSONObject m = sessionMember();
        if (m == null || points <= 0) {
            return false;
        }
        credit(m, "A", points, null, appId, appName);
        return true;
    }

    /** Join, event, gift and recommend points of the signed-in member. */
    ValueObject giftHistory() throws JSONException {
        ValueObject vo = new ValueObject();
        for (JSONObject r : ledger("JEPTCR")) {
            Map<String, Object> row = new HashMap<String, Object>();
            row.put("tr_type", r.getString("type"));
            row.put("user_nm", r.optString("other"));
            row.put("tr_pnt", Double.valueOf(r.getLong("pnt")));
            row.put("tr_dt", Long.valueOf(r.getLong("dt")));
            vo.add(new ValueObject(row));
        }
        return vo;
    }

    /** Rewards tab 1: lock-screen rewards per day. */
    ValueObject lockerRewardsByDay() throws JSONException {
        ValueObject vo = new ValueObject();
        for (JSONObject r : ledger("KU")) {
            long dy = startOfDay(r.getLong("dt"));
            int last = vo.size() - 1;
            if (last < 0 || vo.getLong(last, "tr_dy") != dy) {
                Map<String, Object> row = new HashMap<String, Object>();
                row.put("cpc_cnt", Integer.valueOf(0));
                row.put("unlock_cnt", Integer.valueOf(0));
                row.put("pnt_amt", Double.valueOf(0));
                row.put("tr_dy", Long.valueOf(dy));
                vo.add(new ValueObject(row));
                last++;
            }
            HashMap<String, Object> row = vo.get(last);
            String count = "K".equals(r.getString("type")) ? "cpc_cnt" : "unlock_cnt";
            row.put(count, Integer.valueOf((Integer) row.get(count) + 1));
            row.put("pnt_amt", Double.valueOf((Double) row.get("pnt_amt") + r.getLong("pnt")));
        }
        return vo;
    }

    /** Rewards tab 2: points paid for joined ads. */
    ValueObject adRewards() throws JSONException {
        ValueObject vo = new ValueObject();
        for (JSONObject r : ledger("A")) {
            Map<String, Object> row = new HashMap<String, Object>();
            row.put("app_id", Long.valueOf(r.getLong("app_id")));
            row.put("updt_dt", Long.valueOf(r.getLong("dt")));
            row.put("app_nm", r.optString("app_nm"));
            row.put("pay_pnt", Double.valueOf(r.getLong("pnt")));
            row.put("tr_dt", Long.valueOf(r.getLong("dt")));
            vo.add(new ValueObject(row));
        }
        return vo;
    }

    // ------------------------------------------------------------------ content

    /** The lock-screen ad list with its header values, or null when there are no ads. */
    ac lockerAds() throws JSONException, IOException {
        JSONObject locker = data().getJSONObject("locker");
        JSONArray ads = locker.getJSONArray("ads");
        if (ads.length() == 0) {
            return null;
        }
        ac list = new ac();
        for (int i = 0; i < ads.length(); i++) {
            list.add(new ImageAdItem(new ValueObject(lockerAdRecord(ads.getJSONObject(i)))));
        }
        ValueObject reward = new ValueObject();
        JSONArray rows = locker.getJSONArray("cpp_reward");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject r = rows.getJSONObject(i);
            Map<String, Object> row = new HashMap<String, Object>();
            row.put("clck_pnt", Integer.valueOf(r.getInt("clck_pnt")));
            row.put("close_pnt", Integer.valueOf(r.getInt("close_pnt")));
            row.put("cap_ad_pattern", r.getString("cap_ad_pattern"));
            row.put("fb_seq_no", Integer.valueOf(r.getInt("fb_seq_no")));
            reward.add(new ValueObject(row));
        }
        ValueObject notice = new ValueObject();
        rows = locker.getJSONArray("locker_notice");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject r = rows.getJSONObject(i);
            Map<String, Object> row = new HashMap<String, Object>();
            row.put("lang_cd", r.getString("lang_cd"));
            row.put("ntc_nm", r.getString("ntc_nm"));
            row.put("ntc_desc", r.getString("ntc_desc"));
            notice.add(new ValueObject(row));
        }
        list.extras.put("cpp_reward", reward);
        list.extras.put("locker_notice", notice);
        list.extras.put("ad_req_interval", Integer.valueOf(locker.getInt("ad_req_interval")));
        // Here sys_cur_dt is the device's own clock rather than a server's, so it follows any
        // change the user makes to the device time.
        list.extras.put("sys_cur_dt", Long.valueOf(now()));
        list.extras.put("facebook_seq_default", Integer.valueOf(locker.getInt("facebook_seq_default")));
        list.extras.put("ext_pnts", locker.getString("ext_pnts"));
        list.extras.put("rate_cpc", Integer.valueOf(locker.getInt("rate_cpc")));
        list.extras.put("rwd_max", Integer.valueOf(locker.getInt("rwd_max")));
        return list;
    }

    /** The stored page for the URL, or null. */
    static String page(String url) {
        JSONObject pages = data().optJSONObject("pages");
        return pages == null || url == null || !pages.has(url) ? null : pages.optString(url);
    }

    /** file: URL of a placeholder image shipped beside this class, copied into the files dir. */
    String image(String name) throws IOException {
        File f = new File(new File(app.getFilesDir(), "tnk_images"), name);
        if (!f.exists()) {
            f.getParentFile().mkdirs();
            try (InputStream in = LocalServer.class.getResourceAsStream(name);
                 OutputStream out = new FileOutputStream(f)) {
                out.write(readAll(in));
            }
        }
        return Uri.fromFile(f).toString();
    }

    // ------------------------------------------------------------------ helpers

    private Map<String, Object> lockerAdRecord(JSONObject a) throws JSONException, IOException {
        Map<String, Object> r = new HashMap<String, Object>();
        r.put("app_id", Long.valueOf(a.getLong("app_id")));
        r.put("updt_dt", Long.valueOf(a.getLong("updt_dt")));
        r.put("img_dt", Long.valueOf(a.getLong("img_dt")));
        for (String key : new String[] {"ad_type", "cpc_type", "weight", "badge_tag", "actn_id", "pnt_amt",
                "logic_id", "img_id", "clck_dly"}) {
            r.put(key, Integer.valueOf(a.getInt(key)));
        }
        for (String key : new String[] {"app_nm", "app_pkg", "tr_type", "os_type", "webview_yn", "corp_desc",
                "no_inst", "free_yn", "pnt_unit", "actn_desc", "user_desc", "logic_nm", "fad_url", "vdo_url",
                "clck_url", "view_url"}) {
            if (a.has(key)) {
                r.put(key, a.getString(key));
            }
        }
        r.put("img_url", image(a.getString("img")));
        return r;
    }

    private Map<String, Object> productRow(JSONObject p) throws JSONException {
        Map<String, Object> row = new HashMap<String, Object>();
        row.put("prd_cd", p.getString("prd_cd"));
        row.put("prd_nm", p.getString("prd_nm"));
        row.put("corp_nm", p.getString("corp_nm"));
        row.put("pnt_amt", Double.valueOf(p.getLong("pnt_amt")));
        row.put("updt_dt", Long.valueOf(p.getLong("updt_dt")));
        row.put("tr_type", Integer.valueOf(p.getInt("tr_type")));
        return row;
    }

    private Map<String, Object> couponRow(JSONObject c) throws JSONException {
        JSONObject p = product(c.getString("prd_cd"));
        int trType = c.getInt("tr_type");
        long trDt = c.getLong("tr_dt");
        boolean pending = trType != 22 && now() - trDt < limit("pulsa_process_sec") * 1000L;
        Map<String, Object> row = new HashMap<String, Object>();
        row.put("seq_id", Integer.valueOf(c.getInt("seq_id")));
        row.put("user_sid", c.getString("sid"));
        row.put("prd_cd", c.getString("prd_cd"));
        row.put("prd_nm", p.getString("prd_nm"));
        row.put("corp_nm", p.getString("corp_nm"));
        row.put("prd_desc", p.getString("prd_desc"));
        row.put("tr_type", Integer.valueOf(trType));
        row.put("pnt_amt", Double.valueOf(c.getLong("pnt_amt")));
        row.put("prd_price", Long.valueOf(p.getLong("prd_price")));
        row.put("tr_dt", Long.valueOf(trDt));
        // a top-up is pending until the operator has processed it; updt_dt is when its state last changed
        long processed = trType == 22 ? trDt : trDt + limit("pulsa_process_sec") * 1000L;
        row.put("updt_dt", Long.valueOf(pending ? trDt : processed));
        row.put("pr_stat", pending ? "T" : "S");
        row.put("result_cd", pending ? "0001" : "0000");
        row.put("app_cd", "PB");
        row.put("ext_info", "");
        row.put("recvr_info", c.getString("recvr_info"));
        row.put("pin_no", c.optString("pin_no"));
        row.put("due_dy", c.optString("due_dy"));
        try {
            row.put("big_img_url", image(p.getString("img")));
        } catch (IOException e) {
            row.put("big_img_url", "");
        }
        return row;
    }

    /** Signs the member in: session, device, and the profile reply of a login or sign-up. */
    private ValueObject signIn(JSONObject m, long syncTime) throws JSONException {
        JSONObject session = new JSONObject();
        session.put("sid", m.getString("sid"));
        session.put("check", m.getString("check"));
        state.put("session", session);
        String dev = deviceId();
        String devDf = m.has("dev") && !m.getString("dev").equals(dev) ? "Y" : "N";
        m.put("dev", dev);
        JSONObject s = settings();
        int notices = 0;
        JSONArray list = s.getJSONArray("notices");
        for (int i = 0; i < list.length(); i++) {
            notices += list.getJSONObject(i).getLong("time") > syncTime ? 1 : 0;
        }
        boolean rewardedToday = day(m.optLong("cpp_dt")).equals(day(now()));
        ValueObject vo = code(1);
        vo.set("user_sid", m.getString("sid"));
        vo.set("check_cd", m.getString("check"));
        vo.set("tel_no", m.optString("tel"));
        vo.set("user_nm", m.getString("nm"));
        vo.set("email", m.isNull("email") ? "" : m.getString("email"));
        vo.set("user_brth", Integer.valueOf(m.optInt("brth")));
        vo.set("brth_mmdd", m.isNull("mmdd") ? "" : m.getString("mmdd"));
        vo.set("user_sex", m.isNull("sex") ? "" : m.getString("sex"));
        vo.set("user_fvor", m.isNull("fvor") ? "" : m.getString("fvor"));
        vo.set("user_loc", m.isNull("loc") ? "" : m.getString("loc"));
        vo.set("cur_pnt", Integer.valueOf(m.optInt("cur")));
        vo.set("all_pnt", Integer.valueOf(m.optInt("all")));
        vo.set("rgst_dt", Long.valueOf(m.getLong("rgst")));
        vo.set("notice_cnt", Integer.valueOf(notices));
        vo.set("app_ver", s.getString("app_ver"));
        vo.set("force_update", s.getString("force_update"));
        vo.set("push_yn", m.optString("push", "Y"));
        vo.set("gift_push_yn", m.optString("gift_push", "Y"));
        vo.set("rec_pnt", Integer.valueOf(s.getInt("rec_pnt")));
        vo.set("short_url", s.getString("short_url") + "/" + m.getString("sid").toLowerCase(Locale.US));
        vo.set("recommend_text", s.getString("recommend_text"));
        vo.set("rec_desc", s.getString("rec_desc"));
        vo.set("rec_desc_in", s.getString("rec_desc_in"));
        vo.set("dev_df", devDf);
        vo.set("cpp_pnt_amt", Integer.valueOf(rewardedToday ? m.optInt("cpp_amt") : 0));
        vo.set("cpp_pnt_dt", Long.valueOf(m.optLong("cpp_dt")));
        return vo;
    }

    private ValueObject sendSms(String tel, String sid) throws JSONException {
        if (countToday(array("sms"), "tel", tel) >= limit("sms_per_day")) {
            return sms("Z");
        }
        String code = digits(6);
        JSONObject rec = new JSONObject();
        rec.put("tel", tel);
        rec.put("code", code);
        rec.put("dt", now());
        rec.put("sid", sid);
        array("sms").put(rec);
        JSONObject s = settings();
        String[] words = s.getString("sms_send_msg").split("\\|");
        Log.i(TAG, "SMS to " + tel + " from " + s.getString("sms_sender_id") + ": " + words[0] + " "
                + words[1] + " [" + code + "]");
        ValueObject vo = sms("Y");
        vo.set("input_yn", "Y");
        return vo;
    }

    private ValueObject sms(String flag) throws JSONException {
        ValueObject vo = new ValueObject();
        vo.set("sms_send_yn", flag);
        vo.set("input_yn", "N");
        vo.set("sender_id", settings().getString("sms_sender_id"));
        vo.set("send_msg", settings().getString("sms_send_msg"));
        return vo;
    }

    private JSONObject lastSms(String tel) throws JSONException {
        JSONArray sms = array("sms");
        for (int i = sms.length() - 1; i >= 0; i--) {
            if (sms.getJSONObject(i).getString("tel").equals(tel)) {
                return sms.getJSONObject(i);
            }
        }
        return null;
    }

    private int countToday(JSONArray records, String key, String value) throws JSONException {
        int n = 0;
        String today = day(now());
        for (int i = 0; i < records.length(); i++) {
            JSONObject r = records.getJSONObject(i);
            n += r.getString(key).equalsIgnoreCase(value) && day(r.getLong("dt")).equals(today) ? 1 : 0;
        }
        return n;
    }

    private boolean countReset(JSONObject m) throws JSONException {
        JSONArray resets = array("resets");
        if (countToday(resets, "sid", m.getString("sid")) >= limit("resets_per_day")) {
            return false;
        }
        JSONObject r = new JSONObject();
        r.put("sid", m.getString("sid"));
        r.put("dt", now());
        resets.put(r);
        return true;
    }

    private void newPassword(JSONObject m) throws JSONException {
        String pwd = token().substring(0, 8);
        m.put("pwd", hash(m.getString("sid"), pwd));
        Log.i(TAG, "e-mail to " + m.optString("email", "(none)") + ": your new Coin Monster password is " + pwd);
    }

    private void credit(JSONObject m, String type, int points, String other, long appId, String appName)
            throws JSONException {
        m.put("cur", m.optLong("cur") + points);
        m.put("all", m.optLong("all") + points);
        JSONObject r = new JSONObject();
        r.put("sid", m.getString("sid"));
        r.put("type", type);
        r.put("pnt", points);
        r.put("dt", now());
        r.put("other", other);
        if (appId != 0) {
            r.put("app_id", appId);
            r.put("app_nm", appName);
        }
        array("ledger").put(r);
    }

    /** The signed-in member's ledger rows of the given types, newest first. */
    private List<JSONObject> ledger(String types) throws JSONException {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        JSONObject m = sessionMember();
        JSONArray ledger = array("ledger");
        for (int i = ledger.length() - 1; i >= 0 && m != null; i--) {
            JSONObject r = ledger.getJSONObject(i);
            if (r.getString("sid").equals(m.getString("sid")) && types.contains(r.getString("type"))) {
                rows.add(r);
            }
        }
        return rows;
    }

    /** The member of the current session, if it is still valid. */
    JSONObject sessionMember() throws JSONException {
        JSONObject session = state.optJSONObject("session");
        JSONObject m = session == null ? null : member(session.optString("sid"));
        return m != null && m.getString("check").equals(session.optString("check")) ? m : null;
    }

    private JSONObject member(String sid) throws JSONException {
        return ik.c(sid) ? null : find("sid", sid, null);
    }

    private JSONObject memberByEmail(String email) throws JSONException {
        return find("email", email.trim(), null);
    }

    /** A live (not deleted) member whose field equals the value (ignoring case), of the type if given. */
    private JSONObject find(String key, String value, String type) throws JSONException {
        JSONArray members = array("members");
        for (int i = 0; i < members.length() && value != null; i++) {
            JSONObject m = members.getJSONObject(i);
            if (!m.optBoolean("deleted") && !m.isNull(key) && m.getString(key).equalsIgnoreCase(value)
                    && (type == null || type.equals(m.getString("type")))) {
                return m;
            }
        }
        return null;
    }

    private JSONObject product(String prdCd) throws JSONException {
        JSONArray products = data().getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getString("prd_cd").equals(prdCd)) {
                return products.getJSONObject(i);
            }
        }
        return null;
    }

    private int stock(String prdCd) throws JSONException {
        return state.getJSONObject("stock").optInt(prdCd);
    }

    private boolean passwordMatches(JSONObject m, String password) throws JSONException {
        return password != null && m.has("pwd") && m.getString("pwd").equals(hash(m.getString("sid"), password));
    }

    private boolean nicknameValid(String nick) throws JSONException {
        if (nick == null || !nick.matches(settings().getString("nick_rule"))) {
            return false;
        }
        JSONArray reserved = settings().getJSONArray("nick_reserved");
        for (int i = 0; i < reserved.length(); i++) {
            if (reserved.getString(i).equalsIgnoreCase(nick)) {
                return false;
            }
        }
        return true;
    }

    private boolean blockedDomain(String email) throws JSONException {
        String domain = email.substring(email.indexOf('@') + 1);
        JSONArray blocked = settings().getJSONArray("blocked_domains");
        for (int i = 0; i < blocked.length(); i++) {
            if (blocked.getString(i).equalsIgnoreCase(domain)) {
                return true;
            }
        }
        return false;
    }

    /** The installed versionName is older than min_app_ver (compared as Strings). */
    private boolean tooOld() throws JSONException {
        String version;
        try {
            version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (Exception e) {
            version = null;
        }
        return version != null && version.compareTo(settings().getString("min_app_ver")) < 0;
    }

    /** Digits of a phone number with a leading 62 written as 0, or null if it fails the rule. */
    private static String phone(String input) throws JSONException {
        if (input == null || !input.trim().matches("[0-9+()\\- ]+")) {
            return null;
        }
        String tel = input.replaceAll("[^0-9]", "");
        if (tel.startsWith("62")) {
            tel = "0" + tel.substring(2);
        }
        return tel.matches(settings().getString("tel_rule")) ? tel : null;
    }

    private String deviceId() {
        String id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    private static JSONObject settings() throws JSONException {
        return data().getJSONObject("settings");
    }

    private static int limit(String name) throws JSONException {
        return settings().getJSONObject("limits").getInt(name);
    }

    private JSONArray array(String name) throws JSONException {
        if (!state.has(name)) {
            state.put(name, new JSONArray());
        }
        return state.getJSONArray(name);
    }

    private static ValueObject code(int retCd) {
        ValueObject vo = new ValueObject();
        vo.set("ret_cd", Integer.valueOf(retCd));
        return vo;
    }

    private static String hash(String sid, String password) {
        return ik.a(sid + ":" + password);
    }

    private static String token() {
        return ik.a(Long.toString(RANDOM.nextLong()) + System.nanoTime());
    }

    private static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(time));
    }

    private static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private void save() throws IOException {
        File tmp = new File(file.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            out.write(state.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (!tmp.renameTo(file)) {
            throw new IOException("cannot write " + file);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = input.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
