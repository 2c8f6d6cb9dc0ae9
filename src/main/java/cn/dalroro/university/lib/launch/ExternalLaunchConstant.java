/*
 * Holds intent extra keys and a flag value for launches from outside the app.
 * ExternalLaunchDispatcher.launchHome sets the first and third keys to true on the HomeActivity
 * intent.
 */
package cn.dalroro.university.lib.launch;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 外部启动
 * 跳转到HomeActivity 需要加以下两个extra
 */
public class ExternalLaunchConstant {
    public static PatchRedirect patchRedirect;


    /**
     * 第三方唤起标志
     */
    public static final String KEY_INTENT_FORM_EXTERNAL = "key_intent_form_external";

    public static final String KEY_EXTERNAL = "key_external";

    //是否来源于dispatcher
    public static final String KEY_EXTERNAL_DISPATCHER = "key_external_dispather";


    public static final int EXTERNAL_LAUNCH_FLAG = 0x00000001;

}
