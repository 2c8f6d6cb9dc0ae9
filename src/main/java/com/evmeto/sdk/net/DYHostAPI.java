/*
 * Holds the backend base URLs as mutable static strings and switches them by run mode.
 * NetInitHelper.init calls init, which in debug builds reads run_mode from the DebugSp preferences
 * and calls applyRunMode, and then calls applyCustomHost. applyRunMode repoints billboardApiHost
 * and billboardMobileHost in modes 1 and 3, sets EncryptionUtil.clientType in modes 1 to 5,
 * records serverType and calls refreshDerivedHosts, which copies the two billboard hosts into
 * apiHost, BASE_URL and the H5 and share hosts. When the university.backend system property is
 * set, every public static non-final String field is rewritten to point at that backend.
 */
package com.evmeto.sdk.net;

import android.content.Context;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.encryption.EncryptionUtil;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

public class DYHostAPI {

    public static PatchRedirect patchRedirect;
    //======================================直播环境的钩子===============================================
    public static final int DEFAULT_RUN_MODE = 0;
    /**
     * These are the values stored under run_mode. applyRunMode has a case for each of 1 through 5;
     * 0 and any other value fall to the default branch, which changes no host.
     */
    public static final int RUN_MODE_LIVE = 1;
    public static final int RUN_MODE_DEV = 2;
    /**
     * Not a mode itself: it equals the count of the values 0 through 5, and applyRunMode has no
     * case for 6.
     */
    public static final int RUN_MODE_COUNT = 6;
    public static final int RUN_MODE_TRUNK = 4;
    public static final int RUN_MODE_PRE = 3;
    public static final int RUN_MODE_CUSTOM = 5;
    /**
     * 加密解密等的 clientType
     */
    public static int initRunMode;
    /**
     * Gates applyRunMode: while this is false, the stored run mode is never read and no host is
     * switched.
     */
    public static boolean debugEnabled;
    /**
     * Last run_mode read from preferences. It is also the fallback when the key is absent, so a
     * missing key keeps the previous value.
     */
    public static int savedRunMode;
    /**
     * applyRunMode leaves these base hosts untouched except in mode 5, where applyCustomHost
     * rewrites them together with every other public static non-final String field.
     */
    public static String wwwHost = "https://www.streamhub.example";
    public static String wwwMirrorHost = "https://www.streamhub.example";
    public static String mWwwHost = "https://m.streamhub.example";
    public static String mTestHost = "http://m.stagenet.example";
    public static String liveApiV1Url = "https://live.stagenet.example/api/v1";
    public static String testApiV1Url = "http://www.test.stagenet.example/api/v1";
    public static String devApiV1Url = "https://www.dev.stagenet.example/api/v1";
    /**
     * Rewritten like the others under a custom backend; the path is kept, so this becomes the
     * custom host + "/api/v1".
     */
    public static String capiApiV1Url = "https://capi.streamcdn.example/api/v1";
    public static String wwwTestApiV1Url = "https://www.stagenet.example/api/v1";
    public static String wwwApiV1 = "https://www.streamhub.example/api/v1";

    public static String rankHost = "https://rank.streamcdn.example";
    public static String rankServerLiveHost = "https://rank-server-live.stagenet.example";
    public static String rankServerDevHost = "https://rank-server-dev.stagenet.example";
    public static String rankServerPreHost = "https://rank-server-pre.stagenet.example";

    public static String gouHost = "https://gou.streamhub.example";
    public static String gouTestHost = "https://gou.stagenet.example";
    // m站地址
    public static String mliveHost = "http://mlive.stagenet.example";


    /**
     * Several passport, tower and mirror fields below hold the same URL. Each is a separate field,
     * so applyCustomHost rewrites each one, and assigning one never changes the others.
     */
    public static String passportProdHost = "https://passport.streamhub.example";
    public static String passportWwwHost = "https://passport.streamhub.example";
    public static String passportLiveHost = "https://passportlive.stagenet.example";
    public static String passportDevHost = "https://passportdev.stagenet.example";
    public static String passportLiveAltHost = "https://passportlive.stagenet.example";
    public static String passportDevMirrorHost = "https://passportdev.stagenet.example";
    public static String passportMirrorHost = "https://passport.stagenet.example";
    public static String passportTestMirrorHost = "https://passport.stagenet.example";
    public static String towerHost = "https://tower.streamcdn.example";
    public static String towerDevHost = "https://tower-dev.stagenet.example";
    public static String towerLiveHost = "https://tower-live.stagenet.example";
    public static String towerTestHost = "https://tower.stagenet.example";
    // mobileLive - 线上环境，mobileTrunk - main 分支， mobileDev - develop 分支
    public static String mobileLiveHost = "https://mobilelive.stagenet.example";
    public static String mobileTrunkHost = "https://mobiletrunk.stagenet.example";
    public static String mobileDevHost = "https://mobiledev.stagenet.example";
    public static String apiV2Host = "https://apiv2.streamcdn.example";
    public static String apiV2MirrorHost = "https://apiv2.streamcdn.example";
    public static String mobileLive3Host = "https://mobilelive3.stagenet.example";
    public static String mobileTrunk3Host = "https://mobiletrunk3.stagenet.example";
    public static String mobileDev3Host = "https://mobiledev3.stagenet.example";

