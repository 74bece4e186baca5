/*
 * Stand-in for Google Play Games services (not served as a jar): signIn signs the local player in;
 * scores and achievement steps are refused before that, as the service does. It logs each call it
 * receives, and gives the intents of the leaderboards and achievements screens.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

public class GamesClient
{
    private static final String TAG = "GamesClient";
    private boolean signedIn = false;

    public void signIn ()
    {
        Log.i (TAG, "signIn");
        signedIn = true;
    }

    public boolean isSignedIn ()
    {
        return signedIn;
    }

    public boolean submitScore (String leaderboardId, long score)
    {
        return Receive ("submitScore " + leaderboardId + " " + score);
    }

    public boolean incrementAchievement (String achievementId, int numSteps)
    {
        return Receive ("incrementAchievement " + achievementId + " " + numSteps);
    }

    public Intent getAllLeaderboardsIntent ()
    {
        Log.i (TAG, "getAllLeaderboardsIntent");
        return new Intent ("com.google.android.gms.games.VIEW_LEADERBOARDS");
    }

    public Intent getAchievementsIntent ()
    {
        Log.i (TAG, "getAchievementsIntent");
        return new Intent ("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
    }

    private boolean Receive (String call)
    {
        Log.i (TAG, call + (signedIn ? "" : " refused: not signed in"));
        return signedIn;
    }
}
