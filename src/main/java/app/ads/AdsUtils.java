/*
 * Central helper for ad setup, app-wide flags and a cross-promotion list, all exposed as static
 * methods that take a Context. initAds runs the ad SDK setup steps in a fixed order and ends by
 * starting an asynchronous fetch through f.e(). The getters for frequency, ad config and the app
 * list read from that same f.e() instance and fall back to built-in defaults when a lookup throws,
 * or when the result is empty, null or not positive. The pro flag lives in the default
 * SharedPreferences, so any component using that file sees the same value.
 */
package app.ads;

import a.d.b.b.a.k;
import a.d.b.b.a.n;
import a.d.c.n.f;
import a.d.c.n.g;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.model.AdsConfig;
import app.model.MoreApp;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds no fields, so every method takes its Context explicitly and results depend only on that
 * Context, SharedPreferences and whatever f.e() returns at call time.
 */
public class AdsUtils {

    /**
     * Call once before reading any of the values below, since the fetch started at the end of this
     * method is what the getters depend on, and it completes later on a callback.
     */
    public static void initAds(@NonNull Context context) {
        // k.a runs before the configuration built next is passed to k.c, keeping setup ahead of
        // configuration.
        k.a(context);
        // Builder whose b() receives a one-element list and whose a() produces the object handed
        // to k.c.
        n.a_2 requestConfigBuilder = new n.a_2();
        requestConfigBuilder.b(Arrays.asList("08C0ADE771FF0D28D159FFA726763636"));
        k.c(requestConfigBuilder.a());

        // StartApp is initialised with its third flag false, and this must happen before the
        // consent and disable calls that follow.
        StartAppSDK.init(context, "YOUR_STARTAPP_APP_ID", false);
        // Consent is recorded with the current wall-clock time as its timestamp and a true value,
        // on every call to initAds.
        StartAppSDK.setUserConsent(context,
                "pas",
                System.currentTimeMillis(),
                true);
        // Both automatic StartApp ad formats are switched off, so StartApp ads appear only where
        // the app asks for them.
        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();
        // Writes directly into the SDK's own private preferences file; apply() updates the
        // in-memory copy at once and persists it in the background.
        context.getSharedPreferences("com.startapp.sdk", Context.MODE_PRIVATE)
                .edit().putBoolean("consentApc", true).apply();

        // Runs last so the SDK setup above does not wait on it; its result arrives asynchronously.
        fetchRemoteConfig();
    }

    /**
     * Builds the lookup key from the package name with dots and whitespace removed, e.g.
     * "com.foo.bar" gives "interstitial_frequency_comfoobar".
     */
    public static long getInterstitialFrequency(Context context) {
        // Default returned when the lookup throws or yields zero or a negative value.
        long frequency = 90000L;
        try {
            long remoteFrequency = f.e().g("interstitial_frequency_" + context.getPackageName().replaceAll("[\\s.]", ""));
            // A stored 0 cannot override the default: 0 fails this test and 90000 is returned.
            if (remoteFrequency > 0L) frequency = remoteFrequency;
        } catch (Exception ignored) {
        }
        return frequency;
    }

    /**
     * Returns a non-null AdsConfig on every path, so callers need no null check.
     */
    public static AdsConfig getAdsConfig(@NonNull Context context) {
        try {
            // Same key scheme as getInterstitialFrequency with the prefix "ads_config_", so each
            // package reads its own entry.
            String adsConfig = f.e().h("ads_config_" + context.getPackageName().replaceAll("[\\s.]", ""));
            AdsConfig config = new Gson().fromJson(adsConfig, AdsConfig.class);
            // Gson returns null for an empty string, which happens when no value is stored under
            // the key, so that case gets the same default as a parse failure.
            return config != null ? config : new AdsConfig("06072019", "06072019", "06072019");
        } catch (Exception e) {
            // Catches both lookup failures and malformed JSON that Gson rejects with an exception.
            return new AdsConfig("06072019", "06072019", "06072019");
        }
    }

