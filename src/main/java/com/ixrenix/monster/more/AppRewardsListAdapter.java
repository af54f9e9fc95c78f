/*
 * Binds reward records to list rows. Each row shows an app icon, the app name, the amount and a
 * date, read by key at the row's position from one ValueObject that setItems replaces as a whole
 * before refreshing the list. getView reuses recycled rows and reaches their children through
 * ViewCache. It hands icon loading to the fd loader given at construction. Amounts go through
 * pointFormat and dates through DateFormatter with the stored context.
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
import com.ixrenix.monster.helper.DateFormatter;
import com.tnkfactory.ad.fd;
import com.tnkfactory.framework.vo.ValueObject;

import java.text.DecimalFormat;

/**
 * List adapter for reward rows; each position reads its fields by key from one ValueObject.
 */
public class AppRewardsListAdapter extends BaseAdapter {

    // Field variables :
    private fd imageLoader = null;
    /**
     * Used both to inflate new rows and to format the date text.
     */
    private Context context = null;
    /**
     * No fraction digits, so amounts are rounded to whole units before display.
     */
    private DecimalFormat pointFormat = new DecimalFormat("#,###");
    // Field objects :
    private ValueObject items = new ValueObject();

    /**
     * Both arguments are kept as given; the loader serves every row's icon for the adapter's
     * lifetime.
     */
    public AppRewardsListAdapter( Context context, fd imageLoader ) {

        this.context = context;
        this.imageLoader = imageLoader;
    }

    // ------------------------------------------------------------------------------
    // Set adapter items.
    // ------------------------------------------------------------------------------
    public void setItems( ValueObject adapterItems ) { items = adapterItems; notifyDataSetChanged(); }

    // ------------------------------------------------------------------------------
    // BaseAdapter related methods.
    // ------------------------------------------------------------------------------
    @Override public int getCount() { return items.size(); }
    /**
     * Returns the whole record at that position of items, not a single field.
     */
    @Override public Object getItem( int position ) { return items.get( position ); }
    /**
     * Ids are just positions, so an id does not stay with its row after setItems replaces the
     * data.
     */
    @Override public long getItemId( int position ) { return position; }

    // ------------------------------------------------------------------------------
    // Get view for each list item.
    // ------------------------------------------------------------------------------
    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {

        // Rows are recycled; only a fresh row is inflated, and the cached child lookups stay
        // attached to it.
        if( null == convertView )
            convertView = LayoutInflater.from( context ).inflate( R.layout.more_rewards_list_ppi_item_layout, parent, false );

        final ImageView icon = ViewCache.<ImageView>findCachedView( convertView, R.id.more_rewards_list_ppi_item_image );
        final TextView name = ViewCache.<TextView>findCachedView( convertView, R.id.more_rewards_list_ppi_item_name );
        final TextView rewardPoint = ViewCache.<TextView>findCachedView( convertView, R.id.more_rewards_list_ppi_item_point );
        final TextView rewardDate = ViewCache.<TextView>findCachedView( convertView, R.id.more_rewards_list_ppi_item_date );

        // The image is requested only when the row layout has the image view.
        if( null != icon ) {

            // The icon is requested by the row's app_id and updt_dt on every getView call. A
            // recycled row is therefore always asked to show the icon of the record it now
            // displays, with R.drawable.empty_box passed as the drawable argument.
            imageLoader.a( icon, Long.valueOf( items.getLong( position, "app_id" ) ), items.getLong( position, "updt_dt" ), 2, "", R.drawable.empty_box );
        }

        name.setText( items.getString( position, "app_nm" ) );
        // Grouping commas become dots, e.g. 1234567 formats as "1,234,567" and shows as "Rp
        // 1.234.567".
        rewardPoint.setText( "Rp " + pointFormat.format( items.getDouble( position, "pay_pnt" ) ).replaceAll( "\\,", "\\." ) );
        // tr_dt is handed over as the raw stored object; formatting is left entirely to
        // DateFormatter.
        rewardDate.setText( DateFormatter.formatDate( context, items.get( position, "tr_dt" ), false ) );

        return convertView;
    }
}
