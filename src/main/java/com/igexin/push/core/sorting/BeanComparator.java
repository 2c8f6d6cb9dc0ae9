/*
 * Orders RecordBean objects by their sort key for code that needs a raw Comparator. compare casts
 * both arguments to RecordBean and passes them to compareBeans, so any other type throws
 * ClassCastException.
 */
package com.igexin.push.core.sorting;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.igexin.push.core.bean.RecordBean;

import java.util.Comparator;

public class BeanComparator implements Comparator {

    public static PatchRedirect patch$Redirect;
    public final SortingManager manager;

    public BeanComparator(SortingManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareBeans((RecordBean) o1, (RecordBean) o2);
    }

    /**
     * Equal keys give 0, and otherwise the keys' own compareTo decides the order. A null sort key
     * on o1 throws a NullPointerException at the equals call.
     */
    public int compareBeans(RecordBean o1, RecordBean o2) {
        if (!o1.getSortKey().equals(o2.getSortKey())) {
            return o1.getSortKey().compareTo(o2.getSortKey());
        }
        return 0;
    }

}
