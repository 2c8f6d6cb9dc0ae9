/*
 * Drives the passport flows of the user SDK: account login, captcha and third-party login, token
 * refresh, user-info fetch and logout. Each request builds a UserApi service through
 * ServiceGenerator against Constants.passportHost. Methods returning an Observable leave
 * subscription to the caller, while the void ones subscribe here and persist results through
 * UserInfoUtils. Tokens and the refresh time are read back from UserInfoManager, so
 * refreshTokenIfExpired and refreshToken depend on values saved earlier. Captcha and third-party
 * login keep their state in the single loginProcessor field, so startCaptchaLogin must run before
 * verifyCaptcha, and cancelLogin discards it. Each of LoginHelper's own methods first calls
 * PatchProxy.proxy and returns that result instead of running its body when isSupport is set.
 */
package com.evmeto.sdk.user;

import android.content.Context;
import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.sdk.net.DYNetTime;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.evmeto.sdk.user.api.UserApi;
import com.evmeto.sdk.user.bean.LoginBean;
import com.evmeto.sdk.user.bean.UserInfo;
import com.evmeto.sdk.user.callback.Callback;
import com.evmeto.sdk.user.callback.LoginCallback;
import com.evmeto.sdk.user.processor.CaptchaLoginProcessor;
import com.evmeto.sdk.user.processor.LoginProcessor;
import com.evmeto.sdk.user.processor.ThirdPartyLoginProcessor;
import com.evmeto.sdk.user.utils.UserInfoUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class LoginHelper {

  public static PatchRedirect patchRedirect;
  /**
   * Shared instance created lazily by getInstance; the refreshing flag and loginProcessor live on
   * it, so every caller sees the same values.
   */
  public static LoginHelper instance;
  /**
   * True while a request started by refreshToken is outstanding; a second refreshToken call in
   * that window only shows a toast and sends nothing.
   */
  public boolean refreshing = false;
  /**
   * Current captcha or third-party login flow; replaced by each startCaptchaLogin or
   * thirdPartyLogin call and set to null by cancelLogin.
   */
  public LoginProcessor loginProcessor;

  public static LoginHelper getInstance() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2205, new Class[0], LoginHelper.class);
    if (result.isSupport) {
      return (LoginHelper) result.result;
    }
    // Created on the first call and reused afterwards.
    if (instance == null)
      instance = new LoginHelper();
    return instance;
  }

  //获取userInfo Observable
  public Observable<UserInfo> getUserInfoObservable() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2208, new Class[0], Observable.class);
    if (result.isSupport) {
      return (Observable) result.result;
    }
    // Nothing is cached here, unlike fetchUserInfo; the caller subscribes and handles the result.
    return ServiceGenerator.createTmdService(UserApi.class).getUserInfo(Constants.passportHost);
  }

  /**
   * 获取用户信息
   */
  public void fetchUserInfo(final Callback<UserInfo> userInfoCallback) {
    if (PatchProxy.proxy(new Object[]{userInfoCallback}, this, patchRedirect, false, 2212, new Class[]{Callback.class}, Void.TYPE).isSupport) {
      return;
    }
    // The user info is saved through UserInfoUtils before the callback runs; a null result is
    // dropped, and then neither onSuccess nor onFail is called.
    ServiceGenerator.createTmdService(UserApi.class).getUserInfo(Constants.passportHost).subscribe(new APISubscriber<UserInfo>() {
      public void handleUserInfo(UserInfo userInfo) {
        if (PatchProxy.proxy(new Object[]{userInfo}, this, patchRedirect, false, 2168, new Class[]{UserInfo.class}, Void.TYPE).isSupport) {
          return;
        }
        if (userInfo == null) return;
        UserInfoUtils.saveUserInfo(userInfo);
        if (userInfoCallback != null) {
          userInfoCallback.onSuccess(userInfo);
        }
      }

      @Override
      public void onError(int code, String msg, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg, throwable}, this, patchRedirect, false, 2167, new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
          return;
        }
        // Only the code and message reach the callback; the Throwable is not passed on.
        if (userInfoCallback != null) {
          userInfoCallback.onFail(code, msg);
        }
      }

      @Override
      public void onNext(UserInfo userInfo) {
        if (PatchProxy.proxy(new Object[]{userInfo}, this, patchRedirect, false, 2169, new Class[]{Object.class}, Void.TYPE).isSupport) {
          return;
        }
        handleUserInfo(userInfo);
      }
    });
  }

  public void logout() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2211, new Class[0], Void.TYPE).isSupport) {
      return;
    }
    // The request carries the same refreshToken and bizType pair that refreshToken() sends.
    Map<String, String> map = new HashMap<>();
    map.put("refreshToken", UserInfoManager.getInstance().getRefreshToken());
    map.put("bizType", Constants.bizType);
    // The response and any error are ignored.
    ServiceGenerator.createTmdService(UserApi.class).logout(Constants.passportHost, map)
            .subscribe(new Subscriber<String>() {
              public void onCompleted() {
              }

              public void onError(Throwable e) {
              }

              @Override
              public void onNext(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, 2259, new Class[]{Object.class}, Void.TYPE).isSupport) {
                  return;
                }
              }
            });
    // Runs right after subscribing and outside the callbacks, so local user data is cleared
    // whatever the request's outcome.
    UserInfoUtils.clearUserInfoCache();
  }

  /**
   * @param params
   * @return
   */
  public Observable<String> requestCaptcha(Map<String, String> params) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, patchRedirect, false, 2210, new Class[]{Map.class}, Observable.class);
    if (result.isSupport) {
      return (Observable) result.result;
    }
    // Returns the request unsubscribed; params are sent exactly as given, with no bizType or other
    // defaults added.
    return ServiceGenerator.createTmdService(UserApi.class).captchaSend(Constants.passportHost, params);
  }

  /**
   * 登录
   *
   * @param params
   * @param loginCallback
   */
  public void login(final Map<String, String> params, final LoginCallback loginCallback) {
    if (PatchProxy.proxy(new Object[]{params, loginCallback}, this, patchRedirect, false, 2206, new Class[]{Map.class, LoginCallback.class}, Void.TYPE).isSupport) {
      return;
    }
    // The login result is persisted with UserInfoUtils.saveLoginBean before onLoginSuccess; a null
    // LoginBean produces no callback at all.
    ServiceGenerator.createTmdService(UserApi.class)
            .login(Constants.passportHost, params).subscribe(new APISubscriber<LoginBean>() {

      public void handleLoginBean(LoginBean loginBean) {
        if (PatchProxy.proxy(new Object[]{loginBean}, this, patchRedirect, false, 2271, new Class[]{LoginBean.class}, Void.TYPE).isSupport) {
          return;
        }
        if (loginBean == null) return;
        UserInfoUtils.saveLoginBean(loginBean);
        if (loginCallback != null) {
          loginCallback.onLoginSuccess();
        }
      }

      @Override
      public void onError(int code, String msg, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg, throwable}, this, patchRedirect, false, 2270, new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
          return;
        }
        if (loginCallback != null) {
          loginCallback.onLoginFail(code, msg);
        }
      }

      @Override
      public void onNext(LoginBean loginBean) {
        if (PatchProxy.proxy(new Object[]{loginBean}, this, patchRedirect, false, 2272, new Class[]{Object.class}, Void.TYPE).isSupport) {
          return;
        }
        handleLoginBean(loginBean);
      }

      @Override
      public void onCompleted() {

      }
    });
  }

  /**
   * 登录Observable
   *
   * @param params
   * @param methodPath
   * @return
   */
  public Observable<LoginBean> requestLogin(Map<String, String> params, String methodPath) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{params, methodPath}, this, patchRedirect, false, 2207, new Class[]{Map.class, String.class}, Observable.class);
    if (result.isSupport) {
      return (Observable) result.result;
    }

    // TextUtils.equals also matches two nulls, so any methodPath other than
    // Constants.umengLoginPath, such as loginPath or null while umengLoginPath is set, goes to the
    // plain login endpoint.
    Observable<LoginBean> observable = null;
    //是否友盟登录
    if (TextUtils.equals(methodPath, Constants.umengLoginPath)) {
      observable = ServiceGenerator.createTmdService(UserApi.class).umengLogin(Constants.passportHost, params);
    } else {
      observable = ServiceGenerator.createTmdService(UserApi.class).login(Constants.passportHost, params);
    }
    return observable;
  }

  /**
   * 刷新ACCESSTOKEN
   */
  public void refreshToken() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2213, new Class[0], Void.TYPE).isSupport) {
      return;
    }
    // Guards against overlapping refreshes; the flag is set below and cleared only by the
    // subscriber's onCompleted or onError.
    if (refreshing) {
      ToastUtils.showToast("正在刷新Token,错误码：-10002");
      return;
    }
    String refreshToken = null;
    refreshToken = UserInfoManager.getInstance().getRefreshToken();
    // Without a refresh token no refresh can be sent, so the cached user data is cleared instead
    // and refreshing stays false.
    if (TextUtils.isEmpty(refreshToken)) {
      UserInfoUtils.clearUserInfoCache();
      return;
    }
    // Set before the request is sent and cleared in onCompleted or onError below.
    refreshing = true;
    Map<String, String> params = new HashMap<>();
    params.put("refreshToken", refreshToken);
    params.put("bizType", Constants.bizType);
    // No caller callback exists here; a successful response is only persisted through
    // saveLoginBean.
    ServiceGenerator.createTmdService(UserApi.class).refreshToken(Constants.passportHost, params).subscribe(new APISubscriber<LoginBean>() {

      public void handleLoginBean(LoginBean loginBean) {
        if (PatchProxy.proxy(new Object[]{loginBean}, this, patchRedirect, false, 2296, new Class[]{LoginBean.class}, Void.TYPE).isSupport) {
          return;
        }
        UserInfoUtils.saveLoginBean(loginBean);
      }

      @Override
      public void onCompleted() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2297, new Class[0], Void.TYPE).isSupport) {
          return;
        }
        // The parent's completion handling runs before the flag is cleared.
        super.onCompleted();
        refreshing = false;
      }

      @Override
      public void onNext(LoginBean loginBean) {
        if (PatchProxy.proxy(new Object[]{loginBean}, this, patchRedirect, false, 2298, new Class[]{Object.class}, Void.TYPE).isSupport) {
          return;
        }
        handleLoginBean(loginBean);
      }

      @Override
      public void onError(int code, String msg, Throwable throwable) {
        // The error code and message are dropped; only the flag is reset, so a later call can try
        // again.
        refreshing = false;
      }
    });

  }

  /**
   * 刷新ACCESSTOKEN的Observable
   */
  public Observable<LoginBean> refreshTokenRequest(Map<String, String> params) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, patchRedirect, false, 2209, new Class[]{Map.class}, Observable.class);
    if (result.isSupport) {
      return (Observable) result.result;
    }
    // The caller must supply refreshToken and bizType itself; nothing is persisted and the
    // refreshing flag is not touched.
    return ServiceGenerator.createTmdService(UserApi.class).refreshToken(Constants.passportHost, params);
  }

  /**
   * 是否需要刷新token
   */
  public void refreshTokenIfExpired() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2214, new Class[0], Void.TYPE).isSupport) {
      return;
    }
    // The stored refresh time is compared directly with this server time in milliseconds, so it
    // has to be saved in the same unit.
    long currentTime = DYNetTime.getServerTimeMillis();
    long refreshTime = DYNumberUtils.toLong(UserInfoManager.getInstance().getRefreshTime());
    String accessToken = UserInfoManager.getInstance().getAccessToken();
    String refreshToken = UserInfoManager.getInstance().getRefreshToken();
    // Example: with both tokens present, a stored refresh time of 1000 and a server time of 1500
    // give true and trigger refreshToken; an empty access or refresh token triggers it whatever
    // the times are.
    boolean isNeedRefresh = TextUtils.isEmpty(accessToken)
            || TextUtils.isEmpty(refreshToken)
            || currentTime > refreshTime;
    if (isNeedRefresh) {
      refreshToken();
    }
  }

  /**
   * 开始验证码登录
   *
   * @param context
   */
  public void startCaptchaLogin(Context context, Map<String, String> params, CaptchaLoginProcessor.CaptchaCallback captchaCallback) {
    if (PatchProxy.proxy(new Object[]{context, params, captchaCallback}, this, patchRedirect, false, 2215, new Class[]{Context.class, Map.class, CaptchaLoginProcessor.CaptchaCallback.class}, Void.TYPE).isSupport) {
      return;
    }
    //验证码登录参数
    String areaCode = params.get("areaCode");
    String phone = params.get("phone");
    // Only areaCode and phone are read from params. The new processor replaces any earlier one;
    // start() begins the captcha step, and verifyCaptcha later finishes it through this same
    // field.
    loginProcessor = new CaptchaLoginProcessor(context, areaCode, phone, null, captchaCallback);
    loginProcessor.start();
  }

  /**
   * 开启第三方登录
   */
  public void thirdPartyLogin(Context context, Map<String, String> params, LoginProcessor.LoginCallback loginCallback) {
    if (PatchProxy.proxy(new Object[]{context, params, loginCallback}, this, patchRedirect, false, 2217, new Class[]{Context.class, Map.class, LoginProcessor.LoginCallback.class}, Void.TYPE).isSupport) {
      return;
    }
    // unionType is required; a missing or empty value fails with -10000 before any processor is
    // created.
    String loginType = params.get("unionType");
    if (TextUtils.isEmpty(loginType)) {
      loginCallback.fail(-10000, "unionType参数缺失");
      return;
    }
    // Maps "0" to WEIXIN, "1" to QQ and "2" to WEIBO; any other string leaves type at -1, and the
    // default branch returns without calling the callback or touching loginProcessor.
    int type = -1;
    switch (loginType) {
      case "1":
        type = 1;
        break;
      case "0":
        type = 0;
        break;
      case "2":
        type = 2;
        break;
    }
    switch (type) {
      case 0:
        loginProcessor = new ThirdPartyLoginProcessor(context, loginCallback, ThirdPartyLoginProcessor.ThirdParty.WEIXIN);
        break;
      case 1:
        loginProcessor = new ThirdPartyLoginProcessor(context, loginCallback, ThirdPartyLoginProcessor.ThirdParty.QQ);
        break;
      case 2:
        loginProcessor = new ThirdPartyLoginProcessor(context, loginCallback, ThirdPartyLoginProcessor.ThirdParty.WEIBO);
        break;
      default:
        return;
    }

    // The processor is stored before login() runs, so cancelLogin can reach it while the flow is
    // in progress.
    loginProcessor.login();
  }

  public void verifyCaptcha(Map<String, String> verifyParams, LoginProcessor.LoginCallback loginCallback) {
    if (PatchProxy.proxy(new Object[]{verifyParams, loginCallback}, this, patchRedirect, false, 2216, new Class[]{Map.class, LoginProcessor.LoginCallback.class}, Void.TYPE).isSupport) {
      return;
    }
    // The code the user entered is passed to the processor as its login token.
    String phoneCaptcha = verifyParams.get("phoneCaptcha");
    // Does nothing, and never calls loginCallback, unless the current processor is the
    // CaptchaLoginProcessor created by startCaptchaLogin and has not been cancelled.
    if (loginProcessor != null && loginProcessor instanceof CaptchaLoginProcessor) {
      //先设置login回调
      loginProcessor.setCallback(loginCallback);
      ((CaptchaLoginProcessor) loginProcessor).setLoginToken(phoneCaptcha);
      loginProcessor.login();
    }
  }

  /**
   * 取消登录
   */
  public void cancelLogin() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2218, new Class[0], Void.TYPE).isSupport) {
      return;
    }
    // clear() runs on the processor before the reference is dropped; after that, verifyCaptcha and
    // resumeLogin do nothing until a new login starts.
    if (loginProcessor != null) {
      loginProcessor.clear();
      loginProcessor = null;
    }
  }

  public void resumeLogin() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2219, new Class[0], Void.TYPE).isSupport) {
      return;
    }
    // Unlike cancelLogin, this keeps the field set, so verifyCaptcha still finds the processor
    // afterwards.
    if (loginProcessor != null) {
      loginProcessor.release();
    }
  }
}
