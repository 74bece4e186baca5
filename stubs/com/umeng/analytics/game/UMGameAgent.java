/*
 * Stand-in for Umeng's game analytics SDK (not served as a jar): it logs each event it records,
 * with its parameters.
 */
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class UMGameAgent
{
    private static final String TAG = "UMGameAgent";

    /**
     * Each method here only logs its arguments, unlike Umeng's agent, which records the events and
     * level progress for its analytics.
     */
    public static void onEvent (Context context, String eventId)
    {
        Log.i (TAG, "onEvent " + eventId);
    }

    public static void onEvent (Context context, String eventId, String label)
    {
        Log.i (TAG, "onEvent " + eventId + " " + label);
    }

    public static void onEvent (Context context, String eventId, Map<String, String> values)
    {
        Log.i (TAG, "onEvent " + eventId + " " + values);
    }

    public static void startLevel (String level)
    {
        Log.i (TAG, "startLevel " + level);
    }

    public static void failLevel (String level)
    {
        Log.i (TAG, "failLevel " + level);
    }

    public static void failLevel (String level, int total)
    {
        Log.i (TAG, "failLevel " + level + " " + total);
    }

    public static void finishLevel (String level)
    {
        Log.i (TAG, "finishLevel " + level);
    }

    public static void finishLevel (String level, int total)
    {
        Log.i (TAG, "finishLevel " + level + " " + total);
    }

    public static void setPlayerLevel (int level)
    {
        Log.i (TAG, "setPlayerLevel " + level);
    }
}
