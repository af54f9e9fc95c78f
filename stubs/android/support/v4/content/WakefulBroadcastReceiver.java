// Stand-in for the support library's WakefulBroadcastReceiver: starts a service while holding a
// partial wake lock for it, released when the service calls completeWakefulIntent.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import java.util.HashMap;
import java.util.Map;

public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {

    private static final String EXTRA_WAKE_LOCK_ID = "wake_lock_id";
    private static final Map<Integer, PowerManager.WakeLock> WAKE_LOCKS = new HashMap<>();
    private static int nextId = 1;

    public static ComponentName startWakefulService(Context context, Intent intent) {
        synchronized (WAKE_LOCKS) {
            int id = nextId++;
            intent.putExtra(EXTRA_WAKE_LOCK_ID, id);
            ComponentName component = context.startService(intent);
            if (component != null) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, component.getClassName());
                // Held with no timeout in this stub. The support class acquires the lock with a
                // 60-second timeout, so the lock ends even if completeWakefulIntent is never
                // called.
                lock.acquire();
                WAKE_LOCKS.put(id, lock);
            }
            return component;
        }
    }

    /** Releases the wake lock held for the intent; false when it carried none or it was already gone. */
    public static boolean completeWakefulIntent(Intent intent) {
        int id = intent.getIntExtra(EXTRA_WAKE_LOCK_ID, 0);
        if (id == 0) {
            return false;
        }
        synchronized (WAKE_LOCKS) {
            PowerManager.WakeLock lock = WAKE_LOCKS.remove(id);
            if (lock == null) {
                return false;
            }
            lock.release();
            return true;
        }
    }
}
