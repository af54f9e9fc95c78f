// Stand-in for the support library's AccessibilityDelegateCompat. It is a platform
// View.AccessibilityDelegate, so a view takes it with setAccessibilityDelegate. Node info reaches
// onInitializeAccessibilityNodeInfo wrapped in an AccessibilityNodeInfoCompat; actions and events
// reach the platform's own performAccessibilityAction and onInitializeAccessibilityEvent. The
// defaults hand on to the platform's default behaviour.
package android.support.v4.view;

import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public class AccessibilityDelegateCompat extends View.AccessibilityDelegate {

    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info.unwrap());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        onInitializeAccessibilityNodeInfo(host, AccessibilityNodeInfoCompat.wrap(info));
    }
}
