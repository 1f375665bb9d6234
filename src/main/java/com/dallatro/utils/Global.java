/*
 * Remembers across runs, in private shared preferences, whether the game has launched before.
 */
package com.dallatro.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Global {
    private static final String PREFS = "dallatro_global";
    private static final String KEY_PLAYED = "played";

    /**
     * True on the game's first launch only: the first call records the launch, so every later
     * call, in this run or a later one, gets false.
     */
    public static boolean isFirstGame(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_PLAYED, false)) {
            return false;
        }
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a second call in this run already sees true.
        prefs.edit().putBoolean(KEY_PLAYED, true).apply();
        return true;
    }
}
