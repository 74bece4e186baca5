/*
 * Stand-in for Google Play Billing (not served as a jar): ready once connected, it answers every
 * product unpaid; only a test's own call to setPaid marks one paid. It logs each call it receives.
 */
package com.android.billingclient.api;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingClient
{
    private static final String TAG = "BillingClient";
    private final Set<String> paid = new HashSet<> ();
    private boolean ready = false;

    public void startConnection ()
    {
        Log.i (TAG, "startConnection");
        // Ready at once; Play Billing connects asynchronously and reports through a listener.
        ready = true;
    }

    public boolean isReady ()
    {
        return ready;
    }

    /** < true when the product is bought > */
    public boolean launchBillingFlow (String productId)
    {
        Log.i (TAG, "launchBillingFlow " + productId);
        return paid.contains (productId);
    }

    /** < which of the products are owned > */
    public List<String> queryPurchases (String[] productIds)
    {
        Log.i (TAG, "queryPurchases " + String.join (",", productIds));
        List<String> owned = new ArrayList<> ();
        for (String productId : productIds)
            if (paid.contains (productId))
                owned.add (productId);
        return owned;
    }

    /** For tests only: marks a product paid. */
    public void setPaid (String productId)
    {
        paid.add (productId);
    }
}
