// Stand-in for the AnyThink ad SDK, which is not rebuilt here: it never has an ad to show.
package com.anythink.expressad.foundation.c;

public class j {
    public static j a(f source) {
        return new j();
    }

    public void d() {
    }
}
