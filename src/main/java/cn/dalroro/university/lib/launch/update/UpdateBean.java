/*
 * Holds the check-update response, with every field kept as a string. Serializable lets it travel
 * in an Intent or a Bundle. The flag fields count as true only when they equal "1".
 */
package cn.dalroro.university.lib.launch.update;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

public class UpdateBean implements Serializable {

    public static final String DO_SILENCE_LOGIC = "1";
    public static PatchRedirect patch$Redirect;

    public String needUpdate;
    public String versionCode;
    public String versionName;
    public String fileUrl;
    public String fileSize;
    public String fileMd5;
    public String updateTime;
    public String changelog;
    public String upgradedPercent;
    public String beForceUpdateAll;
    public String silence;

    /**
     * TextUtils.equals treats null as unequal to "1", so a missing flag means no forced update.
     */
    public boolean isForceUpdate() {
        return TextUtils.equals(beForceUpdateAll, DO_SILENCE_LOGIC);
    }

    /**
     * True only when needUpdate is exactly "1"; null, "0" or "true" all return false.
     */
    public boolean isUpdate() {
        return TextUtils.equals(needUpdate, DO_SILENCE_LOGIC);
    }

    @Override
    public String toString() {
        return "UpdateBean{" +
                "needUpdate='" + needUpdate + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", versionName='" + versionName + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", fileSize='" + fileSize + '\'' +
                ", fileMd5='" + fileMd5 + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", changelog='" + changelog + '\'' +
                ", beForceUpdateAll=" + beForceUpdateAll +
                '}';
    }
}
