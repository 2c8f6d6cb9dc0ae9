package com.evmeto.sdk.push;

/**
 * A tag edit waiting in DYPushSdkImp's queue: 101 adds tagValue to the tag, 102 removes it.
 */
public class DYPushAction {

    public static final int TYPE_ADD_TAG = 101;
    public static final int TYPE_DEL_TAG = 102;

    private final int type;
    private final String tagName;
    private final String tagValue;

    public DYPushAction(int type, String tagName, String tagValue) {
        this.type = type;
        this.tagName = tagName;
        this.tagValue = tagValue;
    }

    public int getType() {
        return type;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTagValue() {
        return tagValue;
    }
}
