package com.huawei.hms.c;

import com.evmeto.lib.huskar.base.PatchRedirect;

public final class a_2 {
    public static PatchRedirect patch$Redirect;

    /**
     * Validate the value of the current parameter, and then throw an NPE exception if null
     *
     * @param t actual input value
     * @param message Exception information
     * @return T -- custom input value
     */
    public static <T> T a(T t, String message) {
        if (t == null) {
            // String.valueOf turns a null message into the text "null" instead of failing.
            throw new NullPointerException(String.valueOf(message));
        }

        return t;
    }

    /**
     * Returns the incoming object if the object is not empty, otherwise throws a NullPointerException with a message
     *
     * @param obj
     *            The object that needs to be judged
     * @param errorMessage
     *            A message that describes the exception
     * @return The incoming object is not empty, otherwise a NullPointerException is thrown
     */
    public static <T> T b(T obj, String errorMessage) {
        // Same check as a(). Both return the argument unchanged, so the call can be used inline.
        if (obj == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return obj;
    }
}
