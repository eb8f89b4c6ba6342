/*
 * Robolectric tests for the ad code: the banner fallback chain, the config and pro switches, the
 * interstitial interval and fallback, the native ad chain, remote values with their defaults, and
 * the network and store-link helpers. Each test starts from TestApp.reset and a fresh plain
 * Activity and writes remote values into the map held by remote. Failures are injected through the
 * failLoads flags. step runs one main-looper task so a test can watch each retry of a chain, while
 * settle is called where only the end state matters.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import app.ads.loader.InterstitialAdManager;
import app.ads.loader.NativeAdManager;
import app.model.AdsConfig;
import app.model.MoreApp;

import com.ralroza.fbdl.TestApp;
import com.ralroza.firebase.ads.BannerAds;
import com.startapp.sdk.adsbase.StartAppSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.ralroza.fbdl.TestApp.app;
import static com.ralroza.fbdl.TestApp.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The remote key of the ads config, which ends in the package name with its dots removed.
     */
    static final String CONFIG = "ads_config_comralrozafbdl";
    Activity activity;
    /**
     * Entries put into this map change what AdsUtils returns in the tests below, such as the
     * interval key or the ads config.
     */
    Map<String, String> remote = a.d.c.n.f.e().values;
    /**
     * Collects, in order, each boolean an interstitial listener hears.
     */
    List<Boolean> heard = new ArrayList<>();

    @Before
    public void start() {
        TestApp.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        settle();
    }

    /**
     * Runs exactly one queued main-looper task, so a test can stop between the links of a fallback
     * chain.
     */
    void step() {
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    @Test
    public void bannerTriesAdMobStartAppAdMobOnceMoreThenHides() {
        // With no failure flag set, the first banner ends visible.
        assertEquals(View.VISIBLE, showBanner().adView.getVisibility());

        a.d.b.b.a.k.failLoads = true;
        BannerAds banner = showBanner();
        assertEquals(View.GONE, banner.adView.getVisibility());
        assertEquals(View.VISIBLE, banner.banner.getVisibility());

        StartAppSDK.failLoads = true;
        // Built without settle so that each load attempt can be stepped through one task at a
        // time.
        banner = new BannerAds(activity, null);
        step(); // AdMob fails
        step(); // StartApp fails, AdMob once more
        // Clearing the flag before the third task lets that retry succeed, so adView shows again.
        a.d.b.b.a.k.failLoads = false;
        step();
        assertEquals(View.VISIBLE, banner.adView.getVisibility());

        // With both failLoads flags now set, the chain ends in fallback mode with both views
        // hidden.
        a.d.b.b.a.k.failLoads = true;
        banner = showBanner();
        assertTrue(banner.useFallback);
        assertEquals(View.GONE, banner.adView.getVisibility());
        assertEquals(View.GONE, banner.banner.getVisibility());
    }

    BannerAds showBanner() {
        BannerAds banner = new BannerAds(activity, null);
        settle();
        return banner;
    }

    @Test
    public void noBannerWithTheProFlagOrWhenTheConfigTurnsItOff() {
        // Only banner holds a date still ahead, so isEnabled is false and no adView is made, even
        // though ads and admob are already on.
        remote.put(CONFIG, "{\"ads\":\"06072019\",\"banner\":\"01012999\",\"admob\":\"06072019\"}");
        assertNull(showBanner().adView);
        // Clearing the map drops the config, so the second check shows that the pro flag alone
        // suppresses the banner.
        remote.clear();
        AdsUtils.setProVersionPurchased(app(), true);
        assertTrue(AdsUtils.isProVersionPurchased(app()));
        assertNull(showBanner().adView);
    }

    @Test
    public void interstitialKeepsItsIntervalUnlessForced() throws InterruptedException {
        // A 1000 ms interval keeps the test's wall-clock wait short.
        remote.put("interstitial_frequency_comralrozafbdl", "1000");
        InterstitialAdManager manager = new InterstitialAdManager(activity);
        settle();
        manager.showAd(heard::add);
        // The listener is not called during showAd itself; it hears true only after settle.
        assertEquals(Arrays.asList(), heard);
        settle();
        assertEquals(Arrays.asList(true), heard);
        manager.showAd(heard::add);
        // A second call inside the interval answers false at once, without showing anything.
        assertEquals(Arrays.asList(true, false), heard);
        // The true argument forces a show despite the interval.
        manager.showAd(true, heard::add);
        settle();
        assertEquals(Arrays.asList(true, false, true), heard);
        Thread.sleep(1100); // the interval runs on the wall clock
        manager.showAd(heard::add);
        settle();
        // After more than 1000 ms the interval allows an unforced show again.
        assertEquals(Arrays.asList(true, false, true, true), heard);
    }

    @Test
    public void interstitialFallsBackToStartAppAndSaysFalseWhenNothingShows() {
        // Only the first failure flag is set, so the manager still reports ready and, after
        // showing, records lastShownTime.
        a.d.b.b.a.k.failLoads = true;
        InterstitialAdManager manager = new InterstitialAdManager(activity);
        settle();
        assertTrue(manager.isAdReady());
        manager.showAd(heard::add);
        assertEquals(Arrays.asList(), heard);
        settle();
        assertTrue(manager.lastShownTime > 0);

        StartAppSDK.failLoads = true;
        manager = new InterstitialAdManager(activity);
        settle();
        assertFalse(manager.isAdReady());
        manager.showAd(true, heard::add);
        // No settle runs between the forced call and this check, so both falses are in the list by
        // then.
        assertEquals(Arrays.asList(false, false), heard);
    }

    @Test
    public void nativeAdChainEndsInOnAdFailed() {
        a.d.b.b.a.k.failLoads = true;
        StartAppSDK.failLoads = true;
        List<String> events = new ArrayList<>();
        // The listener records only loads and failures and ignores impressions.
        NativeAdManager manager = new NativeAdManager(activity, new NativeAdManager.NativeAdListener() {
            public void onAdLoaded(NativeAdManager manager) {
                events.add("loaded");
            }

            public void onAdImpression(NativeAdManager manager) {
            }

            public void onAdFailed() {
                events.add("failed");
            }
        });
        step(); // AdMob fails
        step(); // StartApp fails, AdMob once more
        step(); // AdMob fails
        // Three failed attempts still report nothing; only the fourth, which ends the chain, calls
        // onAdFailed, and only once.
        assertEquals(Arrays.asList(), events);
        step(); // StartApp fails again
        assertEquals(Arrays.asList("failed"), events);
        assertFalse(manager.isAdReady());
    }

    @Test
    public void remoteValuesWithTheirFallbacks() {
        // With no remote value the interval is 90000 ms, and a zero or non-numeric value falls
        // back to the same default.
        assertEquals(90000L, AdsUtils.getInterstitialFrequency(app()));
        remote.put("interstitial_frequency_comralrozafbdl", "0");
        assertEquals(90000L, AdsUtils.getInterstitialFrequency(app()));
        remote.put("interstitial_frequency_comralrozafbdl", "x");
        assertEquals(90000L, AdsUtils.getInterstitialFrequency(app()));

        AdsConfig config = AdsUtils.getAdsConfig(app());
        // With no config entry both switches are on.
        assertTrue(config.isEnabled() && config.isAdMobEnabled());
        // Malformed JSON also leaves the AdMob switch on.
        remote.put(CONFIG, "{not json");
        assertTrue(AdsUtils.getAdsConfig(app()).isAdMobEnabled());
        // Only admob holds a date still ahead: the banner switch stays on while the AdMob switch
        // turns off.
        remote.put(CONFIG, "{\"ads\":\"06072019\",\"banner\":\"06072019\",\"admob\":\"01012999\"}");
        config = AdsUtils.getAdsConfig(app());
        assertTrue(config.isEnabled());
        assertFalse(config.isAdMobEnabled());
        // A date still ahead for ads turns off the shared ads switch, so isEnabled fails even
        // though banner is already on.
        remote.put(CONFIG, "{\"ads\":\"01012999\",\"banner\":\"06072019\",\"admob\":\"06072019\"}");
        assertFalse(AdsUtils.getAdsConfig(app()).isEnabled());

        // Without a remote list, the built-in list has 17 entries; of the two remote entries
        // below, only the second survives.
        assertEquals(17, AdsUtils.getMoreApps(app()).size());
        remote.put("more_apps", "[{\"appName\":\"A\",\"packageName\":\"com.ralroza.fbdl\"},"
                + "{\"appName\":\"B\",\"iconUrl\":\"b.png\",\"packageName\":\"com.example.b\"}]");
        List<MoreApp> apps = AdsUtils.getMoreApps(app());
        assertEquals(1, apps.size());
        assertEquals("com.example.b", apps.get(0).getPackageName());
        // A null string yields the built-in 17, while a JSON object where an array is expected, or
        // truncated JSON, yields an empty list.
        assertEquals(17, AdsUtils.parseAppList(app(), null).size());
        assertEquals(0, AdsUtils.parseAppList(app(), "{\"appName\":1}").size());
        assertEquals(0, AdsUtils.parseAppList(app(), "[{").size());
    }

    @Test
    public void networkCheckAndStoreLink() {
        assertTrue(AdsUtils.isNetworkConnected(app()));
        // A null active network reads as disconnected.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(AdsUtils.isNetworkConnected(app()));

        // With checkActivities(true), startActivity fails for intents nothing resolves, so each
        // resolve info added decides which link can open.
        shadowOf(app()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/apps/details?id=com.example.b"));
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(web, browser);
        // With only the https link resolvable, openPlayStore ends up on the web page.
        AdsUtils.openPlayStore(app(), "com.example.b");
        assertEquals(web.getData(), shadowOf(app()).getNextStartedActivity().getData());

        Intent market = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=com.example.b"));
        // Once the market link also resolves, it is the one that gets started.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(market, browser);
        AdsUtils.openPlayStore(app(), "com.example.b");
        assertEquals(market.getData(), shadowOf(app()).getNextStartedActivity().getData());
    }
}
