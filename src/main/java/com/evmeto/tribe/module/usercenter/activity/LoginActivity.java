/*
 * Native login screen offering phone-plus-captcha, QQ, WeChat and one-tap phone login, with a
 * clickable agreement line. onCreate inflates the layout, registers a user-state listener, then
 * runs initView, initListener and initQuickLogin in that order. The captcha button stays disabled
 * until the input holds an 11-digit number; tapping it requests a captcha and opens
 * CaptchaActivity on success. QQ and WeChat share one login call that differs only in the
 * unionType parameter. The screen closes when either of those succeeds, or 50 ms after a user-info
 * success event. onDestroy undoes the listener and quick-login setup.
 */
package com.evmeto.tribe.module.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evmeto.api.h5.IModuleH5Provider;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYStatusBarUtil;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.user.UserKit;
import com.evmeto.sdk.user.bean.LoginBean;
import com.evmeto.sdk.user.bean.UserInfo;
import com.evmeto.sdk.user.callback.DefaultUserStateInterface;
import com.evmeto.sdk.user.callback.LoginCallback;
import com.evmeto.sdk.user.processor.CaptchaLoginProcessor;
import com.evmeto.sdk.user.processor.LoginProcessor;
import com.evmeto.sdk.user.verify.QuickLoginHelper;
import com.evmeto.tribe.lib.util.UIUtils;
import com.evmeto.tribe.module.usercenter.R;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends SoraActivity implements View.OnClickListener {
    public static PatchRedirect patchRedirect;

    /**
     * Base of the agreement pages. For example, "user-agreement" becomes H5_HOST +
     * "/pact/user-agreement".
     */
    public static final String pactUrlPrefix = DYHostAPI.H5_HOST + "/pact/";

    public ImageView backButton4;//返回
    public EditText phoneInput;//输入框输入的手机号
    public TextView captchaButton;//获取验证码
    public ImageView qqButton;//qq登录
    public ImageView wechatButton;//微信登录
    public ImageView phoneButton;//手机号登录
    public TextView tipsView;//引导文


    /**
     * The field lets onDestroy remove the exact instance registered in onCreate.
     */
    public MyUserStateInterface userStateListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If the proxy reports isSupport, all setup is skipped, including super.onCreate, layout
        // inflation and listener registration.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 3263, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login1);
        DYStatusBarUtil.setStatusBarMode(getWindow(), true);
        userStateListener = new MyUserStateInterface();
        UserKit.addUserStateListener(userStateListener);

        // Top padding equal to the status bar height keeps the root content from sitting under the
        // status bar.
        findViewById(R.id.root).setPadding(0, DYStatusBarUtil.getStatusBarHeight(getContext()), 0,
                0);
        // Order matters here. initListener and initQuickLogin dereference views that initView
        // assigns, so calling either of them earlier would throw a NullPointerException.
        initView();
        initListener();
        initQuickLogin();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3264, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        backButton4 = (ImageView) findViewById(R.id.back);
        phoneInput = (EditText) findViewById(R.id.phone_num_input);//输入框输入的手机号
        captchaButton = (TextView) findViewById(R.id.get_captcha);//获取验证码
        qqButton = (ImageView) findViewById(R.id.qq);//qq登录
        wechatButton = (ImageView) findViewById(R.id.wechat);//微信登录
        phoneButton = (ImageView) findViewById(R.id.phone);//手机号登录
        tipsView = (TextView) findViewById(R.id.tips);//引导文
        // Starts disabled; only the text watcher added in initListener can enable it.
        captchaButton.setEnabled(false);
    }

    private void initListener() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3265, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        backButton4.setOnClickListener(this);
        captchaButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        phoneButton.setOnClickListener(this);

        phoneInput.addTextChangedListener(new TextWatcher() {
            public static PatchRedirect patchRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, 3152, new Class[]{Editable.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Trims first, so surrounding spaces are ignored. An 11-character string that
                // passes DYNumberUtils.isNumber enables the button. Empty input, 10 or 12
                // characters, or any failing isNumber check keeps it disabled.
                String phone = s.toString().trim();
                if (TextUtils.isEmpty(phone) || !DYNumberUtils.isNumber(phone) || phone.length() != 11) {
                    captchaButton.setEnabled(false);
                } else {
                    captchaButton.setEnabled(true);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 3270, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        int id = v.getId();
        if (id == R.id.start_login) {
            //无操作
        } else if (id == R.id.get_captcha) {//获得验证码
            // A tap that UIUtils.isFastDoubleClick flags returns here, so a rapid repeat does not
            // send a second captcha request.
            if (UIUtils.isFastDoubleClick()) {//防止重复点击
                return;
            }
            UserKit.loginWithCaptcha(getContext(), buildCaptchaParams(),
                    new CaptchaLoginProcessor.CaptchaCallback() {
                        public static PatchRedirect patchRedirect;

                        @Override
                        public void onCaptchaSuccess() {
                            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3331, new Class[0], Void.TYPE).isSupport) {
                                return;
                            }

                            // Reads the input again when the callback runs. If the field was
                            // edited after the request went out, CaptchaActivity receives the new
                            // text rather than the number that was sent.
                            CaptchaActivity.start(LoginActivity.this, phoneInput.getText().toString().trim());
                        }

                        @Override
                        public void onCaptchaFail(int status, String message) {

                            if (PatchProxy.proxy(new Object[]{status, message}, this, patchRedirect, false, 3332, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport) {
                                return;
                            }
                            // Only the message is shown; the status code is not surfaced to the
                            // user.
                            ToastUtils.showToast("获取验证码失败:" + message);
                        }
                    });
        } else if (id == R.id.qq) {//qq登录
            // unionType "1" marks this QQ request. The WeChat branch sends "0" through the same
            // loginAndFetch call with otherwise identical handling.
            UserKit.loginAndFetch(getContext(), buildLoginParams("1"),
                    new LoginProcessor.LoginCallback() {
                        public static PatchRedirect patchRedirect;

                        @Override
                        public void success(LoginBean bean, Map<String, String> map) {
                            if (PatchProxy.proxy(new Object[]{bean, map}, this, patchRedirect, false, 3280, new Class[]{LoginBean.class, Map.class}, Void.TYPE).isSupport) {
                                return;
                            }
                            ToastUtils.showToast("登录成功");
                            // Closes the screen directly on success instead of waiting for the
                            // user-state listener's delayed finish.
                            LoginActivity.this.finish();
                        }

                        @Override
                        public void fail(int status, String message) {
                            if (PatchProxy.proxy(new Object[]{status, message}, this, patchRedirect, false, 3281, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport) {
                                return;
                            }
                            ToastUtils.showToast("登录失败:" + message);
                        }
                    });
        } else if (id == R.id.wechat) {//微信登录
            UserKit.loginAndFetch(getContext(), buildLoginParams("0"),
                    new LoginProcessor.LoginCallback() {
                        public static PatchRedirect patchRedirect;

                        @Override
                        public void success(LoginBean bean, Map<String, String> map) {
                            if (PatchProxy.proxy(new Object[]{bean, map}, this, patchRedirect, false, 3321, new Class[]{LoginBean.class, Map.class}, Void.TYPE).isSupport) {
                                return;
                            }
                            ToastUtils.showToast("登录成功");
                            LoginActivity.this.finish();
                        }

                        @Override
                        public void fail(int status, String message) {
                            if (PatchProxy.proxy(new Object[]{status, message}, this, patchRedirect, false, 3322, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport) {
                                return;
                            }
                            ToastUtils.showToast("登录失败:" + message);
                        }
                    });
        } else if (id == R.id.back) {//返回
            finish();
        } else if (id == R.id.phone) {//手机号登录
            if (UIUtils.isFastDoubleClick()) {
                return;
            }
            // Unlike the QQ and WeChat branches, success here only shows a toast and does not call
            // finish itself.
            QuickLoginHelper.getInstance().startLogin(new LoginCallback() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onLoginSuccess() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3115, new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    ToastUtils.showToast("登录成功");
                }

                @Override
                public void onLoginFail(int errorCode, String message) {

                    if (PatchProxy.proxy(new Object[]{errorCode, message}, this, patchRedirect, false, 3116, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    ToastUtils.showToast("登录失败:" + message);
                }
            });
        }
    }

    private Map<String, String> buildLoginParams(String unionType) {
        // When the proxy handles the call, its result is cast and returned in place of the map
        // built below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{unionType}, this, patchRedirect, false, 3272, new Class[]{String.class}, Map.class);
        if (result.isSupport) {
            return (Map) result.result;
        }
        // A new map per call holding only unionType, e.g. {unionType=1} for QQ.
        HashMap<String, String> params = new HashMap<>();
        params.put("unionType", unionType);
        return params;
    }

    private Map<String, String> buildCaptchaParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3271, new Class[0], Map.class);
        if (result.isSupport) {
            return (Map) result.result;
        }
        HashMap<String, String> params = new HashMap<>();
        // The area code is fixed. Only the phone comes from the input, trimmed the same way as in
        // the text watcher's validity check.
        String areaCode = "86";
        params.put("areaCode", areaCode);
        params.put("phone", phoneInput.getText().toString().trim());
        return params;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3269, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDestroy();
        // Releases what onCreate and initQuickLogin set up: the user-state listener and the shared
        // quick-login helper. The onForeground call pairs with onBackground in onResume.
        UserKit.onForeground();
        UserKit.removeUserStateListener(userStateListener);
        QuickLoginHelper.getInstance().destroy();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3268, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onResume();
        UserKit.onBackground();
    }

    private void initQuickLogin() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3266, new Class[0], Void.TYPE).isSupport) {
            return;
        }

        // The LinkMovementMethod is needed for the ClickableSpans in the agreement text to receive
        // taps.
        tipsView.setText(buildAgreementText());
        tipsView.setMovementMethod(LinkMovementMethod.getInstance());

        // The shared helper is initialized with this activity before checkValid runs, and the
        // phone branch of onClick later uses the same instance. onDestroy destroys it.
        QuickLoginHelper.getInstance().init(this);
        QuickLoginHelper.getInstance().checkValid(new QuickLoginHelper.OnSdkValidListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onValid(boolean valid) {
                if (PatchProxy.proxy(new Object[]{new Byte(valid ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3340, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                // The one-tap phone button is shown only when the helper reports valid; otherwise
                // GONE removes it from the layout.
                phoneButton.setVisibility(valid ? View.VISIBLE : View.GONE);
            }
        });
    }

    private SpannableStringBuilder buildAgreementText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3273, new Class[0], SpannableStringBuilder.class);
        if (result.isSupport) {
            return (SpannableStringBuilder) result.result;
        }
        // Each link title is appended first, then spanned over its last 6 characters, which is the
        // length of a bracketed title. Trace: the 7-character lead-in plus 《用户协议》 gives length 13,
        // so the first spans cover 7..13. After 和 and 《隐私政策》 the length is 20, so the second spans
        // cover 14..20.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("登录即代表同意");
        ssb.append("《用户协议》");
        ssb.setSpan(new ClickableSpan() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(@NonNull View widget) {
                if (PatchProxy.proxy(new Object[]{widget}, this, patchRedirect, false, 3218, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                openH5Page(pactUrlPrefix + "user-agreement");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                if (PatchProxy.proxy(new Object[]{ds}, this, patchRedirect, false, 3219, new Class[]{TextPaint.class}, Void.TYPE).isSupport) {
                    return;
                }
                super.updateDrawState(ds);
                // super applies the default link drawing, then the underline is turned off.
                ds.setUnderlineText(false);
            }
        }, ssb.length() - 6, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Colors the same 6-character range as the clickable span just added.
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#2d7fff")),
                ssb.length() - 6, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // SPAN_INCLUSIVE_EXCLUSIVE makes the span end exclusive, so appending here does not
        // stretch the link or its color over this character.
        ssb.append("和");
        ssb.append("《隐私政策》");
        ssb.setSpan(new ClickableSpan() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View widget) {
                if (PatchProxy.proxy(new Object[]{widget}, this, patchRedirect, false, 3335, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                openH5Page(pactUrlPrefix + "privacy-policy");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {

                if (PatchProxy.proxy(new Object[]{ds}, this, patchRedirect, false, 3336, new Class[]{TextPaint.class}, Void.TYPE).isSupport) {
                    return;
                }
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, ssb.length() - 6, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#2d7fff")),
                ssb.length() - 6, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 3267, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the same result to the UMShare SDK instance for this activity after the parent
        // call.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Empty override without a super call, so the base class's toolbar layout step does nothing on
     * this screen.
     */
    @Override
    public void initToolbarLayout(int layout) {
    }

    /**
     * Likewise empty without super, so no toolbar views are bound.
     */
    @Override
    public void bindToolbarViews() {
    }

    private void openH5Page(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 3274, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // If the router returns no IModuleH5Provider, the tap is ignored silently.
        IModuleH5Provider moduleH5Provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
        if (moduleH5Provider != null) {
            moduleH5Provider.loadH5Url(getContext(), url);
        }
    }

    public class MyUserStateInterface extends DefaultUserStateInterface {
        public static PatchRedirect patchRedirect;

        @Override
        public void onUserInfoSuccess(final UserInfo info) {
            if (PatchProxy.proxy(new Object[]{info}, this, patchRedirect, false, 3305, new Class[]{UserInfo.class}, Void.TYPE).isSupport) {
                return;
            }
            // new Handler() uses the calling thread's Looper. After 50 ms the runnable finishes
            // the screen, and overridePendingTransition(0, 0) suppresses the exit animation.
            new Handler().postDelayed(new Runnable() {
                public static PatchRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3337, new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    LoginActivity.this.finish();
                    LoginActivity.this.overridePendingTransition(0, 0);
                }
            }, 50);
        }
    }

    /**
     * Link span that carries its own context and url and opens the url through IModuleH5Provider,
     * skipping the open when the router returns null. Its updateDrawState does not call super, so
     * the text gets neither the default link color nor an underline.
     */
    public static class MyClickableSpan extends ClickableSpan {
        public static PatchRedirect patchRedirect;
        public String url;
        public Context context;

        public MyClickableSpan(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (PatchProxy.proxy(new Object[]{widget}, this, patchRedirect, false, 3128, new Class[]{View.class}, Void.TYPE).isSupport) {
                return;
            }
            IModuleH5Provider moduleH5Provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
            if (moduleH5Provider != null) {
                moduleH5Provider.loadH5Url(context, url);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            if (PatchProxy.proxy(new Object[]{ds}, this, patchRedirect, false, 3129, new Class[]{TextPaint.class}, Void.TYPE).isSupport) {
                return;
            }
            ds.setUnderlineText(false);
        }
    }
}
