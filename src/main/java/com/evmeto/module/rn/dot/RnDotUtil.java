/*
 * Builds flat key/value lists that describe React Native dot and load events. Each list holds a
 * numeric outcome type and, only for failures, an error code; logDot and logLoad assemble the same
 * shape.
 */
package com.evmeto.module.rn.dot;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述;方便维护统一的埋点log
 */
public class RnDotUtil {
    public static PatchRedirect patchRedirect;


    public static final int TYPE_FAILURE = 0;
    public static final int TYPE_SUCCESS = 1;

    /**
     * The CODE_BASE_* and CODE_ALT_* groups share the values 1000, 2001 and 3001, so an int code
     * alone does not say which group it came from.
     */
    public static final int CODE_BASE_1000 = 1000;
    public static final int CODE_BASE_2001 = 2001;
    public static final int CODE_BASE_3001 = 3001;

    public static final int CODE_ALT_1000 = 1000;
    public static final int CODE_ALT_2001 = 2001;
    public static final int CODE_ALT_2002 = 2002;
    public static final int CODE_ALT_3001 = 3001;

    public static String LOG_DOT_KEY = "log_rn_d";
    public static String LOG_LOAD_KEY = "log_rn_l";

    public static void logDot(int type, int errCode, String module) {
        // If the patch proxy reports isSupport, the body below is skipped and the call ends here.
        if (PatchProxy.proxy(new Object[]{type, errCode, module}, null, patchRedirect, true, 3487, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Entries alternate key then value: logDot(0, 2001, "home") gives type, 0, err_code, 2001,
        // module, home, while type 1 leaves out the err_code pair.
        List<String> keysAndValues = new ArrayList<>();
        keysAndValues.add("type");
        keysAndValues.add(String.valueOf(type));

        if (type == TYPE_FAILURE) {
            keysAndValues.add("err_code");
            keysAndValues.add(String.valueOf(errCode));
        }

        keysAndValues.add("module");
        keysAndValues.add(module);
    }

    public static void logLoad(int type, int errCode, String module) {
        if (PatchProxy.proxy(new Object[]{type, errCode, module}, null, patchRedirect, true, 3488, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupport) {
            return;
        }
        List<String> keysAndValues = new ArrayList<>();
        keysAndValues.add("type");
        keysAndValues.add(String.valueOf(type));

        if (type == TYPE_FAILURE) {
            keysAndValues.add("err_code");
            keysAndValues.add(String.valueOf(errCode));
        }

        keysAndValues.add("module");
        keysAndValues.add(module);
    }
}
