/*
 * Turns a ValueObject of store products into list rows showing image, name, price and provider.
 * setItems swaps the whole data set and triggers a redraw, and getView reads each row's fields by
 * position and key. The pause, resume and stop methods forward to the fd instance created in the
 * constructor, which getView also calls with each row's image view.
 */
package com.ixrenix.monster.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrenix.monster.R;
import com.ixrenix.monster.ViewUtils;
import com.tnkfactory.ad.fd;
import com.tnkfactory.framework.vo.ValueObject;

import java.text.DecimalFormat;

public class StoreListAdapter extends BaseAdapter{
    private Context context = null;
    private fd imageLoader = null;
    
    /**
     * Starts as a new ValueObject so getCount and getView have an object to read before setItems
     * is first called.
     */
    private ValueObject items = new ValueObject();
    
    /**
     * The pattern has no fraction digits, so prices are rounded half-even to whole numbers.
     */
    private DecimalFormat priceFormat = new DecimalFormat("#,###");
    
    
    public StoreListAdapter(Context context){
        this.context = context;
        
        imageLoader = new fd(context);
    }
    
    public ValueObject getVo(int position){
        return items.getRowAsVo(position);
    }
    
    public void pauseImages(){
        if(imageLoader != null){
            imageLoader.b();
        }
    }
    
    public void setItems(ValueObject vo){
        // Replaces the reference rather than merging rows; the notify call makes the list rebuild
        // its rows.
        items = vo;
        
        notifyDataSetChanged();
    }
    
    public void resumeImages(){
        if(imageLoader != null){
            imageLoader.c();
        }
    }
    
    public void stopImages(){
        if(imageLoader != null){
            imageLoader.a();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Ids are plain positions, so an id points to a different product whenever setItems
        // replaces the data.
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View layoutView = convertView;
        
        // Inflates only when the list passes no recycled row to reuse.
        if (layoutView == null) {
            layoutView = LayoutInflater.from(context).inflate(R.layout.store_list_item_layout, parent, false);
        }
        
        ImageView itemIcon = (ImageView) ViewUtils.findCachedView(layoutView, R.id.store_list_item_product_image);
        
        TextView itemName = (TextView)ViewUtils.findCachedView(layoutView, R.id.store_list_item_product_text_name);
        TextView itemPrice = (TextView)ViewUtils.findCachedView(layoutView, R.id.store_list_item_product_text_price);
        TextView itemDesc = (TextView)ViewUtils.findCachedView(layoutView, R.id.store_list_item_product_text_desc);
        
        
        if(itemIcon != null){
            imageLoader.a(
                    itemIcon, 
                    items.getString(position, "prd_cd"),
                    items.getLong(position, "updt_dt"),
                    0, "", R.drawable.empty_box);
        }
        
        
        itemName.setText(items.getString(position, "prd_nm"));
        // Groups thousands, then turns commas into dots: 12345.0 formats to "12,345" and shows as
        // "12.345", while 1234.5 rounds to "1,234". The grouping symbol comes from the default
        // locale, so the swap only changes it where that symbol is a comma.
        itemPrice.setText(context.getString(R.string.store_point_unit)+" "+priceFormat.format(items.getDouble(position, "pnt_amt")).replaceAll("\\,", "\\."));
        // The view named for a description is filled with the provider name corp_nm.
        itemDesc.setText(items.getString(position, "corp_nm"));

        return layoutView;
    }

}
