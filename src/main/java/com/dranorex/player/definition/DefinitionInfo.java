/*
 * Plain data holder for one selectable video definition, filled by DefinitionInfoBuilder from
 * either a flv url entry or a dash meta entry.
 */
package com.dranorex.player.definition;

import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class DefinitionInfo {

    public static PatchRedirect patchRedirect;

    //// 标注清晰度url or meta
    public static final int TYPE_URL = 1;
    public static final int TYPE_META = 2;
    /**
     * TYPE_URL or TYPE_META; DefinitionManager uses it to choose which listener callback fires.
     */
    public int type;//可能是url也可能是meta

    public String name;//清晰度（高清、超清、原画）
    public String fileSize;//视频大小
    public String resolution;//视频分辨率
    public String definition;//标记
    @Nullable
    public String url;//url不为空的情况一定是flv情况
}
