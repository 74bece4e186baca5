/*
 * Static forwarding layer around one BaseActivity. Start stores that activity in a static field
 * and reads whether verbose logging is on for the "UBridge" tag. Almost every other method passes
 * its arguments unchanged to the stored activity and returns its result, so Start must run before
 * any of them; until then sBaseActivity is null and the forwarding call throws a
 * NullPointerException. SendUnityMessage and GetAndroidSDKVersion are the exceptions, since
 * neither touches sBaseActivity. AnalyticsCustom alone does real work, turning a comma-separated
 * string into a key/value map before tracking it.
 */
package com.jalbenor;

import android.os.Build;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * < a bridge between android and unity >
 */
public class UBridge
{
    /**
     * Set only in Start, and it gates the extra Log.d and Log.e output in this class.
     */
    static boolean isDebugable = false;
    final static String TAG = "UBridge";
    /**
     * A later Start call replaces the held activity, so the newest BaseActivity receives every
     * call after it.
     */
    static BaseActivity sBaseActivity = null;

    // start
    public static void Start (BaseActivity baseActivity)
    {
        sBaseActivity = baseActivity;
        // The log level is read once here, so raising it later with a system property such as
        // log.tag.UBridge has no effect until Start runs again.
        isDebugable = Log.isLoggable(TAG, Log.VERBOSE);
    }

    public static String GetChannel ()
    {
        return sBaseActivity.GetChannel ();
    }

    public static void QuitApp ()
    {
        sBaseActivity.QuitApp ();
    }

    public static void RateByUrl ()
    {
        sBaseActivity.RateByUrl ();
    }

    public static void Share (String text)
    {
        sBaseActivity.Share (text);
    }

    public static void FBShareImage (String text, String imgpath)
    {
        sBaseActivity.FBShareImage (text, imgpath);
    }

    public static void FBShareText (String text, String confirmurl)
    {
        sBaseActivity.FBShareText (text, confirmurl);
    }

    public static void SendEmail (String emailaddress, String subject, String body)
    {
        sBaseActivity.SendEmail (emailaddress, subject, body);
    }

    public static void AnalyticsCustomSingleParam (String key, String value)
    {
        // Tracking happens before the optional debug log, so the event is recorded whether or not
        // logging is on.
        sBaseActivity.Track (key, value);
        if (isDebugable)
            Log.d (TAG, key + " " + value);
    }
    
    public static void AnalyticsCustom (String key, String vstr)
    {
        try
        {
            // A null or empty string tracks the bare key with no parameter map.
            if (vstr == null || vstr.isEmpty ())
            {
                sBaseActivity.Track (key);
            }
            else
            {
                Map<String, String> values = new HashMap<String, String> ();
                // Items alternate between key and value, so "level,3,mode,hard" becomes {level=3,
                // mode=hard} and "a,,b,1" becomes {a="", b=1}. String.split drops trailing empty
                // items, so "a," splits to just ["a"].
                String[] parts = vstr.split (",");

                // An odd count such as "a,1,b" makes parts[i + 1] run past the end; the catch below
                // swallows that, and nothing is tracked because Track runs only after the loop.
                for (int i = 0, length = parts.length; i < length; i += 2)
                {
                    // A repeated key keeps its last value, so "a,1,a,2" yields {a=2}.
                    values.put (parts[i], parts[i + 1]);
                }
                // The whole map goes out in a single Track call.
                sBaseActivity.Track (key, values);
            }
            if (isDebugable)
                Log.d (TAG, key + " " + vstr);
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            // Only the index error is caught here; any other exception from Track, such as one
            // caused by a null sBaseActivity, propagates to the caller.
            if (isDebugable)
                Log.e (TAG, "AnalyticsCustom Error " + e.toString ());
        }
    }

    public static void UmengLevelStart (String level)
    {
        sBaseActivity.UmengLevelStart (level);
    }

    public static void UmengLevelFail (String level)
    {
        sBaseActivity.UmengLevelFail (level);
    }

    public static void UmengLevelFail (String level, int total)
    {
        // This overload adds a total count to the level name; the one-argument form goes to a
        // separate BaseActivity overload.
        sBaseActivity.UmengLevelFail (level,total);
    }

    public static void UmengLevelFinish (String level)
    {
        sBaseActivity.UmengLevelFinish (level);
    }

    public static void UmengLevelFinish (String level, int total)
    {
        sBaseActivity.UmengLevelFinish (level, total);
    }

    public static void UmengSetUserLevel (int level)
    {
        sBaseActivity.UmengSetUserLevel (level);
    }

    public static void ReYunTrackEvent (String eventName)
    {
        sBaseActivity.ReYunTrackEvent (eventName);
    }

