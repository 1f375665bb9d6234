/*
 * Tests the calls Unity's scripts make on the AppsFlyerSet singleton, against the AppsFlyer SDK
 * and the ad stubs. A fresh activity is launched before each test, so the singleton has an
 * activity to use. Driver messages are read from the log under any tag. Unity's messages are read
 * from the "Unity" tag after idling the main looper, which delivers them.
 */
package com.dallatro.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.appsflyer.AppsFlyerProperties;
import com.dallatro.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppsFlyerSetTest {
    private MainActivity activity;

    @Before
    public void launch() {
        // The AppsFlyer SDK keeps its properties between tests in one run.
        AppsFlyerProperties.getInstance().remove(AppsFlyerProperties.APP_USER_ID);
        // Without clearing APP_USER_ID above, an id set by an earlier test would stick and
        // firstCustomerUserIdSticks would read it.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(text));
    }

    private static boolean unityGot(String message) {
        // Idles first so that posted messages reach Unity before the log is read. A match needs
        // the message to start with the given text.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("Unity").stream().anyMatch(item -> item.msg.startsWith(message));
    }

    @Test
    public void initializeThenSessionForwardsTheConversionAnswerToUnity() throws InterruptedException {
        AppsFlyerSet.ins.initialize("testDevKey");
        // AppsFlyer waits for the customer id; the permission answer then logs the session.
        AppsFlyerSet.ins.setCustomerUserId("player");
        activity.onRequestPermissionsResult(997, new String[0], new int[0]);
        // The SDK answers the conversion listener on its own thread.
        for (int i = 0; i < 100 && !unityGot("AppsFlyerObject.OnConversionDataFail: "); i++) {
            // The loop runs up to 100 rounds of 100 ms, about 10 s. Each unityGot call idles the
            // main looper, so the posted message can land.
            Thread.sleep(100);
        }
        assertTrue(unityGot("AppsFlyerObject.OnConversionDataFail: "));
    }

    @Test
    public void deviceOaidStartsPangleAndNoneEndsInFail() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0123abcd");
        AppsFlyerSet.ins.initialize("testDevKey");
        // The stub's ANDROID_ID comes back as the OAID with tracking limited. A found OAID then
        // goes on to start the Pangle stub, which succeeds.
        assertTrue(logged("oiad=0123abcd, isLimitAdTrackingEnabled=true"));
        assertTrue(logged("TTAdSdk success"));

        ShadowLog.clear();
        // An empty ANDROID_ID makes the DemoHelper stub report an empty OAID, which counts as
        // none: the failure is logged and Pangle never starts.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        AppsFlyerSet.ins.initialize("testDevKey");
        assertTrue(logged("getOaid Fail: not oaid"));
        assertFalse(logged("TTAdSdk"));
    }

    @Test
    public void firstCustomerUserIdSticks() {
        AppsFlyerSet.ins.setCustomerUserId("first");
        // The second call leaves the stored id unchanged.
        AppsFlyerSet.ins.setCustomerUserId("second");
        assertEquals("first", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.APP_USER_ID));
    }

    @Test
    public void phoneStateAnswerGrantedOrCancelledMovesUnityOn() {
        AppsFlyerSet.ins.requestIMEIPermissions();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(997, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);

        // A wrong request code is ignored, even when the permission is granted.
        activity.onRequestPermissionsResult(996, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(unityGot("FirstScene.GoNextScene"));

        activity.onRequestPermissionsResult(997, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(unityGot("FirstScene.GoNextScene"));

        ShadowLog.clear();
        // An empty answer, as when the prompt is cancelled, still moves Unity on for code 997.
        activity.onRequestPermissionsResult(997, new String[0], new int[0]);
        assertTrue(unityGot("FirstScene.GoNextScene"));
    }
}
