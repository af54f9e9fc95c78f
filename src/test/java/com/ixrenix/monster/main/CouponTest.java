/*
 * Tests the coupon page of the main screen under Robolectric. mainWithVoucher joins a member with
 * a verified phone, buys one voucher for that member, launches MainActivity and switches to the
 * coupon tab. One test then replaces the server file and relaunches, expecting the list to be
 * rebuilt from what CouponStore saved. The other follows a coupon row into its detail and checks
 * that the copy button puts the shown code on the clipboard.
 */
package com.ixrenix.monster.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrenix.monster.Host;
import com.ixrenix.monster.R;
import com.ixrenix.monster.coupon.CouponItemActivity;
import com.ixrenix.monster.storage.CouponStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Page 2: the member's coupons, kept locally, and a coupon's detail. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

  /**
   * The same number goes to Members.join and to Members.buy, so the voucher is bought for the
   * phone verified at join.
   */
  static final String PHONE = "081234567890";
  final Host host = new Host();

  Activity mainWithVoucher() {
    Members.join(host, "dewi", PHONE);
    Members.buy(host.app, PHONE, "V1000");
    Activity main = host.launch(new Intent(host.app, MainActivity.class));
    host.click("main_bottom_btns_coupon_btn");
    return main;
  }

  @Test
  public void couponsAreSavedAndShownFromTheSavedListWhileTheServerFails() {
    Activity main = mainWithVoucher();
    assertEquals(1, new CouponStore(host.app).open().getCoupons().size());
    File server = new File(host.app.getFilesDir(), "tnk_server.json");
    // Deleting the file and putting a directory of the same name in its place means the next
    // launch cannot read it as a file. The && also makes the assertion fail if the file was
    // missing after the purchase.
    assertTrue(server.delete() && server.mkdir());
    main.finish();
    main = host.launch(new Intent(host.app, MainActivity.class));
    ListView list = (ListView) main.findViewById(R.id.coupon_list);
    // The adapter count includes the list's header views, so subtracting them leaves only coupon
    // rows: one row for the one voucher.
    assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
    assertEquals("Coffee Voucher", ((TextView) list.findViewById(R.id.coupon_list_item_product_text_name)).getText().toString());
  }

  @Test
  public void detailShowsTheCodeThatCopyPutsOnTheClipboard() {
    Activity main = mainWithVoucher();
    ListView list = (ListView) main.findViewById(R.id.coupon_list);
    // Position 2 is taken as the first coupon row, after the two non-coupon entries that StoreTest
    // also subtracts. Using the same index for getChildAt assumes the list is not scrolled.
    list.performItemClick(list.getChildAt(2), 2, 0);
    assertTrue(host.follow() instanceof CouponItemActivity);
    String code = ((TextView) host.view("coupon_item_detail_code_desc")).getText().toString();
    // The code must be four groups of four digits joined by hyphens, for example
    // 1234-5678-9012-3456.
    assertTrue(code.matches("\\d{4}-\\d{4}-\\d{4}-\\d{4}"));
    host.click("coupon_item_detail_code_copy_btn");
    ClipboardManager clipboard = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
    // The clipboard's first item must equal the shown text exactly, hyphens included. The copy
    // must also raise the copy toast.
    assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    assertEquals(host.app.getString(R.string.common_toast_msg_copy_to_clipboard), ShadowToast.getTextOfLatestToast());
  }
}
