/*
 * Builds the more-and-settings page that MainPagerAdapter puts at index 3. After the activity is
 * created, initViews looks up the page's rows and sends every row tap to one onClick switch that
 * opens the matching screen. It also shows a new-version marker by comparing the stored latest
 * version with the installed one. Each onComplete asks TnkSession to prepare an interstitial,
 * unless mainLayout already carries the tag that MoreInterstitialListener sets once an ad has
 * shown. onResume sets the notice marker from the stored notice count, and the notice row resets
 * that count and the sync time it sends to the notice page.
 */
package com.ixrenix.monster.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixrenix.monster.Callback;
import com.ixrenix.monster.R;
import com.ixrenix.monster.helper.CoinPreferences;
import com.ixrenix.monster.helper.CommonUtils;
import com.ixrenix.monster.helper.Logger;
import com.ixrenix.monster.helper.NetworkUtils;
import com.ixrenix.monster.more.AccountActivity;
import com.ixrenix.monster.more.ContactUsActivity;
import com.ixrenix.monster.more.LockerSettingActivity;
import com.ixrenix.monster.more.RecommendNewActivity;
import com.ixrenix.monster.more.SettingActivity;
import com.ixrenix.monster.more.TermsActivity;
import com.ixrenix.monster.more.WebViewActivity;
import com.tnkfactory.ad.TnkSession;
import com.tnkfactory.ad.el;
import com.tnkfactory.ad.ik;

import java.util.Locale;

/**
 * 설정 버튼 항목을 모아둔 화면 클래스입니다.
 *
 *
 */
public class MoreFragment extends Fragment implements View.OnClickListener, Callback {

    /**
     * el 객체를 관리하기 위한 객체입니다.
     */
    private el adHelper = null;

    /**
     * 페이지 이동시 Interstitial Ad 를 표시하기 위한 레이아웃입니다.
     */
    View mainLayout;

    /**
     * 페이지 이동시 Interstitial Ad 항목을 표시한다.
     */
    private void loadInterstitialAd(String placementId) {
        // mainLayout's tag works as a shown-once flag. MoreInterstitialListener.onShow stores the
        // placement id in it, so after one interstitial has been displayed, every later call skips
        // the request for as long as this view is kept.
        boolean isShowAd = false;
        if (null != mainLayout.getTag()) {
            isShowAd = true;
        }
        Logger.logVerbose("checkShowAd isShowAd : " + isShowAd + " / mainLayout.getTag() : " + mainLayout.getTag());

        // Only the request is made here. Display happens later in MoreInterstitialListener.onLoad,
        // which also checks that no interstitial is already visible.
        if (!isShowAd) {
            // Interstitial 항목을 요청한다.
            TnkSession.prepareInterstitialAd(getActivity(), placementId, new MoreInterstitialListener(this, placementId));
        }
    }

    /**
     * Setting Fragment 객체를 생성하기 위한 함수입니다.
     * 
     * @return
     */
    public static MoreFragment newInstance() {
        // Takes no arguments and stores none, so a recreated instance needs no extra state
        // restored.
        MoreFragment fragment = new MoreFragment();
        return fragment;
    }

    /**
     * 화면내의 각종 객체들을 초기화하기 위한 함수입니다.
     */
    private void initViews() {
        adHelper = new el(getActivity());
        // This view is the one whose tag loadInterstitialAd and MoreInterstitialListener share. It
        // is looked up again each time initViews runs, so a new view starts with no tag.
        mainLayout = getActivity().findViewById(R.id.more_main_layout);

        // Every row below uses this fragment as its click listener, and onClick tells the rows
        // apart by view id. A new row needs both a registration here and a case in onClick.
        LinearLayout inviteFriends = (LinearLayout) getActivity().findViewById(R.id.more_main_invite_friends_layout);
        LinearLayout accountLayout = (LinearLayout) getActivity().findViewById(R.id.more_main_account_layout);
        LinearLayout noticeLayout = (LinearLayout) getActivity().findViewById(R.id.more_main_notice_layout);
        LinearLayout rateThisApp = (LinearLayout) getActivity().findViewById(R.id.more_main_rate_this_app_layout);
        LinearLayout contactUs = (LinearLayout) getActivity().findViewById(R.id.more_main_contact_us_layout);
        LinearLayout termsAndConditions = (LinearLayout) getActivity().findViewById(R.id.more_main_terms_and_conditions_layout);
        LinearLayout setting = (LinearLayout) getActivity().findViewById(R.id.more_main_setting_n_guide_layout);
        LinearLayout lockerSettings = (LinearLayout) getActivity().findViewById(R.id.more_main_locker_setting_layout);

        inviteFriends.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);
        rateThisApp.setOnClickListener(this);
        contactUs.setOnClickListener(this);
        termsAndConditions.setOnClickListener(this);
        setting.setOnClickListener(this);
        lockerSettings.setOnClickListener(this);

