// Stand-in for the StartApp SDK (no ad server here): a banner that shows the words "Test ad". It
// starts loading when built; the load completes later on the main looper, or fails while
// StartAppSDK.failLoads is set.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.startapp.sdk.adsbase.StartAppSDK;

public class Banner extends TextView {

    public Banner(Context context, final BannerListener listener) {
        super(context);
        setText("Test ad");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (StartAppSDK.failLoads) {
                    listener.onFailedToReceiveAd(Banner.this);
                } else {
                    listener.onReceiveAd(Banner.this);
                }
            }
        });
    }
}
