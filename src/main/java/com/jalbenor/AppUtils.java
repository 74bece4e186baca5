package com.jalbenor;

import android.content.Context;
import android.content.pm.PackageManager;

import com.unity3d.player.UnityPlayer;

/**
 * < helpers shared by the bridge and the ads >
 */
public class AppUtils
{
    /**
     * The one game object in the Unity scene that receives every message from Android.
     */
    final static String UNITY_GAME_OBJECT = "UBridgeListener";

    /**
     * < reads the application's meta-data; null when the package can't be read >
     */
    public static String GetMetaString (Context context, String name)
    {
        // Bundle.getString also gives null for an absent key, so callers cannot tell an absent key
        // from an unreadable package.
        try
        {
            return context.getPackageManager ().getApplicationInfo (context.getPackageName (), PackageManager.GET_META_DATA).metaData.getString (name);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return null;
        }
    }

    /**
     * < calls method on the game object with message >
     */
    public static void SendMessageToUnity (String method, String message)
    {
        // Needs no running activity; BridgeTest sends a message without start and Unity still
        // hears it.
        UnityPlayer.UnitySendMessage (UNITY_GAME_OBJECT, method, message);
    }
}
