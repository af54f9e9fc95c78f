/*
 * Routes the user between the pager's pages and side screens from bottom buttons, launch extras
 * and later intents. A launch reads app_id and target in setupViews; a new intent can instead
 * finish the activity with do_exit "Y", reload the coupon page, show an ad popup on the offerwall
 * or apply the same target. Each page selection notifies a Callback fragment so it refreshes.
 * onCreate also counts daily launches for the rate prompt that onBackPressed may show, and starts
 * AdService when the lock screen option is enabled.
 */
package com.ixrenix.monster.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.ixrenix.monster.BaseFragmentActivity;
import com.ixrenix.monster.Callback;
import com.ixrenix.monster.CoinApplication;
import com.ixrenix.monster.CustomViewPager;
import com.ixrenix.monster.R;
import com.ixrenix.monster.dialog.AlertDialogs;
import com.ixrenix.monster.helper.CoinPreferences;
import com.ixrenix.monster.helper.CommonUtils;
import com.ixrenix.monster.helper.ExitHelper;
import com.ixrenix.monster.helper.Logger;
import com.ixrenix.monster.locker.AdService;
import com.ixrenix.monster.more.RecommendNewActivity;
import com.ixrenix.monster.more.TutorialActivity;
import com.tnkfactory.ad.bn;
import com.tnkfactory.ad.ik;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.text.SimpleDateFormat;

/**
 * Hosts the main pager, whose pages 0 to 3 are chosen by the bottom buttons or by launch extras.
 * It adds itself to the application's activity list in setupViews and removes itself in onPause
 * once finishing, and in onDestroy in any case.
 */
