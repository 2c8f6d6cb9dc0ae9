package com.evmeto.sdk.net.callback;

import com.evmeto.sdk.net.business.ErrorCode;
import com.evmeto.sdk.net.exceptions.ServerException;
import com.evmeto.sdk.net.exceptions.TransformException;

import java.io.IOException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Subscriber for API observables built by ServiceGenerator. Subclasses get the parsed data in
 * onNext and every failure as onError(code, message, throwable):
 * <ul>
 * <li>ServerException (the envelope's code is not 0): the server's code and msg;</li>
 * <li>TransformException (the body did not parse): ErrorCode.PARSE_ERROR_CODE;</li>
 * <li>HTTP error statuses and IO failures (timeout, no route, unknown host): ErrorCode.NETWORK_ERROR_CODE;</li>
 * <li>anything else: ErrorCode.SERVER_ERROR_CODE with the throwable's message.</li>
 * </ul>
 */
public abstract class APISubscriber<T> extends Subscriber<T> {

    public static final int CODE_NETWORK_ERROR = Integer.parseInt(ErrorCode.NETWORK_ERROR_CODE);
    public static final int CODE_PARSE_ERROR = Integer.parseInt(ErrorCode.PARSE_ERROR_CODE);
    public static final int CODE_SERVER_ERROR = Integer.parseInt(ErrorCode.SERVER_ERROR_CODE);

    public APISubscriber() {
        super();
    }

    /**
     * Anchor requests (see AnchorAPISubscriber) report true.
     */
    public boolean isAnchor() {
        return false;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ServerException) {
            ServerException se = (ServerException) e;
            onError(se.getCode(), se.getMessage(), e);
        } else if (e instanceof TransformException) {
            onError(CODE_PARSE_ERROR, ErrorCode.PARSE_ERROR_MESSAGE, e);
        } else if (e instanceof HttpException || e instanceof IOException) {
            onError(CODE_NETWORK_ERROR, ErrorCode.NETWORK_ERROR_MESSAGE, e);
        } else {
            String msg = e == null ? null : e.getMessage();
            onError(CODE_SERVER_ERROR, msg == null || msg.length() == 0 ? ErrorCode.SERVER_ERROR_MESSAGE : msg, e);
        }
    }

    /**
     * @param code    server code, or one of the negative ErrorCode values for local failures
     * @param message text to show
     * @param t       the original throwable
     */
    public abstract void onError(int code, String message, Throwable t);
}
