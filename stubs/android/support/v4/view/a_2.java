// Stand-in for the support library's AccessibilityDelegateCompat (named android.support.v4.view.a
// in the code, a name taken here by a package). It is a platform View.AccessibilityDelegate, so a
// view takes it with setAccessibilityDelegate; the platform's calls reach the three methods below,
// whose defaults hand on to the platform's default behaviour.
package android.support.v4.view;

import android.os.Bundle;
import android.support.v4.view.a.f;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

public class a_2 extends View.AccessibilityDelegate {

    /** onInitializeAccessibilityNodeInfo */
    public void a(View host, f info) {
        super.onInitializeAccessibilityNodeInfo(host, info.unwrap());
    }

    /** performAccessibilityAction */
    public boolean a(View host, int action, Bundle args) {
        return super.performAccessibilityAction(host, action, args);
    }

    /** onInitializeAccessibilityEvent */
    public void d(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        a(host, new f(info));
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        return a(host, action, args);
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        d(host, event);
    }
}
