/*
 * Turns a PlayerStreamBean's stream data into DefinitionInfo entries and picks which definition
 * plays by default. createDefinitionInfos converts either the dash metas or the flv urls into a
 * reversed list. getBestDefinition chooses an entry by file size according to the network type.
 * getDefaultDefinitionIndex combines that choice with the definition stored in DefinitionCache to
 * give an index into the stream's own list. getFileSize and getDefinitionMode read the entry at
 * that index, getUrl does so only for flv, and getDuration always reads the first entry. Every
 * public method except getDefinitionMode first asks PatchProxy and returns its result when it
 * reports isSupport.
 */
package com.dranorex.player.definition;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.dranorex.player.bean.PlayerStreamBean;
import com.dranorex.player.utils.TimeFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class DefinitionInfoBuilder {

    public static PatchRedirect patchRedirect;

    /**
     * Never returns null: a null or empty input, or a first element that is neither
     * PlayerStreamBean.Url nor PlayerStreamBean.Meta, gives an empty list.
     */
    @NonNull
    public static List<DefinitionInfo> createDefinitionInfos(List infoList) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{infoList}, null, patchRedirect, true, 6287,
                new Class[]{List.class}, List.class);
        if (result.isSupport) {
            return (List<DefinitionInfo>) result.result;
        }
        List<DefinitionInfo> infos = new ArrayList<>();
        if (infoList == null || infoList.isEmpty()) {
            return infos;
        }

        int size = infoList.size();
        // The first element alone decides how the whole list is cast. If it is null, neither
        // instanceof test passes and the result is empty.
        if (infoList.get(0) instanceof PlayerStreamBean.Url) {
            //flv，倒序生成，url和meta一起取
            for (int i = size - 1; i >= 0; i--) {
                PlayerStreamBean.Url url = (PlayerStreamBean.Url) infoList.get(i);
                if (url == null || url.meta == null) continue;
                DefinitionInfo definitionInfo = new DefinitionInfo();
                definitionInfo.type = DefinitionInfo.TYPE_URL;
                definitionInfo.url = url.url;
                definitionInfo.name = url.meta.name;
                definitionInfo.resolution = url.meta.resolution;
                definitionInfo.fileSize = url.meta.fileSize;
                definitionInfo.definition = url.meta.definition;
                infos.add(definitionInfo);
            }
        } else if (infoList.get(0) instanceof PlayerStreamBean.Meta) {
            //mpd需要dash取url
            for (int i = size - 1; i >= 0; i--) {
                PlayerStreamBean.Meta meta = (PlayerStreamBean.Meta) infoList.get(i);
                DefinitionInfo definitionInfo = new DefinitionInfo();
                definitionInfo.type = DefinitionInfo.TYPE_META;
                definitionInfo.name = meta.name;
                definitionInfo.resolution = meta.resolution;
                definitionInfo.fileSize = meta.fileSize;
                definitionInfo.definition = meta.definition;
                infos.add(definitionInfo);
            }
        }
        return infos;
    }

    /**
     * 获取流信息是否有可播放链接
     */
    public static boolean hasPlayableStream(PlayerStreamBean stream) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{stream}, null, patchRedirect, true, 6293,
                new Class[]{PlayerStreamBean.class}, boolean.class);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // Playable needs a non-empty expire plus either a dash url with at least one meta, or a
        // non-empty urls list; the url entries themselves are not inspected.
        boolean hasPlayableExpire = stream != null && !TextUtils.isEmpty(stream.expire);
        boolean hasMPDStream = stream != null && stream.dashUrl != null
                && !TextUtils.isEmpty(stream.dashUrl.url)
                && stream.dashUrl.metas != null && !stream.dashUrl.metas.isEmpty();
        boolean hasFlvStream = stream != null
                && stream.urls != null
                && !stream.urls.isEmpty();

        return hasPlayableExpire && (hasMPDStream || hasFlvStream);
    }

    /**
     * With a null list, the loops throw when the network is Wi-Fi or mobile. Ties keep the earlier
     * entry because the comparisons are strict. Example with fileSize "100", "300", "200": Wi-Fi
     * returns the "300" entry, mobile returns the "100" entry.
     */
    public static DefinitionInfo getBestDefinition(List<DefinitionInfo> definitionInfos) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{definitionInfos}, null, patchRedirect, true, 6288,
                new Class[]{List.class}, DefinitionInfo.class);
        if (result.isSupport) {
            return (DefinitionInfo) result.result;
        }

        // Entries whose fileSize fails DYNumberUtils.isNumber are skipped. Returns null if none qualify,
        // or if the network is neither Wi-Fi nor mobile.
        DefinitionInfo bestSelect = null;

        if (DYNetUtils.getNetworkType().equals(DYNetUtils.TYPE_WIFI)) {
            // wifi情况下取dataSize最大的
            for (int i = 0; i < definitionInfos.size(); i++) {

                DefinitionInfo info = definitionInfos.get(i);
                String dataSize = info.fileSize;

                if (DYNumberUtils.isNumber(dataSize)) {
                    if (bestSelect == null || Long.valueOf(bestSelect.fileSize) < Integer.valueOf(dataSize)) {
                        //本身只是单纯的字节数，那么获取最大字节数就是原画
                        bestSelect = info;
                    }
                }
            }
        } else if (DYNetUtils.getNetworkType().equals(DYNetUtils.TYPE_MOBILE)) {
            //流量情况下找dataSize最小值
            for (int i = 0; i < definitionInfos.size(); i++) {
                DefinitionInfo info = definitionInfos.get(i);
                String dataSize = info.fileSize;

                //本身只是单纯的字节数，那么获取最小字节数是最小流量消耗
                if (DYNumberUtils.isNumber(dataSize)) {
                    if (bestSelect == null || Integer.valueOf(bestSelect.fileSize) > Integer.valueOf(dataSize)) {
                        bestSelect = info;
                    }
                }
            }
        }

        return bestSelect;
    }

    /**
     * Returns an index into stream.dashUrl.metas or stream.urls in their original order, not into
     * the reversed DefinitionInfo list. Priority is the cached definition first, then the first
     * entry whose definition equals the best one, then 0. Example: metas with definitions [a, b,
     * c] and cached "b" give 1; with no cache and "c" best, they give 2.
     */
    public static int getDefaultDefinitionIndex(PlayerStreamBean stream) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{stream}, null, patchRedirect, true, 6289,
                new Class[]{PlayerStreamBean.class}, int.class);
        if (result.isSupport) {
            return (Integer) result.result;
        }
        if (stream == null) return 0;

        int defaultIndex = 0;
        int bestIndex = -1;

        //先获取上次保存的清晰度
        String lastDefinition = DefinitionCache.getCachedDefinition();

        //根据mpd情况拿默认
        if (stream.dashUrl != null && !TextUtils.isEmpty(stream.dashUrl.url) && stream.dashUrl.metas != null) {
            //先获取最优清晰度
            DefinitionInfo bestDefinition = getBestDefinition(createDefinitionInfos(stream.dashUrl.metas));

            for (int i = 0; i < stream.dashUrl.metas.size(); i++) {
                PlayerStreamBean.Meta meta = stream.dashUrl.metas.get(i);

                //先匹配缓存，再匹配最优的
                if (lastDefinition != null && lastDefinition.equals(meta.definition)) {
                    defaultIndex = i;
                    // Clears any best match found on earlier iterations so the check after the
                    // loop cannot override the cached match.
                    bestIndex = -1;
                    break;
                }
                // Only the first matching position is kept, since bestIndex is no longer negative
                // after a match.
                if (bestIndex < 0 && bestDefinition != null && bestDefinition.definition != null
                        && bestDefinition.definition.equals(meta.definition)) {
                    bestIndex = i;
                }
            }
        } else if (stream.urls != null) {

            //先取最优清晰度
            DefinitionInfo bestDefinition = getBestDefinition(createDefinitionInfos(stream.urls));

            for (int i = 0; i < stream.urls.size(); i++) {

                PlayerStreamBean.Url url = stream.urls.get(i);

                if (url == null || url.meta == null) continue;
                //先匹配缓存，再匹配最优的
                if (lastDefinition != null && lastDefinition.equals(url.meta.definition)) {
                    defaultIndex = i;
                    bestIndex = -1;
                    break;
                }
                if (bestIndex < 0 && bestDefinition != null && bestDefinition.definition != null
                        && bestDefinition.definition.equals(url.meta.definition)) {
                    bestIndex = i;
                }
            }
        }

        // The result is never negative: it is 0, a cache match, or a best match.
        if (bestIndex >= 0) {
            defaultIndex = bestIndex;
        }
        return defaultIndex;
    }

    @NonNull
    public static String getUrl(@NonNull PlayerStreamBean info) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{info}, null, patchRedirect, true, 6290,
                new Class[]{PlayerStreamBean.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // For dash, the single manifest url is returned whatever definition is chosen; the
        // definition is applied elsewhere by position.
        if (info.dashUrl != null) {//mpd
            return info.dashUrl.url;
        } else {
            //flv
            int position = getDefaultDefinitionIndex(info);
            // An empty urls list gives index 0, which fails this bound and falls through to the
            // empty string.
            if (info.urls != null && position < info.urls.size()) {

                return info.urls.get(position).url;
            }
        }
        return "";
    }

    @NonNull
    public static String getFileSize(@NonNull PlayerStreamBean info) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{info}, null, patchRedirect, true, 6291,
                new Class[]{PlayerStreamBean.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // The same default index is used to pick the file size, so it agrees with the url chosen
        // by getUrl for flv streams.
        int position = getDefaultDefinitionIndex(info);

        if (info.dashUrl != null && info.dashUrl.metas != null && !info.dashUrl.metas.isEmpty()) {
            //dash
            return info.dashUrl.metas.get(position).fileSize;
        } else if (info.urls != null && !info.urls.isEmpty()) {
            //flv
            return info.urls.get(position).meta.fileSize;
        }
        return "";
    }

    /**
     * The aspect mode for the player: 1 when the default definition's video is taller than wide
     * (portrait video), otherwise 0.
     */
    public static int getDefinitionMode(PlayerStreamBean info) {
        if (info == null) {
            return 0;
        }
        // The index is bounds-checked here, so an index outside the list gives 0 instead of
        // throwing. Example: height "1920" and width "1080" give 1.
        int position = getDefaultDefinitionIndex(info);
        PlayerStreamBean.Meta meta = null;
        if (info.dashUrl != null && info.dashUrl.metas != null && position >= 0 && position < info.dashUrl.metas.size()) {
            meta = info.dashUrl.metas.get(position);
        } else if (info.urls != null && position >= 0 && position < info.urls.size()) {
            meta = info.urls.get(position).meta;
        }
        if (meta == null) {
            return 0;
        }
        return DYNumberUtils.toInt(meta.height) > DYNumberUtils.toInt(meta.width) ? 1 : 0;
    }

    @NonNull
    public static String getDuration(@NonNull PlayerStreamBean info) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{info}, null, patchRedirect, true, 6292,
                new Class[]{PlayerStreamBean.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Reads duration from the first entry only, since all definitions share one video. The
        // cast applies before the multiplication, so "12.7" becomes 12 and then 12000 before
        // formatting.
        if (info.dashUrl != null && info.dashUrl.metas != null && !info.dashUrl.metas.isEmpty()) {
            //dash
            return TimeFormatUtils.formatDuration((int) Double.parseDouble(info.dashUrl.metas.get(0).duration) * 1000);
        } else if (info.urls != null && !info.urls.isEmpty()) {
            //flv
            return TimeFormatUtils.formatDuration((int) Double.parseDouble(info.urls.get(0).meta.duration) * 1000);
        }
        // Returned when neither the dash metas nor the urls list has an entry.
        return "00:00";
    }
}
