/*
 * Holds one config entry's key, type, id, version, status and priority; version, status and
 * priority are read from the JSON names ver, sta and pri.
 */
package com.evmeto.init.api.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

/**
 * 获取配置的基础信息
 */
public class ConfigInfo implements Serializable {

    public static PatchRedirect patchRedirect;
    public String key;
    public String type;
    public String id;

    @JSONField(name = "ver")
    public String version;

    @JSONField(name = "sta")
    public String status; //2、中止生效

    @JSONField(name = "pri")
    public String priority;
}
