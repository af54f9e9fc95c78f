// Stand-in for the ad SDK's offerwall view (view id 97). It inflates the TnkLayout's list layout,
// gives the ListView the header layout (and the empty view a copy of it when the layout has none),
// and lists the data file's offers in the row layout; a row opens the detail layout, whose ok
// button joins the offer (its points go to the signed-in member once).
package com.tnkfactory.ad;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class bn extends FrameLayout {

    private final Activity activity;
    private final TnkLayout layout;
    private final List<JSONObject> offers = new ArrayList<JSONObject>();
    private final Offers adapter = new Offers();
    private long popupAppId;

    bn(Activity activity, TnkLayout layout) {
        super(activity);
        this.activity = activity;
        this.layout = layout;
        setId(97);
        LayoutInflater inflater = LayoutInflater.from(activity);
        inflater.inflate(layout.adwall.e, this, true);
        View list = findViewById(layout.adwall.g);
        View empty = findViewById(layout.adwall.k);
        if (list instanceof ListView) {
            ListView listView = (ListView) list;
            if (layout.adwall.o.a != 0) {
                View header = inflater.inflate(layout.adwall.o.a, listView, false);
                listView.addHeaderView(header);
                if (empty instanceof ViewGroup && !holdsAnyId(empty, header)) {
                    ViewGroup group = (ViewGroup) empty;
                    group.addView(inflater.inflate(layout.adwall.o.a, group, false), 0);
                }
            }
            if (layout.adwall.m.k != 0) {
                listView.setDivider(new ColorDrawable(layout.adwall.m.k));
                listView.setDividerHeight(1);
            }
            listView.setAdapter(adapter);
            if (empty != null) {
                listView.setEmptyView(empty);
            }
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Object item = parent.getItemAtPosition(position);
                    if (item instanceof JSONObject) {
                        showDetail((JSONObject) item);
                    }
                }
            });
        }
    }

    /** Loads the offers; a popup app set before opens its detail. */
    public void g(Activity activity) {
        offers.clear();
        JSONArray list = LocalServer.data().optJSONObject("ads").optJSONArray("offerwall");
        for (int i = 0; list != null && i < list.length(); i++) {
            offers.add(list.optJSONObject(i));
        }
        adapter.notifyDataSetChanged();
        hq.loaded(activity);
        if (popupAppId != 0) {
            for (JSONObject offer : offers) {
                if (offer.optLong("app_id") == popupAppId) {
                    showDetail(offer);
                }
            }
            popupAppId = 0;
        }
    }

    /** Redisplays the loaded offers. */
    public void f() {
        adapter.notifyDataSetChanged();
    }

    /** Reloads, opening the popup app if one is set. */
    public void g() {
        g(activity);
    }

    public void setPopupAppId(long appId) {
        popupAppId = appId;
    }

    private static boolean holdsAnyId(View container, View header) {
        if (header.getId() != View.NO_ID && container.findViewById(header.getId()) != null) {
            return true;
        }
        if (header instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) header;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (holdsAnyId(container, group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private void bind(View root, TnkLayout.Tag tag, int titleId, int descId, int tagId, int pointId, int imageId,
            JSONObject offer) {
        boolean joined = AdJoins.joined(activity, offer.optLong("app_id"));
        setText(root, titleId, offer.optString("title"));
        setText(root, descId, offer.optString("desc"));
        setText(root, tagId, joined ? tag.k : tag.j);
        View tagView = root.findViewById(tagId);
        int background = joined ? tag.d : tag.a;
        if (tagView != null && background != 0) {
            tagView.setBackgroundResource(background);
        }
        if (tag.i != null) {
            setText(root, pointId, tag.i.replace("{point}", TnkStyle.FormatCurrency.format(offer.optInt("points"))));
        }
        View image = imageId == 0 ? null : root.findViewById(imageId);
        if (image instanceof ImageView) {
            ((ImageView) image).setImageDrawable(new ColorDrawable(Color.parseColor(offer.optString("color", "#888888"))));
        }
    }

    private static void setText(View root, int id, String text) {
        View v = id == 0 ? null : root.findViewById(id);
        if (v instanceof TextView) {
            ((TextView) v).setText(text);
        }
    }

    private void showDetail(final JSONObject offer) {
        TnkLayout.Detail d = layout.adwall.n;
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View root = LayoutInflater.from(activity).inflate(d.a, null);
        bind(root, d.p, d.c, d.f, d.e, 0, d.m, offer);
        View ok = root.findViewById(d.i);
        if (ok != null) {
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long appId = offer.optLong("app_id");
                    if (!AdJoins.joined(activity, appId)) {
                        AdJoins.join(activity, appId, offer.optString("title"), offer.optInt("points"));
                        hq.changed(activity);
                        if (TnkStyle.resIdToastMessageCPI != 0) {
                            Toast.makeText(activity, TnkStyle.resIdToastMessageCPI, Toast.LENGTH_SHORT).show();
                        }
                        adapter.notifyDataSetChanged();
                    }
                    dialog.dismiss();
                }
            });
        }
        View back = root.findViewById(d.j);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.setContentView(root);
        dialog.show();
    }

    private class Offers extends BaseAdapter {

        @Override
        public int getCount() {
            return offers.size();
        }

        @Override
        public Object getItem(int position) {
            return offers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return offers.get(position).optLong("app_id");
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TnkLayout.Item m = layout.adwall.m;
            View row = convertView != null ? convertView
                    : LayoutInflater.from(activity).inflate(m.a, parent, false);
            bind(row, m.p, m.d, m.e, m.f, m.g, m.c, offers.get(position));
            return row;
        }
    }
}
