/*
 * Binds the rows of a ValueObject, indexed by list position, to gift and event list items. getView
 * reuses or inflates an item layout and finds its four child views through
 * ViewUtils.findCachedView. It then picks an icon and a name text from the row's tr_type, shows
 * tr_pnt as a grouped point amount and formats tr_dt through DateFormatter. setData replaces the
 * whole data set and notifies the list to redraw.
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
import com.ixrenix.monster.ViewUtils;
import com.ixrenix.monster.helper.DateFormatter;
import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.framework.vo.ValueObject;

import java.text.DecimalFormat;

/**
 * Listadapter
 */
public class GiftEventListAdapter extends BaseAdapter {
    private static final String logTag = "###" + GiftEventListAdapter.class.getSimpleName() + "###";
    private Context context = null;
    /**
     * Starts as a fresh ValueObject rather than null, so getCount and getView can be called before
     * setData supplies the server rows.
     */
    private ValueObject data = new ValueObject();
    private DecimalFormat pointFormat = new DecimalFormat("#,###");
    
    public GiftEventListAdapter(Context context) {
        this.context = context;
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
                    R.layout.more_gift_event_list_item_layout, parent, false);
        }
        Logger.logVerbose(logTag);
        
        ImageView imageView = ViewUtils.findCachedView(conv, R.id.more_gift_event_list_item_image);
        TextView nameView = ViewUtils.findCachedView(conv, R.id.more_gift_event_list_item_name);
        TextView pointView = ViewUtils.findCachedView(conv, R.id.more_gift_event_list_item_point);
        TextView dateView = ViewUtils.findCachedView(conv, R.id.more_gift_event_list_item_date);
        
        // J and E select the icon_more_event_1_1 icon, while P, T and C select icon_more_event_1.
        // Both cases use the gift-from text filled with user_nm. tr_type is read again for each
        // comparison.
        if ("J".equals(data.getString(position, "tr_type")) || "E".equals(data.getString(position, "tr_type"))) {
            imageView.setImageResource(R.drawable.icon_more_event_1_1);
            nameView.setText(context.getString(R.string.more_reserve_gift_from_someone, data.getString(position, "user_nm")));
        }
        else if ("P".equals(data.getString(position, "tr_type")) || "T".equals(data.getString(position, "tr_type")) || "C".equals(data.getString(position, "tr_type"))) {
            imageView.setImageResource(R.drawable.icon_more_event_1);
            nameView.setText(context.getString(R.string.more_reserve_gift_from_someone, data.getString(position, "user_nm")));
        }
        else {
            imageView.setImageResource(R.drawable.icon_more_event_3);
            nameView.setText(context.getString(R.string.more_reserve_recommended_from_someone, data.getString(position, "user_nm")));
        }

        // The pattern #,### drops the fraction and groups thousands with the locale's separator,
        // and a comma separator is then swapped for a dot. For example, 1234567.0 becomes
        // 1,234,567 and is shown as 1.234.567 after the point unit.
        pointView.setText(context.getString(R.string.store_point_unit) + " " + pointFormat.format(data.getDouble(position, "tr_pnt")).replaceAll("\\,", "\\."));
        dateView.setText(DateFormatter.formatDate(context, data.get(position, "tr_dt"), false));

        return conv;
    }

}
