/*
 * Builds a fresh decoder on each create() by reflectively calling the no-argument constructor of
 * the class given at construction, unless the PatchProxy hook answers first.
 */
package com.evmeto.previewimage.subscaleview.decoder;

import androidx.annotation.NonNull;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * A factory that always creates a new instance of the specified decoder class, using the default constructor.
 */
public class CompatDecoderFactory<T> implements DecoderFactory<T> {

    public static PatchRedirect patchRedirect;

    public Class<? extends T> decoderClass;

    public CompatDecoderFactory(@NonNull Class<? extends T> decoderClass) {
        this.decoderClass = decoderClass;
    }

    @Override
    public T create() throws IllegalAccessException, InstantiationException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2597, new Class[0], Object.class);
        if (proxyResult.isSupport) {
            return (T)proxyResult.result;
        }
        // Class.newInstance throws InstantiationException for abstract classes, interfaces or
        // classes without a no-argument constructor, and IllegalAccessException when that
        // constructor is inaccessible.
        return decoderClass.newInstance();
    }
}
