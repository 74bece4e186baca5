/*
 * Keeps one rewarded video ad unit loaded and forwards its show, click, reward and close events to
 * Unity as messages with empty payloads. Two flags track whether an ad is ready and whether a load
 * is in flight. One Timer field holds any pending delayed load. The listener callbacks and the
 * public methods all request loads through LoadRewardVideoAd, which drops a request when an ad is
 * ready, when a load is running, or, unless forced, when a timer is already set. InitAd must be
 * called before the other public methods.
 */
package com.jalbenor.ads;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.jalbenor.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

public class RewardVideoAd {
    private static final String TAG = "RewardVideoAd";
    /**
     * Static, so every instance shares it; each InitAd call resets it from the log level, and it
     * only gates debug logging.
     */
    static boolean isDebugable;
    String id;
    private Activity theActivity;
    private ATRewardVideoAd rewardedVideoAd;
    private Timer mRewardVideoLoadTimer;
    private boolean isRewardVideoLoading = false;
    private boolean isRewardVideoLoad = false;

    public void InitAd(String id, Activity activity) {
        InitAd(id, 0, activity);
    }

    /**
     * Must run before any other method, since the show and load paths use the activity and ad set
     * here. The first load starts after delayTime ms.
     */
    public void InitAd(final String id, final int delayTime, final Activity activity) {
        isDebugable = Log.isLoggable(TAG, Log.VERBOSE);
        this.id = id;
        theActivity = activity;

        rewardedVideoAd = new ATRewardVideoAd(activity, id);
        rewardedVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.i(TAG, "onRewardedVideoAdLoaded");
                isRewardVideoLoad = true;
                isRewardVideoLoading = false;
                // The timer that started this load has already fired but is still referenced;
                // nulling it matters because a non-null timer makes every unforced
                // LoadRewardVideoAd call return early.
                if (mRewardVideoLoadTimer != null) {
                    mRewardVideoLoadTimer.cancel();
                    mRewardVideoLoadTimer = null;
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Log.i(TAG, "onRewardedVideoAdFailed:\n" + adError.getCode() + adError.getDesc() + adError.printStackTrace());
                isRewardVideoLoad = false;
                isRewardVideoLoading = false;
                if (mRewardVideoLoadTimer != null) {
                    mRewardVideoLoadTimer.cancel();
                    mRewardVideoLoadTimer = null;
                }
                // The timer was just cleared, so this unforced 60000 ms retry is always scheduled.
                LoadRewardVideoAd(60 * 1000, false);
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                Log.i(TAG, "onRewardedVideoAdPlayStart:\n" + entity.toString());
                AppUtils.SendMessageToUnity("callback_didShowAdWithTag", "");
                // Marks the shown ad as used so it is not reported available again.
                isRewardVideoLoad = false;
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                Log.i(TAG, "onRewardedVideoAdPlayEnd:\n" + entity.toString());
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                Log.i(TAG, "onRewardedVideoAdPlayFailed error:" + adError.printStackTrace());
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                Log.i(TAG, "onRewardedVideoAdClosed:\n" + entity.toString());
                AppUtils.SendMessageToUnity("callback_didHideAdWithTag", "");
                // A forced 1000 ms reload, which replaces any timer still pending, such as the 60
                // s retry after a failure.
                LoadRewardVideoAd(1000, true);
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                Log.i(TAG, "onRewardedVideoAdPlayClicked:\n" + entity.toString());
                AppUtils.SendMessageToUnity("callback_didClickAdWithTag", "");
            }

            @Override
            public void onReward(ATAdInfo entity) {
                Log.d(TAG, "onReward:\n" + entity.toString());
                AppUtils.SendMessageToUnity("callback_didCompleteAdWithTag", "");
            }
        });

        LoadRewardVideoAd(delayTime, false);
    }

    public void ShowIncentivizedAd() {
        if (isRewardVideoLoad) {
            // Cleared before the show is posted, so a second tap before it runs does not show it twice.
            isRewardVideoLoad = false;
            theActivity.runOnUiThread(() -> {
                if (rewardedVideoAd != null) {
                    rewardedVideoAd.show(theActivity);
                } else {
                    LoadRewardVideoAd(0, true);
                }
            });
        } else {
            // Nothing is shown on this path; a forced load starts at once, and the caller has to
            // ask again later.
            LoadRewardVideoAd(0, true);
        }

    }

    /**
     * The ready flag is set only in the loaded callback, so the load started here normally cannot
     * change the result of this same call.
     */
    public boolean IsIncentivizedAdAvailable() {
        if (!isRewardVideoLoad) {
            LoadRewardVideoAd(0, true);
        }
        return isRewardVideoLoad;
    }

    private void LoadRewardVideoAd(int delayTime, boolean forceLoader) {
        if (isRewardVideoLoad) {
            return;
        }

        if (isRewardVideoLoading) {
            return;
        }

        // For example, after a failure sets a 60 s retry, a forced call from ShowIncentivizedAd
        // cancels it and loads at once, while an unforced call leaves it in place.
        if (mRewardVideoLoadTimer != null) {
            if (forceLoader) {
                mRewardVideoLoadTimer.cancel();
                mRewardVideoLoadTimer = null;
            } else {
                return;
            }
        }

        if (delayTime > 0) {
            if (isDebugable) {
                Log.d(TAG, "LoadRewardVideoAd" + " delayTime:" + delayTime);
            }

            // A new Timer is made for each delayed load, and its task runs on the timer's own
            // thread, so it posts the load to the UI thread.
            mRewardVideoLoadTimer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    theActivity.runOnUiThread( ()-> {
                        RealLoadRewardVideoAd();
                    });
                }
            };

            mRewardVideoLoadTimer.schedule(task, delayTime);
        } else {
            if (isDebugable) {
                Log.d(TAG, "LoadRewardVideoAd");
            }
            RealLoadRewardVideoAd();
        }
    }

    private void RealLoadRewardVideoAd() {
        if (isDebugable) {
            Log.d(TAG, "RealLoadRewardVideoAd");
        }
        // Set before load so that repeated requests stop at the loading check until the loaded or
        // failed callback clears it.
        isRewardVideoLoading = true;
        rewardedVideoAd.load();
    }
}
