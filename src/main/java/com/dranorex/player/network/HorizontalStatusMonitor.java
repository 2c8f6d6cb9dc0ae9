/*
 * Tracks connectivity and charger events through a broadcast receiver registered on the
 * application and forwards them to a Holder. registerReceiver must be called before any callback
 * arrives, and unregisterReceiver stops them; the registered flag turns repeated calls into
 * no-ops. On each connectivity broadcast, the receiver compares the new network with the last
 * remembered type and wifi extra info to pick a switch code. It then updates that state and tells
 * the holder whether the network changed, is available or was lost. Power plug and unplug
 * broadcasts are passed on as a boolean.
 */
package com.dranorex.player.network;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.orhanobut.logger.MasterLog;

import java.lang.reflect.Method;

/**
 * description 网络信息状态
 */
public class HorizontalStatusMonitor {

    public static final String TAG = "HorizontalStatusMonitor";
    public static final int NET_SWITCH_WIFI_CHANGED = 1;
    public static final int NET_SWITCH_NONE = 2;
    public static final int NET_SWITCH_MOBILE = 3;

    public Holder holder;
    public Application application;

    /**
     * This is the last network kind seen while connected; it is not reset when the network drops,
     * so the next connection is compared with the network from before the loss.
     */
    public NetworkStatusMonitor.NetworkStatus networkType = NetworkStatusMonitor.NetworkStatus.NETWORK_TYPE_NONE;
    /**
     * Extra info of the last wifi connection, compared on the next wifi connection to detect a
     * move between wifi networks.
     */
    public String wifiExtraInfo = "";
    /**
     * The current state is NONE after a loss, otherwise the last wifi or mobile type; isConnected
     * reads only this field.
     */
    public NetworkStatusMonitor.NetworkStatus networkStatus = NetworkStatusMonitor.NetworkStatus.NETWORK_TYPE_NONE;
    public MyReceiver myReceiver;
    public boolean registered;


    public HorizontalStatusMonitor(@NonNull Holder context) {
        super();
        this.holder = context;
        this.application = context.getApplication();
    }

    /**
     * 判断手机移动网开关是否开启。
     *
     * @param context
     * @return true 打开  false 关闭
     */
    public static boolean isMobileDataEnabled(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            return (boolean) method.invoke(cm);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 判断是否有网络
     */
    public boolean isConnected() {
        return networkStatus != NetworkStatusMonitor.NetworkStatus.NETWORK_TYPE_NONE;
    }

    /**
     * 注册广播，广播监听网络状态
     */
    public void registerReceiver() {
        // The receiver is registered on the application context, and one receiver object is reused
        // across register and unregister cycles.
        if (!registered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
            intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            if (myReceiver == null) {
                myReceiver = new MyReceiver();
            }
            application.registerReceiver(myReceiver, intentFilter);
            registered = true;
        }
    }

    /**
     * 取消注册广播，广播监听网络状态
     */
    public void unregisterReceiver() {
        // Skipped when not registered, which avoids the exception Android throws when
        // unregistering an unknown receiver.
        if (myReceiver != null && registered) {
            application.unregisterReceiver(myReceiver);
            registered = false;
        }
    }

    /**
     * Callback target supplied by the owner; besides receiving the events, it provides the
     * Application the receiver is registered on.
     */
    public interface Holder {
        Application getApplication();

        void onNetworkChanged(int switchType);

        void onNetworkLost();

        void onNetworkAvailable();

        void onPowerChanged(boolean isConnected);
    }

    public enum NetworkStatus {
        NETWORK_TYPE_NONE,
        NETWORK_TYPE_WIFI,
        NETWORK_TYPE_MOBILE
    }


    public class MyReceiver extends BroadcastReceiver {

        private MyReceiver() {
        }

        /**
         * Connectivity and power actions are checked in separate blocks; a wifi state change
         * action matches neither block, so it changes nothing.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // With no holder there is nobody to notify, so the remembered state is also left
            // unchanged.
            if (TextUtils.isEmpty(action) || holder == null) {
                return;
            }

            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (manager == null) {
                    return;
                }
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    int netType = NET_SWITCH_NONE;
                    String networkTypeName = networkInfo.getTypeName();
                    // Wifi to wifi with different extra info gives 1, and mobile to wifi gives 3;
                    // any other case, such as a first connection or the same wifi again, gives -1
                    // and no change callback.
                    if ("WIFI".equalsIgnoreCase(networkTypeName)) {
                        if (networkType == NetworkStatusMonitor.NetworkStatus.NETWORK_TYPE_WIFI && !TextUtils.equals(wifiExtraInfo, networkInfo.getExtraInfo())) {
                            netType = NET_SWITCH_WIFI_CHANGED;
                        } else if (networkType == NetworkStatusMonitor.NetworkStatus.NETWORK_TYPE_MOBILE) {
                            netType = NET_SWITCH_MOBILE;
                        } else {
                            netType = -1;
                        }
                        networkType = NetworkStatusMonitor.NetworkStatus.NETWORK_TYPE_WIFI;
                        wifiExtraInfo = networkInfo.getExtraInfo();
                        networkStatus = NetworkStatusMonitor.NetworkStatus.NETWORK_TYPE_WIFI;
                    } else if ("MOBILE".equalsIgnoreCase(networkTypeName)) {
                        // Wifi to mobile gives 2, while mobile again or a first connection gives
                        // -1; wifiExtraInfo is not updated on this path.
                        if (networkType == NetworkStatusMonitor.NetworkStatus.NETWORK_TYPE_WIFI) {
                            netType = NET_SWITCH_NONE;
                        } else {
                            netType = -1;
                        }
                        networkType = NetworkStatusMonitor.NetworkStatus.NETWORK_TYPE_MOBILE;
                        networkStatus = NetworkStatusMonitor.NetworkStatus.NETWORK_TYPE_MOBILE;
                    } else {
                        // Other transports, such as ethernet, never fire a change callback and
                        // leave both remembered states as they were.
                        netType = -1;
                    }

                    if (-1 != netType) {
                        holder.onNetworkChanged(netType);
                    }
                    // For other transports, this fires only if an earlier wifi or mobile status is
                    // still set.
                    if (networkStatus != NetworkStatusMonitor.NetworkStatus.NETWORK_TYPE_NONE) {
                        holder.onNetworkAvailable();
                    }
                } else {
                    // Only the status is cleared, and networkType and wifiExtraInfo keep their
                    // pre-loss values. For example, after a loss on wifi A, reconnecting to wifi A
                    // gives -1, while wifi B gives 1.
                    networkStatus = NetworkStatusMonitor.NetworkStatus.NETWORK_TYPE_NONE;
                    holder.onNetworkLost();
                }
            }

            // Power events are handled independently of the connectivity block above.
            if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
                MasterLog.d(TAG, "power connected");
                holder.onPowerChanged(true);
            } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
                MasterLog.d(TAG, "power disconnected");
                holder.onPowerChanged(false);
            }

        }

    }

}
