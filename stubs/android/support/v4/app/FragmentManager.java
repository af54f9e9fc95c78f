// Stand-in for the support library's FragmentManager (also named v): wraps the platform's
// android.app.FragmentManager of the host activity or of the parent fragment.
package android.support.v4.app;

public abstract class FragmentManager {

    final android.app.FragmentManager platform;

    FragmentManager(android.app.FragmentManager platform) {
        this.platform = platform;
    }

    /** beginTransaction */
    public ai a() {
        return new ai(platform.beginTransaction());
    }

    public FragmentTransaction beginTransaction() {
        return a();
    }

    /** findFragmentByTag */
    public Fragment a(String tag) {
        android.app.Fragment found = platform.findFragmentByTag(tag);
        return found instanceof Fragment.Host ? ((Fragment.Host) found).owner : null;
    }
}
