/*
 * A vertical container, centered horizontally, that shows one banner at a time from two ad
 * sources. The AdView is created once and reused; the StartApp Banner is rebuilt each time it is
 * loaded. Loading starts at construction, and again on setShowAds, only when the ads config is
 * enabled and no pro version is purchased. Each banner starts hidden and is shown when it reports
 * an ad, which also hides the other one. showAds and adsDisabled stop both loaders and the success
 * callbacks, and useFallback allows a single return from StartApp to the AdView.
 */
package com.ralroza.firebase.ads;

import app.ads.AdsUtils;
import a.d.b.b.a.b_2;
import a.d.b.b.a.d;
import a.d.b.b.a.e;
import a.d.b.b.a.i;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;

public class BannerAds extends LinearLayout {
    public AdView adView;
    public Banner banner;
    public boolean adsDisabled, showAds = true, useFallback;

    public BannerAds(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        if (AdsUtils.getAdsConfig(context).isEnabled() && !AdsUtils.isProVersionPurchased(context)) {
            loadAdMob();
        }
    }

    private e getAdMobAdSize() {
        DisplayMetrics display = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(display);
        // Converts the screen width from pixels to density-independent units; for example, 1080 px
        // at density 3.0 gives 360.
        int adWidth = (int) (display.widthPixels / display.density);
        return e.a(getContext(), adWidth);
    }

    public final void loadAdMob() {
        if (!showAds || adsDisabled) {
            return;
        }

        // The view and its listener are built only on the first call; later calls only hide the
        // view and send a new request.
        if (adView == null) {
            adView = new AdView(getContext());
            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            adView.setAdSize(getAdMobAdSize());
            addView(adView);
            adView.setAdListener(new b_2() {
                @Override
                public void l() {
                    // The AdView is shown only while showAds is true, and any StartApp banner is
                    // hidden so just one is visible.
                    if (adsDisabled) {
                        return;
                    }
                    if (showAds) {
                        adView.setVisibility(VISIBLE);
                    }
                    if (banner != null) {
                        banner.setVisibility(GONE);
                    }
                }

                // AdMob failed, fall back to a StartApp banner
                @Override
                public void i(i error) {
                    loadStartApp();
                }

                @Override
                public void g() {
                    // Requests again through loadAdMob, which reuses the existing view.
                    loadAdMob();
                }
            });
        }
        // Kept hidden until the listener reports an ad, so no empty space is shown.
        adView.setVisibility(GONE);
        d adRequest = new d.a_2().d();
        adView.b(adRequest);
    }

    public final void loadStartApp() {
        if (!showAds || adsDisabled) {
            return;
        }

        // The old banner is removed first so only one StartApp view stays in the layout.
        if (banner != null) {
            removeView(banner);
        }

        banner = new Banner(getContext(), new BannerListener() {
            @Override
            public void onReceiveAd(View banner) {
                if (adsDisabled) {
                    return;
                }
                if (showAds) {
                    BannerAds.this.banner.setVisibility(VISIBLE);
                }
                if (adView != null) {
                    adView.setVisibility(GONE);
                }
            }

            // First StartApp failure retries AdMob once, the next one hides both banners
            @Override
            public void onFailedToReceiveAd(View banner) {
                // useFallback is only ever set to true, so just the first StartApp failure goes
                // back to the AdView.
                if (!useFallback) {
                    useFallback = true;
                    loadAdMob();
                } else {
                    if (adView != null) {
                        adView.setVisibility(GONE);
                    }
                    if (BannerAds.this.banner != null) {
                        BannerAds.this.banner.setVisibility(GONE);
                    }
                }
            }

            @Override
            public void onImpression(View view) {
            }

            @Override
            public void onClick(View view) {
            }
        });

        // Hidden until onReceiveAd shows it.
        banner.setVisibility(GONE);
        addView(banner);
    }

    public void setShowAds(boolean showAds) {
        this.showAds = showAds;
        // Visibility changes at once for whichever views exist, before any reload.
        if (adView != null) {
            adView.setVisibility(showAds ? VISIBLE : GONE);
        }
        if (banner != null) {
            banner.setVisibility(showAds ? VISIBLE : GONE);
        }

        if (AdsUtils.getAdsConfig(getContext()).isEnabled() && !AdsUtils.isProVersionPurchased(getContext())) {
            loadAdMob();
        }
    }
}
