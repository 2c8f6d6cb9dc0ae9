// Stand-in for the Getui push SDK (com.igexin.sdk): no push server; calls are recorded, tags and alias kept in memory.
package com.igexin.sdk;

public class Tag {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** A tag value the push service accepts: 1 to 40 characters, none of them a comma or space. */
    public boolean isValidTagValue(String value) {
        if (value == null || value.length() == 0 || value.length() > 40) {
            return false;
        }
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == ',' || Character.isWhitespace(c)) {
                return false;
            }
        }
        return true;
    }
}
