/*
 * Creates an e with the given ad unit id and listener and calls loadAd before returning it, so
 * loading starts before the view is placed. addBannerToContainer then puts it in as the
 * container's only child.
 */
package com.weather.forecast.weatherchannel.utils.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.a.e;
import com.google.android.gms.ads.a_2;

public class AdsHelper {

    public static e createBannerAd(Context context, String adId, a_2 listener) {
        e banner = new e(context);
        banner.setAdUnitId(adId);
        banner.setAdListener(listener);
        banner.loadAd();
        return banner;
    }

    /** The container holds one banner: the new one replaces the old. */
    public static void addBannerToContainer(ViewGroup container, e banner) {
        // Clearing first keeps child 0, which DrawerTest inspects, pointing at the latest banner.
        container.removeAllViews();
        container.addView(banner);
    }
}
