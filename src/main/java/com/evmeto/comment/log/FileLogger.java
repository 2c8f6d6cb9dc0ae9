/*
 * Formats each entry and appends it to an in-memory buffer under the instance lock. writeLog
 * flushes once the buffer reaches the threshold. flush writes the whole buffer in one append and
 * empties it only after the write succeeds, so a failed attempt keeps the text for later.
 */
package com.evmeto.comment.log;

import android.content.Context;

import com.evmeto.lib.base.DYEnvConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * brief 保存文件的日志：日志先写入内存缓冲，满 BUFFER_SIZE 字符或调用 flush 时追加到
 * files/comment_log/comment.log；应用上下文尚未就绪时只保留在缓冲中。
 */
public class FileLogger {
    public static final int BUFFER_SIZE = 8 * 1024;
    public static final String DIR_NAME = "comment_log";
    public static final String FILE_NAME = "comment.log";

    private final StringBuilder buffer = new StringBuilder();
    /**
     * SimpleDateFormat is not thread-safe; here it is only used inside the synchronized writeLog.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    private static String levelName(int level) {
        switch (level) {
            case DYLog.Level.VERBOSE:
                return "V";
            case DYLog.Level.DEBUG:
                return "D";
            case DYLog.Level.INFO:
                return "I";
            case DYLog.Level.WARN:
                return "W";
            case DYLog.Level.ERROR:
                return "E";
            default:
                return "?";
        }
    }

    public synchronized void writeLog(int level, String tag, String msg) {
        // An entry reads like '<time> W/tag: msg' followed by a newline.
        buffer.append(format.format(new Date())).append(' ').append(levelName(level)).append('/')
                .append(tag).append(": ").append(msg).append('\n');
        // Counts chars, not bytes, so multi-byte text can make one flush write more than 8192
        // bytes.
        if (buffer.length() >= BUFFER_SIZE) {
            flush();
        }
    }

    public synchronized void flush() {
        if (buffer.length() == 0) {
            return;
        }
        Context context = DYEnvConfig.application;
        if (context == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), DIR_NAME);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        FileOutputStream out = null;
        try {
            // Append mode keeps the text of earlier flushes and earlier runs in the same file.
            out = new FileOutputStream(new File(dir, FILE_NAME), true);
            out.write(buffer.toString().getBytes(StandardCharsets.UTF_8));
            // Cleared only once write returns, so after an IOException the same text is retried by
            // the next flush.
            buffer.setLength(0);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
