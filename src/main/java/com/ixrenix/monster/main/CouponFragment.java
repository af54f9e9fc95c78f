package com.ixrenix.monster.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixrenix.monster.Callback;
import com.ixrenix.monster.CustomViewPager;
import com.ixrenix.monster.R;
import com.ixrenix.monster.coupon.CouponItemActivity;
import com.ixrenix.monster.coupon.CouponListAdapter;
import com.ixrenix.monster.dialog.AlertDialogs;
import com.ixrenix.monster.storage.CouponStore;
import com.tnkfactory.ad.NativeAdItem;
import com.tnkfactory.ad.el;
import com.tnkfactory.ad.fd;
import com.tnkfactory.framework.vo.ValueObject;

import java.util.HashMap;

/**
 * 딜 쿠폰 목록을 표시하기 위한 화면 클래스 입니다.
 *
 *
 */
public class CouponFragment extends Fragment implements AdapterView.OnItemClickListener, Callback {

    /**
     * 딜 쿠폰 연동 처리를 위한 el 객체입니다.
     */
    private el couponApi = null;

    /**
     * 딜 쿠폰 목록 어댑터에 전달되는 fd 객체입니다.
     */
    private fd imageLoader = null;

    /**
     * 딜 쿠폰 목록을 로컬에 저장하기 위한 CouponStore 객체입니다.
     */
    CouponStore couponCache = null;

    /**
     * 딜 쿠폰 목록을 표시하기 위한 CouponListAdapter 객체입니다.
     */
    private CouponListAdapter couponAdapter = null;

    /**
     * 목록 헤더 및 빈 목록 화면에서 Native Ad 항목을 표시하기 위한 객체입니다.
     */
    private NativeAdItem nativeAd;

    /**
     * Native Ad 항목을 화면에 표시하기 위한 헤더뷰 객체입니다.
     */
    View headerView;

    /**
     * Native Ad 항목을 화면에 표시하기 위한 빈 목록용 뷰 객체입니다.
     */
    View emptyAdView;
    /**
     * 선택된 딜 쿠폰의 상세 정보를 조회하기 위한 함수입니다.
     */
    private void loadCouponInfo(ValueObject coupon) {
        // 딜쿠폰 상세정보를 조회합니다.
        long dealId = coupon.getLong("seq_id");
        // The list row travels with the callback so it can be shown instead if the detail request
        // fails.
        couponApi.a(dealId, new CouponInfoCallback(this, coupon));
    }

    /**
     * 딜 쿠폰 목록을 화면 객체를 생성하기 위한 함수입니다.
     */
    public static CouponFragment newInstance() {
        CouponFragment fragment = new CouponFragment();
        return fragment;
    }

    /**
     * 딜 쿠폰 목록 화면을 표시하기 위한 함수입니다.
     */
    final void showCouponList(ValueObject couponList) {
        // 딜쿠폰 목록을 표시합니다.
        View listHeader = null;
        // The list is found through the activity, so this works only once the fragment's layout is
        // attached.
        ListView couponListView = (ListView) getActivity().findViewById(R.id.coupon_list);
        if (null != couponListView) {
            // Headers are added only on the first call, so later refreshes reuse them instead of
            // stacking more.
            if (couponListView.getHeaderViewsCount() == 0) {
                // The ad header goes first and the point header second, so positions 0 and 1 are
                // headers. onItemClick depends on this order.
                couponListView.addHeaderView(headerView, null, false);
                listHeader = getActivity().getLayoutInflater().inflate(R.layout.coupon_list_header_layout, couponListView, false);
                couponListView.addHeaderView(listHeader, null, false);
                View getPointLayout = listHeader.findViewById(R.id.coupon_list_header_get_point_layout);
                getPointLayout.setOnClickListener(new HeaderGetPointClickListener(this));
            }
        }
        couponListView.setOnItemClickListener(this);
        // setAdapter runs after the headers are added, because older platform versions reject
        // addHeaderView once an adapter is set.
        couponListView.setAdapter(couponAdapter);
        couponListView.setVisibility(View.VISIBLE);
        // Showing the list hides the empty layout. CouponNativeAdListener picks where the ad goes
        // by whether that layout is shown.
        getActivity().findViewById(R.id.coupon_list_empty_layout).setVisibility(View.GONE);
        couponAdapter.setItems(couponList);
    }

