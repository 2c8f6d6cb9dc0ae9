/*
 * Debug screen that reads and writes settings in the private "DebugSp" preferences: a run mode, a
 * weixin_applets mode and two boolean tool flags. It also shows the current login state and a
 * build time. onCreate restores every control from the stored values first and only then attaches
 * the listeners, so restoring does not fire them. Most changes are saved with apply() and then end
 * the process with System.exit(0) after a short delay. Choosing one of the two non-release
 * weixin_applets modes instead calls a Config method and keeps the app running.
 */
package com.dranorex.module.home.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.home.R;
import com.evmeto.sdk.user.UserInfoManager;
import com.evmeto.sdk.user.UserKit;
import com.umeng.socialize.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DebugSetActivity extends AppCompatActivity {
    public static PatchRedirect patchRedirect;
    public static final String debugEnvironmentKey = "DEBUG_ENVIRONMENTAL";
    public RadioGroup devEnvironmentGroup, weixinAppletsGroup;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a patch handles onCreate, super.onCreate and setContentView are skipped as well.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 3105, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_set);
        devEnvironmentGroup = findViewById(R.id.change_dev_environment_group);
        weixinAppletsGroup = findViewById(R.id.change_weixin_applets_group);
        TextView testLogin = findViewById(R.id.test_login_state);
        // Read once at creation, so the label does not update if the login state changes while the
        // screen is open.
        testLogin.setText(UserInfoManager.getInstance().isLoggedIn() ? "已登录" : "未登录");
        // Declared final so the anonymous listeners below can capture it; all four of them write
        // to this one file.
        final SharedPreferences spf = DYEnvConfig.application.getSharedPreferences("DebugSp", MODE_PRIVATE);
        // Stored codes: 3 selects trunk, 1 selects live, and 0 or any other value selects release;
        // the listener below writes the same codes back.
        int envIndex = spf.getInt("run_mode", 0);
        if (envIndex == 3) {
            devEnvironmentGroup.check(R.id.trunk);
        } else if (envIndex == 1) {
            devEnvironmentGroup.check(R.id.live);
        } else {
            devEnvironmentGroup.check(R.id.release);
        }
        // Codes 0, 1 and 2 select release, trunk and live; any other stored value leaves the group
        // with nothing checked.
        int wxEnvIndex = spf.getInt("weixin_applets", 0);
        if (wxEnvIndex == 0) {
            weixinAppletsGroup.check(R.id.change_weixin_applets_release);
        } else if (wxEnvIndex == 1) {
            weixinAppletsGroup.check(R.id.change_weixin_applets_trunk);
        } else if (wxEnvIndex == 2) {
            weixinAppletsGroup.check(R.id.change_weixin_applets_live);
        }
        // Attached after the check calls above, so restoring the saved choice neither saves it
        // again nor exits.
        weixinAppletsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (PatchProxy.proxy(new Object[]{group, new Integer(checkedId)}, this, patchRedirect, false, 3108, new Class[]{RadioGroup.class, Integer.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                // Only the release choice restarts the app: the toast asks the user to reopen it,
                // and the process ends 1000 ms later.
                if (checkedId == R.id.change_weixin_applets_release) {
                    spf.edit().putInt("weixin_applets", 0).apply();
                    ToastUtils.showToast("微信小程序切换到正式环境，1秒后关闭APP,再打开即可");
                    weixinAppletsGroup.postDelayed(new Runnable() {
                        public static PatchRedirect patchRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3104, new Class[0], Void.TYPE).isSupport) {
                                return;
                            }
                            // Hard exit of the whole process, not just this activity.
                            System.exit(0);
                        }
                    }, 1000);
                } else if (checkedId == R.id.change_weixin_applets_trunk) {
                    spf.edit().putInt("weixin_applets", 1).apply();
                    // The trunk and live choices call a Config setter right away and leave the app
                    // running.
                    Config.setMiniPreView();
                } else if (checkedId == R.id.change_weixin_applets_live) {
                    spf.edit().putInt("weixin_applets", 2).apply();
                    Config.setMiniTest();
                }
            }
        });
        devEnvironmentGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (PatchProxy.proxy(new Object[]{group, new Integer(checkedId)}, this, patchRedirect, false, 3107, new Class[]{RadioGroup.class, Integer.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                // Any id other than trunk or live falls back to 0, the release code; for example,
                // checking live stores 1.
                int runMode = 0;
                if (checkedId == R.id.trunk) {
                    runMode = 3;
                } else if (checkedId == R.id.live) {
                    runMode = 1;
                }
                // apply() updates the in-memory copy at once and writes the file in the
                // background; the process is ended 500 ms later.
                spf.edit().putInt("run_mode", runMode).apply();
                //切换环境后退出登录
                UserKit.logout();
                devEnvironmentGroup.postDelayed(new Runnable() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3106, new Class[0], Void.TYPE).isSupport) {
                            return;
                        }
                        System.exit(0);
                    }
                }, 500);
            }
        });
        // Restored before its listener is attached, so setting the saved state does not trigger
        // the exit.
        final Switch rnDebugToolSwitch = (Switch) findViewById(R.id.rn_debug_tool_switch);
        rnDebugToolSwitch.setChecked(spf.getBoolean("debug_tool_switch", false));
        rnDebugToolSwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                        // The checked state is passed to the proxy boxed as a byte, 1 for on and 0
                        // for off.
                        if (PatchProxy.proxy(new Object[]{view, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3103, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupport) {
                            return;
                        }
                        // Both branches store isChecked as debug_tool_switch; each toggle then
                        // ends the process after 500 ms.
                        if (isChecked) {
                            spf.edit().putBoolean("debug_tool_switch", true).apply();
                        } else {
                            spf.edit().putBoolean("debug_tool_switch", false).apply();
                        }
                        rnDebugToolSwitch.postDelayed(new Runnable() {
                            public static PatchRedirect patchRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3109, new Class[0], Void.TYPE).isSupport) {
                                    return;
                                }
                                System.exit(0);
                            }
                        }, 500);
                    }
                });
        // Same pattern as the switch above, stored under im_chat_switch; both switches default to
        // off when their key is absent.
        final Switch imChatSwitch = (Switch) findViewById(R.id.im_chat_switch);
        imChatSwitch.setChecked(spf.getBoolean("im_chat_switch", false));
        imChatSwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                        if (PatchProxy.proxy(new Object[]{view, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3114, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupport) {
                            return;
                        }
                        if (isChecked) {
                            spf.edit().putBoolean("im_chat_switch", true).apply();
                        } else {
                            spf.edit().putBoolean("im_chat_switch", false).apply();
                        }
                        imChatSwitch.postDelayed(new Runnable() {
                            public static PatchRedirect patchRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3113, new Class[0], Void.TYPE).isSupport) {
                                    return;
                                }
                                System.exit(0);
                            }
                        }, 500);
                    }
                });

        TextView buildTimeTv = findViewById(R.id.build_time);
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // DYEnvConfig.channel must hold epoch milliseconds as decimal digits, or Long.valueOf
        // throws NumberFormatException; the result is formatted in the device's default time zone,
        // so "0" shows 1970-01-01 00:00:00 in UTC.
        String buildTimeStr = fmt.format(new Date(Long.valueOf(DYEnvConfig.channel)));
        buildTimeTv.setText(buildTimeStr);
    }

}
