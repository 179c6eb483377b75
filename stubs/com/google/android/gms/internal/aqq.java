package com.google.android.gms.internal;

/**
 * Stand-in for a Play services internal marker annotation used by the ad view fragment.
 */
public @interface aqq {
}
