/*
 * Second step of a phone login. It shows the phone number passed in the start intent, lets the
 * user request a verification code again, and submits a six-digit code. onCreate sets the layout
 * and then runs initView, initListener and initData in that order, because the listeners and the
 * data setup both use the views that initView looks up. A repeating one-second task counts
 * countDown down from 60 and drives the send button's label, colour and enabled state. It is
 * cancelled before each restart, once the count drops below zero, and in onDestroy. Requests go
 * through UserKit; results appear as toasts, and a successful login finishes the activity.
 */
package com.evmeto.tribe.module.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYStatusBarUtil;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.utils.workmanager.DYWorkManager;
import com.evmeto.lib.utils.workmanager.NamedRunnable;
import com.evmeto.lib.utils.workmanager.TimerFuture;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.sdk.user.UserKit;
import com.evmeto.sdk.user.bean.LoginBean;
import com.evmeto.sdk.user.processor.CaptchaLoginProcessor;
import com.evmeto.sdk.user.processor.LoginProcessor;
import com.evmeto.tribe.module.usercenter.R;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Handles all of its own button clicks. bindToolbarViews and initToolbarLayout are overridden with
 * empty bodies, so no toolbar is set up through them.
 */
public class CaptchaActivity extends SoraActivity implements View.OnClickListener {
    public static PatchRedirect patchRedirect;

    /**
     * Intent extra key: start writes it and initData reads it into phone.
     */
    public static final String PHONE_NUM_KEY = "phone_num";
    public ImageView backButton3;
    public TextView closeButton;
    public ImageView clearButton;
    public EditText captchaInput;
    public TextView sendButton;
    public TextView submitButton;
    public TextView titleView2;
    public TextView tipsView;
    /**
     * Null if the activity was started without the extra. In that case null goes into both the
     * title text and the send-code params as is.
     */
    public String phone;
    /**
     * Seconds left on the send button. startCountDown resets it to 60, each tick decrements it,
     * and the main-thread subscriber reads it to decide the button state.
     */
    public int countDown;
    /**
     * Handle to the repeating countdown task. Each place that schedules or ends the countdown
     * cancels it first, so at most one countdown task started here is live at a time.
     */
    public TimerFuture countDownFuture;

