// Stand-in for the StartApp SDK (no ad server here): a native ad loader. A load completes later on
// the main looper with plain test ads, or fails while StartAppSDK.failLoads is set.
package com.startapp.sdk.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<NativeAdDetails> nativeAds = new ArrayList<>();

    public StartAppNativeAd(Context context) {
        super(context);
    }

    public void loadAd(final NativeAdPreferences preferences, final AdEventListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                nativeAds.clear();
                ready = !StartAppSDK.failLoads;
                if (ready) {
                    int count = preferences != null ? Math.max(1, preferences.adsNumber) : 1;
                    for (int n = 0; n < count; n++) {
                        nativeAds.add(new NativeAdDetails());
                    }
                }
                if (listener == null) {
                    return;
                }
                if (ready) {
                    listener.onReceiveAd(StartAppNativeAd.this);
                } else {
                    listener.onFailedToReceiveAd(StartAppNativeAd.this);
                }
            }
        });
    }

    /** The loaded ads; never null, empty until a load succeeds. */
    public ArrayList<NativeAdDetails> getNativeAds() {
        return nativeAds;
    }
}