        // The stored app version is the log-in reply's app_ver, the latest version, compared with
        // the installed version name below.
        String latestVersion = CoinPreferences.getAppVersion(getActivity().getApplicationContext());
        String appVersion = NetworkUtils.getAppVersionName(getActivity());
        ImageView newIcon = (ImageView) getActivity().findViewById(R.id.setting_version_new_icon);
        // Versions compare part by part as numbers, so "1.9" sorts before "1.10". The icon shows
        // only when ik.c returns false for the stored value and the app version sorts first.
        if (!ik.c(latestVersion) && NetworkUtils.compareVersions(appVersion, latestVersion) < 0) {
            newIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the version row does not shift
            // when the marker changes.
            newIcon.setVisibility(View.INVISIBLE);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ixrenix.monster.Callback#onComplete()
     */
    @Override
    public void onComplete() {
        // The placement id "setting_fragment" is also the value MoreInterstitialListener later
        // stores as mainLayout's tag.
        Logger.logVerbose("pageSelected");
        // ViewPager 화면 이동 완료 메시지를 받으면 Interstitial 항목을 표시한다.
        loadInterstitialAd("setting_fragment");
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews runs here rather than in onCreateView because it finds views through
        // getActivity().findViewById, which needs this fragment's layout to be in the activity's
        // view hierarchy already.
        initViews();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        // Each case matches a row registered in initViews. Any other id falls to default and does
        // nothing.
        switch (view.getId()) {
            case R.id.more_main_invite_friends_layout:
                Intent recommendNewActivity = new Intent(getActivity(), RecommendNewActivity.class);
                // CLEAR_TOP together with SINGLE_TOP reuses an existing instance of the target
                // activity in the task and closes anything above it, instead of stacking a second
                // copy. The other screen rows use the same pair, but the notice row does not.
                recommendNewActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(recommendNewActivity);
                break;
            case R.id.more_main_account_layout:
                Intent accountActivity = new Intent(getActivity(), AccountActivity.class);
                accountActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(accountActivity);
                break;
            case R.id.more_main_notice_layout:
                // The last sync time is sent to the notice page as its dt value. Zero means no
                // sync time has been stored yet.
                long lastSync = CoinPreferences.getSyncTime(getActivity().getApplicationContext());
                if (lastSync == 0) {
                    // Falls back to two weeks ago. 1000*60*60*24*14 = 1,209,600,000 ms, computed
                    // in int arithmetic and below Integer.MAX_VALUE (2,147,483,647), and then
                    // widened to long for the subtraction.
                    lastSync = System.currentTimeMillis() - 1000 * 60 * 60 * 24 * 14;
                }
                // The device language code, for example "ko" or "en", is sent as the lang query
                // value.
                String deviceLanguage = Locale.getDefault().getLanguage();
                Logger.logVerbose("more notice locale = " + deviceLanguage);
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // The query carries the previous sync time, read above before it is overwritten
                // below, together with the language.
                intent.putExtra("url", "http://notice.example/tnk/kkc.notice.main?app_id=YOUR_APP_ID&dt=" + lastSync
                                + "&lang=" + deviceLanguage);
                intent.putExtra("title", getString(R.string.more_title_notice));
                startActivity(intent);

                // These are stored only after the intent is built, so this visit's URL still uses
                // the old time. Zeroing the notice count makes the next onResume hide the notice
                // marker.
                CoinPreferences.setSyncTime(getActivity().getApplicationContext(), System.currentTimeMillis());
                CoinPreferences.setNoticeCount(getActivity().getApplicationContext(), 0);
                break;
            case R.id.more_main_setting_n_guide_layout:
                Intent settingActivity = new Intent(getActivity(), SettingActivity.class);
                settingActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(settingActivity);
                break;
            case R.id.more_main_locker_setting_layout:
                Intent lockSettingActivity = new Intent(getActivity(), LockerSettingActivity.class);
                lockSettingActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(lockSettingActivity);
                break;
            case R.id.more_main_rate_this_app_layout:
                // Passes this app's own package name to CommonUtils.openMarket.
                CommonUtils.openMarket(getActivity(), getActivity().getPackageName());
                break;
            case R.id.more_main_contact_us_layout:
                Intent contactUsActivity = new Intent(getActivity(), ContactUsActivity.class);
                contactUsActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(contactUsActivity);
                break;
            case R.id.more_main_terms_and_conditions_layout:
                Intent termsActivity = new Intent(getActivity(), TermsActivity.class);
                termsActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(termsActivity);
                break;
            default:
                break;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater
     * , android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.more_main_layout, container, false);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onPause()
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            // Guarded so that any exception from CoinPreferences.clearLevelUpPending is logged and
            // does not escape onPause.
            CoinPreferences.clearLevelUpPending(getActivity().getApplicationContext());
        } catch (Exception error) {
            Logger.logException(error);
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.logVerbose("onResume");

        // Checked again on every resume, so returning from the notice screen, which zeroed the
        // count, hides the marker.
        ImageView noticeNewIcon = (ImageView) getActivity().findViewById(R.id.setting_notice_new_icon);
        if (CoinPreferences.getNoticeCount(getActivity().getApplicationContext()) > 0) {
            noticeNewIcon.setVisibility(View.VISIBLE);
        } else {
            noticeNewIcon.setVisibility(View.INVISIBLE);
        }
    }
}
