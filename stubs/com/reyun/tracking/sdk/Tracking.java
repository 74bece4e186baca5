/*
 * Stand-in for ReYun's tracking SDK (not served as a jar): it logs each event it records.
 */
package com.reyun.tracking.sdk;

import android.util.Log;

public class Tracking
{
    public static void setEvent (String eventName)
    {
        Log.i ("Tracking", "setEvent " + eventName);
    }
}