    // html5VodLiveHost - 线上环境，html5VodTrunkHost - main 分支， html5VodDevHost - develop 分支
    public static String html5VodLiveHost = "https://html5vodlive.stagenet.example";
    public static String html5VodTrunkHost = "https://html5vodtrunk.stagenet.example";
    public static String html5VodDevHost = "https://html5voddev.stagenet.example";

    public static String apiV3Host = "https://apiv3.streamcdn.example";
    public static String mapiYubaHost = "https://mapi-yuba.streamhub.example";
    public static String mapiDevelopHost = "https://mapi.develop.stagenet.example";
    /**
     * mapi预发布环境
     */
    public static String mapiStagingHost = "https://mapi.staging.stagenet.example";
    /**
     * mobileLiveHttpHost - 线上环境http
     */
    public static String mobileLiveHttpHost = "http://mobilelive.stagenet.example";
    /**
     * mobileTrunkHttpHost - main环境http
     */
    public static String mobileTrunkHttpHost = "http://mobiletrunk.stagenet.example";
    /**
     * mobileDevHttpHost - develop环境http
     */
    public static String mobileDevHttpHost = "http://mobiledev.stagenet.example";
    /**
     * icsLiveHost - 线上环境http
     */
    public static String icsLiveHost = "http://icslive.stagenet.example";
    /**
     * ics环境
     */
    public static String icsHost = "http://ics.stagenet.example";
    /**
     * 线上web配置数据
     */
    public static String webConfLiveHost = "https://webconflive.stagenet.example";
    /**
     * mconfHost and mconfTestHost start equal, but they stay independent fields.
     */
    public static String mconfHost = "https://mconf.streamcdn.example";
    public static String mconfTestHost = "https://mconf.streamcdn.example";
    //线上的
    public static String webConfLiveMirrorHost = "https://webconflive.stagenet.example";
    /**
     * 开发环境web配置数据
     */
    public static String webConfHost = "https://webconf.stagenet.example";
    /**
     * 主分支环境web配置数据
     */
    public static String webConfTrunkHost = "https://webconftrunk.stagenet.example";

    public static String webConfMirrorHost = "https://webconf.stagenet.example";

    public static String webConfTrunkMirrorHost = "https://webconftrunk.stagenet.example";


    /**
     * 线上客服地址
     */
    public static String kefuUrl = "https://kefu.streamhub.example";

    /**
     * This is not an http(s) URL, so customUrl returns it unchanged and it keeps its value under a
     * custom backend.
     */
    public static String kefuHost = "12";

    public static String wsGatewayHost = "https://wsgateway.streamcdn.example";


    public static String vmobileHost = "https://vmobile.streamhub.example";


    public static String giftHost = "https://gift.streamcdn.example";


    /**
     * These four constants are final, so applyCustomHost skips them and they keep their values
     * under a custom backend. playClientMirrorHost below is not final and is rewritten.
     */
    public static final String PLAY_CLIENT_HOST = "https://playclient.streamcdn.example";
    public static final String PLAY_CLIENT_TEST_HOST = "https://playclient.stagenet.example";
    public static final String PLAY_CLIENT_LIVE_HOST = "https://playclient-live.stagenet.example";
    public static final String PLAY_CLIENT_DEV_HOST = "https://playclient-dev.stagenet.example";
    public static String playClientMirrorHost = "https://playclient.streamcdn.example";
    public static String openApiHost = "https://openapi.streamhub.example";

    /**
     * fm
     */
    public static String fmFrontHost = "https://fmfront.streamcdn.example";
    public static String fmFrontLiveHost = "https://fm-front-live.stagenet.example";

    public static String fmFrontDevHost = "https://fm-front-dev.stagenet.example";
    public static String fmFrontTrunkHost = "https://fm-front-trunk.stagenet.example";


