/*
 * Shows the offerwall list inside adlist_layout and keeps its two header copies, one under
 * offerwall_adlist and one under offerwall_list_empty_layout, in step: balance, recommended
 * points, level-up badge and click targets. The lifecycle fixes the order: onCreate reads the app
 * id, onCreateView builds adListView, onActivityCreated creates the loader and fills the point
 * text, and only then can requestUserState run. onResume, and onComplete when MainActivity selects
 * this fragment's page, refresh the list and ask for user state, and UserStateCallback writes the
 * answer back into adListView. lockScreenRequested is read by LockScreenClickListener and set by
 * LockScreenTask, and onPause clears it.
 */
package com.ixrenix.monster.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrenix.monster.Callback;
import com.ixrenix.monster.OfferwallConfig;
import com.ixrenix.monster.R;
import com.ixrenix.monster.helper.CoinPreferences;
import com.ixrenix.monster.helper.DateFormatter;
import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.TnkLayout;
import com.tnkfactory.ad.TnkSession;
import com.tnkfactory.ad.TnkStyle;
import com.tnkfactory.ad.bn;
import com.tnkfactory.ad.el;
import com.tnkfactory.ad.gp;
import com.tnkfactory.ad.hq;
import com.tnkfactory.ad.ik;

import java.util.Locale;

public class AdListFragment extends Fragment implements Callback {

  private static final String TAG = "###" + AdListFragment.class.getSimpleName() + "###";
  
  bn adListView = null;
  /**
   * Set by initLoader during onActivityCreated; requestUserState needs it, so user state can only
   * be requested after that.
   */
  private el loader;
  private String appId = null;
  /**
   * Set by LockScreenTask once it has acted; while true the lock screen button ignores taps, and
   * onPause resets it.
   */
  boolean lockScreenRequested = false;
  
  /**
   * The id goes into the arguments so onCreate can read it back, also when the system re-creates
   * the fragment from them.
   */
  public static AdListFragment newInstance(String appId) {
    AdListFragment result = new AdListFragment();
    Bundle args = new Bundle();
    args.putString("app_id", appId);
    result.setArguments(args);
    return result;
  }
  
  /**
   * GONE, unlike INVISIBLE, frees the icon's space in both headers.
   */
  private void showPointBadge(boolean isShow) {
    Logger.logVerbose("show point badge " + isShow);
    if(isShow) {
      adListView.findViewById(R.id.offerwall_adlist).findViewById(R.id.adlist_header_info_balance_new_icon).setVisibility(View.VISIBLE);
      adListView.findViewById(R.id.offerwall_list_empty_layout).findViewById(R.id.adlist_header_info_balance_new_icon).setVisibility(View.VISIBLE);
    }
    else {
      adListView.findViewById(R.id.offerwall_adlist).findViewById(R.id.adlist_header_info_balance_new_icon).setVisibility(View.GONE);
      adListView.findViewById(R.id.offerwall_list_empty_layout).findViewById(R.id.adlist_header_info_balance_new_icon).setVisibility(View.GONE);
    }
  }

  /**
   * An interstitial is prepared only while adListView has no tag; HomeInterstitialListener gets
   * this fragment and the same place id.
   */
  private void checkShowAd(String placeId) {
    boolean isShowAd = false;

    if (adListView.getTag() != null) 
        isShowAd  = true;
        
    Logger.logVerbose("checkShowAd isShowAd : " + isShowAd + " / adListView.getTag() : " + adListView.getTag());
    
    if (!isShowAd) {
        TnkSession.prepareInterstitialAd(getActivity(), placeId, new HomeInterstitialListener(this, placeId));
    }
  }
  
  private void refreshAdList() {
    if (adListView != null) {
      if (hq.a(getActivity().getApplicationContext())) {
        adListView.g(getActivity());
      } else {
        // When hq.a is true, g runs whatever the stored time. Example: a stored time of 1,000,000
        // ms and a current time of 1,700,000 ms differ by 700,000, above 600,000, so g runs; at
        // 1,500,000 the gap is 500,000 and f runs.
        long lastUpdateTime = hq.b(getActivity().getApplicationContext());
        // reload when the last load is older than 10 minutes
        if (System.currentTimeMillis() - lastUpdateTime > 600 * 1000) {
          adListView.g(getActivity());
        } else {
          adListView.f();
        }
      }
    }
  }

