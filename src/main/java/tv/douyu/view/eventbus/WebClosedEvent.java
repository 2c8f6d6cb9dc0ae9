/*
 * Immutable event value holding an integer code and a message, both fixed at construction.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class WebClosedEvent {

    public static PatchRedirect patchRedirect;

    public final int code;
    public final String message;

    public WebClosedEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
