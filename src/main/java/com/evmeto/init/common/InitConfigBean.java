/*
 * Serializable fastjson bean that holds the lists of app init items and config init items, each
 * mapped from the JSON field of the same name.
 */
package com.evmeto.init.common;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.init.common.app.AppInitItem;
import com.evmeto.init.common.config.ConfigInitItem;
import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;
import java.util.List;

public class InitConfigBean implements Serializable {
    public static PatchRedirect patch$Redirect;
    @JSONField(name = "appInitItems")
    public List<AppInitItem> appInitItems;
    @JSONField(name = "configInitItems")
    public List<ConfigInitItem> configInitItems;

}
