// Stand-in for the support library's PagerAdapter under its short name; PagerAdapter holds the
// members.
package android.support.v4.view;

public abstract class ax extends PagerAdapter {
}
