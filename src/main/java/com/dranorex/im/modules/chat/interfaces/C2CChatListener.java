/*
 * Base callback with a no-op onNewMessage; subclasses override it to receive each list of new
 * messages.
 */
package com.dranorex.im.modules.chat.interfaces;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.dranorex.im.modules.message.MessageInfo;

import java.util.List;

public abstract class C2CChatListener {
    public static PatchRedirect patch$Redirect;

    public void onNewMessage(List<MessageInfo> msgs) {
    }
}
