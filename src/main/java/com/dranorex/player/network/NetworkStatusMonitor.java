/*
 * Tracks which kind of network the device is using, based on connectivity broadcasts, and reports
 * disconnects, reconnects and Wi-Fi/mobile switches to one Holder callback. registerReceiver
 * attaches an inner receiver to the application context and unregisterReceiver detaches it. The
 * registered flag means repeated calls to either one do nothing. For each connectivity broadcast,
 * the receiver reads the active NetworkInfo and compares it with lastStatus and wifiInfo to pick a
 * switch code. It then updates status, which isConnected reads. A separate static helper asks
 * ConnectivityManager, by reflection, whether mobile data is switched on.
 */
package com.dranorex.player.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.lang.reflect.Method;

public class NetworkStatusMonitor {

    /**
     * Passed to PatchProxy at the start of each method. When the proxy reports isSupport, the
     * method returns the proxy's result and skips its own body.
     */
    public static PatchRedirect patchRedirect;

    /**
     * Switch codes passed to onNetworkSwitched. Inside the receiver, -1 means there is no switch
     * to report.
     */
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_WIFI_TO_MOBILE = 2;
    public static final int STATE_MOBILE_TO_WIFI = 3;

    public Holder listener;
    public MyReceiver receiver;
    /**
     * Holds the last connected type and is never reset to NONE on disconnect. A reconnect is
     * therefore compared with the type in use before the outage, whereas status drops to NONE.
     */
    public NetworkStatus lastStatus = NetworkStatus.NETWORK_TYPE_NONE;
    public boolean registered;
    public NetworkStatus status = NetworkStatus.NETWORK_TYPE_NONE;
    /**
     * Extra info of the last Wi-Fi network. It tells a move to a different Wi-Fi network apart
     * from a repeated broadcast for the same one.
     */
    public String wifiInfo = "";

    public boolean isConnected() {
        return status != NetworkStatus.NETWORK_TYPE_NONE;
    }

    /**
     * When a single broadcast triggers both calls, onNetworkSwitched is called before
     * onNetworkConnected.
     */
    public interface Holder {

        public static PatchRedirect patchRedirect = null;

        /**
         * 释放网络
         */
        void onNetworkDisconnected();

        /**
         * 恢复网络
         */
        void onNetworkConnected();


        /**
         * 网络切换
         *
         * @param state 切换类型
         */
        void onNetworkSwitched(int state);

    }


    /**
     * Returns false if the connectivity service is missing or if the reflective call throws for
     * any reason, so false can mean either disabled or unknown.
     */
    public static boolean isMobileDataEnabled(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 6200,
                new Class[]{Context.class}, boolean.class);
        if (proxy.isSupport) {
            return (boolean) proxy.result;
        }
        boolean isOpen = false;
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);

            isOpen = (boolean) method.invoke(cm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpen;
    }

    public NetworkStatusMonitor(@NonNull Holder listener) {
        this.listener = listener;
    }

    public void registerReceiver() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 6198,
                new Class[]{}, void.class);
        if (proxy.isSupport) {
            return;
        }
        // The flag blocks a second registration. The receiver is created once and reused across
        // register/unregister cycles.
        if (!registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            if (receiver == null) {
                receiver = new MyReceiver();
            }
            // The receiver is registered on the application context, so it keeps receiving until
            // unregisterReceiver runs.
            DYEnvConfig.application.registerReceiver(receiver, filter);
            registered = true;
        }
    }

    public void unregisterReceiver() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 6199,
                new Class[]{}, void.class);
        if (proxy.isSupport) {
            return;
        }
        // Has no effect unless a registration is active, so calling it twice or before registering
        // does nothing.
        if (receiver != null && registered) {
            DYEnvConfig.application.unregisterReceiver(receiver);
            registered = false;
        }
    }

    public class MyReceiver extends BroadcastReceiver {

        public static PatchRedirect patchRedirect;

        private MyReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, intent}, this, patchRedirect, false, 6183,
                    new Class[]{Context.class, Intent.class}, void.class);
            if (proxy.isSupport) {
                return;
            }
            String action = intent.getAction();
            // Ignores broadcasts that have no action or that arrive while the listener is null.
            if (TextUtils.isEmpty(action) || listener == null) {
                return;
            }
            // stays STATE_CONNECTED only when switching from one WIFI network to another
            int state = STATE_CONNECTED;
            // Only the connectivity action changes state. A Wi-Fi state broadcast gets past the
            // earlier check but falls through here without effect.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) DYEnvConfig.application
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                    if (info != null && info.isConnected()) {
                        if ("WIFI".equalsIgnoreCase(info.getTypeName())) {
                            // Example: if the last network was Wi-Fi A and this broadcast is for
                            // Wi-Fi B, the extra info differs, so state stays 1 and a switch is
                            // reported. The same network A again gives -1, and arriving from
                            // mobile gives 3.
                            if (lastStatus != NetworkStatus.NETWORK_TYPE_WIFI
                                    || TextUtils.equals(wifiInfo, info.getExtraInfo())) {
                                state = -1;
                                if (lastStatus == NetworkStatus.NETWORK_TYPE_MOBILE) {
                                    state = STATE_MOBILE_TO_WIFI;
                                }
                            }
                            lastStatus = NetworkStatus.NETWORK_TYPE_WIFI;
                            wifiInfo = info.getExtraInfo();
                            status = NetworkStatus.NETWORK_TYPE_WIFI;

                        } else if ("MOBILE".equalsIgnoreCase(info.getTypeName())) {
                            // Gives 2 when the previous connected type was Wi-Fi. This includes
                            // Wi-Fi, then a disconnect, then mobile, because lastStatus survives
                            // the outage.
                            state = -1;
                            if (lastStatus == NetworkStatus.NETWORK_TYPE_WIFI) {
                                state = STATE_WIFI_TO_MOBILE;
                            }

                            lastStatus = NetworkStatus.NETWORK_TYPE_MOBILE;
                            status = NetworkStatus.NETWORK_TYPE_MOBILE;

                        } else {
                            // For other network types, status keeps its previous value.
                            // onNetworkConnected therefore fires only if an earlier Wi-Fi or
                            // mobile status is still held.
                            state = -1;
                        }
                        if (-1 != state) {
                            listener.onNetworkSwitched(state);
                        }
                        if (status != NetworkStatus.NETWORK_TYPE_NONE) {
                            listener.onNetworkConnected();
                        }
                    } else {
                        // Having no active network and having one that is not yet connected both
                        // count as a disconnect. lastStatus is left unchanged.
                        status = NetworkStatus.NETWORK_TYPE_NONE;
                        listener.onNetworkDisconnected();
                    }
                }
            }

        }
    }

    public enum NetworkStatus {
        NETWORK_TYPE_NONE, NETWORK_TYPE_WIFI, NETWORK_TYPE_MOBILE;

        public static PatchRedirect patchRedirect;

    }


}