public class MainActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

  private static final String TAG = "###" + MainActivity.class.getSimpleName() + "###";
  
  private CoinApplication app;
  private CustomViewPager mainPager;
  private MainPagerAdapter pagerAdapter;
  private SimpleDateFormat dateFormat;
  /**
   * Set when an app_id extra arrives and cleared when page 0 is selected; only onPageSelected
   * reads it.
   */
  private boolean pushPending;
  private boolean targetPending;
  

  public MainActivity() {
    super();
    pushPending = false;
    targetPending = false;
    app = null;
    mainPager = null;
    pagerAdapter = null;
    // Reduces stored millisecond times to a yyyy-MM-dd string, the form passed to
    // CommonUtils.daysSince.
    dateFormat = new SimpleDateFormat("yyyy-MM-dd");
  }
  
  private void setupViews() {
    
    String appId = getIntent().getStringExtra("app_id");
    if(!ik.c(appId)) {
      pushPending = true;
      Logger.logVerbose("Push.APP_ID = " + appId);
    }
    
    String moveTarget = getIntent().getStringExtra("target");
    if(!ik.c(moveTarget)) {
      targetPending = true;
      Logger.logVerbose("moveTarget : " + moveTarget);
    }
    
    app = CoinApplication.getInstance();
    app.getActivities().add(this);
    
    mainPager = (CustomViewPager)findViewById(R.id.main_pager);
    
    Button pointBtn = (Button)findViewById(R.id.main_bottom_btns_point_btn);
    Button shopBtn = (Button)findViewById(R.id.main_bottom_btns_store_btn);
    Button couponBtn = (Button)findViewById(R.id.main_bottom_btns_coupon_btn);
    Button mypageBtn = (Button)findViewById(R.id.main_bottom_btns_mypage_btn);
    
    pointBtn.setOnClickListener(this);
    shopBtn.setOnClickListener(this);
    couponBtn.setOnClickListener(this);
    mypageBtn.setOnClickListener(this);

    pagerAdapter = new MainPagerAdapter(this, this.getSupportFragmentManager(), appId);
    mainPager.setAdapter(pagerAdapter);
    mainPager.setEnableScroll(true);
    // With four pages the farthest page is three away, so a limit of 4 keeps every page's fragment
    // alive while swiping.
    mainPager.setOffscreenPageLimit(4);

    UnderlinePageIndicator indicator = (UnderlinePageIndicator)findViewById(R.id.main_indicator);
    indicator.setViewPager(mainPager);
    indicator.setFades(false);
    // The page change listener goes on the indicator, which was just bound to the pager and passes
    // page changes on.
    indicator.setOnPageChangeListener(this);
    
    // Targets map onto the bottom buttons: shop is page 1, history is page 2 (the coupon button's
    // page), and friends opens RecommendNewActivity over the pager; unknown values leave the pager
    // where it is.
    if (targetPending) {
      targetPending = false;
      if("friends".equals(moveTarget)) {
        openRecommendActivity();
      }
      else if("shop".equals(moveTarget)) {
        mainPager.setCurrentItem(1, true);
      }
      else if("history".equals(moveTarget)) {
        mainPager.setCurrentItem(2, true);
      }
    }
  }

  /**
   * Yes goes to RateAndExitListener and no to ExitListener, both bound to this activity.
   */
  private void showRateDialog(String rateState) {
    AlertDialogs.show(this, 0, R.string.common_dialog_message_request_evaluate,
        R.string.common_btn_yes_text, R.string.common_btn_no_text,
        new RateAndExitListener(this), new ExitListener(this), true);
  }
  
  /**
   * The flag is cleared before the tutorial starts, so it shows at most once even if the tutorial
   * is left early.
   */
  private void showTutorialIfFirstRun() {
    if (CoinPreferences.isTutorialPending(getApplicationContext())) {
      CoinPreferences.setTutorialPending(getApplicationContext(), false);
      Intent intent = new Intent(this, TutorialActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      startActivity(intent);
    }
  }
  
  /**
   * Sets the popup id on the list view, runs its g, and snaps to page 0 without animation; if the
   * view isn't found nothing happens.
   */
  private void showAdPopup(String appId) {
    // 97 is the view id of the offerwall list view
    final bn offerwallView = (bn)findViewById(97);
    Logger.logTagged(TAG, "adListView = " + offerwallView);
    if (offerwallView != null) {
      offerwallView.setPopupAppId(Long.valueOf(appId));
      offerwallView.g();
      mainPager.setCurrentItem(0, false);
    }
  }
  
  /**
   * Counts launches per day, for rate state "N" only. After a day or more, the play time resets to now
   * and the count to 1; otherwise the count rises. A third launch on the same day stores 3, which
   * is the count onBackPressed tests.
   */
  private void updateRateCount() {
    String rateState = CoinPreferences.getRateState(getApplicationContext());
    if (rateState.equals("N")) {
      long lastPlayTime = CoinPreferences.getLastPlayTime(getApplicationContext());
      int countPlayed = CoinPreferences.getPlayCount(getApplicationContext());

      int distance = CommonUtils.daysSince(dateFormat.format(lastPlayTime));
      if (distance >= 1) {
        CoinPreferences.setLastPlayTime(getApplicationContext(), System.currentTimeMillis());
        CoinPreferences.setPlayCount(getApplicationContext(), 1);
      } else {
        countPlayed++;
        CoinPreferences.setPlayCount(getApplicationContext(), countPlayed);
      }
    }
  }
  
  private void openRecommendActivity() {
    Intent intent = new Intent(this, RecommendNewActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    startActivity(intent);
  }

  @Override
  public void onPageSelected(int newPage) {
    // AdListFragment implements Callback, so selecting its page refreshes its list and user state
    // each time; fragments without Callback are skipped.
    Fragment fragmentAtPos = pagerAdapter.getItem(newPage);
    if (fragmentAtPos instanceof Callback) {
      ((Callback)fragmentAtPos).onComplete();
    }
    
    if (newPage == 0) {
      if(pushPending) {
        pushPending = false;
      }
    }
  }
  
  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }
  
  @Override
  public void onPageScrollStateChanged(int state) {
    switch (state) {
    default:
      return;
    }
  }
  
  /**
   * Shows the rate prompt instead of the exit confirm for rate state "N" after 3 or more launches in a
   * day, or for rate state "C" when the stored play time is 3 or more days old. Every other state
   * gets the exit confirm.
   */
  @Override
  public void onBackPressed() {
    Logger.logVerbose("onBackPressed");
    
    String rateState = CoinPreferences.getRateState(getApplicationContext());
    int countPlayed = CoinPreferences.getPlayCount(getApplicationContext());
    // Example: rate state N with a count of 3 prompts; with a count of 2 it falls through, and
    // since N is not C, the exit confirm shows.
    if (rateState.equals("N") && countPlayed >= 3) {
      showRateDialog(rateState);
    } else {
      long lastPlayTime = CoinPreferences.getLastPlayTime(getApplicationContext());
      int distance = CommonUtils.daysSince(dateFormat.format(lastPlayTime));
      if (rateState.equals("C") && distance >= 3) {
        showRateDialog(rateState);
      } else {
        ExitHelper.showExitConfirm(this);
      }
    }
  }

  @Override
  public void onClick(View v) {
    // Button order matches pager indexes 0 to 3: point, store, coupon, my page.
    switch(v.getId()) {
      
    case R.id.main_bottom_btns_point_btn:
      mainPager.setCurrentItem(0, true);
      break;
      
    case R.id.main_bottom_btns_store_btn:
      mainPager.setCurrentItem(1, true);
      break;
      
    case R.id.main_bottom_btns_coupon_btn:
      mainPager.setCurrentItem(2, true);
      break;
      
    case R.id.main_bottom_btns_mypage_btn:
      mainPager.setCurrentItem(3, true);
      break;
      
    default:
      break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Content must be set before setupViews, which looks up the pager, buttons and indicator.
    setContentView(R.layout.main_layout);
    overridePendingTransition(R.anim.fade_in, R.anim.hold);

    setupViews();
    showTutorialIfFirstRun();
    updateRateCount();
    
    // The same option LockScreenTask turns on; once set, every creation of this activity starts
    // AdService.
    if(CoinPreferences.isOption2Enabled(getApplicationContext())) {
      Intent launchIntent = new Intent(this, AdService.class);
      launchIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
      startService(launchIntent);
    }
  }

  @Override
  protected void onDestroy() {
    // onPause may already have removed this activity when it was finishing.
    app.getActivities().remove(this);
    super.onDestroy();
  }
  
  @Override
  protected void onNewIntent(Intent intent) {   
    super.onNewIntent(intent);
    
    Logger.logVerbose("onNewIntent intent = " + intent);
    
    if(intent != null) {   
      String doExit = intent.getStringExtra("do_exit");
      Logger.logVerbose("doExit = " + doExit);
      // do_exit "Y" finishes the activity and skips every other extra in this intent.
      if("Y".equals(doExit)) {
        finish();
      }
      else {
        
        boolean isLoadCoupon = intent.getBooleanExtra("is_load_coupon", false);
        Logger.logVerbose("isLoadCoupon = " + isLoadCoupon);
        // Index 2 must hold a CouponFragment; the cast fails for any other fragment there.
        if(isLoadCoupon && pagerAdapter != null && pagerAdapter.getFragments() != null) {
          ((CouponFragment)pagerAdapter.getFragments().get(2)).loadCouponList();
        }
        
        String appId = intent.getStringExtra("app_id");
        Logger.logVerbose("appId = " + appId);
        if(!ik.c(appId)) {
          pushPending = true;
          // Unlike a launch, a new intent's app_id shows the popup at once through showAdPopup.
          showAdPopup(appId);
        }
        
        String moveTarget = intent.getStringExtra("target");
        if(!ik.c(moveTarget)) {
          Logger.logVerbose("moveTarget : " + moveTarget);
          // Unlike setupViews, targets here act directly and leave targetPending false.
          targetPending = false;
          if("friends".equals(moveTarget)) {
            openRecommendActivity();
          }
          else if("shop".equals(moveTarget)) {
            mainPager.setCurrentItem(1, true);
          }
          else if("history".equals(moveTarget)) {
            mainPager.setCurrentItem(2, true);
          }
        }
      }
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    
    if (this.isFinishing()) {
      try {
        // Exceptions from the activity list are logged so finishing still proceeds.
        if (!app.getActivities().isEmpty()) {
          app.getActivities().remove(this);
        }
      } catch (Exception e) {
        Logger.logException(e);
      }
    }
  }
  
  @Override
  protected void onResume() {
    super.onResume();
  }
}
