// Stand-in for the device's OAID provider (on a device it wraps the MSA OAID SDK): the device's
// ANDROID_ID stands in for its OAID, "" where the device has none.
package cn.com.higgs.tilemaster3d.three;

import android.content.Context;
import android.provider.Settings;

public class DemoHelper {

    public interface AppIdsUpdater {
        void onIdsValid(String oaid);
    }

    private final AppIdsUpdater appIdsUpdater;

    public DemoHelper(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    public void getDeviceIds(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        appIdsUpdater.onIdsValid(id == null ? "" : id);
    }
}
