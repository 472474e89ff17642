// Stand-in for the AnyThink ad SDK, which is not rebuilt here: it never has an ad to show.
package com.anythink.core.api;

public class ATAdInfo {
}
