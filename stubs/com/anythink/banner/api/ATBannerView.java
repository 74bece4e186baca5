/*
 * Stand-in for the TopOn (AnyThink) ad SDK's banner view (not served as a jar). A load answers on
 * the main looper: with a unit id the view shows as a plain solid-colour banner, else it fails.
 * destroy drops a load that has not answered yet.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATBannerView extends FrameLayout
{
    private static final String TAG = "ATBannerView";
    private ATBannerListener listener;
    private String unitId;
    private final Handler handler = new Handler (Looper.getMainLooper ());

    public ATBannerView (Context context)
    {
        super (context);
    }

    public void setBannerAdListener (ATBannerListener listener)
    {
        Log.i (TAG, "setBannerAdListener");
        this.listener = listener;
    }

    public void setUnitId (String unitId)
    {
        Log.i (TAG, "setUnitId " + unitId);
        this.unitId = unitId;
    }

    public void loadAd ()
    {
        Log.i (TAG, "loadAd " + unitId);
        handler.post (() -> {
            if (TextUtils.isEmpty (unitId))
            {
                listener.onBannerFailed (new AdError ("4001", "unit id is not set"));
                return;
            }
            listener.onBannerLoaded ();
            setBackgroundColor (Color.rgb (255, 152, 0));
            listener.onBannerShow (new ATAdInfo (unitId));
        });
    }

    public void destroy ()
    {
        Log.i (TAG, "destroy");
        handler.removeCallbacksAndMessages (null);
        listener = null;
    }
}
