// Stand-in for the AnyThink ad SDK, which is not rebuilt here: it never has an ad to show.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.AdError;

import java.util.Map;

public class ATSplashAd {
    private final ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, Object requestInfo, ATSplashAdListener listener, int fetchAdTimeout) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public boolean isAdReady() {
        // Always false here, unlike the SDK, once an ad has loaded.
        return false;
    }

    public void loadAd() {
        // Always reports no fill, unlike the SDK, which requests an ad from its network.
        AdError.onMainThread(() -> listener.onNoAdError(AdError.noFill()));
    }

    public void show(Activity activity, ViewGroup container) {
    }

    public static void checkSplashDefaultConfigList(Context context, String placementId, Object config) {
    }

    public void onDestory() {
    }
}
