/*
 * Test helpers that put a member into the app without the UI. join takes the record Host.join
 * returns and writes its session, points and invite text into CoinPreferences, then optionally
 * verifies a phone. buy then orders a product for the member stored there, so join must come
 * first. Both helpers call el through ask, which turns an ek callback into a plain return value.
 */
package com.ixrenix.monster.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ixrenix.monster.Host;
import com.ixrenix.monster.helper.CoinPreferences;
import com.tnkfactory.ad.ek;
import com.tnkfactory.ad.el;
import com.tnkfactory.framework.vo.ValueObject;

import java.util.function.Consumer;

/** Test set-up: a member joined through the server, its session stored as the join callbacks do. */
final class Members {

  /**
   * ask runs op with an ek whose onReturn keeps the result, then idles the main looper so
   * callbacks posted there run first. The result is null if no callback arrived.
   */
  static Object ask(Consumer<ek> op) {
    // A one-slot array lets the anonymous callback write a value the enclosing method can read
    // back.
    final Object[] out = new Object[1];
    op.accept(new ek() {
      @Override
      public void onReturn(Context context, Object result) {
        out[0] = result;
      }
    });
    shadowOf(Looper.getMainLooper()).idle();
    return out[0];
  }

  /** An e-mail member with the join points; with a phone, that phone verified by SMS code. */
  static void join(Host host, String nick, String phone) {
    final Context ctx = host.app;
    final el server = new el(ctx);
    ValueObject vo = host.join("E", nick);
    CoinPreferences.setUserName(ctx, vo.getString("user_sid"), vo.getString("check_cd"));
    CoinPreferences.setLevel(ctx, vo.getInt("cur_pnt"));
    CoinPreferences.setRecommendDesc(ctx, vo.getString("rec_desc"));
    // Clearing the flag lets the main screen open directly unless a test sets it again.
    CoinPreferences.setTutorialPending(ctx, false);
    if (phone != null) {
      ask(cb -> server.e(phone, "", cb));
      // The code Host recorded after the first call is passed to the second call for the same
      // phone.
      final String sent = Host.lastCode();
      ask(cb -> server.c(phone, sent, cb));
    }
  }

  /** A purchase made straight through the server for the stored member. */
  static void buy(Context ctx, String phone, String prdCd) {
    final el server = new el(ctx);
    // Both values come from what join stored, so a buy without an earlier join has no session to
    // send.
    final String sid = CoinPreferences.getVerifiedUserName(ctx);
    final String check = CoinPreferences.getUserHash(ctx);
    ask(cb -> server.a(sid, check, "", phone, prdCd, "", cb));
  }
}
