/*
 * Hosts the screen for one store item. It reads the item map passed in the vo_item extra and shows
 * a StoreItemDetailFragment for it inside store_item_layout. A missing or unreadable extra
 * finishes the activity at once. The activity adds itself to CoinApplication's activity list
 * during setup. It removes itself in onPause when finishing and again in onDestroy. Opening and
 * closing animations are set in onCreate and in onPause when finishing.
 */
package com.ixrenix.monster.store;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ixrenix.monster.BaseFragmentActivity;
import com.ixrenix.monster.CoinApplication;
import com.ixrenix.monster.R;
import com.ixrenix.monster.helper.Logger;

import java.util.HashMap;

public class StoreItemActivity extends BaseFragmentActivity {

    private static final String TAG = "###" + StoreItemActivity.class.getSimpleName() + "###";

    private CoinApplication app = null;

    private HashMap<String, Object> item = null;
    /**
     * Copied from the item's tr_type; stays 0 when the item is missing.
     */
    private int itemType = 0;

    private void initFromIntent() {
        app = CoinApplication.getInstance();
        // Added to the app-wide activity list; onPause removes it once finishing, onDestroy in any case.
        app.getActivities().add(this);

        try {
            // An extra of another type fails the cast; the catch logs it and finishes instead of
            // crashing.
            item = (HashMap<String, Object>) getIntent().getSerializableExtra("vo_item");
        } catch (Exception e) {
            Logger.logException(e);
            finish();
            // finish() does not stop execution, so the return keeps the code below from running on
            // a failed read.
            return;
        }

        if (item == null) {
            finish();
        } else {
            // tr_type has to be an Integer here; a missing key throws on unboxing, outside the
            // try.
            itemType = (Integer) item.get("tr_type");
            showDetailFragment(item);
        }
    }

    public void showDetailFragment(HashMap<String, Object> item) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment is in the container, so repeated calls leave a single
        // detail fragment.
        fragmentTransaction.replace(R.id.store_item_layout, StoreItemDetailFragment.newInstance(item),
                "STORE_ITEM_DETAIL_FRAGMENT");
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // commit is asynchronous, so the fragment appears on a later pass of the main thread.
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_item_layout);
        // Entering animation; the reverse pair is applied in onPause when finishing.
        overridePendingTransition(R.anim.slide_left_from_right, R.anim.zoom_out);
        initFromIntent();
    }

    @Override
    protected void onDestroy() {
        // app is set at the start of initFromIntent, which onCreate always reaches, so it is set
        // by now.
        app.getActivities().remove(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing tells a real close from a pause caused by another screen, so the closing
        // animation and early list removal run only on close.
        if (isFinishing()) {
            this.overridePendingTransition(R.anim.zoom_in, R.anim.slide_right_from_hold);
            try {
                if (!app.getActivities().isEmpty()) {
                    app.getActivities().remove(this);
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
