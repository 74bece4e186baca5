/*
 * Each test launches the game in the @Before method, calls UBridge as the scripts would, and
 * inspects the intents the activity started through its Robolectric shadow. started() pops the
 * next started intent, so each call consumes one, in the order they were started. shared() also
 * checks that the intent was a chooser and returns the intent it wraps.
 */
package com.jalbenor;

import static com.jalbenor.LaunchedGame.start;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Vibrator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** Quit, rate, share, email, haptics, more games, privacy and feedback, through UBridge. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest
{
    BaseActivity activity;

    @Before
    public void launch ()
    {
        activity = start ();
    }

    Intent started ()
    {
        return shadowOf (activity).getNextStartedActivity ();
    }

    /** The intent inside the chooser that was started. */
    Intent shared ()
    {
        Intent chooser = started ();
        assertEquals (Intent.ACTION_CHOOSER, chooser.getAction ());
        // The intent being shared travels in the chooser's EXTRA_INTENT.
        return chooser.getParcelableExtra (Intent.EXTRA_INTENT, Intent.class);
    }

    @Test
    public void quitFinishesTheGame ()
    {
        UBridge.QuitApp ();
        // finish() only marks the activity as finishing, and the check is on that flag.
        assertTrue (activity.isFinishing ());
    }

    @Test
    public void rateOpensTheStorePage ()
    {
        UBridge.RateByUrl ();
        Intent rate = started ();
        assertEquals (Intent.ACTION_VIEW, rate.getAction ());
        // The store uri is built from the test app's package name.
        assertEquals (Uri.parse ("market://details?id=com.ylhymt.sniper.gp"), rate.getData ());
    }

    @Test
    public void moreGamesOpensThePublisherPage ()
    {
        assertTrue (UBridge.IsNeedShowMoreGame ());
        UBridge.MoreGameClick ();
        // This uri comes from the MORE_GAME_URL meta-data of the test manifest.
        assertEquals (Uri.parse ("market://search?q=pub:Jalbenor"), started ().getData ());
    }

    @Test
    public void privacyOpensThePolicyForTypeZeroElseTheTerms ()
    {
        assertTrue (UBridge.IsNeedShowPrivacy ());
        UBridge.ShowPrivacy (0);
        assertEquals (Uri.parse ("https://example.com/privacy"), started ().getData ());
        UBridge.ShowPrivacy (1);
        // Any type other than 0, here 1, opens the terms.
        assertEquals (Uri.parse ("https://example.com/terms"), started ().getData ());
    }

    @Test
    public void shareSendsTheTextThroughAChooser ()
    {
        UBridge.Share ("best score 42");
        Intent send = shared ();
        assertEquals (Intent.ACTION_SEND, send.getAction ());
        assertEquals ("best score 42", send.getStringExtra (Intent.EXTRA_TEXT));
    }

    @Test
    public void facebookGetsTheTextWithLinkAndTheImageAsAStream () throws Exception
    {
        UBridge.FBShareText ("come play", "https://example.com/game");
        Intent text = shared ();
        assertEquals ("com.facebook.katana", text.getPackage ());
        // Text and link are joined by one space.
        assertEquals ("come play https://example.com/game", text.getStringExtra (Intent.EXTRA_TEXT));

        File image = new File (activity.getFilesDir (), "shot.png");
        // A real file in the app's files dir, so the provider has something to open.
        Files.write (image.toPath (), new byte[] {1, 2, 3});
        UBridge.FBShareImage ("my shot", image.getPath ());
        Intent send = shared ();
        assertEquals ("com.facebook.katana", send.getPackage ());
        assertEquals ("my shot", send.getStringExtra (Intent.EXTRA_TEXT));
        // Reading the bytes back through the content resolver shows that the uri reaches
        // ShareProvider and opens that exact path.
        try (InputStream stream = activity.getContentResolver ().openInputStream (send.getParcelableExtra (Intent.EXTRA_STREAM, Uri.class)))
        {
            assertArrayEquals (new byte[] {1, 2, 3}, stream.readAllBytes ());
        }
    }

    @Test
    public void emailGoesToTheAddressWithSubjectAndBody ()
    {
        UBridge.SendEmail ("help@example.com", "Bug", "It froze");
        Intent mail = started ();
        assertEquals (Intent.ACTION_SENDTO, mail.getAction ());
        assertEquals (Uri.parse ("mailto:help@example.com"), mail.getData ());
        assertEquals ("Bug", mail.getStringExtra (Intent.EXTRA_SUBJECT));
        assertEquals ("It froze", mail.getStringExtra (Intent.EXTRA_TEXT));
    }

    @Test
    public void tapticVibratesForTheGivenMilliseconds ()
    {
        UBridge.TapticImpact (30);
        // The shadow vibrator records the duration of the last one-shot effect.
        assertEquals (30, shadowOf ((Vibrator) activity.getSystemService (Vibrator.class)).getMilliseconds ());
    }

    @Test
    public void feedbackNeedsAMailApp ()
    {
        // Robolectric resolves no mailto handler by default, so feedback starts out hidden.
        assertFalse (UBridge.IsNeedShowFeedBack ());
        ResolveInfo mailApp = new ResolveInfo ();
        mailApp.activityInfo = new ActivityInfo ();
        mailApp.activityInfo.packageName = "com.example.mail";
        mailApp.activityInfo.name = "Compose";
        // Registers a handler for the same SENDTO mailto intent that IsNeedShowFeedBack resolves.
        shadowOf (activity.getPackageManager ()).addResolveInfoForIntent (new Intent (Intent.ACTION_SENDTO, Uri.parse ("mailto:")), mailApp);
        assertTrue (UBridge.IsNeedShowFeedBack ());
    }
}
