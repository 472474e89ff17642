// Stand-in for the AnyThink ad SDK, which is not rebuilt here: it never has an ad to show.
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;

public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getFullErrorInfo() {
        return "code[ " + code + " ],desc[ " + desc + " ]";
    }

    /** Runs a listener's failure callback on the main thread, as the SDK's callbacks come. */
    public static void onMainThread(Runnable failure) {
        new Handler(Looper.getMainLooper()).post(failure);
    }

    public static AdError noFill() {
        return new AdError("4001", "no ad fill in the stand-in SDK");
    }
}
