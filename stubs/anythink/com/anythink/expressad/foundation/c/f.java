// Stand-in for the AnyThink ad SDK, which is not rebuilt here: it never has an ad to show.
package com.anythink.expressad.foundation.c;

public class f {
    public static f a(String unitId) {
        return new f();
    }
}
