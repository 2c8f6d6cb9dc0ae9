/*
 * Holds, as plain strings, the fully qualified names of three init task classes and of three
 * inject methods for app init items, config init items and start config items.
 */
package com.evmeto.init.common;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface ModuleConsts {
    String appInitTaskClassName = "com.evmeto.init.api.app.AppInitTask";
    String configInitPTaskClassName = "com.evmeto.init.api.configp.ConfigInitPTask";
    String configInitTaskClassName = "com.evmeto.init.api.config.ConfigInitTask";
    String injectAppInitItemListMethod = "injectAppInitItemList";
    String injectConfigInitItemListMethod = "injectConfigInitItemList";
    String injectStartConfigItemsListMethod = "injectStartConfigItemsList";
    PatchRedirect patchRedirect = null;
}
