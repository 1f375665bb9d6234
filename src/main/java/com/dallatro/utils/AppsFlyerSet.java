/*
 * Sets up AppsFlyer attribution and the TTAdSdk ad SDK for the Unity activity. setUnityActivity
 * must come first: it stores the activity that later steps use and registers this object for
 * permission results. initialize configures AppsFlyer by Android version, forwards conversion and
 * attribution callbacks to Unity's AppsFlyerObject as JSON or error text, starts AppsFlyer and
 * then fetches the OAID. A successful OAID is handed to AppsFlyer, and TTAdSdk is then initialized
 * with it. requestIMEIPermissions and onRequestPermissionsResult form a second path that logs an
 * AppsFlyer session and moves Unity's FirstScene on.
 */
package com.dallatro.utils;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.dallatro.mUnityPlayerActivityExtend;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;

import java.util.Map;

import org.json.JSONObject;

public class AppsFlyerSet extends TAG_Base implements ActivityCallback {
    /**
     * Created eagerly, so getInstance only builds a new instance if ins has been set to null.
     */
    public static AppsFlyerSet ins = new AppsFlyerSet();
    private mUnityPlayerActivityExtend unityActivity;
    /**
     * Request code used to pick this class's own request out of all permission results broadcast
     * to registered callbacks.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 997;

    public Thread getIdentifierThread = new Thread() {
        @Override
        public void run() {
            getOaid();
        }
    };

    public static AppsFlyerSet getInstance() {
        if (ins == null) {
            ins = new AppsFlyerSet();
        }
        return ins;
    }

    public void initialize(String devKey){

        Log.d("AppsflyerSDK", "initialize: ");

        // TAG is extended on every call, so calling initialize twice appends "AppsFlyer" twice.
        TAG = TAG + "AppsFlyer";
        // With this on, AppsFlyer holds back its launch report until a customer user ID is set,
        // which setCustomerUserId below supplies.
        AppsFlyerLib.getInstance().waitForCustomerUserId(true);
        // The ranges are disjoint: API 23–28 collects IMEI and Android ID and sets a 2-second
        // session gap, API 22 and below collects without the gap, and API 29 and above (e.g. 30)
        // enables neither.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            //安卓6.0到9.0：开启IMEI和androidId采集
            AppsFlyerLib.getInstance().setCollectIMEI(true);
            AppsFlyerLib.getInstance().setCollectAndroidID(true);
            AppsFlyerLib.getInstance().setMinTimeBetweenSessions(2);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            //安卓5.1及以下：开启IMEI和androidId采集
            AppsFlyerLib.getInstance().setCollectIMEI(true);
            AppsFlyerLib.getInstance().setCollectAndroidID(true);
        }
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                try {
                    // Converts the attribution map to a JSON string for Unity; any exception is
                    // logged here instead of escaping into the SDK callback.
                    JSONObject obj = new JSONObject(conversionData);
                    unityActivity.sendMsgToUnityInMain("AppsFlyerObject", "OnAppOpenAttribution", obj.toString());
                } catch (Exception e) {
                    Log.e("AppsflyerSDK", "onAppOpenAttribution: "+e.toString());
                }
            }

            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                try {
                    JSONObject obj = new JSONObject(conversionData);
                    unityActivity.sendMsgToUnityInMain("AppsFlyerObject", "OnConversionDataSuccess", obj.toString());
                } catch (Exception e) {
                    Log.e("AppsflyerSDK", "onConversionDataSuccess: "+e.toString());
                }
            }

            public void onConversionDataFail(String errorMessage) {
                try {
                    unityActivity.sendMsgToUnityInMain("AppsFlyerObject", "OnConversionDataFail", errorMessage);
                } catch (Exception e) {
                    Log.e("AppsflyerSDK", "onConversionDataFail: "+e.toString());
                }
            }

            public void onAttributionFailure(String errorMessage) {
                try {
                    unityActivity.sendMsgToUnityInMain("AppsFlyerObject", "OnAppOpenAttributionFailure", errorMessage);
                } catch (Exception e) {
                    Log.e("AppsflyerSDK", "onAttributionFailure: "+e.toString());
                }
            }
        };
        // The listeners read unityActivity when they fire, so setUnityActivity must have run
        // first.
        AppsFlyerLib.getInstance().init(devKey, conversionListener, unityActivity);

        // The OAID lookup runs after AppsFlyer starts; its asynchronous result both sets the OAID
        // data and triggers TTAdSdk initialization.
        getOaid();
    }

    public void setUnityActivity(final mUnityPlayerActivityExtend unityActivity) {
        this.unityActivity = unityActivity;
        // Registering here routes the activity's permission results to onRequestPermissionsResult
        // below.
        this.unityActivity.registerActivityCallback(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //重置为不带任何检测的默认VM策略
            StrictMode.VmPolicy policy = new StrictMode.VmPolicy.Builder().build();
            StrictMode.setVmPolicy(policy);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = this.unityActivity.getWindow().getAttributes();
            // On API 28+, lets the window lay out into short-edge display cutout areas.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            this.unityActivity.getWindow().setAttributes(lp);
        }
    }

    private void getOaid(){
        Log.d("AppsflyerSDK", "initialize: ");
        OaidSdkUtil.getInstance().getOaid(unityActivity, new OaidCallback() {
            @Override
            public void onSuccuss(String oaid, boolean isLimitAdTrackingEnabled) {
                Log.d(TAG, "oiad=" + oaid + ", isLimitAdTrackingEnabled=" + isLimitAdTrackingEnabled);
                // TTAdSdk is initialized only in this success path; onFail just logs, so without
                // an OAID TTAdSdk is not started here.
                AppsFlyerLib.getInstance().setOaidData(oaid);

                TTAdSdk.init(unityActivity,
                        new TTAdConfig.Builder()
                                .appId("YOUR_PANGLE_APP_ID")
                                .useTextureView(true)
                                .appName(unityActivity.getPackageManager().getApplicationLabel(unityActivity.getApplicationInfo()).toString())
                                .titleBarTheme(1)
                                .allowShowPageWhenScreenLock(true)
                                .directDownloadNetworkType(1, 2, 3, 4, 5)
                                .supportMultiProcess(false)
                                .customController(new TTCustomController() {

                                    // Lets the ad SDK use phone state, and getDevOaid hands it the
                                    // OAID captured from this callback.
                                    @Override
                                    public boolean isCanUsePhoneState() {
                                        return true;
                                    }

                                    @Override
                                    public String getDevOaid() {
                                        return oaid;
                                    }
                                })
                                .build(),
                        new TTAdSdk.InitCallback() {
                            @Override
                            public void success() {
                                Log.d(TAG, "TTAdSdk success");

                            }

                            @Override
                            public void fail(int code, String msg) {

                                Log.d(TAG, "TTAdSdk fail" + code + msg);
                            }
                        });
            }

            @Override
            public void onFail(String erro) {
                Log.e(TAG, "getOaid Fail: " + erro);
            }
        });
    }


    public void setCustomerUserId(String userId) {
        // A customer user ID is set only when AppsFlyer has none or an empty one stored, so the
        // first ID stays and later IDs are ignored.
        String old = AppsFlyerProperties.getInstance().getString("AppUserId");
        if (old == null || old.isEmpty()) {
            AppsFlyerLib.getInstance().setCustomerUserId(userId);
        }
    }
    public void requestIMEIPermissions() {
        // The answer comes back through the activity's executeOnRequestPermissionsResult to
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(unityActivity, new String[]{Manifest.permission.READ_PHONE_STATE}, MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
    }

    @Override
    public void lifeCall(ActivityFuncEnum event) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_READ_PHONE_STATE) {
            boolean isOK = false;
            // An empty grantResults array is treated the same as a denial.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                AppsFlyerLib.getInstance().setCollectIMEI(true);
                isOK = true;
            }
            // The session gap drops to 0 so this logSession counts even right after another
            // session, and it is then set to 5 seconds.
            AppsFlyerLib.getInstance().setMinTimeBetweenSessions(0);
            AppsFlyerLib.getInstance().logSession(unityActivity);
            AppsFlyerLib.getInstance().setMinTimeBetweenSessions(5);
            Log.d(TAG, "onRequestPermissionsResult:  " + isOK);
            // FirstScene advances whether the permission was granted or not.
            unityActivity.sendMsgToUnityInMain("FirstScene", "GoNextScene", "");
        }
    }

}
