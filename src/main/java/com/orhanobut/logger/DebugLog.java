/*
 * Keeps an in-memory buffer of timestamped log lines that exists only between start and
 * flushToFile. start sets the tag, turns capture on and creates a fresh list. log and logJson add
 * entries only while the list exists and capture is on. flushToFile joins the entries, turns
 * capture off and hands the text to a pool thread, which writes it through FileUtil.writeLogFile.
 * After a flush, later log calls are dropped until start runs again.
 */
package com.orhanobut.logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DebugLog {
    public String tag;
    /**
     * Created lazily by getInstance; because that static method is synchronized, two threads
     * cannot each create their own instance.
     */
    public static DebugLog instance;
    public List<String> logs;
    public LoggerPrinter printer = new LoggerPrinter();
    /**
     * Shared by every instance; stamps show month, day and 24-hour time without the year.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
    public boolean enabled = false;

    public static List getLogs(DebugLog debugLog){
        return debugLog.logs ;
    }

    public static boolean setEnabled(DebugLog debugLog ,boolean enable ){
        return debugLog.enabled = enable ;
    }



    public static String getTag(DebugLog debugLog){
        return debugLog.tag ;
    }

    private boolean canLog() {
        // Before start the list is null, so logging is refused even if enabled was set to true.
        return logs != null && enabled;
    }

    public synchronized static DebugLog getInstance() {
        if (instance == null) {
            instance = new DebugLog();
        }
        return instance;
    }

    public synchronized void log(String s) {
        if (canLog()) {
            // Each entry begins with a newline, so joining entries with no separator gives one
            // entry per line: newline, tag, space, stamp, colon, message.
            logs.add("\n" + tag + " " + dateFormat.format(new Date(System.currentTimeMillis())) + ":" + s);
        }
    }

    public synchronized void flushToFile(String folderName) {
        if (canLog()) {
            final String logDir = FileUtil.getDebugLogDir() + File.separator + "douyu_debug_log" + File.separator;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < logs.size(); i++) {
                sb.append(logs.get(i));
            }
            // Capture is turned off before the write is queued, so entries logged while the pool
            // thread writes are refused by canLog.
            DebugLog.setEnabled(DebugLog.this,false);
            final String content = sb.toString();
            final String fileTag = DebugLog.getTag(DebugLog.this);
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    FileUtil.writeLogFile(logDir, fileTag, content);
                }
            });
        }
    }

    public String getLogContent() {
        if (logs != null) {
            StringBuilder sb = new StringBuilder();
            for (String s : logs) {
                sb.append(s);
            }
            return sb.toString();
        }
        return "";
    }

    public synchronized void logJson(String json) {
        if (canLog()) {
            logs.add("\n" + tag + " " + dateFormat.format(new Date(System.currentTimeMillis())) + ":" + "接口返回json:" + formatJson(json));
        }
    }

    public synchronized void start(String folderName) {
        this.tag = folderName;
        enabled = true;
        logs = new ArrayList<>();
    }

    /**
     * The JSON text indented by two spaces per level; text that is no JSON object or array is
     * returned as it is.
     */
    public static String formatJson(String json) {
        if (json == null) {
            return "null";
        }
        String trimmed = json.trim();
        try {
            if (trimmed.startsWith("{")) {
                return new org.json.JSONObject(trimmed).toString(2);
            }
            if (trimmed.startsWith("[")) {
                return new org.json.JSONArray(trimmed).toString(2);
            }
        } catch (Exception ignored) {
        }
        return json;
    }
}
