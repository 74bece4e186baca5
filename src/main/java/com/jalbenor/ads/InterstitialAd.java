/*
 * Keeps one interstitial ad loaded and ready to show. InitAd creates an ATInterstitial for the
 * unit id, installs a listener and asks for the first load. State lives in two flags,
 * isInterstitialAdLoading for a load that is in flight and isInterstitialAdLoad for an ad that is
 * ready, plus a Timer for a delayed load. LoadFullScreenVideoAd is the one gate that reads all
 * three to start a load now, schedule one, or do nothing. The listener reloads at once after a
 * close, after 1 s on a video error and after 60 s on a load failure. It also reports click, show
 * and close events through AppUtils.SendMessageToUnity.
 */
package com.jalbenor.ads;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.jalbenor.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

public class InterstitialAd {
    private final static String TAG = "InterstitialAd";
    static boolean isDebugable = false;
    /**
     * Set just before load() and cleared by the loaded or failed callback; while it is true, every
     * load request returns early.
     */
    private boolean isInterstitialAdLoading = false;
    /**
     * Cleared by ShowInterstitialAd before showing and again in onInterstitialAdShow, so a shown
     * ad is never reported as available.
     */
    private boolean isInterstitialAdLoad =false;
    private  ATInterstitial mInterstitialAd = null;
    /**
     * Non-null while a delayed load is pending, and it stays set after the task runs; while it
     * exists, only a forced request gets past it.
     */
    private Timer mInterstitialLoadTimer;
    private Activity theActivity;
    private String id;
    public void InitAd (String id, Activity activity)
    {
        // A delay of 0 makes the first load start immediately on the calling thread.
        InitAd (id, 0, activity);
    }

    /**
     * < creates the ad; its first load starts after delayTime ms >
     */
    public void InitAd (String id, int delayTime, Activity activity)
    {
        isDebugable = Log.isLoggable (TAG, Log.VERBOSE);
        this.theActivity = activity;
        this.id = id;
        // Each InitAd call builds a new ATInterstitial and replaces the old one, but it does not
        // reset the loading flags or the timer.
        mInterstitialAd = new ATInterstitial (activity, id);
        mInterstitialAd.setAdListener (new ATInterstitialListener () {
            @Override
            public void onInterstitialAdLoaded ()
            {
                Log.i (TAG, "onInterstitialAdLoaded");
                isInterstitialAdLoad = true;
                isInterstitialAdLoading = false;
            }

            @Override
            public void onInterstitialAdLoadFail (AdError adError)
            {
                Log.i (TAG, "onInterstitialAdLoadFail:\n" + adError.printStackTrace ()
                    + " " + adError.getFullErrorInfo ());
                isInterstitialAdLoad = false;
                isInterstitialAdLoading = false;
                if(mInterstitialLoadTimer!=null)
                {
                    // Clearing the timer first is what lets the non-forced retry below be
                    // scheduled; a pending timer would otherwise make it return early.
                    mInterstitialLoadTimer.cancel();
                    mInterstitialLoadTimer = null;
                }
                // The retry waits 60000 ms, and because the loading flag was just cleared, the
                // gate lets it through.
                LoadFullScreenVideoAd (1000*60, false);
            }

            @Override
            public void onInterstitialAdClicked (ATAdInfo atAdInfo)
            {
                Log.i (TAG, "onInterstitialAdClicked:\n" + atAdInfo.toString ());
                AppUtils.SendMessageToUnity ("callback_didClickAdWithTag", "");
            }

            @Override
            public void onInterstitialAdShow (ATAdInfo atAdInfo)
            {
                Log.i (TAG, "onInterstitialAdShow:\n" + atAdInfo.toString ());
                AppUtils.SendMessageToUnity ("callback_didShowAdWithTag", "");
                isInterstitialAdLoad = false;
            }

            @Override
            public void onInterstitialAdClose (ATAdInfo atAdInfo)
            {
                Log.i (TAG, "onInterstitialAdClose:\n" + atAdInfo.toString ());
                AppUtils.SendMessageToUnity ("callback_didHideAdWithTag", "");
                // The forced load cancels any pending delayed load and starts a new one right
                // away.
                LoadFullScreenVideoAd (0, true);
            }

            @Override
            public void onInterstitialAdVideoStart (ATAdInfo atAdInfo)
            {
                Log.i (TAG, "onInterstitialAdVideoStart:\n" + atAdInfo.toString ());
            }

            @Override
            public void onInterstitialAdVideoEnd (ATAdInfo atAdInfo)
            {
                Log.i (TAG, "onInterstitialAdVideoEnd:\n" + atAdInfo.toString ());
            }

            @Override
            public void onInterstitialAdVideoError (AdError adError)
            {
                Log.i (TAG, "onInterstitialAdVideoError:\n" + adError.printStackTrace ());
                // A forced 1000 ms retry replaces a longer pending timer, but the gate still skips
                // it if a load is in flight or an ad is ready.
                LoadFullScreenVideoAd (1000, true);
            }
        });
        LoadFullScreenVideoAd (delayTime, false);
    }

