/*
 * Turns one StartApp native ad into a view. The constructor inflates the given layout without
 * attaching it and fills whichever of the image, call-to-action, headline, rating and body views
 * the layout has. It then passes the root to registerViewForInteraction and swaps it in as the
 * container's only child. Views absent from a layout are skipped, so one binder serves layouts of
 * different shapes. setVisible later hides or shows the whole ad.
 */
package app.ads.loader;

import android.graphics.Bitmap;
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

import com.startapp.sdk.ads.nativead.NativeAdDetails;

/**
 * The StartApp twin of NativeAdBinder: inflates a native ad layout, fills the views it has from
 * the given ad and makes it the only child of the container. The compact list row shows the
 * small (secondary) image, the large view the main image.
 */
public class StartAppNativeView {

    /**
     * The inflated ad root, kept so that setVisible can toggle it after construction.
     */
    public View nativeAdView;

    public StartAppNativeView(ViewGroup adContainer, @LayoutRes int adLayout, boolean compact, NativeAdDetails nativeAd) {
        // With attachToRoot false the layout gets the container's layout params but is not added
        // yet; it joins the container only after every view is filled.
        nativeAdView = LayoutInflater.from(adContainer.getContext()).inflate(adLayout, adContainer, false);
        ImageView imageView = nativeAdView.findViewById(AdIds.ad_icon);
        Button callToActionView = nativeAdView.findViewById(AdIds.ad_cta);
        TextView headLineView = nativeAdView.findViewById(AdIds.ad_header_line);
        RatingBar ratingView = nativeAdView.findViewById(AdIds.ad_stars);
        TextView bodyView = nativeAdView.findViewById(AdIds.ad_body);
        // Each findViewById may return null when the layout lacks that view, and a missing view is
        // simply left out.
        if (imageView != null) {
            Bitmap image = compact ? nativeAd.getSecondaryImageBitmap() : nativeAd.getImageBitmap();
            if (image != null) {
                imageView.setImageBitmap(image);
            } else {
                // With no bitmap the image view is removed from the layout (GONE) rather than left
                // as an empty box.
                imageView.setVisibility(View.GONE);
            }
        }
        if (callToActionView != null) {
            if (TextUtils.isEmpty(nativeAd.getCallToAction())) {
                // An empty or null call-to-action makes the button INVISIBLE, so it still takes
                // its space and the row keeps its shape.
                callToActionView.setVisibility(View.INVISIBLE);
            } else {
                callToActionView.setText(nativeAd.getCallToAction());
            }
        }
        if (headLineView != null) {
            headLineView.setText(nativeAd.getTitle());
        }
        if (ratingView != null) {
            ratingView.setRating(nativeAd.getRating());
        }
        if (bodyView != null) {
            if (TextUtils.isEmpty(nativeAd.getDescription())) {
                bodyView.setVisibility(View.INVISIBLE);
            } else {
                bodyView.setText(nativeAd.getDescription());
            }
        }
        // The whole ad root is registered, not only the button.
        nativeAd.registerViewForInteraction(nativeAdView);
        // Clearing old children first makes a reload replace the previous ad instead of stacking a
        // second one.
        adContainer.removeAllViews();
        adContainer.addView(nativeAdView);
        nativeAdView.setVisibility(View.VISIBLE);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden ad frees its space in the container.
     */
    public void setVisible(boolean show) {
        nativeAdView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
