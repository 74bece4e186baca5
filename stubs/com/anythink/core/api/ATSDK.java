/*
 * Stand-in for the TopOn (AnyThink) ad SDK's entry point (not served as a jar). It answers on the
 * main looper: init succeeds when the app id and key are set, else fails; the EU check answers
 * from the country of the device's locale; the GDPR level is 2 (not yet asked).
 */
package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class ATSDK
{
    private static final String TAG = "ATSDK";
    private static final List<String> EU_COUNTRIES = Arrays.asList (
        "AT BE BG CY CZ DE DK EE ES FI FR GR HR HU IE IT LT LU LV MT NL PL PT RO SE SI SK".split (" "));

    public static void setNetworkLogDebug (boolean debug)
    {
        Log.i (TAG, "setNetworkLogDebug " + debug);
    }

    public static void integrationChecking (Context context)
    {
        Log.i (TAG, "integrationChecking");
    }

    public static void checkIsEuTraffic (Context context, NetTrafficeCallback callback)
    {
        String country = context.getResources ().getConfiguration ().getLocales ().get (0).getCountry ();
        Log.i (TAG, "checkIsEuTraffic " + country);
        new Handler (Looper.getMainLooper ()).post (() -> callback.onResultCallback (EU_COUNTRIES.contains (country)));
    }

    public static int getGDPRDataLevel (Context context)
    {
        Log.i (TAG, "getGDPRDataLevel");
        // Fixed at 2 whatever was chosen; the real SDK returns the stored consent level.
        return 2;
    }

    public static void showGdprAuth (Context context)
    {
        Log.i (TAG, "showGdprAuth: asks the user for consent");
    }

    public static void init (Context context, String appId, String appKey, ATSDKInitListener listener)
    {
        Log.i (TAG, "init " + appId + " " + appKey);
        new Handler (Looper.getMainLooper ()).post (() -> {
            if (TextUtils.isEmpty (appId) || TextUtils.isEmpty (appKey))
                listener.onFail ("app id or app key is not set");
            else
                listener.onSuccess ();
        });
    }
}
