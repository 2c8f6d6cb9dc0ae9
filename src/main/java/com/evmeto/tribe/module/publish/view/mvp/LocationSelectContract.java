/*
 * Contract for a location choice: the presenter starts loading from a Context, stores an error
 * code with province, city and district through saveLocation, and returns each part separately.
 * The view shows errors as a code and message, and a location result as an authorization flag with
 * a message.
 */
package com.evmeto.tribe.module.publish.view.mvp;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.tribe.module.publish.view.base.BasePresenter;
import com.evmeto.tribe.module.publish.view.base.BaseView;

public interface LocationSelectContract {
    PatchRedirect patchRedirect = null;
    interface IView extends BaseView<IPresenter> {
        PatchRedirect viewPatchRedirect= null;
        void showError(int code, String msg);

        void showLocationResult(boolean isAuthorized, String msg);
    }

    interface IPresenter extends BasePresenter {
        PatchRedirect presenterPatchRedirect = null;
        //获取定位城市
        void loadLocation(Context context);

        void saveLocation(int errorCode, String province, String city, String district);

        String getProvince();
        String getCity();
        String getDistrict();
    }

}
