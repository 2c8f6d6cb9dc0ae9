package com.dranorex.sdk.flutter.base;

import io.flutter.plugin.common.MethodCodec;

/**
 * Codec of the bridge channels (DYBridgeMethod, DYBridgeEvent): Flutter's standard method codec,
 * so maps, lists, strings and numbers cross as they are. The Dart side uses the same codec.
 */
public final class StandardMethodCodec implements MethodCodec {

    public static final StandardMethodCodec INSTANCE = new StandardMethodCodec();

    private StandardMethodCodec() {
    }
}
