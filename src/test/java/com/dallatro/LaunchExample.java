/*
 * Drives the app under Robolectric as a printed walk-through, not a check: nothing is asserted.
 * The first launch is torn down completely, so the second is a later launch, which shows the
 * splash. Then an ANDROID_ID is set, which the DemoHelper stub reports as the OAID. The test makes
 * the AppsFlyerSet calls Unity would make, answers the phone-state prompt with code 997, and polls
 * until Unity gets OnConversionDataFail.
 */
package com.dallatro;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.dallatro.utils.AppsFlyerSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The start, run as Android and Unity's scripts would: two launches of the game's activity, then
 * the calls Unity makes on AppsFlyerSet. Prints what Unity received and what the drivers logged.
 * Run with: mvn -B test -Dtest=LaunchExample
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {

    @Test
    public void twoLaunches() throws InterruptedException {
        System.out.println("== First launch: no splash ad");
        launch().pause().stop().destroy();
        print();

        System.out.println("== Later launch: splash ad, then Unity's scripts call AppsFlyerSet");
        ActivityController<MainActivity> launch = launch();
        // This must come before initialize: AppsFlyerSetTest shows initialize logging this value
        // as the OAID.
        Settings.Secure.putString(launch.get().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        AppsFlyerSet.ins.initialize("exampleDevKey");
        AppsFlyerSet.ins.setCustomerUserId("player-42");
        AppsFlyerSet.ins.requestIMEIPermissions();
        // The system's answer to the permission prompt: granted.
        launch.get().onRequestPermissionsResult(997,
                new String[]{android.Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The AppsFlyer SDK answers the conversion listener on its own thread.
        for (int i = 0; i < 50 && !unityGot("OnConversionDataFail"); i++) {
            Thread.sleep(100);
            // Messages to Unity are posted to the main looper, so without idling on each round
            // unityGot would never see them. The 50 rounds of 100 ms cap the wait at about 5 s.
            shadowOf(Looper.getMainLooper()).idle();
        }
        print();
    }

    /** Launches the activity and lets the splash ad's countdown run. */
    private static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> launch = Robolectric.buildActivity(MainActivity.class).setup();
        // This is checked before the looper runs, because the overlay is added during setup
        // itself.
        System.out.println("  splash overlay added: " + (launch.get().getUnityPlayer().getChildCount() > 0));
        // Six seconds cover the splash stub's 5000 ms countdown, so the overlay is gone before the
        // next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        return launch;
    }

    private static boolean unityGot(String method) {
        return ShadowLog.getLogsForTag("Unity").stream().anyMatch(l -> l.msg.contains(method));
    }

    private static void print() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("Unity") || item.tag.startsWith("dallatro_") || item.tag.equals("OaidSdkUtil")) {
                System.out.println("  " + item.tag + ": " + item.msg);
            }
        }
        // Clearing here makes the next print show only the next stage's logs.
        ShadowLog.clear();
    }
}
