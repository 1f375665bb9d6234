/*
 * LaunchExample picks out the drivers' logs by this prefix.
 */
package com.dallatro.utils;

/**
 * Base of the SDK drivers: the log tag they write under. Subclasses may extend it.
 */
public class TAG_Base {
    protected String TAG = "dallatro_";
}