    /**
     * If the lookup fails, the built-in JSON below is parsed instead; if it succeeds but returns
     * an empty string, parseAppList swaps in the same built-in list, so both cases end with the
     * same entries.
     */
    public static List<MoreApp> getMoreApps(@NonNull Context context) {
        try {
            // The key "more_apps" has no package suffix, unlike the other lookups, so every
            // package reads the same list.
            String moreApps = f.e().h("more_apps");
            return parseAppList(context, moreApps);
        } catch (Exception ignored) {
            // Built-in list of 17 entries, identical to the one inside parseAppList; the current
            // package is still filtered out by the call.
            return parseAppList(context, "[\n" +
                    "  {\n" +
                    "    \"appName\": \"Music Cutter\",\n" +
                    "    \"iconUrl\": \"https://lh3.googleusercontent.com/LlXBb1ofqVZG7d3mzWpzv4kti_ZnuCUtKsqV3fwPnyrNHmUn2DzwyjgF9AdFRrfzDw\",\n" +
                    "    \"packageName\": \"com.example.musiccutter\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"appName\": \"MP3 Recorder\",\n" +
                    "    \"iconUrl\": \"https://lh3.googleusercontent.com/kRu2jHXJ0KQABUS9YjGVGSJwZfYcHUkiO51zkAcPqlAGT7ZUSzsDx9m-JMQl8Jiobg\",\n" +
                    "    \"packageName\": \"com.example.recorder\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"appName\": \"Compass Pro Free\",\n" +
                    "    \"iconUrl\": \"https://lh3.googleusercontent.com/nEaCLooaQGSkWef61IHsIuQvobt0V4-ptel07HqXl1etshgPCb2X6s9gckvPY7k8auI\",\n" +
                    "    \"packageName\": \"com.example.compass\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"appName\": \"GPS Speedometer, Distance Meter\",\n" +
                    "    \"iconUrl\": \"https://lh3.googleusercontent.com/JV3KGnR8e12o1X27SGdFFUev0-VA-EBhKU7ksQUR1RhaQG4gc4cT7TcbJpfRzaaTrbYt\",\n" +
                    "    \"packageName\": \"com.example.gpsspeedometer\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"appName\": \"Smart Alarm\",\n" +
                    "    \"iconUrl\": \"https://lh3.googleusercontent.com/-NeidA4DgXVM4a0Rik_h3cuwOPPznPtJDPgN9Eipvzk_VwXCExMA0aAhyyslzg8Khw\",\n" +
                    "    \"packageName\": \"com.example.alarmclock\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"appName\": \"Unit Converter\",\n" +
                    "    \"iconUrl\": \"https://lh3.googleusercontent.com/iXBVtyL9bFqq_c-QRT3fJx9w__DgY8G0hrKyqH1tY7vb-zVRhSthXnr0kWzMu4v3e5Xi\",\n" +
                    "    \"packageName\": \"com.example.unitconverter\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"appName\": \"QR Scanner, Barcode Scanner\",\n" +
                    "    \"iconUrl\": \"https://lh3.googleusercontent.com/EmLTNTPtHWoSDkvkQZXNXIZSM5qa28tUgsI4hkA7YJlMSfX8T9SSfCSRE8OGR-sPYSCt\",\n" +
                    "    \"packageName\": \"com.example.qrscanner\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"appName\": \"Minimal Calculator\",\n" +
                    "    \"iconUrl\": \"https://lh3.googleusercontent.com/U-JewnctaCTf1fl18dmXOHWDs_qMVJC5VopoV6B4ka3knMd9A8LHhhQ3NbNdwe2C4Q\",\n" +
                    "    \"packageName\": \"com.example.minimalcalculator\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"appName\": \"Flashlight super bright\",\n" +
                    "    \"iconUrl\": \"https://lh3.googleusercontent.com/9KqtiNCLZMhumHDyVI-y1HOpRC4-KIqEpPjReWNgHcgYvqBsP2kgdkJCXh32JkLnJA\",\n" +
                    "    \"packageName\": \"com.example.flashlight\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"appName\": \"Video Maker\",\n" +
                    "    \"iconUrl\": \"https://lh3.googleusercontent.com/N-9G34ycETXkAGxtW9TmSkshkhZ1HRvq9QSw9i_YOnYbEBdbHOiNUyWLqZi-QVeekZHd\",\n" +
                    "    \"packageName\": \"com.example.videomaker\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"appName\": \"Screen Recorder\",\n" +
                    "    \"iconUrl\": \"https://lh3.googleusercontent.com/WpQ_IAhX0UNDY92IiffI4-GpaMHoyor9UiLvuh1_j07hJDDi0r83lceCyTtW5heLbjE\",\n" +
                    "    \"packageName\": \"com.example.screenrecorder\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"appName\": \"Music Editor\",\n" +
                    "    \"iconUrl\": \"https://lh3.googleusercontent.com/mqrZSKtv-hgvLMcoYBPumniAmZi28HQ_bh6wEu_4ACeHXDnJNfYbvlTs7Rz9NvXFL6U\",\n" +
                    "    \"packageName\": \"com.example.mp3editor\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"appName\": \"Call Recorder\",\n" +
                    "    \"iconUrl\": \"https://lh3.googleusercontent.com/F3CUkcsdD3VLYaeriZjvWNqLoe-Sf7Op9s4Uv1nOe34IyMVPh589k6rAekwS9rM0PQA\",\n" +
                    "    \"packageName\": \"com.example.callrecorder\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"appName\": \"App Lock\",\n" +
                    "    \"iconUrl\": \"https://lh3.googleusercontent.com/fAeqkafwU7_72WvRSL25zz6EvTUoYW1NsHnPc19upsrkR7--AjnL-fcBdePpNHJMFQ\",\n" +
                    "    \"packageName\": \"com.example.applock\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"appName\": \"Music Player\",\n" +
                    "    \"iconUrl\": \"https://lh3.googleusercontent.com/SBWwWaPRSbZ1JClfLS0jd-wfWShwgFNvtho5M1EJ1sEIQGszSdZktkiGqLQ4Yh34k4g\",\n" +
                    "    \"packageName\": \"com.example.musicplayer\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"appName\": \"Gallery\",\n" +
                    "    \"iconUrl\": \"https://lh3.googleusercontent.com/cqK0-pTkYeodUCsVDA9W6Vbam1vQg4E6Ct_y74mYkYKKOfox_Gg_eqowq4MOM4rqpg\",\n" +
                    "    \"packageName\": \"com.example.gallery\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"appName\": \"Voice Changer\",\n" +
                    "    \"iconUrl\": \"https://lh3.googleusercontent.com/HgcICV5JASOTQ8U2DIPT9AjUqZ7NvNghC7UD1DqbsgjAdO0Has_HTEPVypmx8O4AAxw\",\n" +
                    "    \"packageName\": \"com.example.voicechanger\"\n" +
                    "  }\n" +
                    "]\n");
        }
    }

