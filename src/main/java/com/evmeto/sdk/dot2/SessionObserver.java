/*
 * Keeps the current session id and the first id made in this process. onForeground clears the
 * expired flag and arms a 30-second timer that sets it; onBackground cancels the timer and, if it
 * already fired, makes a new id and records an app entry event with the current location. So a new
 * session starts only when more than 30 seconds pass between onForeground and the next
 * onBackground. onFlush and getFirstSessionId each create the first id only if none exists,
 * setting both fields to it.
 */
package com.evmeto.sdk.dot2;

import android.os.Handler;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.location.core.Location;
import com.evmeto.tribe.lib.util.LocationUtils;

public class SessionObserver implements AppStatusObserver {
    public static PatchRedirect patchRedirect;



    public String sessionId;

    /**
     * 30 000 ms between onForeground and onBackground marks the session expired.
     */
    public static final int SESSION_TIMEOUT_MS = 30 * 1000;
    public boolean sessionExpired = false;

    public String firstSessionId;

    /**
     * Created without a looper argument, so it uses the looper of the thread that builds this
     * observer, which must have one.
     */
    public Handler handler = new Handler();

    public Runnable expireTask = new Runnable() {
        public static PatchRedirect patchRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3028, new Class[0], Void.TYPE).isSupport) {
                return;
            }
            sessionExpired = true;
        }
    };

    private String generateSessionId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3084, new Class[0], String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        // Concatenates a random number from 1000 to 9999 with the current epoch seconds; a random
        // value of 0.5 gives 5500 followed by the seconds digits.
        return String.valueOf((int) (Math.random() * 9000 + 1000)) + System.currentTimeMillis() / 1000;
    }

    @Override
    public void onFlush() {
        //启动或者新装以后生成新的sessionid
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3080, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Only the first flush sets ids; later flushes keep the running session.
        if (firstSessionId == null) {
            firstSessionId = sessionId = generateSessionId();
        }
    }

    @Override
    public void onBackground() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3082, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Once the timer is cancelled no expiry can fire later; the flag keeps whatever the timer
        // already set.
        if (expireTask != null) {
            handler.removeCallbacks(expireTask);
        }
        // Stays false when onBackground comes within 30 seconds, so the session id carries on.
        if (sessionExpired) {
            //会话过期重新生成session
            sessionId = generateSessionId();
            Location location = LocationUtils.Companion.getCurrentLocation();
            // Latitude and longitude are sent as strings, or empty when no location is known; 0
            // goes in as the is_first value.
            StartDot.trackAppEntry("0", location == null ? "" : String.valueOf(location.getLatitude()), location == null ? "" : String.valueOf(location.getLongitude()));
        }
    }

    @Override
    public void onForeground() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3081, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Resetting the flag before arming the timer starts a fresh 30-second window.
        sessionExpired = false;
        handler.postDelayed(expireTask, SESSION_TIMEOUT_MS);
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getFirstSessionId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3083, new Class[0], String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        // Creates the first id lazily if onFlush has not run yet, setting sessionId too.
        if (firstSessionId == null) {
            firstSessionId = sessionId = generateSessionId();
        }
        return firstSessionId;
    }
}
