/*
 * Binds reward history rows from a ValueObject to list items, one row per list position. getView
 * reuses or inflates the item layout and looks up its four child views through ViewCache. It then
 * shows a fixed invite logo, a title built from the row's counts, the point amount and the day.
 * setData swaps the whole data set and notifies the list.
 */
package com.ixrenix.monster.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrenix.monster.R;
import com.tnkfactory.framework.vo.ValueObject;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * Listadapter
 */
public class RewardsListAdapter extends BaseAdapter {

    private Context context = null;
    private ValueObject data = new ValueObject();
    /**
     * Used with the long tr_dy value, which DateFormat treats as milliseconds since the epoch; the
     * month name follows the default locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, yyyy");
    private DecimalFormat pointFormat = new DecimalFormat("#,###");
    private String pointUnit = "";
    
    public RewardsListAdapter(Context context) {
        this.context = context;
        pointUnit = context.getString(R.string.store_point_unit);
    }

    public void setData(ValueObject data) {
        this.data = data;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View conv, ViewGroup parent) {
        if (conv == null) {
            conv = LayoutInflater.from(context).inflate(
                    R.layout.more_rewards_list_cpc_item_layout, parent, false);
        }
        
        ImageView imageView = ViewCache.findCachedView(conv, R.id.more_rewards_list_cpc_item_image);
        TextView nameView = ViewCache.findCachedView(conv, R.id.more_rewards_list_cpc_item_name);
        TextView pointView = ViewCache.findCachedView(conv, R.id.more_rewards_list_cpc_item_point);
        TextView dateView = ViewCache.findCachedView(conv, R.id.more_rewards_list_cpc_item_date);
       
        imageView.setImageResource(R.drawable.comm_img_invite_logo);
        // The title's number is cpc_cnt plus unlock_cnt, so a row with 3 and 2 shows 5.
        nameView.setText(context.getString(R.string.more_rewards_list_display_item_title, data.getInt(position, "cpc_cnt") + data.getInt(position, "unlock_cnt")));
        // The point text is the unit, a space, then pnt_amt with no fraction and thousands
        // grouped. A comma separator becomes a dot, so 25000.0 shows as 25.000.
        pointView.setText(context.getString(R.string.store_point_unit) + " " + pointFormat.format(data.getDouble(position, "pnt_amt")).replaceAll("\\,", "\\."));
        dateView.setText(dateFormat.format(data.getLong(position, "tr_dy")));
        
        return conv;
    }

}
