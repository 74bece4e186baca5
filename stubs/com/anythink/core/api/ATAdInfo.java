/*
 * Stand-in for the TopOn (AnyThink) ad SDK's description of a shown ad (not served as a jar): it
 * names the unit the ad came from.
 */
package com.anythink.core.api;

public class ATAdInfo
{
    private final String unitId;

    public ATAdInfo (String unitId)
    {
        this.unitId = unitId;
    }

    @Override
    public String toString ()
    {
        return "ATAdInfo " + unitId;
    }
}
