package com.dranorex.sdk.flutter.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * An unchecked exception carrying an error code and optional details alongside the message, so it
 * can be thrown without being declared.
 */
public class CustomFlutterException extends RuntimeException {
    public static PatchRedirect patchRedirect;

    /**
     * The error code that pertains to the error being reported. Examples: "NullPointerException," "TransactionDeclined," etc.
     */
    @NonNull
    public final String code;
    /**
     * Additional information about the error (optional).
     */
    @Nullable
    public final Object details;
    public static final String TAG = "FlutterException#";

    public CustomFlutterException(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
