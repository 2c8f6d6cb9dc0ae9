package tv.douyu.lib.ui.webview;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

/**
 * Message that native sends to the page's nativeCallJS function, as JSON: the page-side method
 * name and its arguments.
 */
public class NativeCallJSBean implements Serializable {
    public static PatchRedirect patchRedirect;

    public String methodName;
    public NativeCallJSArgsBean arguments;
}
