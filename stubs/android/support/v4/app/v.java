// Stand-in for the support library's FragmentManager under its short name; FragmentManager
// holds the members.
package android.support.v4.app;

public class v extends FragmentManager {

    v(android.app.FragmentManager platform) {
        super(platform);
    }
}
