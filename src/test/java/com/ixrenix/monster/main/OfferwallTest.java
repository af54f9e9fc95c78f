/*
 * Tests page 0 of the main screen for a member joined without a phone. It checks the ad list's row
 * count, the header's balance and invite text, and that the balance area opens ReserveActivity and
 * the invite area opens RecommendNewActivity. It ends by asking the page for the user state after
 * the main screen has finished.
 */
package com.ixrenix.monster.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrenix.monster.Host;
import com.ixrenix.monster.R;
import com.ixrenix.monster.more.RecommendNewActivity;
import com.ixrenix.monster.more.ReserveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Page 0: the offerwall with the member's header. */
@RunWith(RobolectricTestRunner.class)
public class OfferwallTest {

  final Host host = new Host();

  @Test
  public void headerShowsBalanceAndInviteTextAndOpensHistoryAndInvite() {
    Members.join(host, "citra", null);
    Activity main = host.launch(new Intent(host.app, MainActivity.class));
    ListView list = (ListView) main.findViewById(R.id.offerwall_adlist);
    // Four ad rows remain once the header views are taken out of the adapter count.
    assertEquals(4, list.getAdapter().getCount() - list.getHeaderViewsCount());
    // The balance uses a dot as thousands separator: the member's 2000 points read "2.000".
    assertEquals("2.000", ((TextView) list.findViewById(R.id.adlist_header_info_value_balance)).getText().toString());
    assertEquals("Invite a friend and both of you get points.", ((TextView) list.findViewById(R.id.ad_desc)).getText().toString());
    list.findViewById(R.id.adlist_header_info_balance_layout).performClick();
    assertTrue(host.follow() instanceof ReserveActivity);
    host.back();
    // The invite area is clicked through the empty-list layout's own copy of it.
    View empty = main.findViewById(R.id.offerwall_list_empty_layout);
    empty.findViewById(R.id.adlist_header_recommend_to_friend_layout).performClick();
    assertTrue(host.follow() instanceof RecommendNewActivity);

    // a balance reply that comes after the main screen closed is dropped, without a failure
    AdListFragment page = (AdListFragment) ((MainActivity) main).getSupportFragmentManager().findFragmentByTag("pager:" + R.id.main_pager + ":0");
    main.finish();
    host.follow();
    // There is no assertion: the test passes if this request, and the settling that lets its reply
    // arrive, throw nothing.
    page.requestUserState();
    Host.settle(10);
  }
}
