/*
 * Runnable that calls d() on the result of j.a(f.a(owner.s_2)), then hands campaign.F to
 * owner.onCampaignList, but only when campaign and F are non-null and F is non-empty.
 */
package com.anythink.expressad.reward.a;

import com.anythink.expressad.foundation.c.f;
import com.anythink.expressad.foundation.c.j;

final class RewardTask implements Runnable {
    final d owner;
    final com.anythink.expressad.foundation.d.c campaign;

    RewardTask(d owner, com.anythink.expressad.foundation.d.c campaign) {
        this.owner = owner;
        this.campaign = campaign;
    }

    @Override
    public final void run() {
        j.a(f.a(owner.s_2)).d();
        if (campaign != null && campaign.F != null && campaign.F.size() > 0) {
            owner.onCampaignList(campaign.F);
        }
    }
}
