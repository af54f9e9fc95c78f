// Stand-in for the support library's AccessibilityNodeInfoCompat: wraps the platform's
// AccessibilityNodeInfo.
package android.support.v4.view.a;

import android.view.accessibility.AccessibilityNodeInfo;

public class f {

    private final AccessibilityNodeInfo info;

    public f(AccessibilityNodeInfo info) {
        this.info = info;
    }

    public AccessibilityNodeInfo unwrap() {
        return info;
    }

    /** setClassName */
    public void a(CharSequence className) {
        info.setClassName(className);
    }

    /** setScrollable */
    public void a(boolean scrollable) {
        info.setScrollable(scrollable);
    }

    /** addAction */
    public void a(int action) {
        info.addAction(action);
    }
}