    /**
     * 딜 쿠폰 정보를 표시하기 위한 함수입니다.
     */
    final void showCoupon(ValueObject couponInfo) {
        // A "pr_stat" of "C" gets the canceled-coupon alert instead of the detail screen.
        if ("C".equals(couponInfo.getString("pr_stat"))) {
            AlertDialogs.show(getActivity(), R.string.alert_title_sorry, R.string.return_error_message_coupon_has_been_canceled);
        } else {
            // Only the first row is passed on. A HashMap is Serializable, so it can travel as an
            // Intent extra.
            HashMap<String, Object> item = (HashMap<String, Object>) couponInfo.get(0);
            Intent intent = new Intent(getActivity(), CouponItemActivity.class);
            intent.putExtra("vo_item", item);
            startActivity(intent);
        }
    }

    /**
     * 화면내의 각종 객체들을 초기화하기 위한 함수입니다.
     */
    private void initViews() {
        // The cache must exist before loadCouponList runs, because that method opens it only when
        // it is non-null.
        couponApi = new el(getActivity());
        imageLoader = new fd(getActivity());
        couponCache = new CouponStore(getActivity());
        couponAdapter = new CouponListAdapter(getActivity(), imageLoader);
        // There are two separate inflations, because a View can have only one parent and the ad
        // appears both as a list header and in the empty layout.
        headerView = createAdView();
        emptyAdView = createAdView();
        LinearLayout emptyLayout = (LinearLayout) getActivity().findViewById(R.id.coupon_list_empty_layout);
        // Index 0 puts the ad above the empty-state content.
        emptyLayout.addView(emptyAdView, 0);
        loadCouponList();
    }

    /**
     * 딜 쿠폰 목록이 없는 경우 처리를 위한 함수입니다.
     */
    final void showEmptyCoupons() {
        // Listeners are bound each time the empty state is shown. The pager may be null, and both
        // listeners check for that.
        CustomViewPager mainPager = (CustomViewPager) getActivity().findViewById(R.id.main_pager);
        LinearLayout emptyLayout = (LinearLayout) getActivity().findViewById(R.id.coupon_list_empty_layout);
        RelativeLayout buyCouponLayout = (RelativeLayout) getActivity().findViewById(R.id.coupon_list_empty_buy_coupon_layout);
        RelativeLayout getPointLayout = (RelativeLayout) getActivity().findViewById(R.id.coupon_list_empty_get_point_layout);
        buyCouponLayout.setOnClickListener(new BuyCouponClickListener(this, mainPager));
        getPointLayout.setOnClickListener(new GetPointClickListener(this, mainPager));
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Native Ad 항목을 다시 조회하기 위한 함수입니다.
     */
    private void reloadNativeAd() {
        if(null != nativeAd) {
            // Any previous item gets x() before a new one replaces it.
            nativeAd.x();
        }
        // createNativeAd always assigns nativeAd, so the call below never sees null.
        createNativeAd();
        nativeAd.a("coupon_fragment");
    }

    /**
     * Native Ad 항목을 화면에 표시하기 위한 객체를 생성하기 위한 함수입니다.
     */
    private View createAdView() {
        // It is inflated with no parent, so the XML root's layout parameters are not applied until
        // the view is added somewhere.
        return getActivity().getLayoutInflater().inflate(R.layout.tnk_native_ad_layout, null);
    }

    /**
     * 페이지가 선택된 경우 처리를 위한 함수입니다.
     */
    @Override
    public void onComplete() {
        // Native Ad 항목의 정보를 갱신합니다.
        reloadNativeAd();
    }

    /**
     * 딜 쿠폰 목록을 조회하기 위한 함수입니다.
     */
    public void loadCouponList() {
        // The cache is opened once per request and closed by CouponListCallback. The null check
        // covers calls made before initViews.
        if (null != couponCache && !couponCache.isOpen()) {
            couponCache.open();
        }
        couponApi.d(new CouponListCallback(this));
    }

    /**
     * 화면에 표시할 Native AD 항목의 객체를 생성하기 위한 함수입니다.
     */
    public void createNativeAd() {
        nativeAd = new NativeAdItem(getActivity(), 2, new CouponNativeAdListener(this));
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup happens here rather than in onCreateView because views are found with
        // getActivity().findViewById, which needs the layout attached.
        initViews();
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
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.coupon_list_layout, container, false);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListView couponListView = (ListView) getActivity().findViewById(R.id.coupon_list);
        // Positions include header views. With one header, position 3 becomes 2; with two headers,
        // position 3 becomes 1.
        if (null != couponListView && couponListView.getHeaderViewsCount() == 1 && position > 0) {
            position--;
        } else if (null != couponListView && couponListView.getHeaderViewsCount() > 1 && position > 1) {
            position -= 2;
        }

        // getItemVo receives the header-adjusted index into the coupon rows.
        ValueObject item = couponAdapter.getItemVo(position);
        loadCouponInfo(item);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onPause()
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