    /**
     * Never returns null: empty input is replaced by a built-in list, and an unparseable or null
     * result becomes an empty ArrayList.
     */
    public static List<MoreApp> parseAppList(@NonNull Context context, String json) {
        String moreApps = json;
        // Covers both null and "" input; whitespace-only text is not caught here and reaches Gson.
        if (TextUtils.isEmpty(moreApps)) {
            moreApps = "[\n" +
                    "  {\n" +
                    "    \"appName\": \"Music Cutter\",\n" +
                    "    \"iconUrl\": \"https://lh3.googleusercontent.com/LlXBb1ofqVZG7d3mzWpzv4kti_ZnuCUtKsqV3fwPnyrNHmUn2DzwyjgF9AdFRrfzDw\",\n" +
                    "    \"packageName\": \"com.example.musiccutter\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"appName\": \"MP3 Recorder\",\n" +
                    "    \"iconUrl\": \"https://lh3.googleusercontent.com/kRu2jHXJ0KQABUS9YjGVGSJwZfYcHUkiO51zkAcPqlAGT7ZUSzsDx9m-JMQl8Jiobg\",\n" +
                    "    \"packageName\": \"com.example.recorder\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"appName\": \"Compass Pro Free\",\n" +
                    "    \"iconUrl\": \"https://lh3.googleusercontent.com/nEaCLooaQGSkWef61IHsIuQvobt0V4-ptel07HqXl1etshgPCb2X6s9gckvPY7k8auI\",\n" +
                    "    \"packageName\": \"com.example.compass\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"appName\": \"GPS Speedometer, Distance Meter\",\n" +
                    "    \"iconUrl\": \"https://lh3.googleusercontent.com/JV3KGnR8e12o1X27SGdFFUev0-VA-EBhKU7ksQUR1RhaQG4gc4cT7TcbJpfRzaaTrbYt\",\n" +
                    "    \"packageName\": \"com.example.gpsspeedometer\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"appName\": \"Smart Alarm\",\n" +
                    "    \"iconUrl\": \"https://lh3.googleusercontent.com/-NeidA4DgXVM4a0Rik_h3cuwOPPznPtJDPgN9Eipvzk_VwXCExMA0aAhyyslzg8Khw\",\n" +
                    "    \"packageName\": \"com.example.alarmclock\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"appName\": \"Unit Converter\",\n" +
                    "    \"iconUrl\": \"https://lh3.googleusercontent.com/iXBVtyL9bFqq_c-QRT3fJx9w__DgY8G0hrKyqH1tY7vb-zVRhSthXnr0kWzMu4v3e5Xi\",\n" +
                    "    \"packageName\": \"com.example.unitconverter\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"appName\": \"QR Scanner, Barcode Scanner\",\n" +
                    "    \"iconUrl\": \"https://lh3.googleusercontent.com/EmLTNTPtHWoSDkvkQZXNXIZSM5qa28tUgsI4hkA7YJlMSfX8T9SSfCSRE8OGR-sPYSCt\",\n" +
                    "    \"packageName\": \"com.example.qrscanner\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"appName\": \"Minimal Calculator\",\n" +
                    "    \"iconUrl\": \"https://lh3.googleusercontent.com/U-JewnctaCTf1fl18dmXOHWDs_qMVJC5VopoV6B4ka3knMd9A8LHhhQ3NbNdwe2C4Q\",\n" +
                    "    \"packageName\": \"com.example.minimalcalculator\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"appName\": \"Flashlight super bright\",\n" +
                    "    \"iconUrl\": \"https://lh3.googleusercontent.com/9KqtiNCLZMhumHDyVI-y1HOpRC4-KIqEpPjReWNgHcgYvqBsP2kgdkJCXh32JkLnJA\",\n" +
                    "    \"packageName\": \"com.example.flashlight\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"appName\": \"Video Maker\",\n" +
                    "    \"iconUrl\": \"https://lh3.googleusercontent.com/N-9G34ycETXkAGxtW9TmSkshkhZ1HRvq9QSw9i_YOnYbEBdbHOiNUyWLqZi-QVeekZHd\",\n" +
                    "    \"packageName\": \"com.example.videomaker\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"appName\": \"Screen Recorder\",\n" +
                    "    \"iconUrl\": \"https://lh3.googleusercontent.com/WpQ_IAhX0UNDY92IiffI4-GpaMHoyor9UiLvuh1_j07hJDDi0r83lceCyTtW5heLbjE\",\n" +
                    "    \"packageName\": \"com.example.screenrecorder\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"appName\": \"Music Editor\",\n" +
                    "    \"iconUrl\": \"https://lh3.googleusercontent.com/mqrZSKtv-hgvLMcoYBPumniAmZi28HQ_bh6wEu_4ACeHXDnJNfYbvlTs7Rz9NvXFL6U\",\n" +
                    "    \"packageName\": \"com.example.mp3editor\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"appName\": \"Call Recorder\",\n" +
                    "    \"iconUrl\": \"https://lh3.googleusercontent.com/F3CUkcsdD3VLYaeriZjvWNqLoe-Sf7Op9s4Uv1nOe34IyMVPh589k6rAekwS9rM0PQA\",\n" +
                    "    \"packageName\": \"com.example.callrecorder\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"appName\": \"App Lock\",\n" +
                    "    \"iconUrl\": \"https://lh3.googleusercontent.com/fAeqkafwU7_72WvRSL25zz6EvTUoYW1NsHnPc19upsrkR7--AjnL-fcBdePpNHJMFQ\",\n" +
                    "    \"packageName\": \"com.example.applock\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"appName\": \"Music Player\",\n" +
                    "    \"iconUrl\": \"https://lh3.googleusercontent.com/SBWwWaPRSbZ1JClfLS0jd-wfWShwgFNvtho5M1EJ1sEIQGszSdZktkiGqLQ4Yh34k4g\",\n" +
                    "    \"packageName\": \"com.example.musicplayer\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"appName\": \"Gallery\",\n" +
                    "    \"iconUrl\": \"https://lh3.googleusercontent.com/cqK0-pTkYeodUCsVDA9W6Vbam1vQg4E6Ct_y74mYkYKKOfox_Gg_eqowq4MOM4rqpg\",\n" +
                    "    \"packageName\": \"com.example.gallery\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"appName\": \"Voice Changer\",\n" +
                    "    \"iconUrl\": \"https://lh3.googleusercontent.com/HgcICV5JASOTQ8U2DIPT9AjUqZ7NvNghC7UD1DqbsgjAdO0Has_HTEPVypmx8O4AAxw\",\n" +
                    "    \"packageName\": \"com.example.voicechanger\"\n" +
                    "  }\n" +
                    "]\n";
        }
        try {
            // An anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // MoreApp objects rather than generic maps.
            Type listType = new TypeToken<List<MoreApp>>() {
            }.getType();
            List<MoreApp> moreAppList = new Gson().fromJson(moreApps, listType);
            // Gson can return null for input that holds no JSON value, such as whitespace only.
            if (moreAppList == null) return new ArrayList<>();
            // Leave out the running app itself
            for (int i = moreAppList.size() - 1; i >= 0; i--) {
                // Walking from the end keeps the index valid after a removal; going forward would
                // skip the item that shifts into the removed slot, so two matching entries in a
                // row would leave one behind. A JSON null element makes get(i) return null, and
                // the NullPointerException sends the whole call to the empty-list return.
                if (context.getPackageName().equals(moreAppList.get(i).getPackageName()))
                    moreAppList.remove(i);
            }
            // May still contain entries whose package name is null, because equals on the running
            // package name returns false for null.
            return moreAppList;
        } catch (Exception ignored) {
        }
        // Reached only after an exception in parsing or filtering, so callers cannot tell bad
        // input from an empty list.
        return new ArrayList<>();
    }

