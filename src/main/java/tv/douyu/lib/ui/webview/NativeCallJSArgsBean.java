package tv.douyu.lib.ui.webview;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

/**
 * Arguments of a NativeCallJSBean: error code (0 for none), message and the data itself. The data
 * key is spelled "dada" on both sides.
 */
public class NativeCallJSArgsBean<T> implements Serializable {
    public static PatchRedirect patchRedirect;

    public int error;
    public String message;
    public T dada;
}
