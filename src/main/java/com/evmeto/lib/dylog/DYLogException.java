package com.evmeto.lib.dylog;

/**
 * Thrown when DYLog is initialised with a missing or wrong argument.
 */
public class DYLogException extends RuntimeException {

    public DYLogException(String message) {
        super(message);
    }
}
