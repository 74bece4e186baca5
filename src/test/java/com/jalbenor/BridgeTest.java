/*
 * Launches the game under Robolectric through LaunchedGame and drives UBridge as the game scripts
 * would. Results are checked through what the SDK classes log under the ATSDK, ATBannerView and
 * UnityPlayer tags. Each Unity message is logged as game object, method and message, so an empty
 * message leaves a trailing space. Calls that post work need idle () to run the main looper before
 * anything is checked.
 */
package com.jalbenor;

import static com.jalbenor.LaunchedGame.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.anythink.banner.api.ATBannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The start, the ad jobs, messages to Unity and device facts, through UBridge. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest
{
    @Test
    public void startHandsTheActivityToUBridgeAndInitsAdsFromTheManifest ()
    {
        BaseActivity activity = start ();
        assertSame (activity, UBridge.sBaseActivity);
        // Start passes the app id and key from the manifest meta-data to the SDK's init.
        assertTrue (logs ("ATSDK").contains ("init placeholder_topon_app_id placeholder_topon_app_key"));
        assertTrue (UBridge.IsInterstitialAdAvailableForTag ("menu"));
        assertTrue (UBridge.IsIncentivizedAdAvailableForTag ("menu"));
        // Under the default locale, no consent is asked for.
        assertFalse (logs ("ATSDK").contains ("showGdprAuth: asks the user for consent"));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void euTrafficIsAskedForConsentAtStart ()
    {
        start ();
        assertTrue (logs ("ATSDK").contains ("showGdprAuth: asks the user for consent"));
    }

    @Test
    public void bannerShowsInTheBottomContainerAndHides ()
    {
        BaseActivity activity = start ();
        UBridge.ShowBanner (true, "menu");
        // The banner is added by posted work, so the looper has to run before the container is
        // checked.
        idle ();
        FrameLayout bottom = activity.findViewById (R.id.banner_bottom);
        assertTrue (bottom.getChildAt (0) instanceof ATBannerView);
        assertEquals (Color.WHITE, ((ColorDrawable) bottom.getBackground ()).getColor ());
        assertTrue (logs ("ATBannerView").contains ("loadAd placeholder_banner_unit"));

        // HideBanner takes effect without idle: the container is emptied and made transparent at
        // once.
        UBridge.HideBanner ();
        assertEquals (0, bottom.getChildCount ());
        assertEquals (Color.TRANSPARENT, ((ColorDrawable) bottom.getBackground ()).getColor ());
    }

    @Test
    public void interstitialAndStaticInterstitialPlayAndReload ()
    {
        start ();
        UBridge.ShowInterstitialAdForTag ("level_end");
        idle ();
        assertTrue (UBridge.IsStaticInterstitialAdAvailableForTag ("pause"));
        UBridge.ShowStaticInterstitialAdForTag ("pause");
        idle ();
        // Both kinds of ad send show and then hide, each with an empty message.
        assertEquals (Arrays.asList ("UBridgeListener callback_didShowAdWithTag ", "UBridgeListener callback_didHideAdWithTag ",
            "UBridgeListener callback_didShowAdWithTag ", "UBridgeListener callback_didHideAdWithTag "), unity ());
    }

    @Test
    public void rewardedVideoTellsUnityShowCompleteHide ()
    {
        start ();
        UBridge.ShowIncentivizedAdForTag ("revive");
        idle ();
        assertEquals (Arrays.asList ("UBridgeListener callback_didShowAdWithTag ", "UBridgeListener callback_didCompleteAdWithTag ",
            "UBridgeListener callback_didHideAdWithTag "), unity ());
        // A rewarded ad that has played is used up and isn't available again straight away.
        assertFalse (UBridge.IsIncentivizedAdAvailableForTag ("revive"));
    }

    @Test
    public void gifAdIsPlacedOnceShownAgainAndHidden ()
    {
        BaseActivity activity = start ();
        UBridge.ShowGifAds (10, 20, 100, 0.5f);
        ViewGroup content = activity.findViewById (android.R.id.content);
        int children = content.getChildCount ();
        ImageView gif = (ImageView) content.getChildAt (children - 1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) gif.getLayoutParams ();
        // Size 100 times percent 0.5 gives a 50 pixel square, placed 10 and 20 pixels from the top
        // left.
        assertEquals (Arrays.asList (50, 50, 10, 20), Arrays.asList (params.width, params.height, params.leftMargin, params.topMargin));
        assertNotNull (gif.getDrawable ());

        UBridge.HideGifAds ();
        assertEquals (View.GONE, gif.getVisibility ());
        UBridge.ShowGifAds (30, 40, 100, 1f);
        assertEquals (View.VISIBLE, gif.getVisibility ());
        // Showing again reuses the hidden view: no new child is added, only new params, with 100
        // times 1 giving width 100.
        assertEquals (children, content.getChildCount ());
        assertEquals (100, gif.getLayoutParams ().width);
    }

    @Test
    public void withoutAppIdNoAdIsAvailableAndShowingDoesNotThrow ()
    {
        Context app = RuntimeEnvironment.getApplication ();
        // Removing TOPON_APPID from the package's meta-data before start means the ads are set up
        // without an app id.
        shadowOf (app.getPackageManager ()).getInternalMutablePackageInfo (app.getPackageName ()).applicationInfo.metaData.remove ("TOPON_APPID");
        start ();
        assertFalse (UBridge.IsInterstitialAdAvailableForTag ("menu"));
        assertFalse (UBridge.IsStaticInterstitialAdAvailableForTag ("menu"));
        assertFalse (UBridge.IsIncentivizedAdAvailableForTag ("menu"));
        UBridge.ShowBanner (true, "menu");
        UBridge.ShowInterstitialAdForTag ("menu");
        UBridge.ShowStaticInterstitialAdForTag ("menu");
        UBridge.ShowIncentivizedAdForTag ("menu");
        idle ();
        // None of the show calls throws, and none sends anything to Unity.
        assertTrue (unity ().isEmpty ());
    }

    @Test
    public void unityMessageReachesTheGameObjectWithoutStart ()
    {
        // No activity is started, so sending to Unity needs nothing from start.
        UBridge.SendUnityMessage ("callback_didLogin", "ok");
        assertEquals (Arrays.asList ("UBridgeListener callback_didLogin ok"), unity ());
    }

    @Test
    public void channelDeviceIdAndSdkVersion ()
    {
        BaseActivity activity = start ();
        // Set after start and still read back, because GetUDID reads the setting on each call.
        Settings.Secure.putString (activity.getContentResolver (), Settings.Secure.ANDROID_ID, "4f2a9c");
        assertEquals ("shareit", UBridge.GetChannel ());
        assertEquals ("4f2a9c", UBridge.GetUDID ());
        // 35 is the SDK level this test runs at.
        assertEquals (35, UBridge.GetAndroidSDKVersion ());
    }
}
