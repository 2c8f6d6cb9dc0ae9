/*
 * Mutable record for one patch: its name, the MD5 of its archive, version, type, and flags for
 * withdrawn, applied and mock, plus free-form ext entries. The executor reads withdrawn and
 * applied to decide whether to skip a patch. It sets applied on success and writes the names of
 * failed parts into ext.
 */
package com.evmeto.lib.huskar.core;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.HashMap;
import java.util.Map;

public class Patch implements Cloneable {


    public static PatchRedirect patch$Redirect;
    // patch name
    public String name;
    public String md5;
    public String patchVersion;
    public int type;
    //是否补丁回退 默认false
    public boolean withdrawn;
    //是否应用成功，默认false
    public boolean isAppliedSuccess;
    //是否是假数据
    public boolean isMock;
    //patch 附加字段
    public Map<String, String> ext = new HashMap<>();

    public Patch() {
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public String getMd5() {
        return md5;
    }

    public String getName() {
        return name;
    }

    public String getPatchVersion() {
        return patchVersion;
    }

    public int getType() {
        return type;
    }

    public boolean isAppliedSuccess() {
        return isAppliedSuccess;
    }

    public boolean isMock() {
        return isMock;
    }

    public boolean isWithdrawn() {
        return withdrawn;
    }

    public void setAppliedSuccess(boolean appliedSuccess) {
        isAppliedSuccess = appliedSuccess;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMock(boolean mock) {
        isMock = mock;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPatchVersion(String patchVersion) {
        this.patchVersion = patchVersion;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWithdrawn(boolean withdrawn) {
        this.withdrawn = withdrawn;
    }

    /**
     * Shallow copy through Object.clone, so the copy shares the same ext map and entries put into
     * one appear in the other.
     */
    @Override
    public Patch clone() {

        try {
            return (Patch) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }

    }

    /**
     * Fixed name of the PatchInfos implementation the executor loads from the patch dex; it does
     * not depend on any field of this patch.
     */
    public String getPatchesInfoImplClassFullName() {
        return "com.evmeto.lib.huskar.PatchInfoImpl";
    }
}
