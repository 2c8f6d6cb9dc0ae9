/*
 * Collects device, network, telephony, display and CPU facts for an Android app through static
 * methods. The methods read the app context from DYLibUtilsConfig, platform services,
 * SystemProperties through reflection, or files under /proc and /sys. Most methods first pass
 * their arguments to PatchProxy.proxy with their class's patchRedirect, and return the proxied
 * result instead when isSupport is set. Several values are cached in static fields (macAddress,
 * totalMemory, screenSizeInches, imei, cpuType). imei and cpuType are also persisted through
 * SpHelper under device_sp, so a sentinel meaning "not available" survives restarts. ROM detection
 * chains getRomType to getDisplayId, getSystemPropertyOrDefault and getRomTypeFallback, while the
 * CPU lookups share the MobileDevices table and getSystemProperty.
 */
package com.evmeto.lib.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import tv.douyu.misc.helper.SpHelper;

public class DYDeviceUtils {
    /**
     * Redirect handle passed to each PatchProxy.proxy call of the outer class; the file filter,
     * the comparator and MacUtils each keep their own field of the same name.
     */
    public static PatchRedirect patchRedirect;
    /**
     * Cache for getMacAddress. Once it holds a non-empty value, including the 02:00:00:00:00:00
     * default, the lookup is not repeated.
     */
    public static String macAddress;
    /**
     * Cached MemTotal in bytes. 0 means not yet read or a failed read, so getTotalMemory tries
     * again on its next call.
     */
    public static long totalMemory;
    public static String unusedString;
    /**
     * In-memory copy of getCachedCpuType's result. It may hold the "unknown" sentinel, which
     * callers receive as an empty string.
     */
    public static String cpuType;
    /**
     * In-memory copy of getImei's result. It may hold the "unkonw" sentinel, which getImei turns
     * into an empty string.
     */
    public static String imei;
    /**
     * Values returned by getRomType and compared by isEmui, isMiui and isFlyme; any other ROM
     * yields Build.DISPLAY instead of one of these.
     */
    public static final String ROM_EMUI = "sys_emui";
    public static final String ROM_MIUI = "sys_miui";
    public static final String ROM_FLYME = "sys_flyme";
    /**
     * build.prop and system-property keys. Finding any one of the three MIUI keys, or else any one
     * of the three EMUI keys, decides the ROM type.
     */
    public static final String PROP_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    public static final String PROP_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    public static final String PROP_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
    public static final String PROP_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    public static final String PROP_EMUI_VERSION = "ro.build.version.emui";
    public static final String PROP_HW_SYSTEM_VERSION = "ro.confg.hw_systemversion";

