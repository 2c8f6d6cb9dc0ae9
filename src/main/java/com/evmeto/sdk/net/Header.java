package com.evmeto.sdk.net;

/**
 * One request header (name and value) that RequestInterceptor adds to every call.
 */
public class Header {
    public String name;
    public String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return name + ": " + value;
    }
}
