// Stand-in for the AdMob SDK (no ad server here): the native ad's root view, inflated from
// layouts. It only keeps the asset views and the ad it is given.
package com.google.android.gms.ads.formats;

import a.d.b.b.a.t.g;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {

    private View iconView;
    private View callToActionView;
    private View headlineView;
    private View starRatingView;
    private View bodyView;
    private View priceView;
    private View storeView;
    private View advertiserView;
    private MediaView mediaView;
    private g nativeAd;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setStarRatingView(View view) {
        starRatingView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setPriceView(View view) {
        priceView = view;
    }

    public void setStoreView(View view) {
        storeView = view;
    }

    public void setAdvertiserView(View view) {
        advertiserView = view;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public void setNativeAd(g nativeAd) {
        this.nativeAd = nativeAd;
    }
}
