/*
 * Loads one native ad, first through the c_2 loader and, when that fails, through
 * StartAppNativeAd, bouncing between them until StartApp has failed twice. Results reach an
 * optional NativeAdListener. The isDestroyed flag set by destroy() keeps the listener from being
 * notified afterwards, and an ad arriving late gets a() called on it. isAdReady reports true when
 * either source holds something.
 */
package app.ads.loader;

import a.d.b.b.a.i;
import a.d.b.b.a.q;
import a.d.b.b.a.t.g;

import android.content.Context;

import androidx.annotation.NonNull;

import app.ads.AdsUtils;

import com.startapp.sdk.ads.nativead.NativeAdPreferences;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class NativeAdManager {

    public a.d.b.b.a.c_2 admobLoader;
    public g nativeAd;
    public Context mContext;
    public StartAppNativeAd startAppNativeAd;
    public boolean mStartAppFailed = false;
    public boolean isDestroyed = false;
    /**
     * May be null when built with the one-argument constructor; every call on it is guarded.
     */
    public NativeAdListener listener;

    public interface NativeAdListener {
        void onAdLoaded(NativeAdManager manager);

        void onAdImpression(NativeAdManager manager);

        void onAdFailed();
    }

    public NativeAdManager(@NonNull Context context) {
        this(context, null);
    }

    public NativeAdManager(@NonNull Context context, NativeAdListener listener) {
        this.mContext = context;
        this.listener = listener;
        loadAdmobIfAllowed();
    }

    public final void loadAdmobIfAllowed() {
        if (AdsUtils.getAdsConfig(mContext).isAdMobEnabled() && !AdsUtils.isProVersionPurchased(mContext)) {
            loadAdmobNative();
        }
    }

    public final void loadAdmobNative() {

        if (isDestroyed) {
            return;
        }

        // A previously held ad gets the same a() call that destroy() makes, before a new loader is
        // built.
        if (nativeAd != null) {
            nativeAd.a();
        }

        a.d.b.b.a.c_2.a_2 builder = new a.d.b.b.a.c_2.a_2(
                mContext, "ca-app-pub-0000000000000000/0000000002"
        );

        builder.e(new g.a_2() {
            @Override
            public void c(g ad) {
                // An ad arriving after destroy() gets a() called on it and is not stored.
                if (isDestroyed) {
                    if (ad != null) {
                        ad.a();
                    }
                    return;
                }
                nativeAd = ad;
                // onAdLoaded fires only when admobLoader.a() returns false; isAdReady treats a
                // true result the same way, as not ready.
                boolean unloaded = admobLoader.a();

                if (!unloaded && listener != null) {
                    listener.onAdLoaded(NativeAdManager.this);
                }
            }
        });
        a.d.b.b.a.t.b_2.a_2 optionsBuilder = new a.d.b.b.a.t.b_2.a_2();
        q.a_2 videoOptionsBuilder = new q.a_2();
        videoOptionsBuilder.b(true);
        optionsBuilder.f(videoOptionsBuilder.a());
        builder.g(optionsBuilder.a());
        builder.f(new a.d.b.b.a.b_2() {

            @Override
            public void i(i loadAdError) {
                // Fall back to StartApp when AdMob fails to load
                loadStartAppNativeAd();
            }

            @Override
            public void t() {
                if (isDestroyed) return;
                if (nativeAd != null && listener != null) {
                    listener.onAdImpression(NativeAdManager.this);
                }
            }

        });

        // The c callback reads admobLoader, so the field is assigned before b() starts the load.
        admobLoader = builder.a();

        admobLoader.b(new a.d.b.b.a.d.a_2().d());
    }

    public final void loadStartAppNativeAd() {
        if (isDestroyed) return;
        if (startAppNativeAd == null) {
            startAppNativeAd = new StartAppNativeAd(mContext);
        }
        startAppNativeAd.loadAd(
                new NativeAdPreferences()
                        .setAdsNumber(1)
                        .setPrimaryImageSize(3)
                        .setSecondaryImageSize(3),
                new AdEventListener() {
                    @Override
                    public void onReceiveAd(Ad ad) {
                        if (isDestroyed) return;
                        if (listener != null) {
                            listener.onAdLoaded(NativeAdManager.this);
                        }
                    }

                    @Override
                    public void onFailedToReceiveAd(Ad ad) {
                        // Trace: c_2 fails, then StartApp fails once, so the flag is set and c_2
                        // is retried. If that also fails, StartApp runs again, and its second
                        // failure lands in the else branch, the only place onAdFailed is called.
                        if (!mStartAppFailed) {
                            mStartAppFailed = true;
                            loadAdmobNative();
                        } else {
                            if (!isDestroyed && listener != null) {
                                listener.onAdFailed();
                            }
                        }
                    }
                }
        );
    }

    public void destroy() {
        // Set before the ad is cleared so callbacks arriving later see it; startAppNativeAd is
        // left as it is.
        isDestroyed = true;
        if (nativeAd != null) {
            nativeAd.a();
            nativeAd = null;
        }
    }

    public g getNativeAd() {
        return nativeAd;
    }

    public boolean isAdReady() {
        // Ready if c_2 holds an ad (loader built, a() false, nativeAd set), or if StartApp is
        // ready or already holds at least one ad. Example: with a() returning true but
        // getNativeAds() of size 1, the inner clauses give true && false, so the method returns
        // true.
        return !((admobLoader == null || admobLoader.a() || nativeAd == null) &&
                (startAppNativeAd == null || (!startAppNativeAd.isReady() &&
                        startAppNativeAd.getNativeAds().size() <= 0)));
    }

    public NativeAdListener getListener() {
        return listener;
    }

    public StartAppNativeAd getStartAppNativeAd() {
        return startAppNativeAd;
    }
}
