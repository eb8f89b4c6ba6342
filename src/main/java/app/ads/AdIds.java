/*
 * Gathers the generated view ids of the native ad layouts under one class, so that ad binders such
 * as StartAppNativeView look up icon, headline, body and button through AdIds.
 */
package app.ads;

import com.ralroza.fbdl.R;

/**
 * View ids of the native ad layouts.
 */
public final class AdIds {
    public static final int ad_advertiser = R.id.ad_advertiser;
    public static final int ad_body = R.id.ad_body;
    public static final int ad_cta = R.id.ad_cta;
    public static final int ad_header_line = R.id.ad_header_line;
    public static final int ad_icon = R.id.ad_icon;
    public static final int ad_media_view = R.id.ad_media_view;
    public static final int ad_price = R.id.ad_price;
    public static final int ad_stars = R.id.ad_stars;
    public static final int ad_store = R.id.ad_store;
}
