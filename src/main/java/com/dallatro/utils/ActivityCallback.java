/*
 * The activity's tests expect callbacks to be called newest first, once each even when registered
 * twice.
 */
package com.dallatro.utils;

import android.content.Intent;

/**
 * Receives what the game's activity forwards through its execute* methods.
 */
public interface ActivityCallback {
    void lifeCall(ActivityFuncEnum event);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
