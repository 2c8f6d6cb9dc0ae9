/*
 * Collects the SharedPreferences file names and key strings for user and login data as interface
 * constants, which implementing classes such as UserInfoManager use without qualification. The
 * nested User and Login groups hold the keys for the passport profile and its tokens. The
 * top-level keys form a separate set, and some of them share their strings with User keys.
 */
package com.evmeto.sdk.user;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface SHARE_PREF_KEYS {

  /**
   * Profile keys read by UserInfoManager.getUserInfo; the chatSign and memberUnion entries hold
   * JSON text rather than plain values.
   */
  public interface User {
    public static PatchRedirect patchRedirect = null;
    final static String uidKey                   = "uid";
    final static String avatarKey                = "avatar";
    final static String birthdayKey              = "birthday";
    final static String chatSignKey              = "chatSign";
    final static String cityKey                  = "city";
    final static String memberUnionKey           = "memberUnion";
    final static String nationKey                = "nation";
    final static String nicknameKey              = "nickname";
    final static String phoneKey                 = "phone";
    final static String provinceKey              = "province";
    final static String sexKey                   = "sex";
  }

  /**
   * Token keys. isLoggedIn requires both token values to be non-empty, and the refreshTime value
   * is parsed as a number and compared against server time.
   */
  public interface Login {
    public static PatchRedirect patchRedirect = null;
    final static String refreshTokenKey  = "refreshToken";
    final static String accessTokenKey   = "accessToken";
    final static String refreshTimeKey   = "refreshTime";
    final static String isRegKey         = "isReg";
  }

  PatchRedirect patchRedirect = null;

  /**
   * Name of the preferences file that UserInfoManager opens, so every key it reads or writes lives
   * in this file.
   */
  final static String prefsName                = "Config";
  final static String userInfoPrefsName        = "DY_user_info";

  /**
   * uidKey, nicknameKey, avatarKey, birthdayKey and sexKey repeat the strings of the same-named
   * User keys, so both constants address the same preference entry.
   */
  final static String uidKey                   = "uid";
  final static String encryptedUidKey          = "encrypted_uid";
  final static String usernameKey              = "username";
  final static String nicknameKey              = "nickname";
  final static String emailKey                 = "email";
  final static String lastLoginKey             = "lastlogin";
  final static String avatarKey                = "avatar";
  final static String avatarMiddleKey          = "avatar_middle";
  final static String qqKey                    = "qq";
  final static String leverKey                 = "lever";
  final static String mobilePhoneKey           = "mobile_phone";
  final static String phoneStatusKey           = "phone_status";
  final static String emailStatusKey           = "email_status";
  final static String followKey                = "follow";
  final static String hasRoomKey               = "has_room";
  final static String identKey                 = "ident";
  final static String identStatusKey           = "ident_status";
  final static String birthdayKey              = "birthday";
  final static String sexKey                   = "sex";
  final static String locationKey              = "location";
  /** 直播间是否是竖屏设置标记 */
  final static String liveVerticalKey          = "uer_live_is_vertical";
  /** 保存的贵族状态 */
  final static String userNobleKey             = "user_is_noble";
  /** 保存的贵族道具状态 */
  final static String userNoblePropKey         = "user_is_noble_prop";

  /**
   * 是否通过第三方注册的标识
   */
  final static String regByThirdKey            = "is_reg_by_third";
  /**
   * 是否海外号码绑定
   */
  final static String foreignTelKey            = "is_foreign_tel";

  /** 地址 */
  final static String userPlaceKey              = "user_place";
  /** 个人说明 */
  final static String userSignatureKey              = "user_signature";
  final static String nobleLevelKey             = "noble_level";
}
