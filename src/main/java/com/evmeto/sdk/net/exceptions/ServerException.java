package com.evmeto.sdk.net.exceptions;

/**
 * The server answered with a non-zero code in the response envelope ({"error": code, "msg": ...}).
 * Keeps the code and the server's message.
 */
public class ServerException extends RuntimeException {

    public int code;
    public String message;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
