// Stand-in for Tencent IM SDK 4.x (com.tencent.imsdk): in-memory, records what the app sends; no server.
package com.tencent.imsdk;

/** One element of a message (text, image, custom ...). */
public class TIMElem {
    public TIMElemType getType() {
        return TIMElemType.Invalid;
    }
}
