/*
 * Hosts the Unity player as the launcher activity and carries out each call that UBridge hands on
 * to it: device and share intents, analytics events, ads through AdProxy, the games service
 * through GamesClient, purchases through BillingClient, and local notifications. onCreate gives
 * this activity to UBridge and then starts billing and the ad SDK. Results go back to Unity as
 * messages to the one listener game object through SendMessageToUnity. Scheduled notification
 * alarms are counted in SharedPreferences under TAG, so a later run of the app can still cancel
 * them by request code.
 */
package com.jalbenor;

import android.Manifest;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.games.GamesClient;
import com.jalbenor.ads.AdProxy;
import com.reyun.tracking.sdk.Tracking;
import com.umeng.analytics.game.UMGameAgent;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Map;

/**
 * < the launcher activity: the Unity player, and every call that UBridge hands on >
 */
public class BaseActivity extends UnityPlayerActivity
{
    /**
     * Also the name of the SharedPreferences file that holds NOTIFICATION_COUNT.
     */
    final static String TAG = "BaseActivity";
    /**
     * FBShareText and FBShareImage set this package on their intents, so the chooser offers only
     * that app.
     */
    final static String FACEBOOK = "com.facebook.katana";
    /** SharedPreferences key: how many local notifications are scheduled, request codes 0 to n - 1. */
    final static String NOTIFICATION_COUNT = "notification_count";
    private final AdProxy adProxy = new AdProxy ();
    private final GamesClient gamesClient = new GamesClient ();
    /**
     * Package-visible, not private: ServicesTest reaches it through the activity to call setPaid.
     */
    final BillingClient billingClient = new BillingClient ();
    /**
     * Set by SyncNetIapProducts and read by CheckSubscriptionStatus; a check made before any sync
     * asks about no products at all.
     */
    private String[] iapProducts = new String[0];
    /**
     * Created by the first ShowGifAds and reused after that, so the icon is added to the content
     * view only once; it stays null until then, and HideGifAds checks for that.
     */
    private ImageView gifAdView;

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        // UBridge's static calls reach this activity from here on; BridgeTest checks that
        // UBridge.sBaseActivity is this instance.
        UBridge.Start (this);
        billingClient.startConnection ();
        // BridgeTest's init log shows the app id and key being read from the manifest meta-data;
        // without the app id, no ad ever becomes available.
        adProxy.InitAdSdk (this);
    }

    public static void SendMessageToUnity (String method, String message)
    {
        AppUtils.SendMessageToUnity (method, message);
    }

    public String GetChannel ()
    {
        // Fixed at build time by the product flavor of the channel dimension; the test build gives
        // shareit.
        return BuildConfig.FLAVOR_channel;
    }

    public String GetUDID ()
    {
        // Read on every call, so a change to the secure setting shows up on the next call.
        return Settings.Secure.getString (getContentResolver (), Settings.Secure.ANDROID_ID);
    }

    ////////////////////////////// device and social
    // /////////////////////////
    public void QuitApp ()
    {
        finish ();
    }

    public void RateByUrl ()
    {
        // The market: uri opens the store page of this app's own package name.
        OpenUrl ("market://details?id=" + getPackageName ());
    }

    public void Share (String text)
    {
        ShareBy (new Intent (Intent.ACTION_SEND).setType ("text/plain").putExtra (Intent.EXTRA_TEXT, text));
    }

    public void FBShareText (String text, String confirmurl)
    {
        // Text and link are joined by one space, so ("come play", url) gives "come play url".
        ShareBy (new Intent (Intent.ACTION_SEND).setPackage (FACEBOOK).setType ("text/plain")
            .putExtra (Intent.EXTRA_TEXT, text + " " + confirmurl));
    }

    /**
     * The file goes out through ShareProvider, since a file:// uri may not leave the app.
     */
    public void FBShareImage (String text, String imgpath)
    {
        // The uri path is the file's own path, which ShareProvider.openFile opens as it is; the
        // read grant flag lets the receiving app open the uri.
        Uri image = new Uri.Builder ().scheme ("content").authority (getPackageName () + ShareProvider.AUTHORITY_SUFFIX).path (imgpath).build ();
        ShareBy (new Intent (Intent.ACTION_SEND).setPackage (FACEBOOK).setType ("image/*")
            .putExtra (Intent.EXTRA_STREAM, image).putExtra (Intent.EXTRA_TEXT, text)
            .addFlags (Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    /**
     * < a chooser, so a device without a target app is not crashed >
     */
    private void ShareBy (Intent intent)
    {
        startActivity (Intent.createChooser (intent, null));
    }

    public void SendEmail (String emailaddress, String subject, String body)
    {
        // The address travels in the mailto uri itself, and ACTION_SENDTO limits the targets to
        // apps that handle mailto.
        startActivity (new Intent (Intent.ACTION_SENDTO, Uri.parse ("mailto:" + emailaddress))
            .putExtra (Intent.EXTRA_SUBJECT, subject).putExtra (Intent.EXTRA_TEXT, body));
    }

    /**
     * n is a duration in milliseconds, played at the device's default strength.
     */
    public void TapticImpact (int n)
    {
        ((Vibrator) getSystemService (VIBRATOR_SERVICE)).vibrate (VibrationEffect.createOneShot (n, VibrationEffect.DEFAULT_AMPLITUDE));
    }

    public boolean IsNeedShowMoreGame ()
    {
        // A missing key, or a package that can't be read, gives null, and TextUtils.isEmpty treats
        // null as empty, so the button is hidden.
        return !TextUtils.isEmpty (AppUtils.GetMetaString (this, "MORE_GAME_URL"));
    }

    public void MoreGameClick ()
    {
        OpenUrl (AppUtils.GetMetaString (this, "MORE_GAME_URL"));
    }

    public boolean IsNeedShowPrivacy ()
    {
        return !TextUtils.isEmpty (AppUtils.GetMetaString (this, "PRIVACY_URL"));
    }

    /**
     * < type 0: the privacy policy; any other type: the terms of use >
     */
    public void ShowPrivacy (int type)
    {
        // For example, type 1 opens TERMS_URL.
        OpenUrl (AppUtils.GetMetaString (this, type == 0 ? "PRIVACY_URL" : "TERMS_URL"));
    }

    /**
     * Feedback goes by SendEmail, so it needs an app that takes mailto.
     */
    public boolean IsNeedShowFeedBack ()
    {
        // resolveActivity returns null when no activity handles a SENDTO mailto intent, so
        // feedback is hidden on devices without a mail app.
        return new Intent (Intent.ACTION_SENDTO, Uri.parse ("mailto:")).resolveActivity (getPackageManager ()) != null;
    }

    private void OpenUrl (String url)
    {
        startActivity (new Intent (Intent.ACTION_VIEW, Uri.parse (url)));
    }

    ////////////////////////////// analytics
    // /////////////////////////
    public void Track (String key)
    {
        // Each Track overload maps to the matching UMGameAgent.onEvent form: no value, one value,
        // or a map of parameters.
        UMGameAgent.onEvent (this, key);
    }

    public void Track (String key, String value)
    {
        UMGameAgent.onEvent (this, key, value);
    }

    public void Track (String key, Map<String, String> values)
    {
        UMGameAgent.onEvent (this, key, values);
    }

    public void UmengLevelStart (String level)
    {
        UMGameAgent.startLevel (level);
    }

    public void UmengLevelFail (String level)
    {
        UMGameAgent.failLevel (level);
    }

    public void UmengLevelFail (String level, int total)
    {
        UMGameAgent.failLevel (level, total);
    }

    public void UmengLevelFinish (String level)
    {
        UMGameAgent.finishLevel (level);
    }

    public void UmengLevelFinish (String level, int total)
    {
        UMGameAgent.finishLevel (level, total);
    }

    public void UmengSetUserLevel (int level)
    {
        UMGameAgent.setPlayerLevel (level);
    }

    public void ReYunTrackEvent (String eventName)
    {
        Tracking.setEvent (eventName);
    }

    ////////////////////////////// ads
    // /////////////////////////
    public void ShowBanner (boolean isAutoload, String placement)
    {
        adProxy.ShowBanner ();
    }

    public void HideBanner ()
    {
        adProxy.HideBanner ();
    }

    public void ShowInterstitialAdForTag (String placement)
    {
        adProxy.ShowInterstitialAdForTag (placement);
    }

    public boolean IsInterstitialAdAvailableForTag (String placement)
    {
        return adProxy.IsInterstitialAdAvailableForTag (placement);
    }

    /**
     * The static interstitial has no unit of its own: it is the untagged interstitial.
     */
    public void ShowStaticInterstitialAdForTag (String placement)
    {
        adProxy.ShowInterstitialAd ();
    }

    public boolean IsStaticInterstitialAdAvailableForTag (String placement)
    {
        return adProxy.IsInterstitialAdAvailable ();
    }

    public void ShowIncentivizedAdForTag (String placement)
    {
        adProxy.ShowIncentivizedAdForTag (placement);
    }

    public boolean IsIncentivizedAdAvailableForTag (String placement)
    {
        return adProxy.IsIncentivizedAdAvailableForTag (placement);
    }

    /**
     * < shows the gif ad icon at x, y pixels from the top left, size * percent pixels square >
     */
    public void ShowGifAds (int x, int y, int size, float percent)
    {
        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise.
        runOnUiThread (() -> {
            // The icon is square: size 100 at percent 0.5 gives a 50 by 50 pixel view.
            int side = (int) (size * percent);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams (side, side);
            params.leftMargin = x;
            params.topMargin = y;
            // Only the first call creates and adds the view; later calls just move and resize it.
            if (gifAdView == null)
            {
                gifAdView = new ImageView (this);
                gifAdView.setImageResource (R.drawable.gif_ad);
                addContentView (gifAdView, params);
            }
            else
                gifAdView.setLayoutParams (params);
            // Set on every call because HideGifAds only makes the view GONE and keeps it in place.
            gifAdView.setVisibility (View.VISIBLE);
        });
    }

    public void HideGifAds ()
    {
        runOnUiThread (() -> {
            // Before the first ShowGifAds there is nothing to hide.
            if (gifAdView != null)
                gifAdView.setVisibility (View.GONE);
        });
    }

    ////////////////////////////// google play game
    // /////////////////////////
    public void Login ()
    {
        gamesClient.signIn ();
    }

    public boolean IsLeaderboardSupported ()
    {
        // Leaderboard support means being signed in; ServicesTest shows that a score reported
        // before Login is refused.
        return gamesClient.isSignedIn ();
    }

    public void ReportScoreToLeaderboard (long score, String leaderboardID)
    {
        gamesClient.submitScore (leaderboardID, score);
    }

    public void ShowLeaderboard ()
    {
        startActivity (gamesClient.getAllLeaderboardsIntent ());
    }

    public void ShowAchievement ()
    {
        startActivity (gamesClient.getAchievementsIntent ());
    }

    public void ReportAchievement (long step, String achievementID)
    {
        gamesClient.incrementAchievement (achievementID, (int) step);
    }

    ////////////////////////////// in app purchase
    // /////////////////////////
    public boolean IsIapSupported ()
    {
        // True once the connection started in onCreate is ready.
        return billingClient.isReady ();
    }

    /**
     * < Unity hears callback_didBuyProduct or callback_didFailToBuyProduct with the product id >
     */
    public void RequestBuy (String productId)
    {
        // The boolean result of launchBillingFlow picks the callback name; the product id is the
        // message either way.
        SendMessageToUnity (billingClient.launchBillingFlow (productId) ? "callback_didBuyProduct" : "callback_didFailToBuyProduct", productId);
    }

    /**
     * < value: the comma list of the game's product ids >
     */
    public void SyncNetIapProducts (String value)
    {
        // "vip,gems,no_ads" gives three ids; a string with no comma gives one id, and an empty
        // string gives one empty id.
        iapProducts = value.split (",");
    }

    /**
     * < Unity hears the owned ones of the synced products as one comma list >
     */
    public void CheckSubscriptionStatus ()
    {
        // Owned products are joined with commas, so with nothing owned Unity hears an empty
        // message; with vip,gems,no_ads synced and only gems paid, it hears gems.
        SendMessageToUnity ("callback_didCheckSubscriptionStatus", TextUtils.join (",", billingClient.queryPurchases (iapProducts)));
    }

    ////////////////////////////// local notification
    // /////////////////////////
    public void RegisterLocalNotification ()
    {
        // Uses the same id that LocalNotificationReceiver posts on; creating a channel that
        // already exists doesn't add a second one.
        getSystemService (NotificationManager.class).createNotificationChannel (new NotificationChannel (
            LocalNotificationReceiver.CHANNEL_ID, getString (R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        // Only from API 33 must the right to post notifications be requested at run time; the
        // request code is 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            requestPermissions (new String[] {Manifest.permission.POST_NOTIFICATIONS}, 0);
    }

    public void AddLocalNotification (String message, float seconds)
    {
        SharedPreferences preferences = getSharedPreferences (TAG, MODE_PRIVATE);
        // The stored count doubles as this alarm's request code and its notification id, so each
        // scheduled notification gets its own: 0 for the first, 1 for the next.
        int count = preferences.getInt (NOTIFICATION_COUNT, 0);
        Intent intent = new Intent (this, LocalNotificationReceiver.class)
            .putExtra (LocalNotificationReceiver.MESSAGE, message).putExtra (LocalNotificationReceiver.ID, count);
        // ELAPSED_REALTIME_WAKEUP counts from boot and wakes the device; 60 seconds gives now +
        // 60000 ms. UPDATE_CURRENT replaces the message if a pending intent with this code is
        // still held, as after a clear has reset the count to 0.
        getSystemService (AlarmManager.class).set (AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime () + (long) (seconds * 1000),
            PendingIntent.getBroadcast (this, count, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        // Saved after scheduling, so the next call uses count + 1.
        preferences.edit ().putInt (NOTIFICATION_COUNT, count + 1).apply ();
    }

    /**
     * Cancels by request code, so the alarms of an earlier run of the app are cancelled too.
     */
    public void ClearAllLocalNotifications ()
    {
        SharedPreferences preferences = getSharedPreferences (TAG, MODE_PRIVATE);
        AlarmManager alarms = getSystemService (AlarmManager.class);
        // Walks request codes n - 1 down to 0. This intent has no extras, but pending intents are
        // matched without their extras, so it finds the alarm made for each code.
        for (int i = preferences.getInt (NOTIFICATION_COUNT, 0) - 1; i >= 0; i--)
            alarms.cancel (PendingIntent.getBroadcast (this, i,
                new Intent (this, LocalNotificationReceiver.class), PendingIntent.FLAG_IMMUTABLE));
        // Reset so that the next AddLocalNotification starts again at code 0.
        preferences.edit ().putInt (NOTIFICATION_COUNT, 0).apply ();
        // Also removes notifications that were already posted, which cancelling the alarms doesn't
        // touch.
        getSystemService (NotificationManager.class).cancelAll ();
    }
}
