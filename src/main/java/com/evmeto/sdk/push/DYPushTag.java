/*
 * Plain serializable holder for one tag's name and value string, stored and read back as JSON by
 * DYPushTagHelper, with toString printing both fields.
 */
package com.evmeto.sdk.push;

import java.io.Serializable;

/**
 * A push tag of one business: its name and its values, joined by DYPushConstants.TAG_SEPARATOR.
 */
public class DYPushTag implements Serializable {

    private String tagName;
    private String tagValue;

    /**
     * Kept alongside the setters so the bean can be built empty and filled field by field, as when
     * tags are read back from JSON.
     */
    public DYPushTag() {
    }

    public DYPushTag(String tagName, String tagValue) {
        this.tagName = tagName;
        this.tagValue = tagValue;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagValue() {
        return tagValue;
    }

    public void setTagValue(String tagValue) {
        this.tagValue = tagValue;
    }

    @Override
    public String toString() {
        return "DYPushTag{tagName='" + tagName + "', tagValue='" + tagValue + "'}";
    }
}
