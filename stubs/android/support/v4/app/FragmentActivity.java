// Stand-in for the support library's FragmentActivity: a platform Activity whose own fragment
// manager holds the fragments (see Fragment). Back pops that manager's back stack first; results
// of activities a fragment started go straight to that fragment (Activity does this itself).
package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;

public class FragmentActivity extends Activity {

    /** Platform key under which Activity saves its fragments. */
    private static final String FRAGMENTS_STATE = "android:fragments";

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored: their hidden platform fragments can't rebuild the owner, and
        // the activities add their fragments again in onCreate.
        if (savedInstanceState != null) {
            // The support FragmentActivity instead keeps this state and restores the fragments
            // from it.
            savedInstanceState.remove(FRAGMENTS_STATE);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        android.app.FragmentManager fragments = getFragmentManager();
        if (fragments.isStateSaved() || !fragments.popBackStackImmediate()) {
            super.onBackPressed();
        }
    }

    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = new FragmentManager(getFragmentManager());
        }
        return fragmentManager;
    }
}
