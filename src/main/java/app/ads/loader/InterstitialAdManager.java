/*
 * Shows full-screen ads from two sources in turn: the h object built in loadGoogleAd and a
 * StartAppAd, with loading bouncing to the other source when one fails. The constructor starts the
 * first load only when isAdMobEnabled is true and pro is not purchased. showAd tries h first, then
 * StartApp, and reports through the listener stored on each call. The g callback of h and
 * StartApp's adHidden both stamp lastShownTime and start the next load, and showAd compares that
 * time with the configured frequency to space ads apart.
 */
package app.ads.loader;

import a.d.b.b.a.h;
import a.d.b.b.a.i;

import android.content.Context;

import androidx.annotation.NonNull;

import app.ads.AdsUtils;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class InterstitialAdManager {

    public InterstitialListener mListener;
    public h interstitial;
    /**
     * Starts at 0, so until an ad has been shown the elapsed time in showAd is the full
     * System.currentTimeMillis() value.
     */
    public long lastShownTime = 0;
    public Context mContext;
    public StartAppAd mStartAppAd;
    /**
     * Never reset in this class, so the StartApp failure branch reloads h at most once per
     * instance.
     */
    public boolean mStartAppFailed = false;

    public InterstitialAdManager(@NonNull Context context) {
        this.mContext = context;
        loadIfNeeded();
    }

    public void loadIfNeeded() {
        if (AdsUtils.getAdsConfig(mContext).isAdMobEnabled() && !AdsUtils.isProVersionPurchased(mContext)) {
            loadGoogleAd();
        }
    }

    public final void loadGoogleAd() {
        // h is built and its listener attached only once; later calls skip to the load at the end,
        // reusing the same object.
        if (interstitial == null) {
            interstitial = new h(mContext);
            interstitial.f("ca-app-pub-0000000000000000/0000000001");
            interstitial.d(new a.d.b.b.a.b_2() {

                @Override
                public void i(i errorCode) {
                    // Fall back to StartApp when AdMob fails to load
                    loadStartAppAd();
                }

                @Override
                public void g() {
                    if (mListener != null) {
                        mListener.onAdStateChanged(true);
                    }
                    loadGoogleAd();
                    lastShownTime = System.currentTimeMillis();
                }
            });
        }

        interstitial.c(new a.d.b.b.a.d.a_2().d());
    }

    public void showAd(InterstitialListener listener) {
        showAd(false, listener);
    }

    // skipInterval skips the minimum interval between two ads
    public void showAd(boolean skipInterval, InterstitialListener listener) {
        mListener = listener;
        // The checks run in order and short-circuit: pro, then interval, then AdMob, then StartApp
        // only if AdMob had nothing ready. For example, with a frequency of 60000 ms and the last
        // ad shown 30000 ms ago, nothing is shown unless skipInterval is true. When no ad is shown,
        // the listener gets false at once.
        if (AdsUtils.isProVersionPurchased(mContext) ||
                (!skipInterval && System.currentTimeMillis() - lastShownTime < AdsUtils.getInterstitialFrequency(mContext)) ||
                (!showGoogleAd() && !showStartAppAd())
        ) {
            if (mListener != null) {
                mListener.onAdStateChanged(false);
            }
        }
    }

    public final boolean showGoogleAd() {
        // Shows only when b() reports true; otherwise showAd moves on to StartApp.
        if (interstitial != null && interstitial.b()) {
            interstitial.i();
            return true;
        }
        return false;
    }

    public boolean isAdReady() {
        return (interstitial != null && interstitial.b()) ||
                (mStartAppAd != null && mStartAppAd.isReady());
    }

    public interface InterstitialListener {
        void onAdStateChanged(boolean isOpen);
    }


    /**
     * Reuses one StartAppAd across loads, and each call attaches a new AdEventListener.
     */
    public final void loadStartAppAd() {
        if (mStartAppAd == null) {
            mStartAppAd = new StartAppAd(mContext);
        }
        mStartAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {

            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                // Trace: h fails, StartApp loads and fails, the flag is set and h reloads. If h
                // fails again, StartApp loads once more, and on that second failure the flag is
                // already true, so the bouncing stops.
                if (!mStartAppFailed) {
                    mStartAppFailed = true;
                    loadGoogleAd();
                }
            }
        });
    }

    public void pauseAds() {
        if (mStartAppAd != null) {
            mStartAppAd.onPause();
        }
    }

    public void resumeAds() {
        if (mStartAppAd != null) {
            mStartAppAd.onResume();
        }
    }

    public final boolean showStartAppAd() {
        // Returns the result of StartAppAd.showAd, or false when no instance exists, which lets
        // showAd fall through to reporting false.
        return mStartAppAd != null && mStartAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(Ad ad) {
                if (mListener != null) {
                    mListener.onAdStateChanged(false);
                }
                loadStartAppAd();
                // The interval is measured from when this ad was hidden, not from when it
                // appeared.
                lastShownTime = System.currentTimeMillis();
            }

            @Override
            public void adDisplayed(Ad ad) {

            }

            @Override
            public void adClicked(Ad ad) {

            }

            @Override
            public void adNotDisplayed(Ad ad) {

            }
        });

    }
}
