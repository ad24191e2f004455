/*
 * Bindable started service that only logs its creation and start requests, asks to be restarted if
 * killed, and shows a toast when destroyed.
 */
package smash.world.jungle.adventure.one;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

public class NotiService extends Service {

    public final class LocalBinder extends Binder {

    }
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("NotiService","onCreate");
    }

    private final IBinder binder = new LocalBinder();


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("NotiService", "Received start id " + startId + ": " + intent);
        // START_STICKY asks the system to recreate the service after killing it, calling this
        // again with a null intent.
        return START_STICKY; // run until explicitly stopped.
    }


    @Override
    public void onDestroy() {
        Toast.makeText(this, "LocalService Stopped", Toast.LENGTH_SHORT).show();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

}
