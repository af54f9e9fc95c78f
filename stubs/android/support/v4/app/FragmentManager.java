// Stand-in for the support library's FragmentManager: wraps the platform's
// android.app.FragmentManager of the host activity or of the parent fragment.
package android.support.v4.app;

public class FragmentManager {

    final android.app.FragmentManager platform;

    FragmentManager(android.app.FragmentManager platform) {
        this.platform = platform;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(platform.beginTransaction());
    }

    public Fragment findFragmentByTag(String tag) {
        android.app.Fragment found = platform.findFragmentByTag(tag);
        // The platform manager is shared, so a platform fragment under the same tag gives null
        // here; the support manager holds only its own fragments.
        return found instanceof Fragment.Host ? ((Fragment.Host) found).owner : null;
    }
}
