/*
 * Clickable row that shows the post's location, inflated from layout_position_select into an icon
 * and a text label. A tap that is not a fast double click asks the presenter to load a location.
 * The presenter reports back through showLocationResult, which updates text, colour and icon by
 * posting to locationText. It can also report through showError, which records the request code as
 * locationMode and applies its address only the first time. A locationMode of 3 switches to the
 * input-style colour and icons.
 */
package com.evmeto.tribe.module.publish.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.tribe.lib.util.UIUtils;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.view.mvp.LocationSelectContract;

public class LocationSelectView extends RelativeLayout implements LocationSelectContract.IView {

    public static PatchRedirect patchRedirect;

    public ImageView locationIcon;
    public TextView locationText;
    /**
     * Set to true by the first showError call; nothing in this class resets it.
     */
    public boolean locationSet;
    public LocationSelectContract.IPresenter presenter;
    /**
     * Stays 0 until showError assigns it; only the value 3 changes the styling.
     */
    public int locationMode;



    public LocationSelectView(Context context) {
        super(context);
        init(context);
    }

    public LocationSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LocationSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 8439, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.layout_position_select, this, true);
        locationIcon = findViewById(R.id.publish_icon_location);
        locationText = findViewById(R.id.publish_location_name);

        setOnClickListener(new OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 7984, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                if (UIUtils.isFastDoubleClick()) {
                    return;
                }
                if (presenter != null) {
                    presenter.loadLocation(getContext());
                }
            }
        });
    }

    public void setPresenter(LocationSelectContract.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLocationResult(final boolean hasLocation, final String address) {
        if (PatchProxy.proxy(new Object[]{new Byte(hasLocation ? (byte) 1 : (byte) 0), address}, this, patchRedirect, false, 8440, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Posting defers the update to locationText's message queue; locationMode is read when the
        // runnable runs, not when this method is called.
        locationText.post(new Runnable() {
            public static PatchRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8207, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // For example, requestCode 3 passed to showError gives the input_color_location
                // colour and the input icons; any other mode gives #2E7FFF text and the blue
                // publish icon.
                boolean isInput = locationMode == 3;
                if (hasLocation) {
                    locationText.setText(address);
                    locationText.setTextColor(isInput ? getContext().getResources().getColor(R.color.input_color_location) : Color.parseColor("#2E7FFF"));
                    locationIcon.setImageResource(isInput ? R.drawable.icon_input_location : R.drawable.icon_publish_location_blue);
                } else {
                    // Without a location the row falls back to the publish_where_are_you text in
                    // dark grey, with the disabled or grey icon matching the mode.
                    locationText.setText(R.string.publish_where_are_you);
                    locationText.setTextColor(Color.parseColor("#353b50"));
                    locationIcon.setImageResource(isInput ? R.drawable.icon_input_location_disabled : R.drawable.icon_publish_location_grey);
                }
            }
        });
    }

    @Override
    public void showError(int requestCode, String address) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), address}, this, patchRedirect, false, 8441, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport) {
            return;
        }

        // 如果已经设置过位置 则不再自动设置
        if (locationSet) {
            return;
        }

        // Assigned before showLocationResult so that the posted runnable sees the new mode.
        locationMode = requestCode;
        // A null or empty address counts as no location; for example "" yields hasLocation false
        // and the placeholder text.
        showLocationResult(!TextUtils.isEmpty(address) , address);
        // Set even when the address was empty, so an empty first result still blocks every later
        // showError call.
        locationSet = true;
    }


}
