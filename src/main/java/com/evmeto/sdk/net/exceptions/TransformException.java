package com.evmeto.sdk.net.exceptions;

/**
 * The response body could not be read or parsed into the expected type.
 */
public class TransformException extends RuntimeException {

    public TransformException(String message) {
        super(message);
    }

    public TransformException(String message, Throwable cause) {
        super(message, cause);
    }
}