    // fm电台详情
    public static String fmRadioUrl = "https://fm.streamhub.example/radio/";
    public static String fmFrontLiveRadioUrl = "https://fm-front-live.stagenet.example/radio/";
    public static String fmFrontDevRadioUrl = "https://fm-front-dev.stagenet.example/radio/";
    public static String fmFrontTrunkRadioUrl = "https://fm-front-trunk.stagenet.example/radio/";

    // fm专辑详情
    public static String fmRadioShowUrl = "https://fm.streamhub.example/radio/show/";
    public static String fmFrontLiveRadioShowUrl = "https://fm-front-live.stagenet.example/radio/show/";
    public static String fmFrontDevRadioShowUrl = "https://fm-front-dev.stagenet.example/radio/show/";
    public static String fmFrontTrunkRadioShowUrl = "https://fm-front-trunk.stagenet.example/radio/show/";


    public static String goldenPlayMHost = "https://goldenplaym.streamhub.example";
    public static String goldenPlayMTestHost = "http://goldenplaym.stagenet.example";
    public static String goldenPlayMDevHost = "http://goldenplaymdev.stagenet.example";


    // 上传埋点
    public static String dotDeliverUrl = "https://dot.stagenet.example/deliver/";
    public static String dotCounterDeliverUrl = "https://dotcounter.streamcdn.example/deliver/";
    public static String dotServerAppUrl = "https://dotserver.streamcdn.example/fish3/app";
    public static String pointBlackListUrl = "https://pointblack.streamcdn.example/black/list";
    /**
     * customUrl replaces the scheme, host and port together. The explicit ports in these two URLs
     * are therefore dropped, and only "/fish3/app" or "/black/list" is kept after the custom host.
     */
    public static String dotCollectAppUrl = "http://dotcollect.stagenet.example:6689/fish3/app";
    public static String dotCollectBlackListUrl = "http://dotcollect.stagenet.example:6990/black/list";

    /**
     * MAPM线上地址
     */
    public static String mapmCollectUrl = "https://mapm.streamcdn.example/mapm/collect";
    public static String mapmOceanUrl = "http://mapm.ocean.stagenet.example/apmcollect.do";

    public static String vodStreamUrl = "https://vdot.streamcdn.example/vodStream.do";
    public static String vodStreamDebugUrl = "http://10.1.100.13:7580/vodStream.do";

    //广告  rtb  ktb
    public static String rtbApiHost = "https://rtbapi.streamcdn.example";

    /**
     * 大数据需要的MPapi线上地址
     */
    public static String mpApiHost = "http://mpapi.stagenet.example";
    //ucp系统相关
    public static String ucpUrl = "https://ucp.streamcdn.example/ucp.do";
    public static String ucpDebugUrl = "http://10.1.100.16:8086/ucp.do";
    //广告相关的大数据环境
    public static String mpApiDevHost = "http://mpapi-dev.stagenet.example";
    public static String mpApiLiveHost = "http://mpapi-live.stagenet.example";

    //广告网关

    public static String adxGatewayDevHost = "http://adx-gateway-dev.stagenet.example";
    public static String adxGatewayLiveHost = "http://adx-gateway-live.stagenet.example";
    public static String adxGatewayPreHost = "https://adx-gateway-pre.stagenet.example";

    //上传apm信息
    public static String apmPerformUrl = "https://apm.streamcdn.example/deliver/perform";
    public static String apmAmpDebugUrl = "http://10.1.100.16:6890/deliver/amp";


    // 用户行为采集
    public static String uactUrl = "https://uact.streamcdn.example/uact.do";
    public static String uactTestUrl = "http://uact.test.ocean.stagenet.example/uact.do";

    // 礼物打点
    public static String dotHost = "https://dot.streamcdn.example";
    public static String dotDebugHost = "http://10.1.100.15:8860";


    public static String apmConfigHost = "https://apmconfig.streamcdn.example";
    public static String apmConfigLiveHost = "http://apmconfig.live.stagenet.example";
    public static String yumallFrontLiveHost = "https://yumall-front-live.stagenet.example";


    //高能网关
    public static String giftCoreDevHost = "http://wsd-gift-core-front-java.dev.stagenet.example";
    public static String giftCoreLiveHost = "http://wsd-gift-core-front-java.live.stagenet.example";
    public static String giftCorePreHost = "http://wsd-gift-core-front-java.pre.stagenet.example";


    public static String capiHost = "https://capi.streamcdn.example";


    //web学生端-dev
    public static String universityApiDevHost = "https://api-university.dev.campus.example";
    public static String universityMobileDevHost = "https://m-university.dev.campus.example";
    //web学生端-pre
    public static String universityApiPreHost = "https://api-university.pre.campus.example";
    public static String universityMobileHost = "https://m-university.dev.campus.example";

