package com.evmeto.init.api.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One static config as the config server returns it: key, version ("ver"), status ("sta") and the
 * value (JSON text that the config's own parser reads). Short names as in ConfigInfo.
 */
public class ConfigData implements Serializable {

    public String key;

    /**
     * Numeric id of the key (requests by id use keyCodeSet).
     */
    public String id;

    @JSONField(name = "ver", alternateNames = {"version"})
    public String version;

    /**
     * "1" = in effect; any other status makes the config load on its own.
     */
    @JSONField(name = "sta", alternateNames = {"status"})
    public String status;

    @JSONField(name = "value", alternateNames = {"val"})
    public String value;

    @Override
    public String toString() {
        return "ConfigData{key='" + key + "', version='" + version + "', status='" + status + "'}";
    }
}
