// Stand-in for the TopOn ad SDK's splash ad (no ad network is reached): an ad loads while the SDK
// is started and the device has a network connection; shown, it is one solid-colour view that
// is dismissed when the splash's countdown has run.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

/**
 * Unlike the real TopOn splash ad, this reaches no ad network: a load succeeds once the SDK is
 * started and a network is connected, and the ad shown is a plain orange view.
 */
public class ATSplashAd {
    private static final long COUNTDOWN_MS = 5000;

    private final Context context;
    private final String placementId;
    private final ATSplashAdListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Map<String, Object> localExtra;
    private boolean loaded;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * Stored but never read in this stub.
     */
    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public boolean isAdReady() {
        return loaded;
    }

    public void loadAd() {
        mainHandler.post(() -> {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = cm.getActiveNetworkInfo();
            if (!ATSDK.isStarted()) {
                listener.onNoAdError(new AdError("ATSDK.init has not run"));
            } else if (network == null || !network.isConnected()) {
                listener.onNoAdError(new AdError("no network connection"));
            } else {
                loaded = true;
                listener.onAdLoaded(false);
            }
        });
    }

    public void show(Activity activity, ViewGroup container) {
        loaded = false;
        ATAdInfo info = new ATAdInfo(placementId);
        View ad = new View(activity);
        ad.setBackgroundColor(Color.rgb(255, 140, 0));
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow(info);
        mainHandler.postDelayed(() -> {
            container.removeView(ad);
            listener.onAdDismiss(info, new ATSplashAdExtraInfo());
        }, COUNTDOWN_MS);
    }
}