    /**
     * Store name passed to SpHelper for the persisted IMEI and CPU type. SP_KEY_CPU_TYPE is the
     * CPU entry, while the IMEI uses the literal key "key_imei".
     */
    public static final String SP_NAME_DEVICE = "device_sp";
    public static final String SP_KEY_CPU_TYPE = "device_cpu_type";
    /**
     * Property keys that MobileDevices, getCpuType and getCachedCpuType read to get the CPU
     * platform name.
     */
    public static final String PROP_PRODUCT_BOARD = "ro.product.board";
    public static final String PROP_BOARD_PLATFORM = "ro.board.platform";
    /** Accepts only the "cpuN" entries of the cpu directory. */
    public static final FileFilter CPU_DIR_FILTER = new FileFilter() {
        public static PatchRedirect patchRedirect;

        @Override
        public boolean accept(File pathname) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{pathname}, this, patchRedirect, false, 5467, new Class[]{File.class}, Boolean.TYPE);
            if (proxy.isSupport) {
                return ((Boolean) proxy.result).booleanValue();
            }
            // Only the last path segment is tested. "cpu" followed by digits alone passes, so cpu0
            // and cpu12 count while cpufreq and cpuidle do not. A bare "cpu" also passes, because
            // the digit loop then runs zero times.
            String pathStr = pathname.getName();
            if (!pathStr.startsWith("cpu")) {
                return false;
            }
            for (int i = 3; i < pathStr.length(); i++) {
                if (pathStr.charAt(i) < '0' || pathStr.charAt(i) > '9') {
                    return false;
                }
            }
            return true;
        }
    };
    /**
     * Build.PRODUCT values that isExcludedProduct matches exactly and case-sensitively.
     */
    public static String[] EXCLUDED_PRODUCTS = {"Coolpad5216S"};
    /**
     * Cache for getScreenSizeInches. 0.0 means not computed, so a size that computes to 0.0 is
     * worked out again on every call.
     */
    public static double screenSizeInches = 0.0d;
    /**
     * 2^30 bytes; isLowMemory compares total memory against twice this, 2,147,483,648 bytes.
     */
    public static long ONE_GB = 1073741824;

    /**
     * Pairs an upper-case manufacturer string, compared against getManufacturer2, with the
     * system-property key that names that maker's CPU platform. getCpuType reads that key.
     * getMobileDeviceName returns the matching constant's name, so SAMSUNG yields 三星 while OPPO
     * yields OPPO.
     */
    public enum MobileDevices {
        三星("SAMSUNG", DYDeviceUtils.PROP_PRODUCT_BOARD),
        华为("HUAWEI", DYDeviceUtils.PROP_BOARD_PLATFORM),
        小米("XIAOMI", DYDeviceUtils.PROP_PRODUCT_BOARD),
        宏达电子("HTC", DYDeviceUtils.PROP_PRODUCT_BOARD),
        OPPO("OPPO", DYDeviceUtils.PROP_PRODUCT_BOARD),
        VIVO("VIVO", DYDeviceUtils.PROP_PRODUCT_BOARD),
        TCL("TCL", DYDeviceUtils.PROP_PRODUCT_BOARD),
        谷歌("GOOGLE", DYDeviceUtils.PROP_BOARD_PLATFORM),
        魅族("MEIZU", DYDeviceUtils.PROP_BOARD_PLATFORM);

        public static PatchRedirect patch$Redirect;
        public String cpuPlatform;
        public String manufacturer;

        MobileDevices(String manufacturer, String cpuPlatform) {
            this.manufacturer = manufacturer;
            this.cpuPlatform = cpuPlatform;
        }

        public String getCpuPlatform() {
            return this.cpuPlatform;
        }

        public String getManufacturer() {
            return this.manufacturer;
        }
    }

    /**
     * Builds a multi-line text under two labeled headings. The first part holds the DHCP address,
     * netmask, gateway, server and both DNS entries; the second holds the connection's IP and MAC.
     * Every int address goes through intToIp. Any exception, such as a null WifiManager or
     * DhcpInfo, makes the whole result null rather than partial text.
     */
    public static String getWifiInfo() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 5490, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        try {
            WifiManager wifiManager = (WifiManager) DYLibUtilsConfig.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            StringBuilder sb = new StringBuilder();
            sb.append("网络信息：");
            StringBuilder sb2 = new StringBuilder();
            sb2.append("\nipAddress：");
            sb2.append(intToIp(dhcpInfo.ipAddress));
            sb.append(sb2.toString());
            StringBuilder sb3 = new StringBuilder();
            sb3.append("\nnetmask：");
            sb3.append(intToIp(dhcpInfo.netmask));
            sb.append(sb3.toString());
            StringBuilder sb4 = new StringBuilder();
            sb4.append("\ngateway：");
            sb4.append(intToIp(dhcpInfo.gateway));
            sb.append(sb4.toString());
            StringBuilder sb5 = new StringBuilder();
            sb5.append("\nserverAddress：");
            sb5.append(intToIp(dhcpInfo.serverAddress));
            sb.append(sb5.toString());
            StringBuilder sb6 = new StringBuilder();
            sb6.append("\ndns1：");
            sb6.append(intToIp(dhcpInfo.dns1));
            sb.append(sb6.toString());
            StringBuilder sb7 = new StringBuilder();
            sb7.append("\ndns2：");
            sb7.append(intToIp(dhcpInfo.dns2));
            sb.append(sb7.toString());
            sb.append("\nWifi信息：");
            StringBuilder sb8 = new StringBuilder();
            sb8.append("\nIpAddress：");
            sb8.append(intToIp(connectionInfo.getIpAddress()));
            sb.append(sb8.toString());
            StringBuilder sb9 = new StringBuilder();
            sb9.append("\nMacAddress：");
            sb9.append(connectionInfo.getMacAddress());
            sb.append(sb9.toString());
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Prints bits 0–7 as the first octet and bits 24–31 as the last, so the lowest byte comes
     * first. Masking with 255 after each shift keeps every octet in 0..255 even for a negative
     * int, because the sign bits brought in by >> are cut off.
     */
    public static String intToIp(int ipAddress) {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(ipAddress)}, null, patchRedirect2, true, 5491, new Class[]{Integer.TYPE}, String.class);
        return proxy.isSupport ? (String) proxy.result : (ipAddress & 255) + "." + ((ipAddress >> 8) & 255) + "." + ((ipAddress >> 16) & 255) + "." + ((ipAddress >> 24) & 255);
    }

    /**
     * Sorts the caller's list in place, so the caller sees its own list reordered.
     * ScanResult.level is a signal strength in dBm: a negative number, stronger the closer it is
     * to zero.
     */
    public static void sortByLevel(List<ScanResult> list) {
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[]{list}, null, patchRedirect2, true, 5486, new Class[]{List.class}, Void.TYPE).isSupport) {
            return;
        }
        // Strongest signal first
        Collections.sort(list, new Comparator<ScanResult>() {
            public static PatchRedirect patchRedirect;

            // Returns the second level minus the first, which gives a descending order. For -40
            // and -70 it yields -70 - (-40) = -30, so the -40 result sorts ahead.
            public int compareLevel(ScanResult scanResult, ScanResult scanResult1) {
                return scanResult1.level - scanResult.level;
            }

            @Override
            public int compare(ScanResult scanResult, ScanResult scanResult1) {
                PatchRedirect patchRedirect3 = patchRedirect;
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{scanResult, scanResult1}, this, patchRedirect3, false, 5466, new Class[]{Object.class, Object.class}, Integer.TYPE);
                return proxy.isSupport ? ((Integer) proxy.result).intValue() : compareLevel(scanResult, scanResult1);
            }
        });
    }

    /**
     * Queries PackageManager with no flags. NameNotFoundException, any other exception and a null
     * PackageInfo all lead to false.
     */
    public static boolean hasPackage(String packageName) {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{packageName}, null, patchRedirect2, true, 5485, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        try {
            if (DYLibUtilsConfig.getAppContext().getPackageManager().getPackageInfo(packageName, 0) != null) {
                return true;
            }
        } catch (Exception unused) {
        }
        return false;
    }

    /**
     * Same check as hasPackage, but requests GET_ACTIVITIES; the returned info is not used, only
     * whether the call succeeds.
     */
    public static boolean isPackageInstalled(String packageName) {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{packageName}, null, patchRedirect2, true, 5474, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        try {
            // Any exception, including a missing package, gives false.
            DYLibUtilsConfig.getAppContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Opens the system details screen for this app. The data Uri has the form package:<this app's
     * package name>, the scheme that ACTION_APPLICATION_DETAILS_SETTINGS expects.
     */
    public static void openAppSettings(Context context) {
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect2, true, 5475, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        Intent intent = new Intent();
        // Intent.FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity,
        // because startActivity from such a context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    /**
     * Looks up the framework integer resource config_screenBrightnessSettingMaximum by name
     * through getIdentifier, and falls back to 255 when the value is zero or negative. If the name
     * is not found, the id is 0 and getInteger throws Resources.NotFoundException, which is not
     * caught here.
     */
    public static int getMaxBrightness(Context context) {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect2, true, 5476, new Class[]{Context.class}, Integer.TYPE);
        if (proxy.isSupport) {
            return ((Integer) proxy.result).intValue();
        }
        int integer = context.getResources().getInteger(context.getResources().getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android"));
        if (integer <= 0) {
            return 255;
        }
        return integer;
    }

    /**
     * Same lookup for config_screenBrightnessSettingMinimum, with no fallback value.
     */
    public static int getMinBrightness(Context context) {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect2, true, 5477, new Class[]{Context.class}, Integer.TYPE);
        if (proxy.isSupport) {
            return ((Integer) proxy.result).intValue();
        }
        return context.getResources().getInteger(context.getResources().getIdentifier("config_screenBrightnessSettingMinimum", "integer", "android"));
    }

    /**
     * Reflects only the global setting and ignores any per-window override; the divisor comes from
     * getMaxBrightness, so its 255 fallback applies here as well.
     */
    public static float getSystemBrightness(Context context) {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect2, true, 5478, new Class[]{Context.class}, Float.TYPE);
        if (proxy.isSupport) {
            return ((Float) proxy.result).floatValue();
        }
        ContentResolver contentResolver = context.getContentResolver();
        int brightness = 0;
        try {
            brightness = Settings.System.getInt(contentResolver, "screen_brightness");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e2) {
            e2.printStackTrace();
        }
        // The raw 0..max setting is converted to a 0..1 fraction, e.g. 128 / 255 ≈ 0.50. If the
        // setting cannot be read, brightness stays 0 and the result is 0.
        return (brightness * 1.0f) / getMaxBrightness(context);
    }

    /**
     * A window screenBrightness of -1 (BRIGHTNESS_OVERRIDE_NONE) means the window follows the
     * system, so the system fraction is returned. Otherwise the window's own 0..1 override, as
     * written by setActivityBrightness, is returned.
     */
    public static float getActivityBrightness(Activity activity) {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect2, true, 5480, new Class[]{Activity.class}, Float.TYPE);
        if (proxy.isSupport) {
            return ((Float) proxy.result).floatValue();
        }
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        return brightness == -1.0f ? getSystemBrightness(activity) : brightness;
    }

    /**
     * Overrides brightness for this window only; LayoutParams reads 0..1 as a fraction and any
     * negative value as no override. The attributes are written back with setAttributes, because
     * editing the returned object alone does not apply the change to the window.
     */
    public static void setActivityBrightness(Activity activity, float brightness) {
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[]{activity, new Float(brightness)}, null, patchRedirect2, true, 5479, new Class[]{Activity.class, Float.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.screenBrightness = brightness;
        window.setAttributes(attributes);
    }

    /**
     * Writes -1 (BRIGHTNESS_OVERRIDE_NONE), so the window follows the system brightness again,
     * which getActivityBrightness then reports.
     */
    public static void resetActivityBrightness(Activity activity) {
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[]{activity}, null, patchRedirect2, true, 5481, new Class[]{Activity.class}, Void.TYPE).isSupport) {
            return;
        }
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.screenBrightness = -1.0f;
        activity.getWindow().setAttributes(attributes);
    }

    /**
     * Calls the static two-argument SystemProperties.get through reflection, hence the null
     * receiver. An unset gsm.version.baseband returns the default "no message"; any reflection
     * failure returns the empty string.
     */
    public static String getBasebandVersion() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 5483, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        String baseband = "";
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Object newInstance = null;
            baseband = (String) cls.getMethod("get", String.class, String.class).invoke(newInstance, "gsm.version.baseband", "no message");
            return baseband;
        } catch (Exception unused) {
            return baseband;
        }
    }

    /**
     * Looks in three places in order: the static imei field, the "key_imei" entry in device_sp,
     * then TelephonyManager.getDeviceId. A device with no ID stores the sentinel "unkonw" in both
     * caches, so later calls skip the telephony query, and every return maps that sentinel to "".
     * A missing READ_PHONE_STATE permission returns early without storing anything, so the query
     * runs again on a later call.
     */
    @Deprecated
    public static String getImei() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 5482, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        if (!TextUtils.isEmpty(imei)) {
            return !imei.equals("unkonw") ? imei : "";
        }
        SpHelper spHelper = new SpHelper(SP_NAME_DEVICE);
        String savedImei = spHelper.getString("key_imei", "");
        imei = savedImei;
        if (!TextUtils.isEmpty(savedImei)) {
            return !imei.equals("unkonw") ? imei : "";
        }
        Context appContext = DYLibUtilsConfig.getAppContext();
        TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            String deviceId = telephonyManager.getDeviceId();
            String newImei = "unkonw";
            if (!TextUtils.isEmpty(deviceId)) {
                newImei = deviceId;
            }
            imei = newImei;
            spHelper.putString("key_imei", newImei);
        }
        return !imei.equals("unkonw") ? imei : "";
    }

    /**
     * Chooses a source by API level. Below M it asks WifiInfo; from M up to, but not including, N
     * it reads the wlan0 sysfs file; from N on it scans network interfaces for wlan0. Each source
     * gets 02:00:00:00:00:00 as its fallback. Any non-empty result, the fallback included, is kept
     * in macAddress and returned from there afterwards.
     */
    public static String getMacAddress() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 5487, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        if (!TextUtils.isEmpty(macAddress)) {
            return macAddress;
        }
        int sdkVersion = Build.VERSION.SDK_INT;
        String mac = "02:00:00:00:00:00";
        if (sdkVersion < Build.VERSION_CODES.M) {
            mac = MacUtils.getMacFromWifiInfo(DYLibUtilsConfig.getAppContext(), "02:00:00:00:00:00");
        } else if (sdkVersion >= Build.VERSION_CODES.M && sdkVersion < Build.VERSION_CODES.N) {
            mac = MacUtils.getMacFromSysFile("02:00:00:00:00:00");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mac = MacUtils.getMacAddressDefault("02:00:00:00:00:00");
        }
        macAddress = mac;
        return mac;
    }

    /**
     * Country of the app's current configuration locale as an upper-case region code such as "US";
     * a locale without a country gives the empty string.
     */
    public static String getCountry() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 5502, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        return DYLibUtilsConfig.getAppContext().getResources().getConfiguration().locale.getCountry();
    }

    /**
     * Language code of the same locale, such as "en", in the lower-case form Locale.getLanguage
     * returns.
     */
    public static String getLanguage() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 5503, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        return DYLibUtilsConfig.getAppContext().getResources().getConfiguration().locale.getLanguage();
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Reads only the first line of /proc/meminfo and expects MemTotal there; if it is absent,
     * indexOf gives -1 and substring throws into the catch. All non-digits are stripped and the kB
     * count is multiplied by 1024L, so "MemTotal:  3867364 kB" gives 3,960,180,736 bytes. The long
     * literal keeps the product out of int overflow. A failure is logged and leaves totalMemory at
     * 0, which is then returned.
     */
    public static long getTotalMemory() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 5499, new Class[0], Long.TYPE);
        if (proxy.isSupport) {
            return ((Long) proxy.result).longValue();
        }
        if (totalMemory == 0) {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader("/proc/meminfo"), 2048);
                String readLine = bufferedReader.readLine();
                // MemTotal is given in kB
                totalMemory = Integer.parseInt(readLine.substring(readLine.indexOf("MemTotal:")).replaceAll("\\D+", "")) * 1024L;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
        return totalMemory;
    }

    /**
     * Invokes the one-argument SystemProperties.get through reflection; being static, it ignores
     * the Class object passed as receiver. Unset keys, empty results and any reflection failure
     * all return the empty string, never null, which isUnknownValue treats as unknown.
     */
    public static String getSystemProperty(String key) {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, null, patchRedirect2, true, 5519, new Class[]{String.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            String value = (String) cls.getMethod("get", String.class).invoke(cls, key);
            return TextUtils.isEmpty(value) ? "" : value;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns the result in the form "<height>*<width>", using the raw sizes that DYWindowUtils
     * reports for the app context.
     */
    public static String getScreenResolution() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 5498, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        Context appContext = DYLibUtilsConfig.getAppContext();
        return DYWindowUtils.getRawScreenHeight(appContext) + "*" + DYWindowUtils.getRawScreenWidth(appContext);
    }

    /**
     * Counts the cpuN entries under /sys/devices/system/cpu through CPU_DIR_FILTER, and reports 1
     * without looking on releases up to GINGERBREAD_MR1. File.listFiles returns null when the
     * directory cannot be listed. The resulting NullPointerException is caught, like a
     * SecurityException, and also gives 1.
     */
    public static int getCpuCoreCount() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 5497, new Class[0], Integer.TYPE);
        if (proxy.isSupport) {
            return ((Integer) proxy.result).intValue();
        }
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            return 1;
        }
        try {
            return new File("/sys/devices/system/cpu/").listFiles(CPU_DIR_FILTER).length;
        } catch (SecurityException | NullPointerException unused) {
            return 1;
        }
    }

    /**
     * Returns "" when the TelephonyManager is missing, READ_PHONE_STATE is not granted, the serial
     * is null or any exception occurs, so callers never receive null.
     */
    public static String getSimSerialNumber() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 5494, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        try {
            Context appContext = DYLibUtilsConfig.getAppContext();
            TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return "";
            }
            if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            String simSerialNumber = telephonyManager.getSimSerialNumber();
            if (simSerialNumber == null) {
                simSerialNumber = "";
            }
            return simSerialNumber;
        } catch (Exception unused) {
            return "";
        }
    }

    /**
     * The cast and the call are inside the try, so a null TelephonyManager also ends as an empty
     * string. The value is the registered network's numeric operator code as TelephonyManager
     * reports it.
     */
    public static String getNetworkOperator2() {
        String operator = "";
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 5495, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        try {
            operator = ((TelephonyManager) DYLibUtilsConfig.getAppContext().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
        } catch (Exception unused) {
        }
        return !TextUtils.isEmpty(operator) ? operator : "";
    }

    /**
     * Gives up early only when both READ_PHONE_NUMBERS and READ_PHONE_STATE are denied; either
     * permission alone is enough to try getLine1Number. A null result, an empty result and any
     * exception all become the empty string.
     */
    public static String getPhoneNumber() {
        String phoneNumber = "";
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 5496, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        try {
            Context appContext = DYLibUtilsConfig.getAppContext();
            TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            phoneNumber = telephonyManager.getLine1Number();
        } catch (Exception unused) {
        }
        return !TextUtils.isEmpty(phoneNumber) ? phoneNumber : "";
    }

    /**
     * Never returns null: a missing release string becomes empty.
     */
    public static String getOsVersion() {
        String release = Build.VERSION.RELEASE;
        return release == null ? "" : release;
    }

    /**
     * Upper-cases Build.MANUFACTURER so it can be compared with the MobileDevices manufacturer
     * strings; a null or empty value becomes the empty string.
     */
    public static String getManufacturer2() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 5520, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = "";
        }
        return manufacturer.toUpperCase();
    }

    /**
     * Returns the name of the first MobileDevices constant whose manufacturer matches. A
     * manufacturer not in the table comes back as the upper-cased string itself.
     */
    public static String getMobileDeviceName() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 5523, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        String manufacturer2 = getManufacturer2();
        for (MobileDevices mobileDevices : MobileDevices.values()) {
            if (TextUtils.equals(mobileDevices.getManufacturer(), manufacturer2)) {
                return mobileDevices.name();
            }
        }
        return manufacturer2;
    }

    /** First non-loopback IPv4 address of any network interface, or null. */
    public static String getLocalIpAddress() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 5506, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        try {
            // Interfaces and their addresses are walked in the order the enumerations yield them,
            // and the first IPv4 address that is not loopback wins. With several interfaces up,
            // the result therefore depends on that order. IPv6 addresses are skipped, and any
            // exception ends the search with null.
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = inetAddresses.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception unused) {
        }
        return null;
    }

    /**
     * Covers every sensor type. A missing SensorManager or an empty list gives the empty string
     * rather than null.
     */
    public static String getSensorInfo() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 5505, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        SensorManager sensorManager = (SensorManager) DYLibUtilsConfig.getAppContext().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return "";
        }
        // The output is "name,vendor;" per sensor, with a trailing separator.
        List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
        if (sensorList != null && !sensorList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Sensor sensor : sensorList) {
                sb.append(sensor.getName());
                sb.append(",");
                sb.append(sensor.getVendor());
                sb.append(";");
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * Computes the diagonal from the real display size in pixels, which includes system
     * decorations, and the density metrics. The shorter side is always divided by xdpi and the
     * longer by ydpi, whatever the orientation. For 1080 by 2340 pixels at 400 dpi on both axes:
     * 2.7 and 5.85 inches, and sqrt(7.29 + 34.2225) ≈ 6.443. The pattern "0.0 " rounds that to
     * 6.4, which is parsed back through DYNumberUtils.parseDouble and cached.
     */
    public static double getScreenSizeInches() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 5504, new Class[0], Double.TYPE);
        if (proxy.isSupport) {
            return ((Double) proxy.result).doubleValue();
        }
        double cachedSize = screenSizeInches;
        if (cachedSize != 0.0d) {
            return cachedSize;
        }
        WindowManager windowManager = (WindowManager) DYLibUtilsConfig.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        DisplayMetrics displayMetrics = DYLibUtilsConfig.getAppContext().getResources().getDisplayMetrics();
        int x = point.x;
        int y = point.y;
        screenSizeInches = x < y ? Math.sqrt(Math.pow(x / displayMetrics.xdpi, 2.0d) + Math.pow(point.y / displayMetrics.ydpi, 2.0d)) : Math.sqrt(Math.pow(y / displayMetrics.xdpi, 2.0d) + Math.pow(point.x / displayMetrics.ydpi, 2.0d));
        double exactSize = screenSizeInches;
        DecimalFormat decimalFormat = new DecimalFormat("0.0 ");
        screenSizeInches = DYNumberUtils.parseDouble(decimalFormat.format(exactSize));
        return screenSizeInches;
    }

    /**
     * Sorts densityDpi into three levels: 240 or less gives 1, exactly 320 gives 2, and every
     * other value gives 3, so 280 dpi and 480 dpi both give 3.
     */
    public static int getDensityLevel() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 5509, new Class[0], Integer.TYPE);
        if (proxy.isSupport) {
            return ((Integer) proxy.result).intValue();
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) DYLibUtilsConfig.getAppContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        int densityDpi = displayMetrics.densityDpi;
        return densityDpi <= 240 ? 1 : densityDpi == 320 ? 2 : 3;
    }

    /**
     * Scans EXCLUDED_PRODUCTS in order. equals is called on the array entry, so a null
     * Build.PRODUCT simply fails to match.
     */
    public static boolean isExcludedProduct() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 5508, new Class[0], Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        String product = Build.PRODUCT;
        int i = 0;
        while (true) {
            String[] excludedProducts = EXCLUDED_PRODUCTS;
            if (i >= excludedProducts.length) {
                return false;
            }
            if (excludedProducts[i].equals(product)) {
                return true;
            }
            i++;
        }
    }

    /**
     * SIM states 0 and 1 are TelephonyManager's SIM_STATE_UNKNOWN and SIM_STATE_ABSENT. Every
     * other state, including locked or not-ready SIMs, counts as a SIM being present.
     */
    public static boolean hasSimCard() {
        PatchRedirect patchRedirect2 = patchRedirect;
        boolean hasSim = false;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 5501, new Class[0], Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        int simState = ((TelephonyManager) DYLibUtilsConfig.getAppContext().getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
        if (!(simState == 0 || simState == 1)) {
            hasSim = true;
        }
        return hasSim;
    }

    /**
     * Maps the SIM's numeric operator code to a small type. Two codes share 1, two other codes
     * give 2 and 3, and null or any other code, the empty string included, gives 0.
     */
    public static int getSimCarrierType() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 5507, new Class[0], Integer.TYPE);
        if (proxy.isSupport) {
            return ((Integer) proxy.result).intValue();
        }
        String simOperator = ((TelephonyManager) DYLibUtilsConfig.getAppContext().getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        if (simOperator == null) {
            return 0;
        }
        if (simOperator.equals("46000") || simOperator.equals("46002")) {
            return 1;
        }
        if (simOperator.equals("46001")) {
            return 2;
        }
        return simOperator.equals("46003") ? 3 : 0;
    }

    /**
     * Turns spaces in Build.MODEL into underscores, whereas getModel uses hyphens, so a model name
     * with spaces gives two different strings.
     */
    public static String getModelName() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 5489, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        return TextUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL.replace(" ", "_");
    }

    /** BSSID and signal level of the three strongest scanned access points. */
    public static String getTopWifiScanResults() {
        String emptyResult = "";
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 5484, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        StringBuilder sb = new StringBuilder();
        try {
            // getScanResults returns the results of the last scan without starting a new one. The
            // list is sorted in place by sortByLevel, and up to three entries are written as
            // "BSSID,level;". With levels -70, -40, -55 and -80, the output lists -40, -55 and -70
            // in that order. Fewer results give fewer entries; none, or an exception, gives "".
            List<ScanResult> scanResults = ((WifiManager) DYLibUtilsConfig.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getScanResults();
            if (scanResults == null || scanResults.isEmpty()) {
                return emptyResult;
            }
            sortByLevel(scanResults);
            for (int i = 0; i < 3 && i < scanResults.size(); i++) {
                sb.append(scanResults.get(i).BSSID);
                sb.append(",");
                sb.append(scanResults.get(i).level);
                sb.append(";");
            }
        } catch (Exception unused) {
            return emptyResult;
        }
        return sb.toString();
    }

    /**
     * BSSID of the connected access point as WifiInfo gives it. Exceptions, null and empty values
     * all map to the empty string.
     */
    public static String getBssid() {
        String bssid = "";
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 5493, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        try {
            bssid = ((WifiManager) DYLibUtilsConfig.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getBSSID();
        } catch (Exception unused) {
        }
        return !TextUtils.isEmpty(bssid) ? bssid : "";
    }

    /**
     * Same pattern for the SSID, returned exactly as WifiInfo.getSSID provides it, with no quote
     * stripping.
     */
    public static String getSsid() {
        String ssid = "";
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 5492, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        try {
            ssid = ((WifiManager) DYLibUtilsConfig.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID();
        } catch (Exception unused) {
        }
        return !TextUtils.isEmpty(ssid) ? ssid : "";
    }

    /**
     * Subscriber ID from TelephonyManager. A missing manager, a missing READ_PHONE_STATE
     * permission or a null ID gives the empty string.
     */
    public static String getImsi() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 5488, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        Context appContext = DYLibUtilsConfig.getAppContext();
        TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = "";
        if (telephonyManager == null) {
            return "";
        }
        if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        String subscriberId = telephonyManager.getSubscriberId();
        if (subscriberId != null) {
            imsi = subscriberId;
        }
        return imsi;
    }

    /**
     * Lower-cases Build.BRAND before comparing, so "VIVO" and "Vivo" match too; unlike the three
     * ROM checks below, it does not read build.prop.
     */
    public static boolean isVivo() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 5512, new Class[0], Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return TextUtils.equals(Build.BRAND.toLowerCase(), "vivo");
    }

    /**
     * Each of the three ROM checks runs the full getRomType detection, including reading
     * build.prop, on every call; the result is not cached.
     */
    public static boolean isFlyme() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 5511, new Class[0], Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return TextUtils.equals(getRomType(), ROM_FLYME);
    }

    /**
     * True only when a MIUI key is found, which getRomType tests before any other ROM.
     */
    public static boolean isMiui() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 5510, new Class[0], Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return TextUtils.equals(getRomType(), ROM_MIUI);
    }

    /**
     * True when no MIUI key exists but an EMUI key does, because getRomType tests MIUI first.
     */
    public static boolean isEmui() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 5513, new Class[0], Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return TextUtils.equals(getRomType(), ROM_EMUI);
    }

    /**
     * Loads build.prop from Environment.getRootDirectory into a Properties object, reading each
     * key with a null default. Any of the three MIUI keys gives ROM_MIUI; failing that, any of the
     * three EMUI keys gives ROM_EMUI. Failing that, a display id containing "flyme" in any letter
     * case gives ROM_FLYME, and anything else returns Build.DISPLAY unchanged.
     */
    public static String getRomType() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 5514, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        FileInputStream fileInputStream = null;
        try {
            try {
                Properties properties = new Properties();
                fileInputStream = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                properties.load(fileInputStream);
                String property = properties.getProperty(PROP_MIUI_VERSION_CODE, null);
                String property2 = properties.getProperty(PROP_MIUI_VERSION_NAME, null);
                return property == null && property2 == null && properties.getProperty(PROP_MIUI_INTERNAL_STORAGE, null) == null ? (properties.getProperty(PROP_EMUI_API_LEVEL, null) == null && properties.getProperty(PROP_EMUI_VERSION, null) == null && properties.getProperty(PROP_HW_SYSTEM_VERSION, null) == null) ? getDisplayId().toLowerCase().contains("flyme") ? ROM_FLYME : Build.DISPLAY : ROM_EMUI : ROM_MIUI;
            } catch (IOException e) {
                e.printStackTrace();
                // An IOException, such as a missing or unreadable build.prop, switches to
                // getRomTypeFallback, which checks the same keys but has no Flyme test. The
                // finally block closes the stream on both paths.
                return getRomTypeFallback();
            }
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads ro.build.display.id with "" as the default, so getRomType can lower-case the result
     * without a null check.
     */
    public static String getDisplayId() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 5516, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        return getSystemPropertyOrDefault("ro.build.display.id", "");
    }

    /**
     * Reflective call to the two-argument SystemProperties.get. The default comes back both when
     * the key is unset and when reflection fails.
     */
    public static String getSystemPropertyOrDefault(String key, String defaultValue) {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, defaultValue}, null, patchRedirect2, true, 5517, new Class[]{String.class, String.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            return (String) cls.getMethod("get", String.class, String.class).invoke(cls, key, defaultValue);
        } catch (Exception unused) {
            return defaultValue;
        }
    }

    /**
     * Uses the same MIUI-then-EMUI order as getRomType, but reads through SystemProperties instead
     * of build.prop; a group is passed over only when all three of its keys are empty. It returns
     * Build.DISPLAY when neither group matches, and the literal "unknow" when reflection fails.
     */
    public static String getRomTypeFallback() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 5515, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getDeclaredMethod("get", String.class);
            return TextUtils.isEmpty((String) method.invoke(cls, PROP_MIUI_VERSION_CODE)) && TextUtils.isEmpty((String) method.invoke(cls, PROP_MIUI_VERSION_NAME)) && TextUtils.isEmpty((String) method.invoke(cls, PROP_MIUI_INTERNAL_STORAGE)) ? TextUtils.isEmpty((String) method.invoke(cls, PROP_EMUI_API_LEVEL)) && TextUtils.isEmpty((String) method.invoke(cls, PROP_EMUI_VERSION)) && TextUtils.isEmpty((String) method.invoke(cls, PROP_HW_SYSTEM_VERSION)) ? Build.DISPLAY : ROM_EMUI : ROM_MIUI;
        } catch (Exception e) {
            e.printStackTrace();
            return "unknow";
        }
    }

    /**
     * Reads the property key of the first MobileDevices entry whose manufacturer equals
     * getManufacturer2, so HUAWEI reads ro.board.platform and SAMSUNG reads ro.product.board.
     * Other manufacturers fall back to ro.product.board. Unlike getCachedCpuType, nothing is
     * cached.
     */
    public static String getCpuType() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 5518, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        MobileDevices[] values = MobileDevices.values();
        for (MobileDevices mobileDevices : values) {
            if (TextUtils.equals(mobileDevices.getManufacturer(), getManufacturer2())) {
                return getSystemProperty(mobileDevices.getCpuPlatform());
            }
        }
        return getSystemProperty(PROP_PRODUCT_BOARD);
    }

    /**
     * Runs cat on /proc/cpuinfo and keeps only the last line read. It takes the text after that
     * line's last tab-colon-space separator, so "Hardware\t: ABC123" gives "ABC123". A line
     * without the separator is returned whole. An empty last line or an IOException leaves
     * "unknown".
     */
    public static String getCpuInfo() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 5528, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        String cpuInfo = "unknown";
        try {
            String[] command = {"/system/bin/cat", "/proc/cpuinfo"};
            Process process = new ProcessBuilder(command).start();
            InputStream inputStream = process.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String lastLine = "";
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                lastLine = readLine;
            }
            // Value after the separator of the last line
            if (lastLine != null && !"".equals(lastLine)) {
                String[] split = lastLine.split("\\t: ");
                if (split != null && split.length > 0) {
                    cpuInfo = split[split.length - 1];
                }
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cpuInfo.trim();
    }

    /**
     * Runs cat on cpu0's cpuinfo_max_freq file and appends each chunk read to the result as text.
     * An IOException gives "N/A" instead, and the value is trimmed before it is returned.
     */
    public static String getMaxCpuFreq() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 5500, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        String maxFreq = "";
        try {
            String[] command = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            Process process = new ProcessBuilder(command).start();
            InputStream inputStream = process.getInputStream();
            byte[] buffer = new byte[24];
            while (inputStream.read(buffer) != -1) {
                maxFreq = maxFreq + new String(buffer);
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            maxFreq = "N/A";
        }
        return maxFreq.trim();
    }

    /**
     * True when total memory is at most 2,147,483,648 bytes. getTotalMemory returns 0 when
     * /proc/meminfo cannot be read, so that case also counts as low memory.
     */
    public static boolean isLowMemory() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 5524, new Class[0], Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return getTotalMemory() <= ONE_GB * 2;
    }

    /**
     * Treats null, empty and "unknown" in any letter case as no value, so "UNKNOWN" matches as
     * well.
     */
    public static boolean isUnknownValue(String value) {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, null, patchRedirect2, true, 5525, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return TextUtils.isEmpty(value) || "unknown".equalsIgnoreCase(value);
    }

    /**
     * Looks in three tiers: the static cpuType field, the device_cpu_type entry, then a probe. The
     * probe tries ro.product.board, ro.board.platform, ro.hardware and finally getCpuInfo, moving
     * on while isUnknownValue rejects the value. An empty final value is stored as "unknown", so
     * that device is not probed again, and each return maps that sentinel to "".
     */
    public static String getCachedCpuType() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 5526, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        if (!TextUtils.isEmpty(cpuType)) {
            return !cpuType.equals("unknown") ? cpuType : "";
        }
        SpHelper spHelper = new SpHelper(SP_NAME_DEVICE);
        String savedCpuType = spHelper.getString(SP_KEY_CPU_TYPE, "");
        cpuType = savedCpuType;
        if (!TextUtils.isEmpty(savedCpuType)) {
            return !cpuType.equals("unknown") ? cpuType : "";
        }
        if (isUnknownValue(cpuType)) {
            String systemPropertyValue = getSystemProperty(PROP_PRODUCT_BOARD);
            if (isUnknownValue(systemPropertyValue)) {
                systemPropertyValue = getSystemProperty(PROP_BOARD_PLATFORM);
                if (isUnknownValue(systemPropertyValue)) {
                    systemPropertyValue = getSystemProperty("ro.hardware");
                    if (isUnknownValue(systemPropertyValue)) {
                        systemPropertyValue = getCpuInfo();
                    }
                }
            }
            if (TextUtils.isEmpty(systemPropertyValue)) {
                systemPropertyValue = "unknown";
            }
            cpuType = systemPropertyValue;
            spHelper.getEditor().putString(SP_KEY_CPU_TYPE, cpuType).apply();
        }
        return !cpuType.equals("unknown") ? cpuType : "";
    }

    /**
     * Passes straight through to getSystemProperty, so it also returns the empty string on any
     * failure.
     */
    public static String getSystemPropertyValue(String key) {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, null, patchRedirect2, true, 5527, new Class[]{String.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        return getSystemProperty(key);
    }

    /**
     * Build.BRAND with spaces turned into hyphens; a null or empty brand gives the empty string.
     */
    public static String getBrand() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 5522, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        String brand = Build.BRAND;
        return TextUtils.isEmpty(brand) ? "" : brand.replaceAll(" ", "-");
    }

    /**
     * Build.MODEL with spaces turned into hyphens, unlike getModelName, which uses underscores.
     */
    public static String getModel() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 5521, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        String model = Build.MODEL;
        return TextUtils.isEmpty(model) ? "" : model.replaceAll(" ", "-");
    }

    /**
     * Exact, case-sensitive match of Build.MODEL against a fixed list of eight model strings; the
     * list is built anew on every call.
     */
    public static boolean isSpecialModel() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 5530, new Class[0], Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return Arrays.asList("VCE-AL00", "VCE-TL00", "VCE-L22", "PCT-AL10", "PCT-TL10", "PCT-L29", "V1911A", "V1911T").contains(Build.MODEL);
    }

    /**
     * Walks every codec MediaCodecList reports and skips encoders. It collects the names of
     * decoders that list video/hevc, in any letter case, among their supported types. Each name is
     * followed by a comma, the last one included, as in "dec.a,dec.b,"; no such decoder gives the
     * empty string.
     */
    public static String getHevcDecoders() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 5529, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        StringBuilder sb = new StringBuilder();
        int codecCount = MediaCodecList.getCodecCount();
        for (int i = 0; i < codecCount; i++) {
            MediaCodecInfo codecInfoAt = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfoAt.isEncoder()) {
                String[] supportedTypes = codecInfoAt.getSupportedTypes();
                if (supportedTypes != null) {
                    String name = codecInfoAt.getName();
                    if (!TextUtils.isEmpty(name)) {
                        for (String mimeType : supportedTypes) {
                            if (!TextUtils.isEmpty(mimeType) && mimeType.equalsIgnoreCase("video/hevc")) {
                                sb.append(name);
                                sb.append(",");
                            }
                        }
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Three ways to read the wlan0 MAC, each returning the caller's default when nothing usable is
     * found; getMacAddress picks one by API level.
     */
    public static class MacUtils {
        public static PatchRedirect patchRedirect;

        /**
         * getConnectionInfo is called inside the try, so its failures give the default. A null
         * connection info, or a null or empty MAC, also gives the default.
         */
        public static String getMacFromWifiInfo(Context context, String defaultMac) {
            WifiInfo connectionInfo;
            PatchRedirect patchRedirect2 = patchRedirect;
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, defaultMac}, null, patchRedirect2, true, 5468, new Class[]{Context.class, String.class}, String.class);
            if (proxy.isSupport) {
                return (String) proxy.result;
            }
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            try {
                connectionInfo = wifiManager.getConnectionInfo();
                if (connectionInfo == null) {
                    return defaultMac;
                }
            } catch (Exception unused) {
                return defaultMac;
            }
            String macAddress = connectionInfo.getMacAddress();
            return TextUtils.isEmpty(macAddress) ? defaultMac : macAddress;
        }

        /**
         * Reads the first line of /sys/class/net/wlan0/address, with try-with-resources closing
         * the reader. Any exception, such as a missing file, is logged and the default is kept. An
         * empty file makes readLine return null, and that null is returned.
         */
        public static String getMacFromSysFile(String defaultMac) {
            String mac = defaultMac;
            PatchRedirect patchRedirect2 = patchRedirect;
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{mac}, null, patchRedirect2, true, 5469, new Class[]{String.class}, String.class);
            if (proxy.isSupport) {
                return (String) proxy.result;
            }
            try (BufferedReader reader = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")))) {
                mac = reader.readLine();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mac;
        }

        /**
         * Finds the interface named wlan0 in any letter case and formats its hardware address.
         * Each byte becomes two upper-case hex digits plus a colon, and the last colon is removed,
         * so six bytes give 17 characters. %02X on a Byte prints its unsigned value, so -1 shows
         * as FF. An empty address gives ""; no wlan0, a null address or an exception gives the
         * default.
         */
        public static String getMacFromInterface(String defaultMac) {
            PatchRedirect patchRedirect2 = patchRedirect;
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{defaultMac}, null, patchRedirect2, true, 5470, new Class[]{String.class}, String.class);
            if (proxy.isSupport) {
                return (String) proxy.result;
            }
            try {
                for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                        byte[] hardwareAddress = networkInterface.getHardwareAddress();
                        if (hardwareAddress == null) {
                            return defaultMac;
                        }
                        StringBuilder sb = new StringBuilder();
                        for (byte b : hardwareAddress) {
                            sb.append(String.format("%02X:", Byte.valueOf(b)));
                        }
                        if (sb.length() > 0) {
                            sb.deleteCharAt(sb.length() - 1);
                        }
                        return sb.toString();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return defaultMac;
        }

        /**
         * Delegates to getMacFromInterface with the same default.
         */
        public static String getMacAddressDefault(String defaultMac) {
            PatchRedirect patchRedirect2 = patchRedirect;
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{defaultMac}, null, patchRedirect2, true, 5471, new Class[]{String.class}, String.class);
            if (proxy.isSupport) {
                return (String) proxy.result;
            }
            return getMacFromInterface(defaultMac);
        }
    }
}
