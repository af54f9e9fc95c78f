/*
 * Binds a ValueObject of coupon rows to list-item views, one row per position. setItems replaces
 * the whole data set and refreshes the list, and getView reads each field of a row by position and
 * column key. Row views are reused through convertView, and child views come from
 * ViewUtils.findCachedView.
 */
package com.ixrenix.monster.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrenix.monster.R;
import com.ixrenix.monster.helper.DateFormatter;
import com.ixrenix.monster.ViewUtils;
import com.tnkfactory.ad.fd;
import com.tnkfactory.framework.vo.ValueObject;

import java.text.DecimalFormat;

public class CouponListAdapter extends BaseAdapter{
   
    private static final String TAG = "###"+CouponListAdapter.class.getSimpleName()+"###";
	private Context context 	= null;
	private fd imageLoader 	= null; 
	/**
	 * Starts empty, so getCount returns 0 until setItems is called.
	 */
	private ValueObject items 	= new ValueObject();
	private DecimalFormat priceFormat = new DecimalFormat("#,###");
	
	public CouponListAdapter(Context context, fd imageLoader) {
		this.context 		= context;
		this.imageLoader 	= imageLoader;
	}

	public ValueObject getItemVo(int idx) {
		return items.getRowAsVo(idx);
	}
	
	public void setItems(ValueObject coupons) {
		// Keeps the caller's object by reference rather than copying it.
		items = coupons; 
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across calls to setItems.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row only when no recycled view is passed in.
		if (convertView == null) convertView = LayoutInflater.from(context).inflate(R.layout.coupon_list_item_layout, parent, false);
		ImageView image 	= (ImageView)ViewUtils.findCachedView(convertView, R.id.coupon_list_item_product_image);
		TextView productName 	= (TextView)ViewUtils.findCachedView(convertView, R.id.coupon_list_item_product_text_name);
		TextView productPrice 	= (TextView)ViewUtils.findCachedView(convertView, R.id.coupon_list_item_product_text_price);
		TextView productTag 	= (TextView)ViewUtils.findCachedView(convertView, R.id.coupon_list_item_product_text_tag);
		TextView productDesc 	= (TextView)ViewUtils.findCachedView(convertView, R.id.coupon_list_item_product_text_desc);
		TextView productDate	= (TextView)ViewUtils.findCachedView(convertView, R.id.coupon_list_item_product_date);
		
		// Passes the product code, the update time, 0, an empty URL and the empty_box drawable to
		// imageLoader.a.
		if(image != null) imageLoader.a(image, items.getString(position,"prd_cd"), items.getLong(position,"updt_dt"), 0, "", R.drawable.empty_box);
		productName.setText(items.getString(position,"prd_nm"));
		// The "#,###" pattern groups thousands and drops the fraction, then every comma becomes a
		// dot; for example 12345.0 turns into "12,345" and then "12.345", after the unit string
		// and a space.
		productPrice.setText(context.getString(R.string.store_point_unit)+" "+priceFormat.format(items.getDouble(position,"pnt_amt")).replaceAll("\\,", "\\."));
		
		// 쿠폰상태 표시
		String prStat = items.getString(position,"pr_stat");
		// "C" shows the canceled tag and "T" the pending tag; any other status, including null,
		// shows the default tag.
		if("C".equals(prStat)) productTag.setText(R.string.coupon_tag_canceled_text);
		else if("T".equals(prStat)) productTag.setText(R.string.coupon_tag_pending_text);
		else productTag.setText(R.string.coupon_tag_show_text);
		//쿠폰회사명 표시
		productDesc.setText(items.getString(position,"corp_nm"));
		// Uses the same formatter as the detail screen, but with the flag set to false.
		productDate.setText(DateFormatter.formatDate(context,items.get(position,"tr_dt"),false));
		return convertView;
	}
}
