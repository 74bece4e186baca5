package com.jalbenor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** Test helper: starts the game as Android does, and reads what the stand-ins logged. */
class LaunchedGame
{
    /** Launches the manifest's launcher activity and runs what it posted. */
    static BaseActivity start ()
    {
        Context app = RuntimeEnvironment.getApplication ();
        // The intent for the manifest's launcher activity; null when the package has none.
        Intent launch = app.getPackageManager ().getLaunchIntentForPackage (app.getPackageName ());
        // setup runs create, start, resume and visible, so onCreate's work is done on return.
        return Robolectric.buildActivity (BaseActivity.class, launch).setup ().get ();
    }

    static void idle ()
    {
        // Runs everything posted to the main looper until none is left.
        shadowOf (Looper.getMainLooper ()).idle ();
    }

    /** What the stand-in with this tag logged, in order. */
    static List<String> logs (String tag)
    {
        // Only the message text is kept; the logs are cleared for each test.
        return ShadowLog.getLogsForTag (tag).stream ().map (item -> item.msg).collect (Collectors.toList ());
    }

    /** What Unity heard, in order. */
    static List<String> unity ()
    {
        // Each message to Unity is logged as game object, method and message.
        return logs ("UnityPlayer");
    }
}