    /**
     * < show banner >
     */
    public static void ShowBanner (boolean isAutoload, String placement)
    {
        // Both the autoload flag and the placement string go through untouched, and any handling
        // of them happens in BaseActivity.
        sBaseActivity.ShowBanner (isAutoload, placement);
    }

    /**
     * < hide banner >
     */
    public static void HideBanner ()
    {
        sBaseActivity.HideBanner ();
    }

    /**
     * < show interstitial ad >
     */
    public static void ShowInterstitialAdForTag (String placement)
    {
        sBaseActivity.ShowInterstitialAdForTag (placement);
    }

    /**
     * < is interstitial ad available >
     */
    public static boolean IsInterstitialAdAvailableForTag (String placement)
    {
        return sBaseActivity.IsInterstitialAdAvailableForTag (placement);
    }

    public static void ShowStaticInterstitialAdForTag (String placement) 
    {
        sBaseActivity.ShowStaticInterstitialAdForTag (placement);
    }

    public static boolean IsStaticInterstitialAdAvailableForTag (String placement) 
    {
        return sBaseActivity.IsStaticInterstitialAdAvailableForTag (placement);
    }

    /**
     * < show video ad >
     */
    public static void ShowIncentivizedAdForTag (String placement)
    {
        sBaseActivity.ShowIncentivizedAdForTag (placement);
    }

    /**
     * < is video ad available >
     */
    public static boolean IsIncentivizedAdAvailableForTag (String placement)
    {
        return sBaseActivity.IsIncentivizedAdAvailableForTag (placement);
    }
    
    public static void ShowGifAds (int x,int y,int size,float percent)
    {
        // Position, size and percent are passed as given, with no unit conversion on this side.
        sBaseActivity.ShowGifAds (x,y,size,percent);
    }
    
     public static void HideGifAds ()
    {
        sBaseActivity.HideGifAds ();
    }
    
    public static String GetUDID ()
    {
        return sBaseActivity.GetUDID ();
    }
    
    

    ////////////////////////////// google play game
    // /////////////////////////
    public static void Login ()
    {
        sBaseActivity.Login ();
    }

    public static boolean IsLeaderboardSupported ()
    {
        return sBaseActivity.IsLeaderboardSupported ();
    }

    public static void ReportScoreToLeaderboard (long score, String leaderboardID)
    {
        // The score stays a long all the way to BaseActivity.
        sBaseActivity.ReportScoreToLeaderboard (score, leaderboardID);
    }

    public static void ShowLeaderboard ()
    {
        sBaseActivity.ShowLeaderboard ();
    }

    public static void ShowAchievement ()
    {
        sBaseActivity.ShowAchievement ();
    }
    
    public static void ReportAchievement (long step, String achievementID)
    {
        sBaseActivity.ReportAchievement (step, achievementID);
    }

    ////////////////////////////// in app purchase
    // /////////////////////////
    public static void RequestBuy (String productId)
    {
        sBaseActivity.RequestBuy (productId);
    }

    public static boolean IsIapSupported ()
    {
        return sBaseActivity.IsIapSupported ();
    }

    public static void CheckSubscriptionStatus ()
    {
        sBaseActivity.CheckSubscriptionStatus ();
    }

    public static void SyncNetIapProducts (String value)
    {
        sBaseActivity.SyncNetIapProducts (value);
    }

    public static void TapticImpact (int n)
    {
        sBaseActivity.TapticImpact (n);
    }

    /**
     * Static call on BaseActivity, so it works even before Start has set sBaseActivity.
     */
    public static void SendUnityMessage (String go, String message)
    {
        BaseActivity.SendMessageToUnity (go, message);
    }

    public static boolean IsNeedShowMoreGame ()
    {
        return sBaseActivity.IsNeedShowMoreGame ();
    }

    public static void MoreGameClick ()
    {
        sBaseActivity.MoreGameClick ();
    }

    public static void RegisterLocalNotification ()
    {
        sBaseActivity.RegisterLocalNotification ();
    }

    public static void ClearAllLocalNotifications ()
    {
        sBaseActivity.ClearAllLocalNotifications ();
    }
    
    public static void AddLocalNotification (String message, float seconds)
    {
        if (isDebugable)
            Log.d (TAG, "AddLocalNotification");
        // The debug log records only that the call happened, not the message or the delay.
        sBaseActivity.AddLocalNotification (message, seconds);
    }
    
    public static boolean IsNeedShowPrivacy()
    {
        return sBaseActivity.IsNeedShowPrivacy ();
    }

    public static boolean IsNeedShowFeedBack ()
    {
        return sBaseActivity.IsNeedShowFeedBack ();
    }

    public static void ShowPrivacy (int type)
    {
        sBaseActivity.ShowPrivacy (type);
    }

    public static int GetAndroidSDKVersion()
    {
        // This reads the platform constant directly, so unlike the forwarding methods it works
        // before Start.
        return Build.VERSION.SDK_INT;
    }
  }
