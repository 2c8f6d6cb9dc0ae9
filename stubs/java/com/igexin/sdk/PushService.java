// Stand-in for the Getui push SDK (com.igexin.sdk): no push server; calls are recorded, tags and alias kept in memory.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The SDK's push service; the app declares a subclass of it (initialize's service class). */
public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
