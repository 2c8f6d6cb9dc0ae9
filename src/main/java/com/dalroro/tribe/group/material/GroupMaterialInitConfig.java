/*
 * Holds the group material config loaded under the key levelsrv_material_list and answers lookups
 * on it. Loaded data reaches onDataLoaded, which goes through the overridden setValue to
 * applyConfig, which stores it with the base class setValue into the inherited data field. The
 * query methods cast that field to GroupMaterialConfigList: two find a title bean by level, and
 * two read the materials map by id or list its keys. Each query returns null until data with a
 * non-empty list or map has been stored.
 */
package com.dalroro.tribe.group.material;

import com.evmeto.init.api.config.BaseStaticConfigInit;
import com.evmeto.init.common.config.ConfigInit;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.dranorex.api.group.bean.GroupMaterialBean;
import com.dranorex.api.group.bean.GroupMaterialConfigList;
import com.dranorex.api.group.bean.GroupTitleBean;

@ConfigInit(initConfigKey = "levelsrv_material_list", isSingleInstance = true)
public class GroupMaterialInitConfig extends BaseStaticConfigInit {
    public static PatchRedirect patchRedirect135;

    /**
     * Created lazily on the first getInstance call.
     */
    public static GroupMaterialInitConfig instance;

    public static GroupMaterialInitConfig getInstance() {
        // The proxy call passes no instance and true for a static method; when it reports
        // isSupport its result is returned as the instance.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect135, true, 4156, new Class[0], GroupMaterialInitConfig.class);
        if (result.isSupport) {
            return (GroupMaterialInitConfig) result.result;
        }
        if (instance == null) {
            instance = new GroupMaterialInitConfig();
        }
        return instance;
    }

    /**
     * The value type: the class extends the raw base, so the generic argument cannot be read.
     */
    @Override
    public java.lang.reflect.Type getDataType() {
        return GroupMaterialConfigList.class;
    }

    @Override
    public void onStart() {
    }

    /**
     * Loaded config goes through setValue, like the other static configs.
     */
    @Override
    public void onDataLoaded(Object data) {
        // Routed through the override below, so the value is cast and handed to applyConfig.
        setValue(data);
    }

    public void applyConfig(GroupMaterialConfigList config) {
        if (PatchProxy.proxy(new Object[]{config}, this, patchRedirect135, false, 4157, new Class[]{GroupMaterialConfigList.class}, Void.TYPE).isSupport) {
            return;
        }
        // super.setValue stores into the base class; calling this.setValue here would loop back
        // into applyConfig without end.
        super.setValue(config);
    }

    public GroupTitleBean findTitleForLevel(int level) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(level)}, this, patchRedirect135, false, 4159, new Class[]{Integer.TYPE}, GroupTitleBean.class);
        if (result.isSupport) {
            return (GroupTitleBean) result.result;
        }
        // Null data, a null title list and an empty one all give null, the same as no match.
        if (this.data == null || ((GroupMaterialConfigList) this.data).titles == null || 0 == ((GroupMaterialConfigList) this.data).titles.size()) {
            return null;
        }
        // Linear scan in list order; the first title whose inclusive range levelBegin to levelEnd
        // holds the level wins, so with overlapping ranges the earlier entry is returned. Example:
        // ranges 1-5 and 6-10 give the second title for level 7.
        for (int i = 0; i < ((GroupMaterialConfigList) this.data).titles.size(); i++) {
            GroupTitleBean n = ((GroupMaterialConfigList) this.data).titles.get(i);
            if (n.levelBegin <= level && n.levelEnd >= level) {
                return n;
            }
        }
        return null;
    }

    public GroupTitleBean findTitleByExactLevel(int level) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(level)}, this, patchRedirect135, false, 4158, new Class[]{Integer.TYPE}, GroupTitleBean.class);
        if (result.isSupport) {
            return (GroupTitleBean) result.result;
        }
        if (this.data == null || ((GroupMaterialConfigList) this.data).titles == null || 0 == ((GroupMaterialConfigList) this.data).titles.size()) {
            return null;
        }
        for (int i = 0; i < ((GroupMaterialConfigList) this.data).titles.size(); i++) {
            GroupTitleBean n = ((GroupMaterialConfigList) this.data).titles.get(i);
            // Matches only the start of a range: with a title covering 6-10, level 6 finds it but
            // level 7 does not.
            if (n.levelBegin == level) {
                return n;
            }
        }
        return null;
    }

    public GroupMaterialBean getMaterial(String id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{id}, this, patchRedirect135, false, 4160, new Class[]{String.class}, GroupMaterialBean.class);
        if (result.isSupport) {
            return (GroupMaterialBean) result.result;
        }
        if (this.data == null || ((GroupMaterialConfigList) this.data).materials == null || 0 == ((GroupMaterialConfigList) this.data).materials.size()) {
            return null;
        }
        // An id not in the map returns null from get, the same as an empty config.
        return ((GroupMaterialConfigList) this.data).materials.get(id);
    }

    public String[] getMaterialKeys() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect135, false, 4161, new Class[0], String[].class);
        if (result.isSupport) {
            return (String[]) result.result;
        }
        if (this.data == null || ((GroupMaterialConfigList) this.data).materials == null || 0 == ((GroupMaterialConfigList) this.data).materials.size()) {
            // An empty map yields null rather than an empty array, so callers must check for null.
            return null;
        }
        // Key order follows the map's own iteration order.
        return ((GroupMaterialConfigList) this.data).materials.keySet().toArray(new String[0]);
    }

    @Override
    public void setValue(Object value) {
        if (PatchProxy.proxy(new Object[]{value}, this, patchRedirect135, false, 4162, new Class[]{Object.class}, Void.TYPE).isSupport) {
            return;
        }
        // A value of another type makes the cast throw ClassCastException; a null value passes the
        // cast and reaches applyConfig.
        applyConfig((GroupMaterialConfigList) value);
    }
}
