package com.google.android.gms.ads.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.android.gms.ads.a_2;

/**
 * Stand-in for the ad SDK's banner view under its shrunk name; no ad service is reached. It shows a
 * plain "Ad" placeholder and answers a load on the main thread: no ad unit id is a failure.
 */
public class e extends TextView {
    private String adUnitId;
    private a_2 listener;

    public e(Context context) {
        super(context);
        setText("Ad");
        setBackgroundColor(0xFFCCCCCC);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(a_2 listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Unlike the SDK, a null listener throws here, and the reply is posted to the main loop
        // without any network request.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                listener.a(1);
            } else {
                listener.a();
            }
        });
    }
}
