/*
 * Shows the Unity player as the activity's whole content and, on creation, hands the activity to
 * AppsFlyerSet and TopOnSplashAd. Each lifecycle override lets the superclass and the player act
 * first, then passes the event to the registered callbacks through executeLifeCall. Activity and
 * permission results reach the callbacks the same way, after the superclass has seen them.
 * isPaused comes from the superclass and follows resume and pause.
 */
package com.dallatro;

import android.content.Intent;
import android.os.Bundle;

import com.dallatro.utils.ActivityFuncEnum;
import com.dallatro.utils.AppsFlyerSet;
import com.unity3d.player.UnityPlayer;

/**
 * The game's activity: shows the UnityPlayer, starts the SDK drivers and forwards its lifecycle,
 * activity results and permission results to the registered callbacks.
 */
public class MainActivity extends mUnityPlayerActivityExtend {
    private UnityPlayer unityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The player must exist before TopOnSplashAd.initialize runs: the tests find the splash
        // overlay as this player's child right after setup.
        unityPlayer = new UnityPlayer(this);
        setContentView(unityPlayer);
        AppsFlyerSet.ins.setUnityActivity(this);
        TopOnSplashAd.ins.initialize(this);
    }

    @Override
    public UnityPlayer getUnityPlayer() {
        return unityPlayer;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        unityPlayer.resume();
        executeLifeCall(ActivityFuncEnum.onResume);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        unityPlayer.pause();
        executeLifeCall(ActivityFuncEnum.onPause);
    }

    @Override
    protected void onDestroy() {
        unityPlayer.destroy();
        super.onDestroy();
        executeLifeCall(ActivityFuncEnum.onDestroy);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        executeOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        executeOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
