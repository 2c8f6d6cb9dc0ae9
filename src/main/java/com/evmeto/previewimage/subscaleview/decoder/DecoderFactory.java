package com.evmeto.previewimage.subscaleview.decoder;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Factory that produces decoder instances.
 */
public interface DecoderFactory<T> {
    /**
     * Interface fields are implicitly static final, so this stays null and cannot be assigned by
     * implementations.
     */
    PatchRedirect patchRedirect = null;

    /**
     * Produce an instance of T.
     * @return a new instance of the bitmap decoder or region decoder.
     * @throws IllegalAccessException if the instance can't be accessed.
     * @throws InstantiationException if the instance can't be created.
     */
    T create() throws IllegalAccessException, InstantiationException;
}
