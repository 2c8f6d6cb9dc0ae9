/*
 * Marks data that can report whether it has expired.
 */
package com.mobile.auth.fetch;

public interface Expirable {

    public boolean isExpirable();
}
