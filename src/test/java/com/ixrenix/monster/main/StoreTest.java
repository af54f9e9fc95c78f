/*
 * Tests the store page: the product list, a product's detail and order form, the alerts for too
 * few points, sold-out and unsupported products, phone verification before ordering, and taps on
 * header rows. store joins a member, with or without a verified phone, and opens the store tab.
 * tapRow turns a product index into a list position and returns whatever screen follows the tap.
 * The member starts with 2000 points from the join.
 */
package com.ixrenix.monster.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrenix.monster.CoinApplication;
import com.ixrenix.monster.Host;
import com.ixrenix.monster.R;
import com.ixrenix.monster.account.PhoneNumberVerify;
import com.ixrenix.monster.helper.CoinPreferences;
import com.ixrenix.monster.store.StoreItemActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The store page: product list, detail, and buying a coupon. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

  static final String PHONE = "081234567890";
  final Host host = new Host();

  Activity store(String phone) {
    Members.join(host, "budi", phone);
    Activity main = host.launch(new Intent(host.app, MainActivity.class));
    host.click("main_bottom_btns_store_btn");
    return main;
  }

  /**
   * row counts products only. The header count is added to get the adapter position, and the first
   * visible position is subtracted because getChildAt indexes only on-screen children. With two
   * headers and no scrolling, row 0 gives pos 2 and child 2.
   */
  Activity tapRow(int row) {
    ListView list = (ListView) host.view("store_list");
    int pos = row + list.getHeaderViewsCount();
    list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, list.getItemIdAtPosition(pos));
    return host.follow();
  }

  String text(String id) {
    return ((TextView) host.view(id)).getText().toString();
  }

  String shown() {
    return host.describe();
  }

  @Test
  public void buyingAVoucherIssuesACouponLowersThePointsAndReloadsTheCoupons() {
    Activity main = store(PHONE);
    ListView list = (ListView) main.findViewById(R.id.store_list);
    // Seven products once the header views are subtracted.
    assertEquals(7, list.getAdapter().getCount() - list.getHeaderViewsCount());
    Activity item = tapRow(0);
    assertTrue(item instanceof StoreItemActivity);
    host.rotate(); // made anew, as on a rotation: the destroyed screen leaves the app's list
    assertFalse(CoinApplication.getInstance().getActivities().contains(item));
    // The title is read from the recreated screen, so the detail survives being made anew.
    assertEquals("Coffee Voucher", text("top_bar_title_text"));
    host.click("store_item_detail_bottom_buy_btn");
    host.type("store_item_buy_phone_number_input", PHONE);
    host.click("store_item_buy_bottom_confirm_btn");
    assertTrue(shown().contains(host.app.getString(R.string.store_alert_message_purchase_success_voucher)));
    // Confirming the success dialog returns to the same main screen. Points drop from 2000 to
    // 1000, the coupon list gains a row (its count minus its 2 non-coupon entries), and the
    // offerwall header shows "1.000".
    assertSame(main, host.click("inform_dialog_btns_confirm_btn"));
    assertEquals(1000, CoinPreferences.getLevel(host.app));
    assertEquals(1, ((ListView) main.findViewById(R.id.coupon_list)).getAdapter().getCount() - 2);
    View header = main.findViewById(R.id.offerwall_adlist);
    assertEquals("1.000", ((TextView) header.findViewById(R.id.adlist_header_info_value_balance)).getText().toString());
  }

  @Test
  public void tooFewPointsSoldOutAndOtherTypesEachGetTheirAlert() {
    store(PHONE);
    // Ordering row 1 gets the no-point alert, and the level stays at 2000.
    tapRow(1);
    host.click("store_item_detail_bottom_buy_btn");
    host.click("store_item_buy_bottom_confirm_btn");
    assertTrue(shown().contains(host.app.getString(R.string.return_error_message_no_point)));
    assertEquals(2000, CoinPreferences.getLevel(host.app));
    Host.dialog().dismiss();
    // The two backs leave the order form and then the detail. Row 2 then stays on MainActivity and
    // shows its sold-out alert over the list.
    host.back();
    host.back();
    assertTrue(tapRow(2) instanceof MainActivity);
    assertTrue(shown().contains(host.app.getString(R.string.return_error_message_sold_out_product)));
    Host.dialog().dismiss();
    // Row 6, the last of the seven, is a type that cannot be bought and gets its own alert.
    tapRow(6);
    assertTrue(shown().contains(host.app.getString(R.string.store_alert_message_unable_to_purchase)));
  }

  @Test
  public void anUnverifiedPhoneIsVerifiedBeforeTheOrderForm() {
    store(null);
    tapRow(0);
    // Without a verified phone, the detail's buy button carries the verify-first text and opens
    // PhoneNumberVerify.
    assertTrue(shown().contains(host.app.getString(R.string.store_detail_btn_buy_before_verify_text)));
    assertTrue(host.click("store_item_detail_bottom_buy_btn") instanceof PhoneNumberVerify);
    host.type("phone_verification_input_phone_num", PHONE);
    host.click("phone_verification_btn_send");
    host.type("phone_verification_input_sms_code", Host.lastCode());
    host.click("phone_verification_btn_verify");
    assertTrue(host.click("inform_dialog_btns_confirm_btn") instanceof StoreItemActivity);
    // After verification the order form opens with the number already filled in, shown grouped as
    // 0812-3456-7890.
    assertTrue(shown().contains("[store_item_buy_phone_number_input] <0812-3456-7890>"));
  }

  @Test
  public void tappingAHeaderRowOpensNoProduct() {
    Activity main = store(PHONE);
    ListView list = (ListView) main.findViewById(R.id.store_list);
    // Position 1 is taken to be a header spacer between the list top and the products; its
    // vertical middle is the touch point.
    View spacer = list.getChildAt(1 - list.getFirstVisiblePosition());
    float y = spacer.getTop() + spacer.getHeight() / 2f;
    long t = SystemClock.uptimeMillis();
    // A raw down and up 50 ms apart at x = 10 goes through the list's own touch handling instead
    // of calling the click listener directly. The screen must stay the main one.
    list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
    list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
    assertSame(main, host.follow());
  }
}
