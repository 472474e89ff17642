/*
 * Checks that a run of RewardTask hands the campaign's ad list F to its owner's onCampaignList
 * only when the list holds an ad, with no call for an empty or null list.
 */
package com.anythink.expressad.reward.a;

import static org.junit.Assert.assertEquals;

import com.anythink.expressad.foundation.d.c;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class RewardTaskTest {

    private static List<List<Object>> handedOn(List<Object> ads) {
        List<List<Object>> received = new ArrayList<>();
        d owner = new d() {
            @Override
            public void onCampaignList(List<Object> campaigns) {
                received.add(campaigns);
            }
        };
        c campaign = new c();
        campaign.F = ads;
        // run is called directly, so every list the owner received is already recorded when
        // handedOn returns.
        new RewardTask(owner, campaign).run();
        return received;
    }

    @Test
    public void handsOnOnlyANonEmptyList() {
        List<Object> ads = List.of("ad");
        assertEquals(List.of(ads), handedOn(ads));
        assertEquals(List.of(), handedOn(new ArrayList<>()));
        assertEquals(List.of(), handedOn(null));
    }
}
