// Stand-in for the Pangle ad SDK (no ad network is reached): it starts when the config has an
// app id.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        if (config.getAppId() == null || config.getAppId().isEmpty()) {
            callback.fail(4000, "app id is empty");
        } else {
            callback.success();
        }
    }
}
