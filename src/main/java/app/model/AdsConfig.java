package app.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Remote ad switches, filled by Gson from the "ads_config_<package>" JSON. Each value is a
 * ddMMyyyy date, and a switch holds from that date on: "06072019" turns it on from 6 July 2019.
 * A missing or unreadable date keeps the switch off.
 */
public class AdsConfig {
    public String ads;
    public String banner;
    public String admob;

    public AdsConfig(String ads, String banner, String admob) {
        this.ads = ads;
        this.banner = banner;
        this.admob = admob;
    }

    /**
     * The banner switch.
     */
    public boolean isEnabled() {
        return holds(ads) && holds(banner);
    }

    /**
     * The switch of the AdMob interstitial and native ads.
     */
    public boolean isAdMobEnabled() {
        return holds(ads) && holds(admob);
    }

    public static boolean holds(String date) {
        if (date == null) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("ddMMyyyy", Locale.US);
        format.setLenient(false);
        try {
            return !new Date().before(format.parse(date));
        } catch (ParseException e) {
            return false;
        }
    }
}
