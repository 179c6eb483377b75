package com.google.android.gms.internal;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

/**
 * Stand-in for Play services' internal ad view state: the listener, sizes and ad unit id that
 * the ad view fragment sets and reads back.
 */
public final class ace {
    private AdListener adListener;
    private AdSize[] adSizes;
    private String adUnitId;

    public void a(AdListener adListener) {
        this.adListener = adListener;
    }

    public void a(AdSize[] adSizes) {
        this.adSizes = adSizes;
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener b() {
        return adListener;
    }

    public AdSize c() {
        return adSizes == null ? null : adSizes[0];
    }

    public String e() {
        return adUnitId;
    }
}
