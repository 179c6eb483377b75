package android.support.v4.content;

import android.content.BroadcastReceiver;

/**
 * Stand-in for the support library's WakefulBroadcastReceiver, which support-v4 r7 does not hold:
 * a plain BroadcastReceiver, since no caller asks it for a wake lock.
 */
public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {
}
