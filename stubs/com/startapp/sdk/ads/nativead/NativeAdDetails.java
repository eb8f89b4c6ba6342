// Stand-in for the StartApp SDK (no ad server here): one native ad, always the same plain test ad
// with fixed short texts and small solid images.
package com.startapp.sdk.ads.nativead;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

public class NativeAdDetails {

    NativeAdDetails() {
    }

    public String getTitle() {
        return "Test ad";
    }

    public String getDescription() {
        return "Test ad description";
    }

    /** The main image. */
    public Bitmap getImageBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(66, 133, 244));
        return bitmap;
    }

    /** The small image. */
    public Bitmap getSecondaryImageBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(52, 168, 83));
        return bitmap;
    }

    public float getRating() {
        return 4.5f;
    }

    public String getCallToAction() {
        return "Install";
    }

    /** No ad server takes the clicks, so nothing is registered. */
    public void registerViewForInteraction(View view) {
    }
}
