package com.evmeto.lib.hawkeye.probe.config;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.hawkeye.Hawkeye;
import com.evmeto.lib.hawkeye.probe.BaseMessage;
import com.evmeto.lib.hawkeye.probe.ProbeLog;
import com.evmeto.lib.hawkeye.probe.ProbeTaskManager;
import com.evmeto.lib.hawkeye.probe.dns.DNSMessage;
import com.evmeto.lib.hawkeye.probe.ping.PingMessage;
import com.evmeto.lib.hawkeye.probe.speed.SpeedMessage;
import com.evmeto.lib.hawkeye.probe.traceroute.TraceRouteMessage;

/**
 * Probe (拨测) tasks. A task list arrives as a push message (type 16, see ProbePushExtra) of the form
 * {"version": v, "tasks": [{"t": 1|2|3|4, "ar": "{...}", "times": n, "probability": p, "delay": ms,
 * "pushTaskId": "...", "upload": true}]} with t = ping, trace route, DNS, speed (ProbeTaskManager.MSG_*).
 * A new version stops the tasks of the old one. The last list is kept and run again at the next start.
 */
public class PollingConfigManager {

    public static final String SP_NAME = "hawkeye_probe";
    public static final String KEY_CONFIG = "config";

    public static volatile PollingConfigManager instance;

    public boolean started;

    public static PollingConfigManager getInstance() {
        if (instance == null) {
            synchronized (PollingConfigManager.class) {
                if (instance == null) {
                    instance = new PollingConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs the kept task list, once per process.
     */
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        Context context = Hawkeye.getInstance().getContext();
        if (context == null) {
            return;
        }
        String config = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_CONFIG, null);
        if (!TextUtils.isEmpty(config)) {
            apply(config);
        }
    }

    /**
     * The app came to the foreground: start if not yet started.
     */
    public void onActive() {
        start();
    }

    public void onWriteLog(String message) {
        ProbeLog.i(message);
    }

    /**
     * A task list pushed by the server: kept and run at once.
     */
    public void onPush(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Context context = Hawkeye.getInstance().getContext();
        if (context != null) {
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(KEY_CONFIG, text).apply();
        }
        apply(text);
    }

    public void apply(String text) {
        try {
            JSONObject config = JSON.parseObject(text);
            long version = config.getLongValue("version");
            ProbeTaskManager manager = ProbeTaskManager.getInstance();
            if (manager.getVersion() != version) {
                manager.setVersion(version);
            }
            JSONArray tasks = config.getJSONArray("tasks");
            if (tasks == null) {
                return;
            }
            for (int i = 0; i < tasks.size(); i++) {
                JSONObject task = tasks.getJSONObject(i);
                BaseMessage msg = create(task.getIntValue("t"));
                if (msg == null) {
                    continue;
                }
                msg.t = task.getIntValue("t");
                msg.version = version;
                msg.ar = task.getString("ar");
                msg.times = task.containsKey("times") ? task.getIntValue("times") : 1;
                msg.probability = Math.max(1, task.getIntValue("probability"));
                msg.delay = task.getLongValue("delay");
                msg.pushTaskId = task.getString("pushTaskId");
                if (task.containsKey("upload")) {
                    msg.upload = task.getBooleanValue("upload");
                }
                manager.sendMessage(msg);
            }
        } catch (Exception e) {
            ProbeLog.i("probe config error " + e.getMessage());
        }
    }

    private static BaseMessage create(int type) {
        switch (type) {
            case ProbeTaskManager.MSG_PING:
                return new PingMessage();
            case ProbeTaskManager.MSG_TRACE_ROUTE:
                return new TraceRouteMessage();
            case ProbeTaskManager.MSG_DNS:
                return new DNSMessage();
            case ProbeTaskManager.MSG_SPEED:
                return new SpeedMessage();
            default:
                return null;
        }
    }
}
