package com.google.android.gms.internal;

import android.util.Log;

/**
 * Stand-in for Play services' internal ad logger.
 */
public final class jm {

    /** Logs a warning with its cause. */
    public static void b(String message, Throwable cause) {
        Log.w("Ads", message, cause);
    }
}
