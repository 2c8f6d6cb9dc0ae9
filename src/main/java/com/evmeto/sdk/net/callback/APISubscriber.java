package com.evmeto.sdk.net.callback;

import com.alibaba.fastjson.JSON;
import com.evmeto.sdk.net.business.DyNetworkBusinessManager;
import com.evmeto.sdk.net.business.ErrorCode;
import com.evmeto.sdk.net.converter.FastJsonResponseBodyConverter;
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
 * <li>HTTP 401 (the access token has expired): ErrorCode.TOKEN_EXPIRED_CODE, after the token-refresh callback;</li>
 * <li>HTTP 503 (maintenance; the envelope's msg holds the window "start,end" in ms): ErrorCode.SERVER_ERROR_CODE,
 * after the action callback (NetSDKAppInit opens SystemMaintenanceActivity with it);</li>
 * <li>HTTP error statuses and IO failures (timeout, no route, unknown host): ErrorCode.NETWORK_ERROR_CODE;</li>
 * <li>anything else: ErrorCode.SERVER_ERROR_CODE with the throwable's message.</li>
 * </ul>
 */
public abstract class APISubscriber<T> extends Subscriber<T> {

    public static final int CODE_NETWORK_ERROR = Integer.parseInt(ErrorCode.NETWORK_ERROR_CODE);
    public static final int CODE_PARSE_ERROR = Integer.parseInt(ErrorCode.PARSE_ERROR_CODE);
    public static final int CODE_SERVER_ERROR = Integer.parseInt(ErrorCode.SERVER_ERROR_CODE);
    public static final int CODE_TOKEN_EXPIRED = Integer.parseInt(ErrorCode.TOKEN_EXPIRED_CODE);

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
        } else if (e instanceof HttpException && ((HttpException) e).code() == 401) {
            DyNetworkBusinessManager.dispatch(DyNetworkBusinessManager.TYPE_TOKEN_REFRESH, 0);
            onError(CODE_TOKEN_EXPIRED, ErrorCode.TOKEN_EXPIRED_MESSAGE, e);
        } else if (e instanceof HttpException && ((HttpException) e).code() == 503) {
            DyNetworkBusinessManager.dispatch(DyNetworkBusinessManager.TYPE_ACTION, 0, errorMessage((HttpException) e));
            onError(CODE_SERVER_ERROR, ErrorCode.SERVER_ERROR_MESSAGE, e);
        } else if (e instanceof HttpException || e instanceof IOException) {
            onError(CODE_NETWORK_ERROR, ErrorCode.NETWORK_ERROR_MESSAGE, e);
        } else {
            String msg = e == null ? null : e.getMessage();
            onError(CODE_SERVER_ERROR, msg == null || msg.length() == 0 ? ErrorCode.SERVER_ERROR_MESSAGE : msg, e);
        }
    }

    /**
     * The msg of the envelope in an error answer's body (buffered by Retrofit), or null.
     */
    private static String errorMessage(HttpException e) {
        try {
            return JSON.parseObject(e.response().errorBody().string()).getString(FastJsonResponseBodyConverter.MSG_KEY);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * @param code    server code, or one of the negative ErrorCode values for local failures
     * @param message text to show
     * @param t       the original throwable
     */
    public abstract void onError(int code, String message, Throwable t);
}