    //venus
    public static String venusHost = "https://venus.streamcdn.example";
    public static String venusLiveHost = "https://venuslive.stagenet.example";
    public static String venusDevHost = "https://venusdev.stagenet.example";
    public static String venusTestHost = "https://venus.stagenet.example";


    //billboard
    public static String billboardApiHost = "https://billboard-api.boardsite.example";
    public static String billboardMobileHost = "https://billboard-m.boardsite.example";


    /**
     * 调试环境
     */
    public static String debugIpOne = "http://10.1.41.114:50275";
    public static String debugIpTwo = "http://10.1.51.133:50275";

    /**
     * App API host (university backend): base URL of ServiceGenerator.createService and the host that
     * RequestInterceptor strips from a URL without a "host" parameter to get the signed path.
     */
    public static String apiHost = billboardApiHost;
    /**
     * Copies apiHost once at class load. A later change to apiHost reaches BASE_URL only through
     * refreshDerivedHosts.
     */
    public static String BASE_URL = apiHost;
    /**
     * Host of the AB-test confirm call.
     */
    public static String abTestHost = billboardApiHost;
    /**
     * Passport (sign-in) host.
     */
    public static String PASSPORT_HOST = passportProdHost;
    /**
     * H5 pages (agreements, talent plan, share pages) and the H5 API.
     */
    public static String H5_HOST = billboardMobileHost;
    public static String SHARE_HOST = billboardMobileHost;
    public static String HOST_URL_H5_RELEASE = billboardMobileHost;
    public static String H5_API_HOST = billboardApiHost;
    /**
     * Hosts of dots, statistics, log upload, monitoring and APM; network analysis skips calls to them.
     */
    public static String reportHost = dotHost;
    /**
     * These copy other fields at class load and refreshDerivedHosts never resets them. After
     * applyCustomHost they hold their own rewritten URLs.
     */
    public static String statisticsHost = dotServerAppUrl;
    public static String logUploadHost = "https://log.example";
    public static String monitorHost = mapmCollectUrl;
    public static String apmHost = apmPerformUrl;
    /**
     * Run mode in effect (0 = online); follows savedRunMode in debug builds.
     */
    public static int serverType = DEFAULT_RUN_MODE;
    /**
     * View type of the React Native page currently hosted.
     */
    public static int currentHost;

    /**
     * Re-derives the app hosts from billboardApiHost/billboardMobileHost after a run mode changed them.
     */
    public static void refreshDerivedHosts() {
        // Order matters: BASE_URL reads apiHost, so apiHost has to be assigned first.
        apiHost = billboardApiHost;
        BASE_URL = apiHost;
        abTestHost = billboardApiHost;
        H5_API_HOST = billboardApiHost;
        H5_HOST = billboardMobileHost;
        SHARE_HOST = billboardMobileHost;
        HOST_URL_H5_RELEASE = billboardMobileHost;
        // URI.create throws IllegalArgumentException when the property is not a parsable URI.
        if (getCustomHost() != null) {
            // Same bare "https://" + host form that applyCustomHost sets for the mine tab.
            HOST_URL_H5_RELEASE = "https://" + java.net.URI.create(getCustomHost()).getHost();
        }
    }



