// Stand-in for the outside in-app billing screen: there is no store here, so a purchase never
// completes and nothing is granted (billing answers unpaid).
package com.delaroystudios.inappbilling;

import android.util.Log;

public class InAppBillingActivityBuy {
    public static void buyClick(String sku) {
        Log.d("InAppBillingActivityBuy", "purchase of " + sku + " not completed: no store");
    }
}
