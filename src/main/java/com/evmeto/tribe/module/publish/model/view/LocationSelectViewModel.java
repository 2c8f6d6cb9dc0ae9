/*
 * Row data for the location row. It holds the chosen address line, its coordinates, the display
 * mode, and the checked and checkable flags that the row reads, and it reports
 * Type.LOCATION_SELECT.
 */
package com.evmeto.tribe.module.publish.model.view;

import android.text.TextUtils;

import com.evmeto.tribe.module.publish.model.Type;

/**
 * 位置行：selectAddressLine 为已选地址，latitude / longitude 为其坐标；scene 为显示模式（3 为文章输入样式）。
 * 地址非空时 checked 为 true。
 */
public class LocationSelectViewModel implements BaseViewModel {
    public int scene;
    public String selectAddressLine;
    public String latitude;
    public String longitude;
    public boolean checked;
    /**
     * Starts as true; neither constructor changes it.
     */
    public boolean checkable = true;

    public LocationSelectViewModel(String selectAddressLine, String latitude, String longitude) {
        this(0, selectAddressLine, latitude, longitude);
    }

    public LocationSelectViewModel(int scene, String selectAddressLine, String latitude, String longitude) {
        this.scene = scene;
        this.selectAddressLine = selectAddressLine;
        this.latitude = latitude;
        this.longitude = longitude;
        // A null or empty address gives false and any non-empty line gives true, whatever the
        // coordinates hold.
        this.checked = !TextUtils.isEmpty(selectAddressLine);
    }

    @Override
    public Type getType() {
        return Type.LOCATION_SELECT;
    }
}
