/*
 * Lets the user choose a location through a JavaScript callback and keeps the result as latitude,
 * longitude and location-name strings. loadLocation registers a callback under callbackKey with
 * the React application's callback manager. When it fires, the callback fills the three fields,
 * unregisters itself and reports to the view. The registration uses whatever value callbackKey
 * holds at that moment. saveLocation writes the same fields directly.
 */
package com.evmeto.tribe.module.publish.view.presenter;

import android.content.Context;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.rn.DYReactApplication;
import com.evmeto.module.rn.middles.DYJsCallBackManager;
import com.evmeto.tribe.module.publish.view.mvp.LocationSelectContract;
import com.facebook.react.bridge.ReadableMap;
import com.orhanobut.logger.MasterLog;
import com.dranorex.api.usercenter.IModuleUserCenterProvider;

public class LocationSelectPresenter implements LocationSelectContract.IPresenter {

    public static final String TAG = "LocationSelectPresenter";
    public LocationSelectContract.IView view;
    public String callbackKey;
    public String latitude, longitude, locationName;

    public LocationSelectPresenter(LocationSelectContract.IView view){
        view.setPresenter(this);
        this.view = view;
    }

    @Override
    public void loadLocation(Context context) {
        // The user-center provider is looked up only to decide whether to show the toast; the
        // callback is registered either way.
        IModuleUserCenterProvider moduleUserCenterProvider = DYRouter.getInstance().navigation(IModuleUserCenterProvider.class);
        if(moduleUserCenterProvider != null){
            ToastUtils.show("位置选择");
        }

        DYReactApplication.getInstance().getJsCallBackManager().addCallBack(callbackKey,
                new DYJsCallBackManager.JsCallBack(){

                    @Override
                    public void call(String key, ReadableMap map) {
                        MasterLog.d(TAG, "callback with key : " + key);
                        // The location counts as shown only when the key showLocation holds
                        // exactly the string "1". A value of "0" or "true", or a missing key, all
                        // mean hidden.
                        boolean showLocation = (map.hasKey("showLocation") &&
                                "1".equals(map.getString("showLocation")));
                        if (showLocation){
                            // A missing key becomes an empty string rather than keeping the value
                            // from an earlier callback.
                            latitude = map.hasKey("latitude") ? map.getString("latitude") : "";
                            longitude = map.hasKey("longitude") ? map.getString("longitude") : "";
                            locationName = map.hasKey("location") ? map.getString("location") : "";
                        }
                        else {
                            // When the location is hidden, all three fields are cleared so no
                            // earlier location remains.
                            latitude = "";
                            longitude = "";
                            locationName = "";
                        }
                        MasterLog.d(TAG, "callback with showLocation : " + showLocation +
                                " | latitude : " + latitude +
                                " | longitude : " + longitude +
                                " | locationName : " + locationName);
                        // The callback removes itself by the key it was called with, so each
                        // registration serves a single reply.
                        DYReactApplication.getInstance().getJsCallBackManager().removeCallBack(key);
                        if (view != null){
                            view.showLocationResult(showLocation, locationName);
                        }
                    }
                });

    }

    @Override
    public void saveLocation(int showLocation, String mapAddress, String latitude, String longitude) {
        // The values are stored before the view call, so the getters already return them if the
        // view reads them back.
        this.locationName = mapAddress;
        this.latitude = latitude;
        this.longitude = longitude;
        view.showError(showLocation, mapAddress);
    }

    /**
     * getProvince, getCity and getDistrict return latitude, longitude and locationName
     * respectively.
     */
    @Override
    public String getProvince() {
        return latitude;
    }


    @Override
    public String getCity() {
        return longitude;
    }

    @Override
    public String getDistrict() {
        return locationName;
    }

}
