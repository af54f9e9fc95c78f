/*
 * Hosts the sign-up profile flow: a pager of ProfileStepFragment pages, a page indicator, and one
 * shared next/done button. The registration type arrives through the arguments and picks the
 * route. For "N", page 0 advances to page 1 and the register_profile_02 page submits a phone
 * registration; for other types that page runs the nickname duplication check, whose callback
 * calls submitSnsRegistration. Settling on page 1 also reruns the check on page 0's data.
 */
package com.ixrenix.monster.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixrenix.monster.CustomViewPager;
import com.ixrenix.monster.R;
import com.ixrenix.monster.helper.CoinPreferences;
import com.ixrenix.monster.helper.FacebookManager;
import com.ixrenix.monster.helper.Logger;
import com.ixrenix.monster.helper.NetworkUtils;
import com.tnkfactory.ad.el;
import com.tnkfactory.ad.ik;
import com.tnkfactory.framework.vo.ValueObject;
import com.viewpagerindicator.CirclePageIndicator;

public class RegisterProfileFragment extends Fragment implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	CustomViewPager viewPager = null;
	private RegisterPagerAdapter pagerAdapter = null;
	private FacebookManager facebookManager = null;

	/**
	 * common network service
	 */
	el service = null;
	String regType = "";

	/**
	 * The type goes into the argument bundle, which the framework keeps when it recreates the
	 * fragment; onCreate reads it back under the same reg_type key.
	 */
	public static RegisterProfileFragment newInstance(String regType) {
		Logger.logVerbose("REG_PROFILE_FRAGMENT newInstance : type = "
				+ regType);
		RegisterProfileFragment f = new RegisterProfileFragment();
		// Supply the registration type as an argument.
		Bundle args = new Bundle();
		args.putString("reg_type", regType);
		f.setArguments(args);

		return f;
	}

	/**
	 * Views are looked up on the activity, so this runs from onActivityCreated. It builds the
	 * adapter on the child fragment manager, lets the indicator drive page events to this
	 * fragment, and hides the indicator for type "F".
	 */
	private void initViews() {
		viewPager = (CustomViewPager) getActivity().findViewById(
				R.id.register_profile_main_pager);

		Button btnNext = (Button) getActivity().findViewById(
				R.id.register_profile_main_next_or_done_btn);
		btnNext.setOnClickListener(this);

		pagerAdapter = new RegisterPagerAdapter(this,
				getChildFragmentManager());

		viewPager.setAdapter(pagerAdapter);
		viewPager.setEnableScroll(true);

		CirclePageIndicator indicator = (CirclePageIndicator) getActivity()
				.findViewById(R.id.register_profile_main_indicator);

		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(this);

		if (regType.equals("F")) {
			indicator.setVisibility(View.INVISIBLE);
		}
		service = new el(getActivity());
		facebookManager = new FacebookManager();
		if (ik.c(regType)) {
		}

	}

	/**
	 * Always validates page 0, fetched from the adapter by index, using that page's layout id from
	 * its res_id argument; failure scrolls back to page 0, and success starts the duplication
	 * check.
	 */
	private void submitCurrentPage() {

		ProfileStepFragment curPage = (ProfileStepFragment) pagerAdapter.getItem(0);
		int curResId = curPage.getArguments().getInt("res_id");

		try {
			if (!curPage.validate(curResId, false)) {
				viewPager.setCurrentItem(0, true);
			} else {

				checkDuplicateId();
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	
	/**
	 * The id sent is the email from getVerifiedSlot7, except for "N", where the nickname doubles
	 * as the id; both go to service.a with a CheckDuplicationCallback bound to this fragment.
	 */
	private void checkDuplicateId() {
		ProfileStepFragment  curPage = (ProfileStepFragment) pagerAdapter.getItem(0);
		
		String email = CoinPreferences.getVerifiedSlot7(getActivity()
				.getApplicationContext());
		
		
		
		if (regType.equals("N")) {
			email = curPage.getNickname();
		}

		service.a(email, regType,
				curPage.getNickname(), new CheckDuplicationCallback(this));
				
	}

	/**
	 * Builds the join request from page 0 alone: sns_id comes from getVerifiedSlot7 and tel_no
	 * from NetworkUtils.getPhoneNumber. CheckDuplicationCallback calls this on result 1.
	 */
	final void submitSnsRegistration() {
		ProfileStepFragment curPage = (ProfileStepFragment) pagerAdapter.getItem(0);
		String email = CoinPreferences.getVerifiedSlot7(getActivity());
						
		String userId = curPage.getNickname();
		String password = curPage.getPassword();
		String userEmail = curPage.getEmail();
		String userSex = curPage.getUserSex();
		int userBirthYear = curPage.getBirthYear();
		String userBirthDay = curPage.getBirthDay();
		String fromUser = curPage.getFromUser();
		Logger.logVerbose("userBirthYear = " + userBirthYear + " | userBirthDay = " + userBirthDay);
				
		ValueObject vo = new ValueObject();
		vo.set("type_cd", regType);
		vo.set("sns_id", email);
		vo.set("email", userEmail);
		vo.set("user_nm", userId);
		vo.set("tel_no", NetworkUtils.getPhoneNumber(getActivity()));
		vo.set("user_brth", userBirthYear);
		vo.set("brth_mmdd", userBirthDay);
		vo.set("user_sex", userSex);
		vo.set("pwd", password);
		vo.set("from_user", fromUser);

		service.a(vo, new EmailJoinCallback(this, userId, userEmail, userSex, userBirthYear, userBirthDay, curPage));		
        
	}
	
	/**
	 * Splits the request across both pages: nickname and password come from page 0, and email,
	 * sex, birth data and from_user come from page 1. The nickname is also sent as sns_id, and
	 * tel_no comes from getVerifiedSlot3 rather than the device.
	 */
	private void submitPhoneRegistration() {
		ProfileStepFragment curPage = (ProfileStepFragment) pagerAdapter.getItem(0);
		ProfileStepFragment curPage1 = (ProfileStepFragment) pagerAdapter.getItem(1);

		String userId = curPage.getNickname();
		String password = curPage.getPassword();
		String userEmail = curPage1.getEmail();
		String userSex = curPage1.getUserSex();
		int userBirthYear = curPage1.getBirthYear();
		String userBirthDay = curPage1.getBirthDay();
		String fromUser = curPage1.getFromUser();
		Logger.logVerbose("userBirthYear = " + userBirthYear + " | userBirthDay = " + userBirthDay);
				
		ValueObject vo = new ValueObject();
		vo.set("type_cd", regType);
		vo.set("sns_id", userId);
		vo.set("email", userEmail);
		vo.set("user_nm", userId);
		vo.set("tel_no", CoinPreferences.getVerifiedSlot3(getActivity()
				.getApplicationContext()));
		vo.set("user_brth", userBirthYear);
		vo.set("brth_mmdd", userBirthDay);
		vo.set("user_sex", userSex);
		vo.set("pwd", password);
		vo.set("from_user", fromUser);

		service.a(vo, new PhoneJoinCallback(this, userId, userEmail, userSex, userBirthYear, userBirthDay, curPage1));
	}
	

	/**
	 * Opens AccountSelectActivity, clearing activities above it, with is_move_to_main set to true,
	 * and finishes this activity.
	 */
	final void goToAccountSelect() {
		Intent intent = new Intent(getActivity(), AccountSelectActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("is_move_to_main", true);
		startActivity(intent);
		getActivity().finish();
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The label follows position: page 0 reads Next only for "N", and page 1 always reads
		// Done. A missing button is skipped.
		Button nextBtn = (Button) getActivity().findViewById(
				R.id.register_profile_main_next_or_done_btn);
		switch (position) {

		case 0: {
			if (nextBtn != null) {

				if ("N".equals(regType)) {
					nextBtn.setText(R.string.common_btn_next_text);
				} else {
					nextBtn.setText(R.string.common_btn_done_text);
				}
			}
		}
			break;

		case 1: {
			if (nextBtn != null)
				nextBtn.setText(R.string.common_btn_done_text);
		}
			break;
		}
	}

	/**
	 * Returns true only when it consumed the back press by moving from page 1 to page 0; if a
	 * TERMS_FRAGMENT is present, or the pager is on page 0, it returns false so the caller handles
	 * back.
	 */
	public boolean handleBack() {
		if (getActivity().getSupportFragmentManager()
				.findFragmentByTag("TERMS_FRAGMENT") != null) {
			return false;
		} else {
			if (viewPager.getCurrentItem() == 1) {
				viewPager.setCurrentItem(0, true);
				return true;
			}
		}
		return false;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		// During a drag the label is set for the other page: dragging from page 0 shows Done, and
		// from page 1 shows Next.
		case ViewPager.SCROLL_STATE_DRAGGING: {
			int curItem = viewPager.getCurrentItem();
			Button nextBtn = null;

			switch (curItem) {
			case 0: {

				nextBtn = (Button) getActivity().findViewById(
						R.id.register_profile_main_next_or_done_btn);
				nextBtn.setText(R.string.common_btn_done_text);

			}
				break;

			case 1: {
				nextBtn = (Button) getActivity().findViewById(
						R.id.register_profile_main_next_or_done_btn);
				nextBtn.setText(R.string.common_btn_next_text);

			}
				break;

			default:
				break;
			}
		}
			break;

		/**
		 * 마지막 페이지일때
		 */
		case ViewPager.SCROLL_STATE_IDLE: {
			int curItem = viewPager.getCurrentItem();
			// Landing on page 1 revalidates page 0 and reruns the duplication check, whose success
			// for "N" sets page 1 again.
			if (curItem == 1)
				submitCurrentPage();
		}
			break;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.top_bar_back_btn: {
			getActivity().onBackPressed();
		}
			break;
		case R.id.register_profile_main_next_or_done_btn: {
			// The page's layout id in its res_id argument, not the pager position, decides what
			// the button does.
			ProfileStepFragment curPage = (ProfileStepFragment) pagerAdapter
					.getItem(viewPager.getCurrentItem());
			int resId = curPage.getArguments().getInt("res_id");
			Logger.logTagged("RegisterProFile", "res id = " + resId);

			switch (resId) {

			case R.layout.register_profile_02_layout: {

				if (curPage.validate(resId, false)) {

					if (regType.equals("N")) {
						submitPhoneRegistration();
					} else {
						checkDuplicateId();
					}
				}
			}
				break;

			case R.layout.register_profile_01_layout: case R.layout.register_profile_01_phone_layout: {

				try {
					if (curPage.validate(resId, false)) {
						// This scroll also reaches the idle state on page 1, which runs
						// submitCurrentPage.
						viewPager.setCurrentItem(1, true);
					}
				} catch (Exception e) {
					Logger.logException(e);
				}

			}
				break;

			default:
				break;
			}
		}
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Throws if the fragment has no arguments, so instances must come from newInstance.
		regType = args.getString("reg_type");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.logVerbose("RegisterProfileFragment onCreateView()");
		View view = inflater.inflate(R.layout.register_profile_main_layout,
				container, false);
		Button btnBack = (Button) view.findViewById(R.id.top_bar_back_btn);

		TextView tvTitle = (TextView) view.findViewById(R.id.top_bar_title_text);
		tvTitle.setText(R.string.profile_title_text);
		btnBack.setOnClickListener(this);

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.logVerbose("RegisterProfileFragment onDestroyView()");
		// Leaving the screen with an active Facebook session logs it out and writes null through
		// setSlot7.
		if (facebookManager != null && facebookManager.isLoggedIn()) {
			facebookManager.logout();
			CoinPreferences.setSlot7(getActivity()
					.getApplicationContext(), null);
		}
	}

}
