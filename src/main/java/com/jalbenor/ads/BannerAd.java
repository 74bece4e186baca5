/*
 * Shows a banner at the bottom of the screen inside a container view. InitAd inflates
 * R.layout.banner_layout once, keeps its R.id.banner_bottom FrameLayout, and stores the activity
 * and unit id. ShowBanner builds a fresh ATBannerView unless one is already showing, places it on
 * the UI thread at full width and 50dp height, and starts its load. The listener keeps
 * isBannerShow and the container background in step with show and close events, and HideBanner
 * destroys the current view. InitAd must run before ShowBanner or HideBanner, because both use
 * theActivity and the container.
 */
package com.jalbenor.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.jalbenor.R;

public class BannerAd {
    private final static String TAG = "BannerAd";
    static boolean isDebugable = false;
    private ATBannerView mBannerAd;
    private FrameLayout mBottomBannerContainer;
    private Activity theActivity;
    private String id;
    /**
     * True only from onBannerShow until onBannerClose or HideBanner, so a banner that is still
     * loading does not stop ShowBanner from building a new one.
     */
    boolean isBannerShow = false;
    public void InitAd (String id, Activity activity)
    {
        // Only the first InitAd adds the layout; later calls keep that container but replace the
        // activity and the unit id.
        if(mBottomBannerContainer == null)
        {
            activity.addContentView (activity.getLayoutInflater ().inflate (R.layout.banner_layout, null),  new RelativeLayout.LayoutParams (
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
            mBottomBannerContainer = activity.findViewById (R.id.banner_bottom);
        }
        this.theActivity = activity;
        this.id = id;
    }

    public void ShowBanner ()
    {
        // Both conditions must hold to skip, so a banner that has not been shown yet is replaced.
        if (isBannerShow && mBannerAd != null)
        {
            if (isDebugable)
               Log.d (TAG, "Banner is Showing!NotLoad");
            return;
        }

        // The field now points at the new view; removeAllViews below takes any earlier view out of
        // the container.
        mBannerAd = new ATBannerView (theActivity);

        // Only the view changes are posted to the UI thread; the listener, unit id and loadAd
        // below run on the caller's thread at once, so loading can start before the view is
        // attached.
        theActivity.runOnUiThread (()-> {
            mBottomBannerContainer.removeAllViews ();
            // The height is converted from 50dp, so a screen density of 3.0 gives 150 px.
            mBottomBannerContainer.addView (mBannerAd, new FrameLayout.LayoutParams (FrameLayout.LayoutParams.MATCH_PARENT, dip2px (50)));
        });
        
        mBannerAd.setBannerAdListener (new ATBannerListener () {
            @Override
            public void onBannerLoaded ()
            {
                if (isDebugable)
                   Log.i ("BannerAdActivity", "onBannerLoaded");
            }

            @Override
            public void onBannerFailed (AdError adError)
            {
                if (isDebugable)
                {
                    Log.i ("BannerAdActivity", "onBannerFailed：" + adError.printStackTrace ());
                }
            }

            @Override
            public void onBannerClicked (ATAdInfo atAdInfo)
            {
                if (isDebugable)
                   Log.i ("BannerAdActivity", "onBannerClicked:" + atAdInfo.toString ());
            }

            @Override
            public void onBannerShow (ATAdInfo atAdInfo)
            {
                Log.i ("BannerAdActivity", "onBannerShow:" + atAdInfo.toString ());
                isBannerShow = true;
                // The container is white only while a banner is on screen; the close callback and
                // HideBanner set it back to transparent.
                mBottomBannerContainer.setBackgroundColor(Color.WHITE);
            }

            @Override
            public void onBannerClose (ATAdInfo atAdInfo)
            {
                if (isDebugable)
                   Log.i ("BannerAdActivity", "onBannerClose:" + atAdInfo.toString ());
                isBannerShow = false;
                mBottomBannerContainer.setBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void onBannerAutoRefreshed (ATAdInfo atAdInfo)
            {
                if (isDebugable)
                   Log.i ("BannerAdActivity", "onBannerAutoRefreshed:" + atAdInfo.toString ());
            }

            @Override
            public void onBannerAutoRefreshFail (AdError adError)
            {
                if (isDebugable)
                    Log.i ("BannerAdActivity", "onBannerAutoRefreshFail");
            }
        });
        mBannerAd.setUnitId (id);
        mBannerAd.loadAd ();
    }

    public void HideBanner ()
    {
        // Cleared before the UI-thread block, so a ShowBanner arriving before it runs loads a new
        // banner; the hidden one is destroyed, which stops its load and refresh.
        isBannerShow = false;
        // Copying the field into a local makes the UI-thread block destroy the banner that was
        // current at hide time, even if ShowBanner has already replaced mBannerAd.
        ATBannerView hiddenBannerAd = mBannerAd;
        theActivity.runOnUiThread (()-> {
            if (hiddenBannerAd != null)
                hiddenBannerAd.destroy ();
            mBottomBannerContainer.removeAllViews ();
            mBottomBannerContainer.setBackgroundColor(Color.TRANSPARENT);
        });
    }
    
    int dip2px (float dip)
    {
        float density = theActivity.getResources ().getDisplayMetrics ().density;
        // Adding 0.5 rounds to the nearest pixel instead of truncating: 1dp at density 2.625 gives
        // 3.125, which becomes 3 rather than 2.
        return (int) (dip * density + 0.5f);
    }
}
