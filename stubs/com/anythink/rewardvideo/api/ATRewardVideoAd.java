/*
 * Stand-in for the TopOn (AnyThink) ad SDK's rewarded video ad (not served as a jar). It answers on
 * the main looper: a load succeeds when the unit id is set, else fails; show plays the ad through
 * its callbacks (play start, reward, play end, closed).
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd
{
    private static final String TAG = "ATRewardVideoAd";
    private final String unitId;
    private ATRewardVideoListener listener;

    public ATRewardVideoAd (Context context, String unitId)
    {
        Log.i (TAG, "ATRewardVideoAd " + unitId);
        this.unitId = unitId;
    }

    public void setAdListener (ATRewardVideoListener listener)
    {
        Log.i (TAG, "setAdListener");
        this.listener = listener;
    }

    public void load ()
    {
        Log.i (TAG, "load " + unitId);
        new Handler (Looper.getMainLooper ()).post (() -> {
            if (TextUtils.isEmpty (unitId))
                listener.onRewardedVideoAdFailed (new AdError ("4001", "unit id is not set"));
            else
                listener.onRewardedVideoAdLoaded ();
        });
    }

    public void show (Activity activity)
    {
        Log.i (TAG, "show " + unitId);
        new Handler (Looper.getMainLooper ()).post (() -> {
            ATAdInfo info = new ATAdInfo (unitId);
            listener.onRewardedVideoAdPlayStart (info);
            // All fire at once; a real rewarded video sends them as it plays and is closed.
            listener.onReward (info);
            listener.onRewardedVideoAdPlayEnd (info);
            listener.onRewardedVideoAdClosed (info);
        });
    }
}
