/*
 * Each constant is named after the activity method that sends it.
 */
package com.dallatro.utils;

/**
 * The lifecycle events the game's activity forwards to its callbacks.
 */
public enum ActivityFuncEnum {
    onResume,
    onPause,
    onDestroy
}
