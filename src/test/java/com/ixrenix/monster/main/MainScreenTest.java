/*
 * Tests the main screen's pager, interstitial dialogs, first-run tutorial, exit and rating
 * dialogs, and launches whose intents carry target or app_id extras. Before every test a member
 * without a phone is joined, which also clears the tutorial flag. The helpers launch MainActivity,
 * read the pager's current page, and cut the dialog part out of Host.describe's text. Dialogs
 * returned by Host.dialog are dismissed through closeDialog so that clicks can reach the screen
 * beneath.
 */
package com.ixrenix.monster.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixrenix.monster.CoinApplication;
import com.ixrenix.monster.Host;
import com.ixrenix.monster.R;
import com.ixrenix.monster.helper.CoinPreferences;
import com.ixrenix.monster.more.RecommendNewActivity;
import com.ixrenix.monster.more.TutorialActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen: its pages, interstitials, tutorial, exit and deep links. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

  final Host host = new Host();

  @Before
  public void member() {
    Members.join(host, "ani", null);
  }

  Activity main(Intent intent) {
    // A null intent means a plain launch; callers pass an intent only to add extras or flags.
    return host.launch(intent == null ? new Intent(host.app, MainActivity.class) : intent);
  }

  static int page(Activity a) {
    return ((android.support.v4.view.ViewPager) a.findViewById(R.id.main_pager)).getCurrentItem();
  }

  String dialogText() {
    String shown = host.describe();
    // Everything from the '== dialog' marker on is returned, so assertions see only the dialog's
    // text. Null means no dialog was shown.
    return shown.contains("== dialog") ? shown.substring(shown.indexOf("== dialog")) : null;
  }

  static void closeDialog() {
    Host.dialog().dismiss();
    Host.settle(10);
  }

  @Test
  public void tabsAndSwipesChangePage() {
    Activity main = main(null);
    String[] tabs = {"store", "coupon", "mypage", "point"};
    // Tabs are clicked in page order 1, 2, 3, 0: after store (i = 0) the pager is on 1, and after
    // point (i = 3) it is on (3 + 1) % 4 = 0. A dialog opened by a tab is closed first so it does
    // not cover the next tab button.
    for (int i = 0; i < tabs.length; i++) {
      host.click("main_bottom_btns_" + tabs[i] + "_btn");
      if (Host.dialog() != null) {
        closeDialog();
      }
      assertEquals((i + 1) % 4, page(main));
    }
    // Dragging from 90% to 10% of the width swipes to the next page, 0 to 1; the reverse drag
    // returns to 0.
    host.drag("main_pager", 0.9f, 0.5f, 0.1f, 0.5f);
    assertEquals(1, page(main));
    host.drag("main_pager", 0.1f, 0.5f, 0.9f, 0.5f);
    assertEquals(0, page(main));
    host.rotate(); // made anew, as on a rotation: the destroyed screen leaves the app's list
    assertFalse(CoinApplication.getInstance().getActivities().contains(main));
    assertTrue(CoinApplication.getInstance().getActivities().contains(host.top()));
  }

  @Test
  public void interstitialShowsOnceOnAdListAndMorePage() {
    main(null);
    host.click("main_bottom_btns_mypage_btn");
    // The first visit to the mypage tab and to the point tab each shows its own interstitial.
    // Visiting both again shows none.
    assertTrue(dialogText().contains("Bank Saku"));
    closeDialog();
    host.click("main_bottom_btns_point_btn");
    assertTrue(dialogText().contains("Kebun Ceria"));
    closeDialog();
    host.click("main_bottom_btns_mypage_btn");
    host.click("main_bottom_btns_point_btn");
    assertNull(Host.dialog());
  }

  @Test
  public void tutorialOpensOnFirstRunOnly() {
    // The flag is set after the join in member() cleared it, so this launch ends on
    // TutorialActivity instead of the main screen.
    CoinPreferences.setTutorialPending(host.app, true);
    Activity tutorial = main(null);
    assertTrue(tutorial instanceof TutorialActivity);
    assertEquals(3, ((android.support.v4.view.ViewPager) tutorial.findViewById(R.id.tutorial_pager)).getAdapter().getCount());
    assertTrue(host.click("tutorial_close_btn") instanceof MainActivity);
    // Once the tutorial's close button has led to MainActivity, that screen is finished. A fresh
    // launch must then go straight to MainActivity, so the pending flag was cleared.
    host.top().finish();
    assertTrue(main(null) instanceof MainActivity);
  }

  @Test
  public void backConfirmsExitThenAsksForRatingFromTheThirdLaunchOfADay() {
    Activity first = main(null);
    // On the first launch of the day, back asks to confirm exit: cancel keeps the screen open,
    // confirm finishes it. The second launch is finished at once, so the next one counts as the
    // third.
    host.back();
    assertTrue(dialogText().contains(host.app.getString(R.string.alert_common_message_exit_app)));
    assertTrue(host.click("inform_dialog_btns_cancel_btn") instanceof MainActivity);
    assertFalse(first.isFinishing());
    host.back();
    host.click("inform_dialog_btns_confirm_btn");
    assertTrue(first.isFinishing());
    main(null).finish();
    Activity third = main(null);
    host.back();
    // From the third launch, back shows the rating request instead. Cancelling it still finishes
    // the screen and stores rate state "C".
    assertTrue(dialogText().contains(host.app.getString(R.string.common_dialog_message_request_evaluate)));
    host.click("inform_dialog_btns_cancel_btn");
    assertTrue(third.isFinishing());
    assertEquals("C", CoinPreferences.getRateState(host.app));
  }

  @Test
  public void deepLinkTargetsOpenTheirPage() {
    // target=shop opens page 1 with the native ad image visible in the store list. target=history
    // opens page 2. target=friends leads to RecommendNewActivity instead of a page.
    Intent shop = new Intent(host.app, MainActivity.class).putExtra("target", "shop");
    Activity main = main(shop);
    assertEquals(1, page(main));
    View ad = main.findViewById(R.id.store_list).findViewById(R.id.tnk_native_ad_img);
    assertEquals(View.VISIBLE, ad.getVisibility());
    main.finish();
    assertEquals(2, page(main(new Intent(host.app, MainActivity.class).putExtra("target", "history"))));
    assertTrue(main(new Intent(host.app, MainActivity.class).putExtra("target", "friends")) instanceof RecommendNewActivity);
  }

  @Test
  public void appIdOpensTheOfferOnPageZero() {
    Activity main = main(new Intent(host.app, MainActivity.class).putExtra("target", "shop"));
    // With CLEAR_TOP and SINGLE_TOP this launch reaches the already open main screen. That is why
    // the first activity itself, not a new one, moves from page 1 to page 0.
    host.launch(new Intent(host.app, MainActivity.class).putExtra("app_id", "200002")
        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    assertEquals(0, page(main));
    // A dialog shown first is closed; the one after it is the offer's, with its 'Open an account'
    // text.
    closeDialog();
    assertTrue(dialogText().contains("Open an account"));
  }
}
