/*
 * Stand-in for the TopOn (AnyThink) ad SDK's interstitial ad (not served as a jar). It answers on
 * the main looper: a load succeeds when the unit id is set, else fails; show plays the ad through
 * its callbacks (show, close).
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATInterstitial
{
    private static final String TAG = "ATInterstitial";
    private final String unitId;
    private ATInterstitialListener listener;

    public ATInterstitial (Context context, String unitId)
    {
        Log.i (TAG, "ATInterstitial " + unitId);
        this.unitId = unitId;
    }

    public void setAdListener (ATInterstitialListener listener)
    {
        Log.i (TAG, "setAdListener");
        this.listener = listener;
    }

    public void load ()
    {
        Log.i (TAG, "load " + unitId);
        new Handler (Looper.getMainLooper ()).post (() -> {
            if (TextUtils.isEmpty (unitId))
                listener.onInterstitialAdLoadFail (new AdError ("4001", "unit id is not set"));
            else
                listener.onInterstitialAdLoaded ();
        });
    }

    public void show (Activity activity)
    {
        Log.i (TAG, "show " + unitId);
        new Handler (Looper.getMainLooper ()).post (() -> {
            ATAdInfo info = new ATAdInfo (unitId);
            listener.onInterstitialAdShow (info);
            // Close follows show at once; a real interstitial closes only when the user dismisses
            // it.
            listener.onInterstitialAdClose (info);
        });
    }
}
