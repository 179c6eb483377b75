package com.google.android.gms.ads;

/**
 * Stand-in for Play services' ad request (ad services are not rebuilt here); it carries nothing.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
