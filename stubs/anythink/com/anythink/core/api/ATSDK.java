// Stand-in for the AnyThink ad SDK, which is not rebuilt here: it never has an ad to show.
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {
    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void integrationChecking(Context context) {
    }

    public static void deniedUploadDeviceInfo(String... deviceInfo) {
    }

    public static void init(Context context, String appId, String appKey) {
        Log.i("ATSDK", "stand-in SDK started for " + appId);
    }
}
