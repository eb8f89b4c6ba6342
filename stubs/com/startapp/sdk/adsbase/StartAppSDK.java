// Stand-in for the StartApp SDK (no ad server here): the static entry point.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {

    /** Set only by a test: while true, every StartApp load in these stand-ins fails. */
    public static boolean failLoads = false;

    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }

    public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {
    }
}
