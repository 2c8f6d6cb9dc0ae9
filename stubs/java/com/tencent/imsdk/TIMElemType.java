// Stand-in for Tencent IM SDK 4.x (com.tencent.imsdk): in-memory, records what the app sends; no server.
package com.tencent.imsdk;

public enum TIMElemType {
    Invalid, Text, Image, Custom
}