    public void ShowInterstitialAd ()
    {
        if(mInterstitialAd!=null && isInterstitialAdLoad)
        {
            // Clearing the flag before posting show makes a second call that arrives before the
            // show runs take the else branch, so the same ad is not shown twice.
            isInterstitialAdLoad = false;
            theActivity.runOnUiThread(()->{
                mInterstitialAd .show (theActivity);
            });
        }
        else
            LoadFullScreenVideoAd (0, true);
    }
    
    public boolean IsInterstitialAdAvailable ()
    {
        // Checking availability has a side effect: when nothing is ready it starts a load
        // immediately, but that call still returns false.
        if(isInterstitialAdLoad == false)
            LoadFullScreenVideoAd (0, true);
        return isInterstitialAdLoad ;
    }
    
    private void LoadFullScreenVideoAd (int delayTime, boolean force)
    {
        if (isDebugable)
           Log.d (TAG,"LoadFullScreenVideoAd 1");
        
        // A ready ad wins over everything else, then an in-flight load, so neither is ever
        // discarded by a new request.
        if(isInterstitialAdLoad == true)
            return;
        if (isDebugable)
           Log.d (TAG,"LoadFullScreenVideoAd 2");
        if(isInterstitialAdLoading == true)
            return;
        if (isDebugable)
           Log.d (TAG,"LoadFullScreenVideoAd 3");
        // The force flag decides between a pending timer and a new request. For example, with a 60
        // s retry pending, ShowInterstitialAd passes force=true, which cancels the retry and loads
        // now.
        if(mInterstitialLoadTimer!=null)
        {
            if(force == false)
                return;
            mInterstitialLoadTimer.cancel();
            mInterstitialLoadTimer = null;
        }
        if (isDebugable)
           Log.d (TAG,"LoadFullScreenVideoAd 4");
        // A delay of 0 or less loads on the caller's thread. A positive delay runs a TimerTask on
        // the Timer's own thread, which then posts the load to the UI thread.
        if(delayTime>0)
        {
            if (isDebugable)
               Log.d (TAG,"LoadFullScreenVideoAd delayTime:" + delayTime);
            mInterstitialLoadTimer = new Timer ();
            TimerTask task = new TimerTask () {
                public void run () {
                    theActivity.runOnUiThread(()->{
                        RealLoadFullScreenVideoAd ();
                    });
                }
            };
            mInterstitialLoadTimer.schedule (task, delayTime);
        }
        else
        {
            if (isDebugable)
               Log.d (TAG,"LoadFullScreenVideoAd");
            RealLoadFullScreenVideoAd ();
        }
    }
    private void RealLoadFullScreenVideoAd ()
    {
        // The flag is set before load() so that requests arriving during the load are turned away
        // by the gate.
        isInterstitialAdLoading = true;
        mInterstitialAd.load ();
    }
}