  private void updatePointText() {
    TextView pointText1 = 
        (TextView)adListView.findViewById(R.id.offerwall_adlist).findViewById(R.id.ad_point);
    TextView pointText2 = 
        (TextView)adListView.findViewById(R.id.offerwall_list_empty_layout).findViewById(R.id.ad_point);
    
    int recPoint = CoinPreferences.getRecPoint(getActivity().getApplicationContext());
    
    // With no recommended points both texts turn INVISIBLE rather than GONE, so they keep their
    // space in the header.
    if(recPoint > 0) {
      pointText1.setText(getString(R.string.store_point_unit)+" "+DateFormatter.formatPoint(recPoint));
      pointText2.setText(getString(R.string.store_point_unit)+" "+DateFormatter.formatPoint(recPoint));
      pointText1.setVisibility(View.VISIBLE);
      pointText2.setVisibility(View.VISIBLE);
    }
    else {
      pointText1.setVisibility(View.INVISIBLE);
      pointText2.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * The list refresh sits outside the try because it checks adListView for null itself; failures
   * in the badge, user state request or interstitial step are logged instead of reaching the
   * pager.
   */
  @Override
  public void onComplete() {
    
    refreshAdList();
    
    try {
      showPointBadge(CoinPreferences.isLevelUpPending(getActivity().getApplicationContext()));
      requestUserState();
      checkShowAd("ad_list_fragment");
    } catch (Exception e) {
      Logger.logException(e);
    }
    
  }

  public void initLoader() {
      loader = new el(getActivity());
      updatePointText();
  }
  
  public void requestUserState() {
      loader.b(new UserStateCallback(this));
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Logger.logTagged(TAG, "onActivityCreated");
    initLoader();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    appId = getArguments().getString("app_id");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Logger.logTagged(TAG, "onCreateView");
    
    TnkStyle.FormatCurrency = gp.a();
    
    View rootView = inflater.inflate(R.layout.adlist_layout, container, false);
    
    TnkLayout layout = OfferwallConfig.createLayout();
    layout.adwall.m.p.j = getResources().getString(R.string.aditem_tag_get_text);
    layout.adwall.m.p.k = getResources().getString(R.string.aditem_tag_confirm_text);

    adListView = TnkSession.createAdListView(getActivity(), layout);
    rootView.findViewById(R.id.adlist_layout).setTag(adListView);

    ((RelativeLayout) rootView.findViewById(R.id.adlist_layout)).addView(adListView);
    // A present app id becomes the popup id; a non-numeric value such as "abc" throws
    // NumberFormatException, which is logged, and the list is still built without a popup id.
    if (!ik.c(appId)) {
      try {
        adListView.setPopupAppId(Long.valueOf(appId));
      } catch (NumberFormatException e) {
        Logger.logException(e);
      }
    }
    adListView.g(getActivity());
    
    // "in" is the code Java's Locale reports for Indonesian, which gets its own recommend
    // description; every other language uses the default one.
    String language = Locale.getDefault().getLanguage();
    String description = CoinPreferences.getRecommendDesc(getActivity().getApplicationContext());
    if("in".equals(language)) {
      description = CoinPreferences.getRecommendDescIn(getActivity().getApplicationContext());
    }

    // The list header gets balance, lock screen and recommend listeners; the empty-state header
    // gets no lock screen listener.
    adListView.findViewById(R.id.offerwall_adlist).findViewById(R.id.adlist_header_info_balance_layout).setOnClickListener(new BalanceClickListener(this));
    adListView.findViewById(R.id.offerwall_adlist).findViewById(R.id.adlist_header_launch_lock_screen_layout).setOnClickListener(new LockScreenClickListener(this));
    adListView.findViewById(R.id.offerwall_adlist).findViewById(R.id.adlist_header_recommend_to_friend_layout).setOnClickListener(new RecommendClickListener(this));
    ((TextView)adListView.findViewById(R.id.offerwall_adlist).findViewById(R.id.ad_desc)).setText(description);
    
    adListView.findViewById(R.id.offerwall_list_empty_layout).findViewById(R.id.adlist_header_info_balance_layout).setOnClickListener(new EmptyBalanceClickListener(this));
    adListView.findViewById(R.id.offerwall_list_empty_layout).findViewById(R.id.adlist_header_recommend_to_friend_layout).setOnClickListener(new EmptyRecommendClickListener(this));
    ((TextView)adListView.findViewById(R.id.offerwall_list_empty_layout).findViewById(R.id.ad_desc)).setText(description);

    return rootView;
  }

  @Override
  public void onPause() {
    super.onPause();
    if(lockScreenRequested) {
      lockScreenRequested = false;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    
    refreshAdList();
    
    try {
      showPointBadge(CoinPreferences.isLevelUpPending(getActivity().getApplicationContext()));
      requestUserState();
    } catch (Exception e) {
      Logger.logException(e);
    }
  }
}
