/*
 * Stand-in for the TopOn (AnyThink) ad SDK's init callback (not served as a jar).
 */
package com.anythink.core.api;

public interface ATSDKInitListener
{
    void onSuccess ();

    void onFail (String error);
}
