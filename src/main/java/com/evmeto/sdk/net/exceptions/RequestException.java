package com.evmeto.sdk.net.exceptions;

import java.io.IOException;

/**
 * The request could not be sent as built (for example its URL still points at the tmd placeholder
 * host). Thrown from an interceptor, so it is an IOException and reaches the subscriber's onError.
 */
public class RequestException extends IOException {

    public RequestException(String message) {
        super(message);
    }

    public RequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
