package com.evmeto.lib.dylog;

public final class R {
}
