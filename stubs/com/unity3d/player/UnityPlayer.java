// Stand-in for the Unity engine's player view (not rebuilt here): a plain FrameLayout; the
// messages sent to Unity's scripts are logged under the tag "Unity".
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
    }

    /**
     * Unity would call method on gameObject's scripts; this stub only logs it.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + ": " + message);
    }

    /** The engine's own lifecycle: nothing runs in this stand-in. */
    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
