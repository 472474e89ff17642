// Stand-in for the AnyThink ad SDK, which is not rebuilt here: it never has an ad to show.
package com.anythink.expressad.reward.a;

import java.util.List;

/** The owner of a RewardTask: its unit id and the receiver of the campaigns' list. */
public class d {
    public String s_2;

    public void onCampaignList(List<Object> campaigns) {
    }
}
