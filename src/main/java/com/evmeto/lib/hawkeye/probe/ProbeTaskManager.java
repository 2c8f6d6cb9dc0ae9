/*
 * Runs repeating network probes (ping, traceroute, DNS lookup and a timed HTTP request) on one
 * background handler thread and hands each result to Hawkeye as a performance record. A caller
 * sets a version with setVersion, then passes messages to sendMessage, which keeps a message with
 * a one-in-probability chance, fills its host and options from the JSON in ar, and schedules it.
 * The handler dispatches on the message type to an execute method, which runs the probe, builds
 * and stores the record, and then schedules the same message object again after its delay. Every
 * scheduling step checks the message's version against the shared version field, so a new version
 * cancels queued probes and ends older repeat chains.
 */
package com.evmeto.lib.hawkeye.probe;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.hawkeye.Hawkeye;
import com.evmeto.lib.hawkeye.probe.dns.DNSArgsMessage;
import com.evmeto.lib.hawkeye.probe.dns.DNSMessage;
import com.evmeto.lib.hawkeye.probe.dns.DNSProbe;
import com.evmeto.lib.hawkeye.probe.dns.DNSUploadBean;
import com.evmeto.lib.hawkeye.probe.ping.Ping;
import com.evmeto.lib.hawkeye.probe.ping.PingArgsBean;
import com.evmeto.lib.hawkeye.probe.ping.PingMessage;
import com.evmeto.lib.hawkeye.probe.ping.PingParse;
import com.evmeto.lib.hawkeye.probe.ping.PingProbe;
import com.evmeto.lib.hawkeye.probe.ping.PingUploadBean;
import com.evmeto.lib.hawkeye.probe.speed.SpeedAnalysisListener;
import com.evmeto.lib.hawkeye.probe.speed.SpeedClientInstance;
import com.evmeto.lib.hawkeye.probe.speed.SpeedMessage;
import com.evmeto.lib.hawkeye.probe.speed.SpeedUploadBean;
import com.evmeto.lib.hawkeye.probe.traceroute.LDNetTraceRoute;
import com.evmeto.lib.hawkeye.probe.traceroute.TraceRouteArgsBean;
import com.evmeto.lib.hawkeye.probe.traceroute.TraceRouteBean;
import com.evmeto.lib.hawkeye.probe.traceroute.TraceRouteMessage;
import com.evmeto.lib.hawkeye.probe.traceroute.TraceRouteUploadBean;
import com.evmeto.lib.hawkeye.probe.upload.ProbePerformanceBean;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYNetUtils;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ProbeTaskManager {

    /**
     * Message.what codes, used both when scheduling and when dispatching in handleMessage;
     * setVersion clears all four from the queue.
     */
    public static final int MSG_PING = 0x01;
    public static final int MSG_TRACE_ROUTE = 0x02;
    public static final int MSG_DNS = 0x03;
    public static final int MSG_SPEED = 0x04;
    public static PatchRedirect patch$Redirect;
    /**
     * Shared gate for every send method: scheduling needs a nonzero value equal to the message's
     * version, so the default of 0 blocks all probes until setVersion is called.
     */
    public long version;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference before
     * construction has finished.
     */
    public static volatile ProbeTaskManager probeTaskManager;

    public Handler handler;

    public ProbeTaskManager() {
        // Every probe runs one after another on this single thread, so a slow traceroute or HTTP
        // call holds back any ping or DNS probe that is due.
        HandlerThread handlerThread = new HandlerThread("probeThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // When the proxy reports support, the message is consumed here and no probe runs.
                if (PatchProxy.proxy(new Object[]{msg}, this, patch$Redirect, false, 8750, new Class[]{Message.class}, Void.TYPE).isSupport) {
                    return;
                }
                switch (msg.what) {
                    case MSG_PING:
                        // The instanceof check drops a message whose obj doesn't match its what
                        // code, and no reschedule happens for it.
                        if (msg.obj instanceof PingMessage) {
                            executePing((PingMessage) msg.obj);
                        }
                        break;
                    case MSG_TRACE_ROUTE:
                        if (msg.obj instanceof TraceRouteMessage) {
                            executeTraceRoute((TraceRouteMessage) msg.obj);
                        }
                        break;
                    case MSG_DNS:
                        if (msg.obj instanceof DNSMessage) {
                            executeDns((DNSMessage) msg.obj);
                        }
                        break;
                    case MSG_SPEED:
                        if (msg.obj instanceof SpeedMessage) {
                            executeSpeed((SpeedMessage) msg.obj);
                        }
                        break;
                    default:
                }
            }
        };
    }

    public static ProbeTaskManager getInstance() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], null, patch$Redirect, true, 8751, new Class[0], ProbeTaskManager.class);
        if (patch.isSupport) {
            return (ProbeTaskManager) patch.result;
        }
        // Double-checked locking: the unsynchronized check avoids locking once the instance
        // exists, and the second check stops two threads that both saw null from each creating a
        // manager.
        if (probeTaskManager == null) {
            synchronized (ProbeTaskManager.class) {
                if (probeTaskManager == null) {
                    probeTaskManager = new ProbeTaskManager();
                }
            }
        }
        return probeTaskManager;
    }

    private void executeDns(DNSMessage msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, patch$Redirect, false, 8762, new Class[]{DNSMessage.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            // Resolves the host on the probe thread. The results become text addresses in resolver
            // order.
            List<InetAddress> lookup = DNSProbe.lookup(msg.host);

            List<String> dnsList = new ArrayList<>();

            // A null lookup leaves both lists empty, but an empty record is still built and
            // uploaded.
            if (lookup != null) {
                for (InetAddress inetAddress : lookup) {
                    dnsList.add(inetAddress.getHostAddress());
                }
            }

            List<String> gateWayList = new ArrayList<>();

            for (String data : dnsList) {
                int index = data.lastIndexOf(".");
                if (index != -1) {
                    String host = data.substring(0, index);
                    if (!TextUtils.isEmpty(host)) {
                        if (!gateWayList.contains(host + ".1")) {
                            gateWayList.add(host + ".1");
                        }
                    }
                }
            }
            // Upload comes before rescheduling. An exception anywhere above lands in the catch,
            // which only logs, so the repeat chain for this message ends there.
            uploadDNS(dnsList, gateWayList, msg);
            sendDNSDelay(msg);
        } catch (Exception e) {
            ProbeLog.i("executeDns exception message " + e.getMessage());
        }
    }

    private void executePing(PingMessage msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, patch$Redirect, false, 8758, new Class[]{PingMessage.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            Ping.PingBuilder builder = new Ping.PingBuilder(msg.host);
            builder.setCount(msg.count);
            Ping ping = builder.builder();
            // Returns the raw ping output as text. uploadPing parses loss, timings and the
            // resolved IP from it.
            String execution = PingProbe.execution(ping);
            uploadPing(execution, msg);
            sendPingDelay(msg);
        } catch (Exception e) {
            ProbeLog.i("executePing exception message " + e.getMessage());
        }
    }

    private void executeSpeed(SpeedMessage msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, patch$Redirect, false, 8764, new Class[]{SpeedMessage.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            Request.Builder builder = new Request.Builder();
            Request request;
            // A non-empty body map turns the probe into a form-encoded POST of those pairs. A null
            // or empty map gives a plain GET.
            if (msg.body != null && msg.body.size() != 0) {
                FormBody.Builder formBodyBuilder = new FormBody.Builder();
                for (String key : msg.body.keySet()) {
                    formBodyBuilder.add(key, msg.body.get(key));
                }
                request = builder.url(msg.host).post(formBodyBuilder.build()).build();
            } else {
                request = builder.url(msg.host).build();
            }
            // The response is closed without reading its body. uploadSpeed instead reads its
            // figures from the SpeedAnalysisListener singleton, and an HTTP error status does not
            // throw here.
            SpeedClientInstance.getInstance().getOkHttpClient().newCall(request).execute().close();

            uploadSpeed(msg);

            sendSpeedDelay(msg);
        } catch (Exception e) {
            ProbeLog.i("executeSpeed exception message " + e.getMessage());
        }
    }

    private void executeTraceRoute(TraceRouteMessage msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, patch$Redirect, false, 8760, new Class[]{TraceRouteMessage.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            // The hop list comes from the LDNetTraceRoute singleton and uses the host, port and
            // ttl that sendMessage copied from ar.
            List<TraceRouteBean> traceRouteBeans = LDNetTraceRoute.getInstance().startTraceRoute(msg);
            uploadTraceRoute(traceRouteBeans, msg);
            sendTraceRouteDelay(msg);
        } catch (Exception e) {
            ProbeLog.i("executeTraceRoute exception message " + e.getMessage());
        }
    }

    private void uploadDNS(List<String> ipList, List<String> gateWayList, DNSMessage msg) {
        if (PatchProxy.proxy(new Object[]{ipList, gateWayList, msg}, this, patch$Redirect, false, 8763, new Class[]{List.class, List.class, DNSMessage.class}, Void.TYPE).isSupport) {
            return;
        }
        DNSUploadBean dnsUploadBean = new DNSUploadBean();
        dnsUploadBean.url = msg.host;
        dnsUploadBean.ips = ipList;
        dnsUploadBean.ipGroup = gateWayList;
        dnsUploadBean.put = msg.pushTaskId;
        ProbeLog.i("dnsUploadBean " + dnsUploadBean);
        ProbePerformanceBean performanceBean = new ProbePerformanceBean();
        performanceBean.ar = msg.ar;
        // c and ac both carry the probe kind; the DNS kind is "resolve".
        performanceBean.c = "resolve";
        performanceBean.cv = msg.version;
        performanceBean.t = msg.t;
        performanceBean.nw = DYNetUtils.getNetworkType();
        performanceBean.ac = "resolve";
        performanceBean.oct = System.currentTimeMillis();
        performanceBean.e = dnsUploadBean;
        // With upload false, the record is built and logged but dropped. With a non-empty
        // pushTaskId, it is added and then upload(7) is requested at once. Otherwise it is only
        // added to Hawkeye.
        if (msg.upload) {
            Hawkeye.getInstance().add(performanceBean);
            if (!TextUtils.isEmpty(msg.pushTaskId)) {
                Hawkeye.getInstance().upload(7);
            }
        }
    }

    private void uploadPing(String execution, PingMessage msg) {
        if (PatchProxy.proxy(new Object[]{execution, msg}, this, patch$Redirect, false, 8759, new Class[]{String.class, PingMessage.class}, Void.TYPE).isSupport) {
            return;
        }
        // Parsing runs in this order: the timing summary is cut from the output, loss is counted
        // against the requested count, min/avg/max are read from that summary, and the IP is read
        // from the full output.
        String logTime = PingParse.getTimesLog(execution);

        int lossNumber = PingParse.getLossNumber(execution, msg.count);

        Map<String, Double> times = PingParse.getTimes(logTime);
        String ip = PingParse.getIP(execution);

        PingUploadBean pingUploadBean = new PingUploadBean();
        pingUploadBean.avg = times.get("avg");
        pingUploadBean.max = times.get("max");
        pingUploadBean.min = times.get("min");
        pingUploadBean.ip = ip;
        pingUploadBean.loss = lossNumber;
        pingUploadBean.put = msg.pushTaskId;
        // The full raw output goes into info only when at least one packet was lost, so successful
        // runs upload just the figures.
        if (lossNumber != 0) {
            pingUploadBean.info = execution;
        }
        ProbeLog.i("pingUploadBean" + pingUploadBean);

        ProbePerformanceBean performanceBean = new ProbePerformanceBean();
        performanceBean.ar = msg.ar;
        performanceBean.c = "ping";
        performanceBean.cv = msg.version;
        performanceBean.t = msg.t;
        performanceBean.nw = DYNetUtils.getNetworkType();
        performanceBean.ac = "ping";
        performanceBean.oct = System.currentTimeMillis();
        performanceBean.e = pingUploadBean;
        if (msg.upload) {
            Hawkeye.getInstance().add(performanceBean);
            if (!TextUtils.isEmpty(msg.pushTaskId)) {
                Hawkeye.getInstance().upload(7);
            }
        }
    }

    private void uploadTraceRoute(List<TraceRouteBean> traceRouteBeans, TraceRouteMessage msg) {
        if (PatchProxy.proxy(new Object[]{traceRouteBeans, msg}, this, patch$Redirect, false, 8761, new Class[]{List.class, TraceRouteMessage.class}, Void.TYPE).isSupport) {
            return;
        }
        TraceRouteUploadBean traceRouteUploadBean = new TraceRouteUploadBean();
        traceRouteUploadBean.routes = traceRouteBeans;
        traceRouteUploadBean.url = msg.host;
        traceRouteUploadBean.put = msg.pushTaskId;
        ProbeLog.i("traceRouteUploadBean " + traceRouteUploadBean);
        ProbePerformanceBean performanceBean = new ProbePerformanceBean();
        performanceBean.ar = msg.ar;
        performanceBean.c = "traceroute";
        performanceBean.cv = msg.version;
        performanceBean.t = msg.t;
        performanceBean.nw = DYNetUtils.getNetworkType();
        performanceBean.ac = "traceroute";
        performanceBean.oct = System.currentTimeMillis();
        performanceBean.e = traceRouteUploadBean;
        if (msg.upload) {
            Hawkeye.getInstance().add(performanceBean);
            if (!TextUtils.isEmpty(msg.pushTaskId)) {
                Hawkeye.getInstance().upload(7);
            }
        }
    }

    public long getVersion() {
        return version;
    }

    public void sendDNSDelay(DNSMessage msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, patch$Redirect, false, 8756, new Class[]{DNSMessage.class}, Void.TYPE).isSupport) {
            return;
        }
        // Scheduling rule shared by all four send methods: a message is queued only while
        // messageCount is below times. If messageCount starts at 0, times = 3 runs three probes:
        // sendMessage takes it 0→1, and the first two runs take it 1→2 and 2→3. After the third
        // run, 3 < 3 fails and the chain stops. times = 0 never schedules anything.
        if (version == msg.version && version != 0) {
            // times == -1 repeats without limit
            if (msg.messageCount < msg.times || msg.times == -1) {
                msg.messageCount++;
                // The same message object is queued every time, so messageCount and the fields
                // filled by sendMessage carry over from run to run.
                Message message = handler.obtainMessage(MSG_DNS, msg);
                // The delay also applies to the first run that sendMessage queues, not only to the
                // repeats.
                handler.sendMessageDelayed(message, msg.delay);
            }
        }
    }

    public void sendMessage(BaseMessage msg) throws JSONException {
        if (PatchProxy.proxy(new Object[]{msg}, this, patch$Redirect, false, 8753, new Class[]{BaseMessage.class}, Void.TYPE).isSupport) {
            return;
        }
        // Sampling: probability 1 always runs and probability 10 runs about one call in ten.
        // Random.nextInt throws IllegalArgumentException for a probability of zero or less, and a
        // skipped message is dropped without any record.
        if (new Random().nextInt(msg.probability) == 0) {
            if (msg instanceof PingMessage) {
                PingMessage pingMessage = (PingMessage) msg;
                // ar holds the probe arguments as JSON. Parsing fills host and the probe-specific
                // options on the message before the first scheduling.
                PingArgsBean pingArgsBean = JSON.parseObject(msg.ar, PingArgsBean.class);
                pingMessage.count = pingArgsBean.count;
                pingMessage.host = pingArgsBean.url;
                sendPingDelay(pingMessage);
            } else if (msg instanceof TraceRouteMessage) {
                TraceRouteMessage traceRouteMessage = (TraceRouteMessage) msg;
                TraceRouteArgsBean traceRouteArgsBean = JSON.parseObject(traceRouteMessage.ar, TraceRouteArgsBean.class);
                traceRouteMessage.host = traceRouteArgsBean.url;
                traceRouteMessage.port = traceRouteArgsBean.port;
                traceRouteMessage.ttl = traceRouteArgsBean.ttl;
                sendTraceRouteDelay(traceRouteMessage);
            } else if (msg instanceof DNSMessage) {
                DNSMessage dnsMessage = (DNSMessage) msg;
                DNSArgsMessage dnsArgsMessage = JSON.parseObject(dnsMessage.ar, DNSArgsMessage.class);
                dnsMessage.host = dnsArgsMessage.url;
                sendDNSDelay(dnsMessage);
            } else if (msg instanceof SpeedMessage) {
                SpeedMessage speedMessage = (SpeedMessage) msg;
                // The speed branch uses org.json. A missing "url" throws JSONException out of
                // sendMessage, while "save" and "body" are optional.
                JSONObject jo = new JSONObject(speedMessage.ar);
                speedMessage.host = jo.getString("url");

                // save == 1 makes uploadSpeed attach the response body to the record.
                if (jo.has("save")) {
                    speedMessage.save = jo.getInt("save");
                }
                if (jo.has("body")) {
                    // Each body value is read as a string, so numbers and booleans in the JSON are
                    // sent as their text.
                    Map<String, String> body = new HashMap<>();
                    JSONObject bodyJson = jo.getJSONObject("body");
                    Iterator<String> keys = bodyJson.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = bodyJson.getString(key);
                        body.put(key, value);
                    }
                    speedMessage.body = body;
                }
                sendSpeedDelay(speedMessage);
            }
        }
    }

    public void sendPingDelay(PingMessage msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, patch$Redirect, false, 8754, new Class[]{PingMessage.class}, Void.TYPE).isSupport) {
            return;
        }
        if (version == msg.version && version != 0) {
            // Same version and count rule as sendDNSDelay, queuing MSG_PING.
            if (msg.messageCount < msg.times || msg.times == -1) {
                msg.messageCount++;
                Message message = handler.obtainMessage(MSG_PING, msg);
                handler.sendMessageDelayed(message, msg.delay);
            }
        }
    }

    public void sendSpeedDelay(SpeedMessage msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, patch$Redirect, false, 8757, new Class[]{SpeedMessage.class}, Void.TYPE).isSupport) {
            return;
        }
        if (version == msg.version && version != 0) {
            // Same version and count rule as sendDNSDelay, queuing MSG_SPEED.
            if (msg.messageCount < msg.times || msg.times == -1) {
                msg.messageCount++;
                Message message = handler.obtainMessage(MSG_SPEED, msg);
                handler.sendMessageDelayed(message, msg.delay);
            }
        }
    }

    public void sendTraceRouteDelay(TraceRouteMessage msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, patch$Redirect, false, 8755, new Class[]{TraceRouteMessage.class}, Void.TYPE).isSupport) {
            return;
        }
        if (version == msg.version && version != 0) {
            // Same version and count rule as sendDNSDelay, queuing MSG_TRACE_ROUTE.
            if (msg.messageCount < msg.times || msg.times == -1) {
                msg.messageCount++;
                Message message = handler.obtainMessage(MSG_TRACE_ROUTE, msg);
                handler.sendMessageDelayed(message, msg.delay);
            }

        }
    }

    public void setVersion(long version) {
        if (PatchProxy.proxy(new Object[]{new Long(version)}, this, patch$Redirect, false, 8752, new Class[]{long.class}, Void.TYPE).isSupport) {
            return;
        }
        // The version changes before the queue is cleared. A probe that is already running
        // finishes and may still upload, but its reschedule then fails the version check. Setting
        // 0 stops every probe until a nonzero version is set.
        this.version = version;
        handler.removeMessages(MSG_PING);
        handler.removeMessages(MSG_TRACE_ROUTE);
        handler.removeMessages(MSG_SPEED);
        handler.removeMessages(MSG_DNS);
    }

    public void uploadSpeed(SpeedMessage msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, patch$Redirect, false, 8765, new Class[]{SpeedMessage.class}, Void.TYPE).isSupport) {
            return;
        }
        // A null bean from the listener means nothing is uploaded, but executeSpeed still
        // reschedules the next run.
        SpeedUploadBean speedUploadBean = SpeedAnalysisListener.getInstance().getSpeedUploadBean();
        if (speedUploadBean == null) {
            return;
        }
        if (msg.save == 1) {
            // The response body comes from the listener singleton rather than the closed response
            // in executeSpeed.
            speedUploadBean.res = SpeedAnalysisListener.getInstance().getResBody();
        }
        speedUploadBean.url = msg.host;
        speedUploadBean.put = msg.pushTaskId;
        ProbeLog.i("uploadSpeed " + speedUploadBean);
        ProbePerformanceBean performanceBean = new ProbePerformanceBean();
        performanceBean.ar = msg.ar;
        // HTTP timing records use "curl" for both c and ac. The upload rules below match the other
        // probe kinds.
        performanceBean.c = "curl";
        performanceBean.cv = msg.version;
        performanceBean.t = msg.t;
        performanceBean.nw = DYNetUtils.getNetworkType();
        performanceBean.ac = "curl";
        performanceBean.oct = System.currentTimeMillis();
        performanceBean.e = speedUploadBean;
        if (msg.upload) {
            Hawkeye.getInstance().add(performanceBean);
            if (!TextUtils.isEmpty(msg.pushTaskId)) {
                Hawkeye.getInstance().upload(7);
            }
        }
    }
}
