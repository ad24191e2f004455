// Stand-in for the in-app billing helper's inventory query: nothing is ever bought here, so the
// inventory it hands back on the handler's thread is empty.
package com.game.billing.iab.util;

import android.os.Handler;

public class InventoryQueryTask implements Runnable {
    private final IabHelper helper;
    private final IabHelper.QueryInventoryFinishedListener listener;
    private final Handler handler;

    public InventoryQueryTask(IabHelper helper, IabHelper.QueryInventoryFinishedListener listener, Handler handler) {
        this.helper = helper;
        this.listener = listener;
        this.handler = handler;
    }

    public void run() {
        final Inventory inventory = new Inventory();
        helper.flagEndAsync();
        handler.post(new Runnable() {
            public void run() {
                if (!helper.disposed) listener.onQueryInventoryFinished(new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
            }
        });
    }
}
