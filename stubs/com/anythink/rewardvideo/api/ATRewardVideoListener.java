/*
 * Stand-in for the TopOn (AnyThink) ad SDK's rewarded video callbacks (not served as a jar).
 */
package com.anythink.rewardvideo.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATRewardVideoListener
{
    void onRewardedVideoAdLoaded ();

    void onRewardedVideoAdFailed (AdError adError);

    void onRewardedVideoAdPlayStart (ATAdInfo entity);

    void onRewardedVideoAdPlayEnd (ATAdInfo entity);

    void onRewardedVideoAdPlayFailed (AdError errorCode, ATAdInfo entity);

    void onRewardedVideoAdClosed (ATAdInfo entity);

    void onRewardedVideoAdPlayClicked (ATAdInfo entity);

    void onReward (ATAdInfo entity);
}
