package com.evmeto.sdk.download.util;

/**
 * Wraps a download problem so it can be posted to the crash report as a caught exception.
 */
public class DYDownloadCatchedException extends Exception {

    public DYDownloadCatchedException(String message) {
        super(message);
    }

    public DYDownloadCatchedException(String message, Throwable cause) {
        super(message, cause);
    }
}
