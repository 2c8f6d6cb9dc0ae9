package com.evmeto.lib.huskar.base;

/**
 * Hot-fix redirect: a patch class implements it and is set into a class's static
 * {@code patch$Redirect} field by PatchExecutor; PatchProxy asks it whether it handles a method.
 */
public interface PatchRedirect {

    Object accessDispatch(String methodName, Object[] paramArgs);

    boolean isSupport(String methodName, Object[] paramArgs);
}
