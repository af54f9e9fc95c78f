/*
 * Shows the details of one purchased coupon, which is held as a serializable map with string keys.
 * newInstance puts the map in the fragment arguments, onCreate reads it back into item, and
 * onActivityCreated then calls bindViews. bindViews looks up every view through getActivity()
 * instead of the fragment's own root, so it can also reach the hosting activity's top bar.
 * Transaction types 21 and 23 show a formatted recipient phone number; all other types show a pin
 * code, an expiry date and a copy button. onClick either copies the shown code or goes back.
 */
package com.ixrenix.monster.coupon;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrenix.monster.R;
import com.ixrenix.monster.helper.CommonUtils;
import com.ixrenix.monster.helper.DateFormatter;
import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.fd;

import java.util.HashMap;

public class CouponDetailFragment extends Fragment implements android.view.View.OnClickListener{

	/**
	 * Created in bindViews, so it exists only after onActivityCreated has run.
	 */
	private fd 	imageLoader			= null;			//이미지 로더
	/**
	 * Set in onCreate from the arguments; every view binding reads its keys (prd_nm, tr_dt,
	 * tr_type, recvr_info, pin_no, due_dy, prd_cd, updt_dt, big_img_url, prd_desc).
	 */
	private HashMap<String,Object> item	= null;		//쿠폰 상품

	/**
	 * Stores the map under "vo_item", the key onCreate reads back, so the fragment can be rebuilt
	 * after it is recreated.
	 */
	public static CouponDetailFragment newInstance(HashMap<String,Object> voItem) {
		CouponDetailFragment fragment = new CouponDetailFragment();
		Bundle args = new Bundle();
		args.putSerializable("vo_item", voItem);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Requires item to be set and the activity layout to contain the top bar and the detail views,
	 * because each view is found through the activity.
	 */
	private void bindViews() {
		imageLoader = new fd(getActivity());
		Button backBtn = (Button)getActivity().findViewById(R.id.top_bar_back_btn);
		TextView titleText = (TextView)getActivity().findViewById(R.id.top_bar_title_text);
		backBtn.setOnClickListener(this);
		titleText.setText((String)item.get("prd_nm"));
		
		ImageView productImage = (ImageView)getActivity().findViewById(R.id.coupon_item_detail_product_basic_info_image);
		/**
		 * 구매 날짜를 설정한다.
		 */
		String purchaseDate = DateFormatter.formatDate(getActivity(),item.get("tr_dt"), true);	
		TextView purchaseDateText = (TextView)getActivity().findViewById(R.id.coupon_item_detail_purchase_date_desc);
		purchaseDateText.setText(purchaseDate);
		
		// If any step in this block fails, for example an absent tr_type or updt_dt that throws
		// when unboxed, the exception is logged, the image is cleared and the remaining steps are
		// skipped. The how-to-use text can then stay empty, but the confirm button below is still
		// wired.
		try {
			// The cast unboxes an Integer, so a missing "tr_type" entry throws
			// NullPointerException and control jumps to the catch block.
			int trType 				= (Integer)item.get("tr_type");
			TextView codeDescText 	= (TextView)getActivity().findViewById(R.id.coupon_item_detail_code_desc);
			TextView codeTitleText 	= (TextView)getActivity().findViewById(R.id.coupon_item_detail_code_title);
			
			//21, 23 유형은 구매 전화번호를 표시한다. 
			if(trType == 21 || trType == 23 ) {
				String purchasePhoneNumber = DateFormatter.formatPhoneNumber((String)item.get("recvr_info"));
				codeTitleText.setText(getActivity().getResources().getString(R.string.coupon_detail_title_purchase_phone_number));
				codeDescText.setText(purchasePhoneNumber);					
			}else{
				codeTitleText.setText(getActivity().getResources().getString(R.string.coupon_detail_title_voucher_code));
				codeDescText.setText((String)item.get("pin_no"));			//핀번호 표시
				((Button)getActivity().findViewById(R.id.coupon_item_detail_code_copy_btn)).setOnClickListener(this);
				TextView expireDateDescText = (TextView)getActivity().findViewById(R.id.coupon_item_detail_expire_date_desc);
				//유효일자를 표시한다.
				expireDateDescText.setText((String)item.get("due_dy"));
				// The expiry row is made visible only in this branch.
				getActivity().findViewById(R.id.coupon_item_detail_expire_date_layout).setVisibility(View.VISIBLE);
			}
			
			String prdCd 	= (String)item.get("prd_cd");
			long updtDt 	= (Long)item.get("updt_dt");
			String imgUrl 	= (String)item.get("big_img_url");
			// The image key adds "_b" to the product code, so prd_cd "A100" becomes "A100_b". That
			// key, the update time, 3, the large image URL and 0 are passed to imageLoader.a.
			imageLoader.a(productImage,  prdCd+"_b", updtDt, 3, imgUrl, 0);
			/**
			 *  사용 방법
			 */
			TextView howToUseDescText = (TextView)getActivity().findViewById(R.id.coupon_item_detail_how_to_use_desc);
			howToUseDescText.setText((String)item.get("prd_desc"));
		
		}catch(Exception e) {
			Logger.logException(e);
			productImage.setImageResource(0);
		}
		((LinearLayout)getActivity().findViewById(R.id.coupon_item_detail_bottom_confirm_btn)).setOnClickListener(this);
	}
	
	/**
	 * On API 11 and later this puts a plain-text clip labelled "COMON" on the content clipboard;
	 * older devices use the text clipboard's setText instead.
	 */
	private void copyToClipboard(String code) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clipboard 	= (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			String[] mimeTypes = { ClipDescription.MIMETYPE_TEXT_PLAIN };
			ClipData.Item textItem 		= new ClipData.Item(code);
			ClipDescription textCd 	= new ClipDescription("COMON", mimeTypes);
			ClipData clipData 	= new ClipData(textCd, textItem);
			clipboard.setPrimaryClip(clipData);
		}else {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(code);
		}	
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Binding waits until this callback because the top-bar views belong to the activity and
		// are looked up through getActivity().
		bindViews();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.coupon_item_detail_code_copy_btn:
				
				// Copies the text that is currently displayed, not a value read from item.
				String code = ((TextView)getActivity().findViewById(R.id.coupon_item_detail_code_desc)).getText().toString();
				copyToClipboard(code);
				CommonUtils.showToastResId(getActivity().getApplicationContext(), R.string.common_toast_msg_copy_to_clipboard);
				break;
			// Falls through on purpose, so the confirm button and the top-bar back button both
			// call the activity's onBackPressed.
			case R.id.coupon_item_detail_bottom_confirm_btn:	
			case R.id.top_bar_back_btn:	
				getActivity().onBackPressed();
				break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unchecked cast; onCreate expects whatever newInstance stored under "vo_item".
		item = (HashMap<String,Object>)getArguments().getSerializable("vo_item");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates without attaching, because the fragment manager adds the view to the container
		// itself.
		return inflater.inflate(R.layout.coupon_item_detail_layout, container, false);
	}
}
