/*
 * Reads and writes the signed-in user's profile, tokens and refresh time in the "Config"
 * SharedPreferences file, and holds the third-party app ids in memory. Every preference access
 * goes through getPreferences, and the getString2, getInt2, getLong2 and getBoolean2 helpers read
 * with fixed defaults, so missing keys come back as "", 0 or false. Chat sign and member list are
 * stored as JSON text and parsed with fastjson on each read. getUserInfo assembles a UserInfo from
 * the individual keys, while isLoggedIn and the token getters are what LoginHelper reads before
 * logging out or refreshing. Most methods first defer to PatchProxy.proxy and return its result
 * when isSupport is set.
 */
package com.evmeto.sdk.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYLibUtilsConfig;
import com.evmeto.sdk.user.bean.ChatSign;
import com.evmeto.sdk.user.bean.Member;
import com.evmeto.sdk.user.bean.UserInfo;

import java.text.DecimalFormat;
import java.util.List;

public class UserInfoManager implements SHARE_PREF_KEYS {

  public static PatchRedirect patchRedirectRef;
  public static UserInfoManager instance;
  /**
   * Placeholder defaults; the setters change these in memory only and never write them to
   * preferences.
   */
  public String qqAppId = "YOUR_QQ_APP_ID";
  public String weixinAppId = "YOUR_WEIXIN_APP_ID";
  public String weiboAppKey = "YOUR_WEIBO_APP_KEY";
  public boolean initialized = false;
  /**
   * Opened when the instance is constructed, from DYLibUtilsConfig's app context.
   */
  public SharedPreferences prefs = DYLibUtilsConfig.getAppContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);

  /**
   * 保留两位小数，大于万的取万单位表示
   *
   * @param count
   * @return
   */
  public static String formatCount(double count) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{new Double(count)}, null, patchRedirectRef, true, 2321, new Class[]{Double.TYPE}, String.class);
    if (result.isSupport) {
      return (String) result.result;
    }
    // Below 10000 the count is printed with up to two decimals and no trailing zeros, so 1234.5
    // gives "1234.5" and 12.0 gives "12". From 10000 upward it is divided by 10000 and always
    // shown with two decimals plus 万, so 12345 gives "1.23万" and 10000 gives "1.00万".
    // String.format uses the default locale, so the decimal separator can differ.
    DecimalFormat df = new DecimalFormat("0.##");

    if (count < 10000) {
      return df.format(count);
    }
    double i = count / 10000.0;
    String s = String.format("%.2f", i);
    s += "万";
    return s;
  }

  public static UserInfoManager getInstance() {

    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirectRef, true, 2299, new Class[0], UserInfoManager.class);
    if (result.isSupport) {
      return (UserInfoManager) result.result;
    }
    // Created on the first call and shared afterwards.
    if (instance == null) {
      instance = new UserInfoManager();
    }

    return instance;
  }

  /**
   * Missing keys give false here, 0 from getInt2 and getLong2, and an empty string from
   * getString2.
   */
  public boolean getBoolean2(String key) {

    PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, patchRedirectRef, false, 2311, new Class[]{String.class}, Boolean.TYPE);
    if (result.isSupport) {
      return (Boolean) result.result;
    }

    return getPreferences().getBoolean(key, false);
  }

  public int getInt2(String key) {

    PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, patchRedirectRef, false, 2310, new Class[]{String.class}, Integer.TYPE);
    if (result.isSupport) {
      return (Integer) result.result;
    }

    return getPreferences().getInt(key, 0);
  }

  public long getLong2(String key) {

    PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, patchRedirectRef, false, 2309, new Class[]{String.class}, Long.TYPE);
    if (result.isSupport) {
      return (Long) result.result;
    }

    return getPreferences().getLong(key, 0);
  }

  public String getString2(String key) {

    PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, patchRedirectRef, false, 2307, new Class[]{String.class}, String.class);
    if (result.isSupport) {
      return (String) result.result;
    }

    return getPreferences().getString(key, "");
  }

  public String getAccessToken() {

    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirectRef, false, 2304, new Class[0], String.class);
    if (result.isSupport) {
      return (String) result.result;
    }
    return getString2(Login.accessTokenKey);
  }

  public String getAvatar() {

    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirectRef, false, 2319, new Class[0], String.class);
    if (result.isSupport) {
      return (String) result.result;
    }
    return getString2(User.avatarKey);
  }

  public String getBirthday() {

    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirectRef, false, 2320, new Class[0], String.class);
    if (result.isSupport) {
      return (String) result.result;
    }
    return getString2(User.birthdayKey);
  }

  /**
   * 获取用户聊天标志
   *
   * @return
   */
  public ChatSign getChatSign() {

    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirectRef, false, 2322, new Class[0], ChatSign.class);
    if (result.isSupport) {
      return (ChatSign) result.result;
    }
    // Stored as JSON text and parsed into a new ChatSign on every call; nothing is cached.
    String chatSignStr = getString2(User.chatSignKey);
    return JSON.parseObject(chatSignStr, ChatSign.class);
  }

  public String getRefreshTime() {

    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirectRef, false, 2313, new Class[0], String.class);
    if (result.isSupport) {
      return (String) result.result;
    }
    // Returned as text; LoginHelper.refreshTokenIfExpired converts it to a long before comparing
    // it with server time.
    return getString2(Login.refreshTimeKey);
  }

  public UserInfo getUserInfo() {

    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirectRef, false, 2324, new Class[0], UserInfo.class);
    if (result.isSupport) {
      return (UserInfo) result.result;
    }

    // Built fresh from the individual keys on each call, so it reflects the latest saved values;
    // chatSign and memberUnion are parsed from JSON.
    UserInfo userInfo = new UserInfo();
    userInfo.uid = getString2(User.uidKey);
    userInfo.avatar = getString2(User.avatarKey);
    userInfo.birthday = getString2(User.birthdayKey);
    userInfo.chatSign = getChatSign();
    userInfo.city = getString2(User.cityKey);
    userInfo.nation = getString2(User.nationKey);
    userInfo.nickname = getString2(User.nicknameKey);
    userInfo.phone = getString2(User.phoneKey);
    userInfo.province = getString2(User.provinceKey);
    userInfo.sex = getString2(User.sexKey);
    userInfo.memberUnion = getMemberUnion();

    return userInfo;
  }

  public String getLongToken() {

    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirectRef, false, 2306, new Class[0], String.class);
    if (result.isSupport) {
      return (String) result.result;
    }

    // Uses a literal key that is not declared in SHARE_PREF_KEYS.
    return getString2("long_token");
  }

  /**
   * 获取身份标识数组
   */
  public List<Member> getMembers() {

    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirectRef, false, 2308, new Class[0], List.class);
    if (result.isSupport) {
      return (List) result.result;
    }

    // Same key and parsing as getMemberUnion, so both return lists with equal content.
    String members = getString2(User.memberUnionKey);
    return JSON.parseArray(members, Member.class);
  }

  public List<Member> getMemberUnion() {

    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirectRef, false, 2323, new Class[0], List.class);
    if (result.isSupport) {
      return (List) result.result;
    }

    String members = getString2(User.memberUnionKey);
    return JSON.parseArray(members, Member.class);
  }

  public String getNickname() {

    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirectRef, false, 2318, new Class[0], String.class);
    if (result.isSupport) {
      return (String) result.result;
    }
    return getString2(User.nicknameKey);
  }

  public String getQqAppId() {
    return qqAppId;
  }

  public String getRefreshToken() {

    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirectRef, false, 2305, new Class[0], String.class);
    if (result.isSupport) {
      return (String) result.result;
    }
    return getString2(Login.refreshTokenKey);
  }

  public String getWeiboAppKey() {
    return weiboAppKey;
  }

  public String getSex() {

    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirectRef, false, 2302, new Class[0], String.class);
    if (result.isSupport) {
      return (String) result.result;
    }
    return getString2(User.sexKey);
  }

  public SharedPreferences getPreferences() {

    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirectRef, false, 2300, new Class[0], SharedPreferences.class);
    if (result.isSupport) {
      return (SharedPreferences) result.result;
    }
    // Falls back to opening the same "Config" file through DYEnvConfig.application when the field
    // is null.
    return prefs == null ? DYEnvConfig.application.getSharedPreferences(prefsName, Context.MODE_PRIVATE) : prefs;
  }

  public String getUid() {

    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirectRef, false, 2317, new Class[0], String.class);
    if (result.isSupport) {
      return (String) result.result;
    }
    return getString2(User.uidKey);
  }

  public String getUserId() {

    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirectRef, false, 2301, new Class[0], String.class);
    if (result.isSupport) {
      return (String) result.result;
    }
    // Reads the same key as getUid.
    return getString2(User.uidKey);
  }

  public boolean isLoggedIn() {

    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirectRef, false, 2312, new Class[0], Boolean.TYPE);
    if (result.isSupport) {
      return (Boolean) result.result;
    }
    // Checks only that both tokens are non-empty and ignores the refresh time; the expiry check is
    // done by LoginHelper.refreshTokenIfExpired.
    return !TextUtils.isEmpty(getString2(Login.accessTokenKey)) && !TextUtils.isEmpty(getString2(Login.refreshTokenKey));
  }

  public void setNickname(String name) {

    if (PatchProxy.proxy(new Object[]{name}, this, patchRedirectRef, false, 2303, new Class[]{String.class}, Void.TYPE).isSupport) {
      return;
    }
    // Writes under the top-level nicknameKey, whose string equals User.nicknameKey, so getNickname
    // reads the value back. apply() updates the in-memory value at once and writes to disk
    // asynchronously.
    getPreferences().edit().putString(SHARE_PREF_KEYS.nicknameKey, name).apply();
  }

  /**
   * Changes only the field and is not saved to preferences.
   */
  public void setQqAppId(String qqAppId) {
    this.qqAppId = qqAppId;
  }

  public void saveValue(String key, String value) {

    if (PatchProxy.proxy(new Object[]{key, value}, this, patchRedirectRef, false, 2316, new Class[]{String.class, String.class}, Void.TYPE)
            .isSupport) {
      return;
    }

    // Stores any key as a string; setPhone writes through here.
    getPreferences().edit().putString(key, value).apply();
  }

  public void setPhone(String phone) {

    if (PatchProxy.proxy(new Object[]{phone}, this, patchRedirectRef, false, 2315, new Class[]{String.class}, Void.TYPE).isSupport) {
      return;
    }
    saveValue(User.phoneKey, phone);
  }

  public void setWeiboAppKey(String weiboAppKey) {
    this.weiboAppKey = weiboAppKey;
  }

  public String getPhone() {

    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirectRef, false, 2314, new Class[0], String.class);
    if (result.isSupport) {
      return (String) result.result;
    }
    // Reads the User.phoneKey entry that setPhone writes, defaulting to an empty string.
    return getPreferences().getString(User.phoneKey, "");
  }

  public String getWeixinAppId() {
    return weixinAppId;
  }

  public void setWeixinAppId(String weixinAppId) {
    this.weixinAppId = weixinAppId;
  }

}
