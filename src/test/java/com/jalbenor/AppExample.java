package com.jalbenor;

import static com.jalbenor.LaunchedGame.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: launches the game as Android does and makes a few calls in the game scripts' place. */
@RunWith(RobolectricTestRunner.class)
public class AppExample
{
    @Test
    public void run ()
    {
        // Goes through the launch intent, so the manifest's launcher activity is the one started.
        BaseActivity activity = start ();
        System.out.println ("Launched " + activity.getComponentName ().getClassName ());
        System.out.println ("GetChannel: " + UBridge.GetChannel ());
        System.out.println ("IsInterstitialAdAvailableForTag: " + UBridge.IsInterstitialAdAvailableForTag ("menu"));
        System.out.println ("IsIncentivizedAdAvailableForTag: " + UBridge.IsIncentivizedAdAvailableForTag ("revive"));
        UBridge.ShowIncentivizedAdForTag ("revive");
        // Ad callbacks are posted to the main looper; before idle, Unity has heard nothing.
        idle ();
        System.out.println ("Unity received: " + unity ());
    }
}
