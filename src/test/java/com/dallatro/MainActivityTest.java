/*
 * Checks, under Robolectric, what the activity promises the rest of the app: the Unity player as
 * content, the splash ad only after the first launch, messages to Unity delivered only through the
 * main looper, resource lookup by name, and the order in which callbacks hear forwarded events.
 * Robolectric gives each test a fresh app, so the first launch() in a test is the game's first
 * launch. Unity's inbox is read from what the UnityPlayer stub logs under the tag "Unity".
 */
package com.dallatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.dallatro.utils.ActivityCallback;
import com.dallatro.utils.ActivityFuncEnum;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static ActivityController<MainActivity> launch() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        ShadowLog.getLogsForTag("Unity").forEach(item -> messages.add(item.msg));
        return messages;
    }

    private static void runMainLooperFor(int seconds) {
        // idleFor moves the looper's clock forward and runs every task due by then, including
        // delayed posts such as the splash countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void startShowsUnityPlayerAndRegistersAppsFlyerSet() {
        MainActivity activity = launch().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertSame(activity.getUnityPlayer(), content.getChildAt(0));

        // Code 997 is the phone-state request's, so even an empty answer moves Unity to its next
        // scene. This shows AppsFlyerSet got the activity in onCreate.
        activity.onRequestPermissionsResult(997, new String[0], new int[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(unityMessages().contains("FirstScene.GoNextScene: "));
    }

    @Test
    public void splashAdShowsOnLaterLaunchesOnlyAndTellsUnityWhenDismissed() {
        // In a fresh test app this is the game's first launch, which gets no splash.
        UnityPlayer first = launch().get().getUnityPlayer();
        runMainLooperFor(6);
        assertEquals(0, first.getChildCount());
        assertFalse(unityMessages().contains("SDK.NativeCall: splash"));

        MainActivity activity = launch().get();
        UnityPlayer player = activity.getUnityPlayer();
        // The overlay is added during setup, before the looper runs. The ad itself goes into its
        // container only after idle, because the stub loads the ad in a posted task.
        assertEquals(1, player.getChildCount());
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = activity.findViewById(activity.findResourceId("splash_ad_container", "id"));
        assertEquals(1, container.getChildCount());
        assertFalse(unityMessages().contains("SDK.NativeCall: splash"));

        // Six seconds pass the stub's 5000 ms countdown. Dismissal then removes the overlay and
        // only then sends Unity the splash message.
        runMainLooperFor(6);
        assertEquals(0, player.getChildCount());
        assertTrue(unityMessages().contains("SDK.NativeCall: splash"));
    }

    @Test
    public void splashAdWithoutNetworkRemovesOverlayAndSendsNothing() {
        launch();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is set after the first launch, so only the later launch, which loads an ad, finds
        // no network. The stub reports a load error, and the overlay must still be removed.
        shadowOf(cm).setActiveNetworkInfo(null);

        UnityPlayer player = launch().get().getUnityPlayer();
        runMainLooperFor(6);
        assertEquals(0, player.getChildCount());
        assertFalse(unityMessages().contains("SDK.NativeCall: splash"));
    }

    @Test
    public void messagesReachUnityOnlyOnceTheMainLooperRuns() {
        MainActivity activity = launch().get();
        // Drops the launch's own log lines, so the list below holds only these two messages.
        ShadowLog.clear();
        activity.sendMsgToUnityInMain("AppsFlyerObject", "OnConversionDataFail", "text");
        activity.sendAdMsgToUnity("reward");
        // Both calls only post their messages. Nothing reaches Unity until the main looper runs,
        // and then the messages arrive in call order.
        assertTrue(unityMessages().isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("AppsFlyerObject.OnConversionDataFail: text", "SDK.NativeCall: reward"),
                unityMessages());
    }

    @Test
    public void findResourceIdFindsPackagedResourcesAndGivesZeroOtherwise() {
        MainActivity activity = launch().get();
        assertNotEquals(0, activity.findResourceId("splash_ad_show", "layout"));
        assertNotEquals(0, activity.findResourceId("splash_ad_container", "id"));
        assertEquals(0, activity.findResourceId("no_such_layout", "layout"));
        assertEquals(0, activity.findResourceId(null, "id"));
    }

    /** Records each event it gets, under its name, into a list the callbacks share. */
    private static class Recorder implements ActivityCallback {
        final String name;
        final List<String> events;

        Recorder(String name, List<String> events) {
            this.name = name;
            this.events = events;
        }

        @Override
        public void lifeCall(ActivityFuncEnum event) {
            events.add(name + ":" + event);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            events.add(name + ":result" + requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            events.add(name + ":permission" + requestCode);
        }
    }

    @Test
    public void callbacksGetEachEventOnceNewestFirst() {
        ActivityController<MainActivity> launch = launch();
        MainActivity activity = launch.get();
        List<String> events = new ArrayList<>();
        Recorder older = new Recorder("older", events);
        activity.registerActivityCallback(older);
        // Registering the same callback twice must not double its events: the expected list has
        // one older entry per event.
        activity.registerActivityCallback(older);
        activity.registerActivityCallback(new Recorder("newer", events));

        launch.pause();
        activity.onActivityResult(5, 0, null);
        activity.onRequestPermissionsResult(7, new String[0], new int[0]);
        // The newest registration is called first, for lifecycle events, activity results and
        // permission results alike.
        assertEquals(List.of("newer:onPause", "older:onPause", "newer:result5", "older:result5",
                "newer:permission7", "older:permission7"), events);

        events.clear();
        activity.unRegisterActivityCallback(older);
        launch.resume();
        assertEquals(List.of("newer:onResume"), events);
    }

    @Test
    public void callbackUnregisteringItselfDuringDispatchMakesNoOtherMissTheEvent() {
        ActivityController<MainActivity> launch = launch();
        MainActivity activity = launch.get();
        List<String> events = new ArrayList<>();
        activity.registerActivityCallback(new Recorder("first", events));
        // This callback unregisters itself while the pause is being dispatched, which shrinks the
        // callback list in the middle of the loop.
        activity.registerActivityCallback(new Recorder("leaving", events) {
            @Override
            public void lifeCall(ActivityFuncEnum event) {
                super.lifeCall(event);
                activity.unRegisterActivityCallback(this);
            }
        });
        activity.registerActivityCallback(new Recorder("last", events));

        launch.pause();
        // first still hears the pause, so dispatch must not skip an entry when the list shrinks
        // during iteration.
        assertEquals(List.of("last:onPause", "leaving:onPause", "first:onPause"), events);
    }
}
