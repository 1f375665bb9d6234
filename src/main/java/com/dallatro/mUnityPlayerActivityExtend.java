/*
 * Base activity for a Unity host that gives native SDK code three services. It posts messages to
 * Unity GameObjects on the main thread, and it resolves resource ids by name. It also fans
 * activity lifecycle, activity-result and permission-result events out to registered
 * ActivityCallback listeners. Subclasses supply the UnityPlayer, and the dispatch methods are
 * protected, so events reach the listeners from subclass code.
 */
package com.dallatro;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.dallatro.utils.ActivityCallback;
import com.dallatro.utils.ActivityFuncEnum;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

public abstract class mUnityPlayerActivityExtend extends Activity {
    public boolean isPaused = false;
    /**
     * Listeners are kept in registration order; every dispatch walks this list from last to first.
     */
    protected ArrayList<ActivityCallback> callActList = new ArrayList<>();

    public abstract UnityPlayer getUnityPlayer();

    public void sendSdkMsgToUnity( final String msg) {
        // Targets GameObject "SDK", method "NativeCall", exactly like sendAdMsgToUnity.
        sendMsgToUnityInMain("SDK", "NativeCall", msg);
    }

    public void sendAdMsgToUnity(final String msg) {
        sendMsgToUnityInMain("SDK", "NativeCall", msg);
    }

    public void sendMsgToUnityInMain(final String obj, final String funcName, final String msg) {
        // A new Handler bound to the main looper is created per call. Posting lets SDK callbacks
        // on other threads call this, and the message is delivered after the caller returns.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                UnityPlayer.UnitySendMessage(obj, funcName, msg);
            }
        });
    }

    /**
     * Returns 0 for a null name or type, missing Resources or a NotFoundException, and
     * getIdentifier itself returns 0 when nothing matches, so 0 means "not found" in each case.
     */
    public int findResourceId(String name, String type) {
        try {
            if (name == null || type == null) {
                return 0;
            }

            Resources res = getResources();
            if (res == null) {
                return 0;
            }
            return res.getIdentifier(name, type, getPackageName());
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public void registerActivityCallback(ActivityCallback call) {
        // Duplicate registration is ignored, so each listener gets each event once.
        if (callActList.contains(call)) {
            return;
        }
        callActList.add(call);
    }

    public void unRegisterActivityCallback(ActivityCallback call) {
        if (!callActList.contains(call)) {
            return;
        }
        callActList.remove(call);
    }

    protected void executeLifeCall(ActivityFuncEnum event) {
        // Walking by index from the end means a callback that unregisters itself during dispatch
        // only shifts later entries; the next index i-1 still points at an unvisited listener.
        for (int i = callActList.size() - 1; i >= 0; i--) {
            ActivityCallback call = callActList.get(i);
            call.lifeCall(event);
        }
    }

    protected void executeOnActivityResult(int requestCode, int resultCode, Intent data) {
        for (int i = callActList.size() - 1; i >= 0; i--) {
            ActivityCallback call = callActList.get(i);
            call.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void executeOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = callActList.size() - 1; i >= 0; i--) {
            ActivityCallback call = callActList.get(i);
            call.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
