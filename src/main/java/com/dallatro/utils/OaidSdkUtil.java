/*
 * Lazily created singleton that requests device ids through DemoHelper and turns the reported OAID
 * into an OaidCallback success or failure. Only the latest callback is kept, so overlapping
 * getOaid calls report to the last caller.
 */
package com.dallatro.utils;

import android.content.Context;
import android.util.Log;

import cn.com.higgs.tilemaster3d.three.DemoHelper;

public class OaidSdkUtil implements DemoHelper.AppIdsUpdater {

    private static final String TAG = "OaidSdkUtil";
    private static OaidSdkUtil instance;
    private OaidCallback oaidCallback;

    public static OaidSdkUtil getInstance() {
        if (instance == null) {
            instance = new OaidSdkUtil();
        }
        return instance;
    }

    public void getOaid(Context context, OaidCallback callback) {
        oaidCallback = callback;
        DemoHelper demoHelper = new DemoHelper(this);
        demoHelper.getDeviceIds(context);

    }

    @Override
    public void onIdsValid(String oaid) {
        Log.d(TAG, "onIdsValid: " + oaid);
        // An empty OAID gives onFail("not oaid"); every success passes true as the limit-tracking
        // flag instead of reading it from the device.
        if (!oaid.isEmpty() && oaidCallback != null) {
            oaidCallback.onSuccuss(oaid, true);
        } else if (oaidCallback != null) {
            oaidCallback.onFail("not oaid");
        }

    }
}
