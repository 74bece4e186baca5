/*
 * Stand-in for the Unity engine's player view (not served as a jar): a plain empty view in the
 * place where the engine draws the game, and UnitySendMessage logs what Unity would receive.
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout
{
    public UnityPlayer (Context context)
    {
        super (context);
    }

    public static void UnitySendMessage (String gameObject, String method, String message)
    {
        Log.i ("UnityPlayer", gameObject + " " + method + " " + message);
    }
}
