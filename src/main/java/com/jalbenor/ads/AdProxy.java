/*
 * Starts the ATSDK ad library once and then routes banner, interstitial and rewarded requests to
 * three wrapper objects. InitAdSdk gives each non-main process its own WebView data directory on
 * Android P and later, runs an EU-traffic check that may show the consent dialog, and calls
 * ATSDK.init with values read by AppUtils.GetMetaString. Only the init success callback creates
 * RewardVideoAd, InterstitialAd and BannerAd and sets isAdSdkInit. Until that flag is set, every
 * show method returns silently and every availability check returns false.
 */
package com.jalbenor.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.ATSDKInitListener;
import com.anythink.core.api.NetTrafficeCallback;
import com.jalbenor.AppUtils;

public class AdProxy {
    private final static String TAG = "AdProxy";
    /**
     * This flag is static, so every AdProxy instance shares it, and each InitAdSdk call that gets
     * past the guard overwrites it.
     */
    static boolean isDebugable = false;
    /**
     * Set only as the last step of onSuccess, after all three wrappers exist, so a true value
     * means those fields are non-null.
     */
    private boolean isAdSdkInit = false;
    private RewardVideoAd rewardVideoAd;
    private InterstitialAd interstitialAd;
    private BannerAd bannerAd;
    public void InitAdSdk (Activity activity)
    {
        // The guard only stops calls made after init has succeeded; a call made before success or
        // after a failure runs the whole sequence again, including another ATSDK.init.
        if(isAdSdkInit)
            return;
        isDebugable =  Log.isLoggable(TAG, Log.VERBOSE);
    
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
            String processName= Application.getProcessName();
            // The main process has the same name as the package, so only other processes get a
            // suffixed WebView directory. Android P and later do not allow two processes to share
            // one.
            if(!activity.getPackageName().equals(processName)){
                WebView.setDataDirectorySuffix(processName);
            }
        }
    
        ATSDK.setNetworkLogDebug(false);
        ATSDK.integrationChecking(activity);
        // ATSDK.init below is called right after this without waiting on the check, so its outcome
        // never gates ad setup.
        ATSDK.checkIsEuTraffic(activity, new NetTrafficeCallback(){
            @Override
            public void onResultCallback (boolean isEU)
            {
                if (isEU && ATSDK.getGDPRDataLevel (activity) == 2) 
                {
                    ATSDK.showGdprAuth (activity);
                }
                Log.i(TAG, "onResultCallback:" + isEU);
            }
            @Override
            public void onErrorCallback (String errorCode) 
            {
                Log.i(TAG, "onErrorCallback:" + errorCode);
            }
        });
        ATSDK.init (activity, AppUtils.GetMetaString(activity, "TOPON_APPID"), AppUtils.GetMetaString(activity, "TOPON_APPKEY"), new ATSDKInitListener () {
            @Override
            public void onSuccess ()
            {

                // Each wrapper starts its own setup inside InitAd: the banner adds its container
                // view to the activity, and the interstitial starts its first load.
                rewardVideoAd = new RewardVideoAd ();
                rewardVideoAd.InitAd (AppUtils.GetMetaString(activity, "TOPON_REWARD_VIDEO"),activity);

                interstitialAd = new InterstitialAd ();
                interstitialAd.InitAd (AppUtils.GetMetaString(activity, "TOPON_VIDEO_INTERSTITIAL"),activity);

                bannerAd = new BannerAd ();
                bannerAd.InitAd (AppUtils.GetMetaString(activity, "TOPON_BANNER"),activity);

                isAdSdkInit = true;
            }

            // On failure the flag stays false, so all show calls keep returning early and a later
            // InitAdSdk call can try again.
            @Override
            public void onFail (String error)
            {

            }
        });
    }
    
    public void ShowBanner ()
    {
        if(!isAdSdkInit || bannerAd == null)
            return;
        bannerAd.ShowBanner ();
    }
    
    public void HideBanner ()
    {
        if(!isAdSdkInit || bannerAd == null)
            return;
        bannerAd.HideBanner ();
    }

    /**
     * Like the banner methods this does nothing until init has succeeded; the same holds for
     * ShowInterstitialAdForTag and both ShowIncentivizedAd methods.
     */
    public void ShowInterstitialAd ()
    {
        if(!isAdSdkInit || interstitialAd == null)
            return;
        interstitialAd.ShowInterstitialAd ();
    } 

    public void ShowInterstitialAdForTag (String tag)
    {
        if(!isAdSdkInit || interstitialAd == null)
            return;
        interstitialAd.ShowInterstitialAd ();
    }
    
    public boolean IsInterstitialAdAvailable ()
    {
        // Short-circuit evaluation reaches interstitialAd only after init has succeeded, when it
        // is set; the call may also start a load as a side effect.
        return isAdSdkInit && interstitialAd.IsInterstitialAdAvailable ();
    }

    public boolean IsInterstitialAdAvailableForTag (String tag)
    {
        return isAdSdkInit && interstitialAd.IsInterstitialAdAvailable ();
    }

    public void ShowIncentivizedAd ()
    {
        if(!isAdSdkInit || rewardVideoAd == null)
            return;
        rewardVideoAd.ShowIncentivizedAd ();
    } 

    public void ShowIncentivizedAdForTag (String tag)
    {
        if (isDebugable)
           Log.d (TAG, "ShowIncentivizedAdForTag" + tag);
        if(!isAdSdkInit || rewardVideoAd == null)
            return;
        rewardVideoAd.ShowIncentivizedAd ();
    } 

    public boolean IsIncentivizedAdAvailable ()
    {
        if (isDebugable)
           Log.d (TAG, "IsIncentivizedAdAvailable");
        // Same short-circuit as above: rewardVideoAd is read only once init has succeeded.
        return isAdSdkInit && rewardVideoAd.IsIncentivizedAdAvailable ();
    }

    public boolean IsIncentivizedAdAvailableForTag (String tag)
    {
        if (isDebugable)
           Log.d (TAG, "IsIncentivizedAdAvailableForTag" + tag);
        return isAdSdkInit && rewardVideoAd.IsIncentivizedAdAvailable ();
    }
}
