// Stand-in for the AnyThink ad SDK, which is not rebuilt here: it never has an ad to show.
package com.anythink.splashad.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATSplashAdListener {
    void onAdLoaded();

    void onNoAdError(AdError adError);

    void onAdShow(ATAdInfo atAdInfo);

    void onAdClick(ATAdInfo atAdInfo);

    void onAdDismiss(ATAdInfo atAdInfo, IATSplashEyeAd splashEyeAd);
}