    private void initListener() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3364, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        backButton3.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        captchaInput.addTextChangedListener(new TextWatcher() {
            public static PatchRedirect patchRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, 3276, new Class[]{Editable.class}, Void.TYPE).isSupport) {
                    return;
                }
                String captcha = s.toString().trim();
                // Submit is enabled only when the trimmed text is non-empty, passes
                // DYNumberUtils.isNumeric and is exactly six characters long. For example, "12345"
                // keeps it disabled, and " 123456 " can enable it because trim removes the spaces.
                if (!TextUtils.isEmpty(captcha) && DYNumberUtils.isNumeric(captcha) && captcha.length() == 6) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        });
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3363, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        backButton3 = findViewById(R.id.back);
        closeButton = findViewById(R.id.close);
        clearButton = findViewById(R.id.clear_captcha);
        captchaInput = findViewById(R.id.captcha_input);
        sendButton = findViewById(R.id.captcha_send);
        submitButton = findViewById(R.id.end_captcha);
        titleView2 = findViewById(R.id.title1);
        tipsView = findViewById(R.id.tips);
        // Starts disabled; only the text watcher can enable it.
        submitButton.setEnabled(false);
    }

    private SpannableStringBuilder buildTipsText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3370, new Class[0], SpannableStringBuilder.class);
        if (result.isSupport) {
            return (SpannableStringBuilder) result.result;
        }
        SpannableStringBuilder tipsBuilder = new SpannableStringBuilder();
        // The prompt and the link text are appended in that order. Both spans cover length()-6 to
        // length(), which is exactly the six characters of the second string, so changing that
        // string's length means changing the 6 as well.
        tipsBuilder.append("收不到验证码？");
        tipsBuilder.append("其他方式登录");
        tipsBuilder.setSpan(new ClickableSpan() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(@NonNull View widget) {
                if (PatchProxy.proxy(new Object[]{widget}, this, patchRedirect, false, 3324, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Tapping the link closes this screen and returns to the one that started it.
                finish();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                if (PatchProxy.proxy(new Object[]{ds}, this, patchRedirect, false, 3325, new Class[]{TextPaint.class}, Void.TYPE).isSupport) {
                    return;
                }
                super.updateDrawState(ds);
                // Keeps the span's default link styling but removes the underline; the colour
                // comes from the ForegroundColorSpan.
                ds.setUnderlineText(false);
            }
        }, tipsBuilder.length() - 6, tipsBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tipsBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#2d7fff")), tipsBuilder.length() - 6, tipsBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return tipsBuilder;
    }

    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3362, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        phone = getIntent().getStringExtra(PHONE_NUM_KEY);
        titleView2.setText(getString(R.string.phone_num_input, phone));
        tipsView.setText(buildTipsText());
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        tipsView.setMovementMethod(LinkMovementMethod.getInstance());
        if (countDownFuture != null) {
            countDownFuture.cancel();
        }
        // The countdown starts as soon as the screen opens, with no send request from this screen.
        // A code request is made only from the send button.
        startCountDown();
    }

    private Map<String, String> buildSendCaptchaParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3369, new Class[0], Map.class);
        if (result.isSupport) {
            return (Map) result.result;
        }
        HashMap<String, String> params = new HashMap<>();
        // The area code is fixed at "86"; only the phone number varies.
        params.put("areaCode", "86");
        params.put("phone", phone);
        return params;
    }

    private Map<String, String> buildLoginParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3368, new Class[0], Map.class);
        if (result.isSupport) {
            return (Map) result.result;
        }
        HashMap<String, String> params = new HashMap<>();
        // Only the trimmed typed code is sent; the phone number is not in this map.
        params.put("phoneCaptcha", captchaInput.getText().toString().trim());
        return params;
    }

    private void startCountDown() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3366, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (countDownFuture != null) {
            countDownFuture.cancel();
        }
        // The label is set to 60 straight away, before the first tick runs.
        countDown = 60;
        sendButton.setText(getString(R.string.get_captcha_retry, 60));
        countDownFuture = DYWorkManager.getContextRequestManager(getContext()).scheduleRepeatingWithPeriod(new NamedRunnable("captcha_count_down") {
            public static PatchRedirect patchRedirect;

            @Override
            public void execute() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3356, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // Observable.just captures the current value, but map ignores it and
                // post-decrements the field, and the subscriber reads the field rather than
                // remainSecond. Trace from a reset to 60: tick 1 leaves 59 and shows 59, tick 60
                // shows 0, and tick 61 leaves -1, which re-enables the button and cancels the
                // task.
                Observable.just(countDown).map(new Func1<Integer, Integer>() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public Integer call(Integer integer) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{integer}, this, patchRedirect, false, 3327, new Class[]{Integer.class}, Integer.class);
                        if (result.isSupport) {
                            return (Integer) result.result;
                        }
                        return countDown--;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void call(Integer remainSecond) {
                        if (PatchProxy.proxy(new Object[]{remainSecond}, this, patchRedirect, false, 3333, new Class[]{Integer.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        // Countdown over: the button is re-enabled, its label is reset and its
                        // colour changes, then the repeating task is cancelled so it does not tick
                        // again.
                        if (countDown < 0) {
                            sendButton.setEnabled(true);
                            sendButton.setText("获取验证码");
                            sendButton.setTextColor(Color.parseColor("#FFF53A"));
                            if (countDownFuture != null) {
                                countDownFuture.cancel();
                            }
                        } else {
                            // Still counting: the button stays disabled, and the label shows the
                            // remaining seconds in the grey colour.
                            sendButton.setEnabled(false);
                            sendButton.setText(getString(R.string.get_captcha_retry, countDown));
                            sendButton.setTextColor(Color.parseColor("#AEB1B9"));
                        }

                    }
                });
            }
        }, 0, 1000);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 3365, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        final int vId = v.getId();
        // The back and close buttons behave the same way; both just finish the activity.
        if (vId == R.id.back) {
            finish();
        } else if (vId == R.id.close) {
            finish();
        } else if (vId == R.id.captcha_send) {
            // On success the countdown restarts from 60, which disables the send button again. On
            // failure a toast shows the message, and the button keeps its current state.
            UserKit.loginWithCaptcha(getContext(), buildSendCaptchaParams(), new CaptchaLoginProcessor.CaptchaCallback() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onCaptchaSuccess() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3120, new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    startCountDown();
                }

                @Override
                public void onCaptchaFail(int code, String msg) {
                    if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, patchRedirect, false, 3121, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    ToastUtils.showToast("获取验证码失败:" + msg);
                }
            });
        } else if (vId == R.id.end_captcha) {
            // The oldUser map is ignored. On success a toast is shown and the screen finishes; on
            // failure a toast shows the message and the user stays on this screen to retry.
            UserKit.login(getContext(), buildLoginParams(), new LoginProcessor.LoginCallback() {
                public static PatchRedirect patchRedirect;

                @Override
                public void success(LoginBean bean, Map<String, String> oldUser) {
                    if (PatchProxy.proxy(new Object[]{bean, oldUser}, this, patchRedirect, false, 3212, new Class[]{LoginBean.class, Map.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    ToastUtils.showToast("登录成功");
                    finish();
                }

                @Override
                public void fail(int code, String msg) {
                    if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, patchRedirect, false, 3213, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    ToastUtils.showToast("登录失败:" + msg);
                }
            });
        } else if (vId == R.id.clear_captcha) {
            // Clearing the text fires the text watcher, which disables submit.
            captchaInput.setText("");
        }
    }

    @Override
    public void bindToolbarViews() {

    }

    @Override
    public void initToolbarLayout(int layoutId) {

    }

    public static void start(Context context, String phone) {
        // This is a static method, so null is passed as the target and true as the fourth
        // argument, unlike the instance methods.
        if (PatchProxy.proxy(new Object[]{context, phone}, null, patchRedirect, true, 3360, new Class[]{Context.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // No NEW_TASK flag is added, unlike the provider's openUserCenter.
        Intent intent = new Intent(context, CaptchaActivity.class);
        intent.putExtra(PHONE_NUM_KEY, phone);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 3361, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_captcha);
        DYStatusBarUtil.setStatusBarMode(getWindow(), true);
        // Pads the root view by the status-bar height so the content starts below the status bar.
        findViewById(R.id.root).setPadding(0, DYStatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        // Must run first: initListener and initData dereference the views that initView finds.
        initView();
        initListener();
        initData();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3367, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDestroy();
        // Stops further ticks from updating the views of a destroyed activity.
        if (countDownFuture != null) {
            countDownFuture.cancel();
        }
    }
}
