/*
 * Starts the game before each test and checks analytics, the games service, purchases and local
 * notifications, all called through UBridge. Results are read from what the SDK classes log under
 * their tags, from what Unity received, and from the alarm and notification shadows. The last test
 * restarts the activity to show that the notification count kept in SharedPreferences outlives it.
 */
package com.jalbenor;

import static com.jalbenor.LaunchedGame.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;
import java.util.List;

/** Analytics, Play Games, in-app purchase and local notifications, through UBridge. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest
{
    BaseActivity activity;

    @Before
    public void launch ()
    {
        activity = start ();
    }

    @Test
    public void customEventsArriveWithTheirParametersAndAnOddListTracksNothing ()
    {
        // An empty parameter list logs the event on its own.
        UBridge.AnalyticsCustom ("open_shop", "");
        UBridge.AnalyticsCustomSingleParam ("tab", "weapons");
        // The list is read as key, value pairs, giving item=rifle and price=120.
        UBridge.AnalyticsCustom ("buy", "item,rifle,price,120");
        // Three items can't pair up, so this call logs nothing: four calls make three events.
        UBridge.AnalyticsCustom ("broken", "item,rifle,price");
        List<String> events = logs ("UMGameAgent");
        assertEquals (3, events.size ());
        assertEquals ("onEvent open_shop", events.get (0));
        assertEquals ("onEvent tab weapons", events.get (1));
        assertTrue (events.get (2).startsWith ("onEvent buy {"));
        // The map's order isn't fixed, so the parameters are checked with contains.
        assertTrue (events.get (2).contains ("item=rifle") && events.get (2).contains ("price=120"));
    }

    @Test
    public void levelEventsAndReYunEventArrive ()
    {
        UBridge.UmengLevelStart ("3");
        UBridge.UmengLevelFail ("3", 2);
        UBridge.UmengLevelFinish ("3", 5);
        UBridge.UmengLevelFinish ("4");
        UBridge.UmengSetUserLevel (7);
        UBridge.ReYunTrackEvent ("register");
        // Level overloads that take a total log it after the level, as in failLevel 3 2.
        assertEquals (Arrays.asList ("startLevel 3", "failLevel 3 2", "finishLevel 3 5", "finishLevel 4", "setPlayerLevel 7"), logs ("UMGameAgent"));
        assertEquals (Arrays.asList ("setEvent register"), logs ("Tracking"));
    }

    @Test
    public void scoresAndAchievementsReachThePlayGamesServiceOnlyAfterLogin ()
    {
        assertFalse (UBridge.IsLeaderboardSupported ());
        // Before Login, the score is refused and the refusal is logged.
        UBridge.ReportScoreToLeaderboard (900, "best");
        UBridge.Login ();
        assertTrue (UBridge.IsLeaderboardSupported ());
        UBridge.ReportScoreToLeaderboard (1200, "best");
        UBridge.ReportAchievement (2, "sharpshooter");
        assertEquals (Arrays.asList ("submitScore best 900 refused: not signed in", "signIn", "submitScore best 1200",
            "incrementAchievement sharpshooter 2"), logs ("GamesClient"));
    }

    @Test
    public void leaderboardAndAchievementScreensStart ()
    {
        UBridge.ShowLeaderboard ();
        assertEquals ("com.google.android.gms.games.VIEW_LEADERBOARDS", shadowOf (activity).getNextStartedActivity ().getAction ());
        UBridge.ShowAchievement ();
        assertEquals ("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shadowOf (activity).getNextStartedActivity ().getAction ());
    }

    @Test
    public void purchaseFailsUnpaidSucceedsOncePaidAndTheCheckReportsIt ()
    {
        assertTrue (UBridge.IsIapSupported ());
        // Unpaid, the billing flow fails and Unity hears the failure callback.
        UBridge.RequestBuy ("gems");
        // Reached through the package-visible billingClient field.
        activity.billingClient.setPaid ("gems");
        UBridge.RequestBuy ("gems");
        UBridge.SyncNetIapProducts ("vip,gems,no_ads");
        // Of the three synced ids only gems is paid, so the status lists gems alone.
        UBridge.CheckSubscriptionStatus ();
        assertEquals (Arrays.asList ("UBridgeListener callback_didFailToBuyProduct gems", "UBridgeListener callback_didBuyProduct gems",
            "UBridgeListener callback_didCheckSubscriptionStatus gems"), unity ());
    }

    @Test
    public void notificationsAreScheduledAndPostedWhenTheAlarmFires () throws Exception
    {
        UBridge.RegisterLocalNotification ();
        // The permission request happens only on API 33 and up.
        assertEquals (Manifest.permission.POST_NOTIFICATIONS, shadowOf (activity).getLastRequestedPermission ().requestedPermissions[0]);
        long now = SystemClock.elapsedRealtime ();
        UBridge.AddLocalNotification ("Energy is full", 60);
        UBridge.AddLocalNotification ("Daily reward", 3600);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf (activity.getSystemService (AlarmManager.class)).getScheduledAlarms ();
        // 60 and 3600 seconds become 60000 and 3600000 ms after the elapsed realtime taken just
        // before.
        assertEquals (Arrays.asList (now + 60_000, now + 3_600_000), Arrays.asList (alarms.get (0).getTriggerAtMs (), alarms.get (1).getTriggerAtMs ()));

        // Firing the second alarm's pending intent runs LocalNotificationReceiver once the looper
        // idles.
        alarms.get (1).operation.send ();
        idle ();
        ShadowNotificationManager notifications = shadowOf (activity.getSystemService (NotificationManager.class));
        assertEquals (1, notifications.size ());
        // android.text is the extra that holds the notification's content text.
        assertEquals ("Daily reward", notifications.getAllNotifications ().get (0).extras.getString ("android.text"));
    }

    @Test
    public void clearingCancelsAlarmsOfEarlierRunsAndRemovesShownNotifications () throws Exception
    {
        UBridge.RegisterLocalNotification ();
        UBridge.AddLocalNotification ("Energy is full", 60);
        UBridge.AddLocalNotification ("Daily reward", 3600);
        // The first alarm fires, so one notification is showing before the restart.
        shadowOf (activity.getSystemService (AlarmManager.class)).getScheduledAlarms ().get (0).operation.send ();
        idle ();
        activity.finish ();
        // The new activity finds the count of 2 saved by the old one, so the clear walks request
        // codes 1 and 0.
        start ();
        UBridge.ClearAllLocalNotifications ();
        assertTrue (shadowOf (activity.getSystemService (AlarmManager.class)).getScheduledAlarms ().isEmpty ());
        // Cancelling alarms alone would leave the shown notification; cancelAll removes it.
        assertEquals (0, shadowOf (activity.getSystemService (NotificationManager.class)).size ());
    }
}
