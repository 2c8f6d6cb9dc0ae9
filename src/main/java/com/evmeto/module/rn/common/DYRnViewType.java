package com.evmeto.module.rn.common;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Kind of page a navigator event is about, sent to JS as the "type" value: a React Native root
 * page (DYReactActivity) or a native Android page.
 */
public enum DYRnViewType {
    REACT_ROOT(0),
    NATIVE(1);

    public static PatchRedirect patchRedirect;

    public final int type;

    DYRnViewType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
