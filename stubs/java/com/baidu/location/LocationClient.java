// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient), written from the project's calls.
// The methods carry the SDK's public names. No location is computed: the client records its option, listeners and start/stop calls,
// and a location given to dispatch() is handed to the listeners of every started client.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private static final List<LocationClient> STARTED = new CopyOnWriteArrayList<>();

    public final Context context;
    public LocationClientOption option;
    public final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    public boolean started;
    public int startCount;

    public LocationClient(Context context) {
        this.context = context;
    }

    /** Registers a listener. */
    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Unregisters a listener. */
    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /** Sets the option. */
    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** Starts locating. */
    public void start() {
        started = true;
        startCount++;
        if (!STARTED.contains(this)) {
            STARTED.add(this);
        }
    }

    /** Stops locating. */
    public void stop() {
        started = false;
        STARTED.remove(this);
    }

    /**
     * Hands a location to the listeners of every started client, on the main thread.
     */
    public static void dispatch(final BDLocation location) {
        final List<LocationClient> clients = new ArrayList<>(STARTED);
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                for (LocationClient client : clients) {
                    for (BDLocationListener listener : client.listeners) {
                        listener.onReceiveLocation(location);
                    }
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            new Handler(Looper.getMainLooper()).post(deliver);
        }
    }

    public static List<LocationClient> startedClients() {
        return new ArrayList<>(STARTED);
    }
}