    /**
     * Defaults to false until setProVersionPurchased has stored a value under this key.
     */
    public static boolean isProVersionPurchased(@NonNull Context context) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean("is_pro_version_purchased", false);
    }

    /**
     * Uses apply(), so the value is visible to isProVersionPurchased right away, while the disk
     * write happens in the background.
     */
    public static void setProVersionPurchased(@NonNull Context context, boolean purchased) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean("is_pro_version_purchased", purchased).apply();
    }

    /**
     * Reports only whether the active network says it is connected; it does not test that the
     * internet can actually be reached.
     */
    public static boolean isNetworkConnected(@NonNull Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both end in false rather than an exception.
        final NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Tries the Play Store app link first and the web page second; FLAG_ACTIVITY_NEW_TASK lets
     * this work with a non-Activity Context such as the application Context.
     */
    public static void openPlayStore(@NonNull Context context, String packageName) {
        try {
            // The package name is joined as-is, so a null package name produces the text "null" in
            // the link.
            final Uri uri = Uri.parse("market://details?id=" + packageName);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e1) {
            // Reached when the first startActivity throws, for example when no installed app
            // handles the market scheme.
            try {
                final Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception e) {
                // A failure here is only printed, so the caller gets no signal that nothing
                // opened.
                e.printStackTrace();
            }
        }
    }

    /*
     * REMOTE CONFIG
     * */

    public static void fetchRemoteConfig() {
        // Returns at once; the outcome is handled in the listener below on a later callback.
        try {
            final f remoteConfig = f.e();
            // Builder whose d() produces the settings passed to o(); e() is given 43200 before
            // building.
            g.b_2 settingsBuilder = new g.b_2();
            settingsBuilder.e(43200L);
            // o() applies the settings and returns a Task, so the step in the listener runs only
            // after that Task finishes.
            remoteConfig.o(settingsBuilder.d())
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            // On failure the Task is ignored without logging, and the getters keep
                            // returning whatever they can already read, or their defaults.
                            if (task.isSuccessful()) {
                                f.e().d();
                            }
                        }
                    });
        } catch (Exception e) {
            // Catches only exceptions thrown while setting up the call; errors reported through
            // the Task never reach this block.
            e.printStackTrace();
        }
    }
}
