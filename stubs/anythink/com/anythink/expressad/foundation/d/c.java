// Stand-in for the AnyThink ad SDK, which is not rebuilt here: it never has an ad to show.
package com.anythink.expressad.foundation.d;

import java.util.List;

/** A campaign; F is its list of ads. */
public class c {
    public List<Object> F;
}
