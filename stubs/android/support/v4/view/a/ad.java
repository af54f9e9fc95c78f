// Stand-in for the support library's AccessibilityRecordCompat: wraps the platform's
// AccessibilityRecord.
package android.support.v4.view.a;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityRecord;

public class ad {

    private final AccessibilityRecord record;

    private ad(AccessibilityRecord record) {
        this.record = record;
    }

    /** asRecord: the event's own record */
    public static ad a(AccessibilityEvent event) {
        return new ad(event);
    }

    /** setScrollable */
    public void a(boolean scrollable) {
        record.setScrollable(scrollable);
    }

    /** setItemCount */
    public void a(int itemCount) {
        record.setItemCount(itemCount);
    }

    /** setFromIndex */
    public void b(int fromIndex) {
        record.setFromIndex(fromIndex);
    }

    /** setToIndex */
    public void c(int toIndex) {
        record.setToIndex(toIndex);
    }
}
