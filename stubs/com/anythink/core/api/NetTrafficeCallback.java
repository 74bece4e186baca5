/*
 * Stand-in for the TopOn (AnyThink) ad SDK's EU traffic callback (not served as a jar).
 */
package com.anythink.core.api;

public interface NetTrafficeCallback
{
    void onResultCallback (boolean isEU);

    void onErrorCallback (String errorCode);
}
