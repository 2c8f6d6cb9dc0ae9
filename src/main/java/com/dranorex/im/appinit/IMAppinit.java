package com.dranorex.im.appinit;

import android.app.Application;

import com.dranorex.im.IMKit;
import com.dranorex.im.UserStateIMImpl;
import com.dranorex.im.config.IMKitConfigs;
import com.evmeto.init.common.app.AppInit;
import com.evmeto.init.common.app.IAppInit;
import com.evmeto.sdk.user.UserKit;

/**
 * Init item "im_init": sets up IMKit and follows the user's login state, so the IM session logs
 * in with the chat sign of the user info (UserStateIMImpl) and drops on logout.
 */
@AppInit(initKey = "im_init")
public class IMAppinit implements IAppInit {

    /** SDK app id of the IM console; the app's own value is set by the build. */
    public static int sdkAppId = 0;

    public static UserStateIMImpl userStateIM;

    public IMAppinit() {
    }

    @Override
    public void init(Application application) {
        IMKit.init(application, sdkAppId, IMKitConfigs.getDefaultConfigs());
        if (userStateIM == null) {
            userStateIM = new UserStateIMImpl();
            UserKit.addUserStateListener(userStateIM);
        }
    }
}
