/*
 * Inflates a UnifiedNativeAdView from a given layout, registers its child views, fills them from
 * the g passed in, and makes the result the only child of the container. All of this happens in
 * the constructor; afterwards setVisible only toggles the view.
 */
package app.ads.loader;

import a.d.b.b.a.t.g;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import app.ads.AdIds;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class NativeAdBinder {

    public UnifiedNativeAdView nativeAdView;

    public NativeAdBinder(ViewGroup adContainer, @LayoutRes int adLayout, g nativeAd) {
        LayoutInflater inflater = LayoutInflater.from(adContainer.getContext());
        // Inflated with a null parent, so layout_ attributes on the layout's root are ignored;
        // addView at the end gives it the container's default layout params.
        nativeAdView = (UnifiedNativeAdView) inflater.inflate(adLayout, null, false);
        // A layout may leave out any of these ids, in which case findViewById returns null; each
        // fill step below checks for that before touching the view.
        ImageView iconView = nativeAdView.findViewById(AdIds.ad_icon);
        Button callToActionView = nativeAdView.findViewById(AdIds.ad_cta);
        TextView headLineView = nativeAdView.findViewById(AdIds.ad_header_line);
        RatingBar ratingView = nativeAdView.findViewById(AdIds.ad_stars);
        TextView bodyView = nativeAdView.findViewById(AdIds.ad_body);
        TextView priceView = nativeAdView.findViewById(AdIds.ad_price);
        TextView storeView = nativeAdView.findViewById(AdIds.ad_store);
        TextView advertiserView = nativeAdView.findViewById(AdIds.ad_advertiser);
        MediaView mediaView = nativeAdView.findViewById(AdIds.ad_media_view);
        nativeAdView.setIconView(iconView);
        nativeAdView.setCallToActionView(callToActionView);
        nativeAdView.setHeadlineView(headLineView);
        nativeAdView.setStarRatingView(ratingView);
        nativeAdView.setBodyView(bodyView);
        nativeAdView.setPriceView(priceView);
        nativeAdView.setStoreView(storeView);
        nativeAdView.setAdvertiserView(advertiserView);
        nativeAdView.setMediaView(mediaView);
        if (iconView != null) {
            if (nativeAd.f() != null) {
                iconView.setImageDrawable(nativeAd.f().a());
            } else {
                // The icon is removed from the layout with GONE, while the other optional fields
                // use INVISIBLE and keep their space.
                iconView.setVisibility(View.GONE);
            }
        }
        if (callToActionView != null) {
            // TextUtils.isEmpty treats null and "" the same, so either one hides the button.
            if (TextUtils.isEmpty(nativeAd.d())) {
                callToActionView.setVisibility(View.INVISIBLE);
            } else {
                callToActionView.setText(nativeAd.d());
            }
        }
        if (headLineView != null) {
            // The headline is set with no empty check, so a null or empty value just leaves the
            // text empty.
            headLineView.setText(nativeAd.e());
        }
        if (ratingView != null) {
            // i() returns a boxed value; null hides the bar, otherwise its floatValue becomes the
            // rating.
            if (nativeAd.i() == null) {
                ratingView.setVisibility(View.INVISIBLE);
            } else {
                ratingView.setRating(nativeAd.i().floatValue());
            }
        }
        if (bodyView != null) {
            if (TextUtils.isEmpty(nativeAd.c())) {
                bodyView.setVisibility(View.INVISIBLE);
            } else {
                bodyView.setText(nativeAd.c());
            }
        }
        if (priceView != null) {
            if (TextUtils.isEmpty(nativeAd.h())) {
                priceView.setVisibility(View.INVISIBLE);
            } else {
                priceView.setText(nativeAd.h());
            }
        }
        if (storeView != null) {
            if (TextUtils.isEmpty(nativeAd.j())) {
                storeView.setVisibility(View.INVISIBLE);
            } else {
                storeView.setText(nativeAd.j());
            }
        }

        if (advertiserView != null) {
            if (TextUtils.isEmpty(nativeAd.b())) {
                advertiserView.setVisibility(View.INVISIBLE);
            } else {
                advertiserView.setText(nativeAd.b());
            }
        }
        // Called after every child view has been registered above, so the ad is bound to the full
        // set.
        nativeAdView.setNativeAd(nativeAd);
        // Clears earlier children first, so repeated binds into one container never stack ads.
        adContainer.removeAllViews();
        adContainer.addView(nativeAdView);
        nativeAdView.setVisibility(View.VISIBLE);
    }

    /**
     * false uses GONE, so the container gives up the ad's space.
     */
    public void setVisible(boolean show) {
        nativeAdView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

}
