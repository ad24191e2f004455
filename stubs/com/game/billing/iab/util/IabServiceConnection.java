// Stand-in for the in-app billing helper's service connection: once the billing service binds,
// set-up is done and reported to the listener.
package com.game.billing.iab.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class IabServiceConnection implements ServiceConnection {
    private final IabHelper helper;
    private final IabHelper.OnIabSetupFinishedListener listener;

    public IabServiceConnection(IabHelper helper, IabHelper.OnIabSetupFinishedListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        if (helper.disposed) return;
        helper.service = service;
        helper.setupDone = true;
        // Reports success as soon as the service binds, without the billing-support check the real
        // helper makes first.
        listener.onIabSetupFinished(new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void onServiceDisconnected(ComponentName name) {
        helper.service = null;
    }
}
