// Stand-in for the support library's AccessibilityEventCompat: only asRecord.
package android.support.v4.view.accessibility;

import android.view.accessibility.AccessibilityEvent;

public final class AccessibilityEventCompat {

    private AccessibilityEventCompat() {
    }

    /** The event's own record. */
    public static AccessibilityRecordCompat asRecord(AccessibilityEvent event) {
        return new AccessibilityRecordCompat(event);
    }
}
