// Stand-in for the AnyThink ad SDK, which is not rebuilt here: it never has an ad to show.
package com.anythink.network.toutiao;

public class TTATInitManager {
    private static final TTATInitManager INSTANCE = new TTATInitManager();

    public static TTATInitManager getInstance() {
        return INSTANCE;
    }

    public void setIsOpenDirectDownload(boolean open) {
    }
}
