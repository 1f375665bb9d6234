/*
 * Shows a TopOn splash ad over the Unity view at startup, except on the first game. initialize
 * stores the activity, starts the SDK and calls loadShow. loadShow inflates an overlay into the
 * Unity player, keeps its container hidden, and either shows a ready ad at once or requests one.
 * The listener callbacks show the ad once it loads, or remove the overlay on a load error or on
 * dismissal; only dismissal also tells Unity "splash". The activity, ad, container and overlay
 * view are instance fields shared by these callbacks, so initialize must run before any of them.
 */
package com.dallatro;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.network.toutiao.TTATInitManager;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.dallatro.utils.Global;
import com.dallatro.utils.TAG_Base;

import java.util.HashMap;
import java.util.Map;

public class TopOnSplashAd extends TAG_Base implements ATSplashAdListener {

    public static TopOnSplashAd ins = new TopOnSplashAd();
    public static final String AT_appId = "YOUR_TOPON_APP_ID";
    public static final String AT_appKey = "YOUR_TOPON_APP_KEY";
    private static final String SplashTopOnPlacementID = "YOUR_TOPON_SPLASH_PLACEMENT_ID";

    private mUnityPlayerActivityExtend unityActivity;
    private ATSplashAd splashAd;
    private FrameLayout container;
    private View viewSplashAd;

    public void initialize(mUnityPlayerActivityExtend unityActivity) {
        this.unityActivity = unityActivity;
        // Turns off direct download in the Toutiao network adapter before ATSDK.init, so the
        // setting is in place when the SDK starts.
        TTATInitManager.getInstance().setIsOpenDirectDownload(false);

        ATSDK.init(this.unityActivity, AT_appId, AT_appKey);
        loadShow();
    }

    public void loadShow(){
        // On the first game this returns before anything is inflated, so no overlay is added and
        // this class never sends Unity the "splash" message.
        if (Global.isFirstGame(unityActivity)) {
            return;
        }
        container = getAdContainer();
        // The container stays invisible so the empty overlay does not cover the game; it is made
        // visible only just before show is called.
        container.setVisibility(View.INVISIBLE);
        splashAd = new ATSplashAd(unityActivity, SplashTopOnPlacementID, this);

        Map<String, Object> map = new HashMap<>();
        // Local extra given to the ad before loading, with click confirmation set to false.
        map.put("ad_click_confirm_status", false);
        splashAd.setLocalExtra(map);

        // A ready ad is shown at once; otherwise the request's outcome arrives later in onAdLoaded
        // or onNoAdError.
        if (splashAd.isAdReady()) {
            Log.d(TAG, "SplashAd is ready to show.");
            container.setVisibility(View.VISIBLE);
            splashAd.show(unityActivity, container);
        } else {
            Log.d(TAG, "SplashAd isn't ready to show, start to request.");
            splashAd.loadAd();
        }
    }

    public FrameLayout getAdContainer() {
        // The layout is resolved by name at runtime through findResourceId and inflated without a
        // parent, then added as a child of the Unity player view.
        viewSplashAd = LayoutInflater.from(unityActivity).inflate(unityActivity.findResourceId("splash_ad_show", "layout"), null);
        unityActivity.getUnityPlayer().addView(viewSplashAd);
        // The container is looked up through the activity, so this only finds it after the overlay
        // has been attached in the previous step.
        return unityActivity.findViewById(unityActivity.findResourceId("splash_ad_container", "id"));
    }

    public void removeView() {
        // The null check makes removal idempotent: both the error and dismiss paths call it, and a
        // second call does nothing.
        if (viewSplashAd != null) {
            unityActivity.getUnityPlayer().removeView(viewSplashAd);
            viewSplashAd = null;
        }
    }

    @Override
    public void onAdLoaded(boolean isTimeout) {
        Log.d(TAG, "onAdLoaded---------" );
        // Reveals the container and shows the ad without looking at isTimeout.
        container.setVisibility(View.VISIBLE);
        splashAd.show(unityActivity, container);
    }

    @Override
    public void onNoAdError(AdError adError) {
        Log.d(TAG, "onNoAdError---------:" + adError.printStackTrace());

        // On a load error the overlay is removed, but Unity is sent no "splash" message, unlike on
        // dismissal.
        removeView();
    }

    @Override
    public void onAdShow(ATAdInfo atAdInfo) {
        Log.d(TAG, "onAdShow:\n" + atAdInfo.toString());
    }

    @Override
    public void onAdClick(ATAdInfo atAdInfo) {
        Log.d(TAG, "onAdClick:\n" + atAdInfo.toString());
    }

    @Override
    public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
        Log.d(TAG, "onAdDismiss:\n" + atAdInfo.toString());
        removeView();
        // Unity hears through SDK.NativeCall, posted to the main thread, that the splash is
        // finished.
        unityActivity.sendSdkMsgToUnity("splash");
    }

    @Override
    public void onAdLoadTimeout() {

    }
}
