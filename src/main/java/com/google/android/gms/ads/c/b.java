/*
 * Centres its first child within its own bounds, and when there is no child or it is gone,
 * measures itself from the AdSize stored in adViewState instead. The listener, size and unit id
 * setters all forward into the one adViewState object, and the getters read back from it, so
 * whatever setAdSize stored there decides the empty size in onMeasure.
 */
package com.google.android.gms.ads.c;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.internal.ace;
import com.google.android.gms.internal.aqq;
import com.google.android.gms.internal.jm;

@aqq
public final class b extends ViewGroup {
    /**
     * Every setter and getter goes through this single object, and onMeasure reads the ad size
     * back from it through getAdSize.
     */
    private ace adViewState = new ace();

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = getChildAt(0);
        // A gone child is not laid out, while an invisible one still keeps its place.
        if (child != null && child.getVisibility() != View.GONE) {
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            // Child coordinates are relative to this view, so l and t are not added. For example,
            // a 320-wide view and a 300-wide child give childLeft (320 - 300) / 2 = 10, and
            // integer division drops the half pixel when the gap is odd.
            int childLeft = ((r - l) - width) / 2;
            int childTop = ((b - t) - height) / 2;
            child.layout(childLeft, childTop, childLeft + width, childTop + height);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        View child = getChildAt(0);
        // With no visible child, the stored AdSize sets the size, so the view can still take the
        // ad's dimensions while nothing is shown.
        if (child == null || child.getVisibility() == View.GONE) {
            AdSize adSize = null;
            try {
                adSize = getAdSize();
            } catch (NullPointerException e) {
                jm.b("Unable to retrieve ad size.", e);
            }
            if (adSize != null) {
                Context context = getContext();
                width = adSize.getWidthInPixels(context);
                height = adSize.getHeightInPixels(context);
            } else {
                height = 0;
                width = 0;
            }
        } else {
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = child.getMeasuredWidth();
            height = child.getMeasuredHeight();
        }
        // The suggested minimums act as a floor before resolveSize fits the result to the parent's
        // spec. A wanted 320 under AT_MOST 200 becomes 200, and under EXACTLY the spec's size is
        // used.
        width = Math.max(width, getSuggestedMinimumWidth());
        height = Math.max(height, getSuggestedMinimumHeight());
        setMeasuredDimension(View.resolveSize(width, widthMeasureSpec), View.resolveSize(height, heightMeasureSpec));
    }

    public final void setAdListener(AdListener adListener) {
        this.adViewState.a(adListener);
    }

    public final void setAdSize(AdSize size) {
        // The single size is wrapped in a one-element array before it is stored.
        this.adViewState.a(new AdSize[]{size});
    }

    public final void setAdUnitId(String adUnitId) {
        this.adViewState.a(adUnitId);
    }

    public final AdListener getAdListener() {
        return this.adViewState.b();
    }

    public final AdSize getAdSize() {
        return this.adViewState.c();
    }

    public final String getAdUnitId() {
        return this.adViewState.e();
    }

    protected b() {
        super(null);
    }
}