    public static void init(int defaultMode, boolean isDebug) {
        // When the PatchProxy result reports isSupport, init returns before touching any field.
        if (PatchProxy.proxy(new Object[]{new Integer(defaultMode), new Byte(isDebug ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 4121, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Stored before any run mode is applied, because each handled case in applyRunMode copies
        // it into EncryptionUtil.clientType.
        initRunMode = defaultMode;
        DYHostAPI.debugEnabled = isDebug;
        if (isDebug) {
            // With no stored run_mode, the current savedRunMode is kept; that is 0 on first start,
            // which applyRunMode treats as no change.
            savedRunMode = DYEnvConfig.application.getSharedPreferences("DebugSp", Context.MODE_PRIVATE).getInt("run_mode", savedRunMode);
            // applyRunMode reads run_mode again, with the value just stored as its fallback, so
            // both reads agree.
            applyRunMode();
        }
        // A custom backend given by the system property wins over the stored run mode, in any build.
        applyCustomHost();
    }

    /**
     * System property naming a custom backend, e.g. -Duniversity.backend=http://127.0.0.1:8080.
     * When set, init (and run mode 5, custom) points every host of this class at it.
     */
    public static final String CUSTOM_HOST_PROPERTY = "university.backend";

    /**
     * The custom backend from CUSTOM_HOST_PROPERTY without a trailing slash, or null when unset.
     * Read on every call, so a value set before the app starts is always seen.
     */
    public static String getCustomHost() {
        String host = System.getProperty(CUSTOM_HOST_PROPERTY);
        if (host == null || host.trim().length() == 0) {
            return null;
        }
        host = host.trim();
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    /**
     * The url moved to the custom backend: scheme, host and port are replaced and the path and
     * query kept, so "https://dot.x/deliver/" becomes custom + "/deliver/". Without a custom
     * backend, or for a value that is not an http(s) URL, the url is returned unchanged.
     */
    public static String customUrl(String url) {
        String host = getCustomHost();
        // This prefix check is what leaves null and non-URL values such as kefuHost unchanged.
        if (host == null || url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        int slash = url.indexOf('/', url.indexOf("://") + 3);
        return host + (slash < 0 ? "" : url.substring(slash));
    }

    /**
     * Points every mutable URL-valued host field at the custom backend (see customUrl); does
     * nothing when CUSTOM_HOST_PROPERTY is unset.
     */
    public static void applyCustomHost() {
        // With no custom backend, every field keeps its compiled default or the value its run mode
        // set.
        if (getCustomHost() == null) {
            return;
        }
        // getFields returns only public fields, including inherited ones. Every host field here is
        // public, so all of them are visited.
        for (java.lang.reflect.Field field : DYHostAPI.class.getFields()) {
            int modifiers = field.getModifiers();
            // Only static, non-final String fields qualify, so the final constants and the int and
            // boolean fields are left alone. Applying this twice, as init does after run mode 5,
            // gives the same result, because customUrl of an already rewritten URL returns that
            // URL.
            if (java.lang.reflect.Modifier.isStatic(modifiers) && !java.lang.reflect.Modifier.isFinal(modifiers) && field.getType() == String.class) {
                try {
                    // The null target is how Field.get and Field.set address a static field.
                    field.set(null, customUrl((String) field.get(null)));
                } catch (IllegalAccessException e) {
                    // public static fields are always accessible
                }
            }
        }
        // The mine tab cuts "https://" (8 characters) off this one and builds https links on the
        // bare host, which takes no port: keep that form, with the custom backend's host.
        HOST_URL_H5_RELEASE = "https://" + java.net.URI.create(getCustomHost()).getHost();
    }

    public static void applyRunMode() {
        // Runs only in debug builds, and only when the proxy result does not report isSupport;
        // otherwise every host stays as it is.
        if (!PatchProxy.proxy(new Object[0], null, patchRedirect, true, 4122, new Class[0], Void.TYPE).isSupport && DYHostAPI.debugEnabled) {
            // Rereading the preferences lets a run mode saved after init take effect on the next
            // call.
            DYHostAPI.savedRunMode = DYEnvConfig.application.getSharedPreferences("DebugSp", Context.MODE_PRIVATE).getInt("run_mode", savedRunMode);
            switch (DYHostAPI.savedRunMode) {
                case RUN_MODE_LIVE /*1*/:
                    // Each handled mode sets clientType to the version type given to init; the
                    // default branch leaves it unchanged.
                    EncryptionUtil.clientType = initRunMode;

                    billboardApiHost = universityApiDevHost;
                    billboardMobileHost = universityMobileHost;
                    break;
                // Modes 2 and 4 change no host, so the billboard hosts keep whatever value they
                // already had, including one set by an earlier call in mode 1 or 3.
                case RUN_MODE_DEV /*2*/:
                    EncryptionUtil.clientType = initRunMode;

                    break;
                case RUN_MODE_PRE /*3*/:
                    EncryptionUtil.clientType = initRunMode;

                    billboardApiHost = universityApiPreHost;
                    billboardMobileHost = universityMobileDevHost;
                    break;
                case RUN_MODE_TRUNK /*4*/:
                    EncryptionUtil.clientType = initRunMode;

                    break;
                case RUN_MODE_CUSTOM /*5*/:
                    EncryptionUtil.clientType = initRunMode;
                    // If the property is unset, applyCustomHost does nothing, and mode 5 then
                    // behaves like modes 2 and 4.
                    applyCustomHost();
                    break;
                default:
                    break;
            }
            // Recorded even for unhandled values such as 0 or 6.
            serverType = savedRunMode;
            // Must follow the switch, so that apiHost, BASE_URL and the H5 hosts pick up the
            // billboard hosts just chosen; it runs for every mode, the default included.
            refreshDerivedHosts();
        }
    }

}
