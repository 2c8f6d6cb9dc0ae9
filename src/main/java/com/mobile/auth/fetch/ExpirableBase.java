/*
 * Gives expiry a fixed answer or a computed one: a permanent object always reports true from
 * isExpirable(), and any other object defers to the subclass's isStale().
 */
package com.mobile.auth.fetch;

public abstract class ExpirableBase implements Expirable {

    public boolean permanent = false;

    public ExpirableBase(boolean permanent) {
        this.permanent = permanent;
    }

    @Override
    public final boolean isExpirable() {
        if (!this.permanent) {
            return this.isStale();
        }
        return true;
    }


    public abstract boolean isStale();

}
