/*
 * Presents share targets as a dialog anchored to the bottom of the screen, with two horizontal
 * rows and a cancel button. onCreate sets the window to full width, wrap-content height and 0.6
 * dim, then builds the content: it splits shareTypes by group into two DYShareAdapter lists, gives
 * each item in both rows the same leading gap, and wires the listener into both adapters and the
 * cancel button. setShareTypes, setOrientation and setListener only take effect if called before
 * onCreate runs, because their values are read once while the content is built.
 */
package com.evmeto.sdk.share.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.sdk.share.R;
import com.evmeto.sdk.share.listener.OnShareItemClickListener;
import com.evmeto.sdk.share.model.DYShareTypeBean;
import com.evmeto.sdk.share.util.DYShareUtils;

import java.util.ArrayList;
import java.util.List;

public class DYShareDialog extends AlertDialog {
    public static PatchRedirect patchRedirect;

    public OnShareItemClickListener listener;
    public Activity activity;
    /**
     * Defaults to portrait; it is passed to both adapters, where it chooses the item layout.
     */
    public int orientation = Configuration.ORIENTATION_PORTRAIT;
    public List<DYShareTypeBean> shareTypes;
    /**
     * Stays null until initContentView inflates it, and stays null when there are no share types.
     */
    public View contentView;

    public DYShareDialog(Activity activity, List<DYShareTypeBean> shareTypes) {
        super(activity, R.style.ShareDialog);
        this.activity = activity;
        this.shareTypes = shareTypes;
    }

    public void onContentClick(View view) {
    }

    public void onShareDismiss() {
    }

    public void setShareTypes(List<DYShareTypeBean> shareTypes) {
        this.shareTypes = shareTypes;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setListener(OnShareItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 2121, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The window is configured after super.onCreate, and initWindow then builds the content,
        // so the share types, orientation and listener are taken at this moment.
        initWindow();
    }

    private void initWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2122, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.dimAmount = 0.6f;
            window.setAttributes(lp);
        }
        initContentView();
    }

    private void initContentView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2123, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // With a null or empty list, no content view is set and the cancel button is never wired;
        // only an error is logged.
        if (shareTypes == null || shareTypes.size() == 0) {
            Log.e("share", "has no share type");
            return;
        }
        // Inflated with a null parent because setContentView at the end attaches it to the dialog.
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        Button btnCancel = contentView.findViewById(R.id.btn_cancel);
        RecyclerView rvOut = contentView.findViewById(R.id.rv_out);
        RecyclerView rvIn = contentView.findViewById(R.id.rv_in);
        // These counts only choose the spacing below. An item whose group is neither 0 nor 1 is
        // counted in neither and appears in neither row.
        int outCount = 0;
        int inCount = 0;
        for (DYShareTypeBean bean : shareTypes) {
            if (bean.group == 1) {
                outCount++;
            } else if (bean.group == 0) {
                inCount++;
            }
        }
        int totalWidth = DYWindowUtils.getScreenWidth();
        int space;
        // Spacing is always computed for five columns. When either group has more than five items,
        // 30dp is first taken off the screen width: a 1080px screen where 30dp is 90px leaves
        // 990px for calcSpacing, giving smaller gaps.
        if (outCount <= 5 && inCount <= 5) {
            space = DYShareUtils.calcSpacing(totalWidth, 5);
        } else {
            totalWidth = totalWidth - DYDensityUtils.dp2px(30.0F);
            space = DYShareUtils.calcSpacing(totalWidth, 5);
        }
        // Each RecyclerView gets its own LayoutManager, since RecyclerView rejects a LayoutManager
        // that is already attached to another view.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvOut.setLayoutManager(layoutManager);
        rvOut.addItemDecoration(new RecyclerView.ItemDecoration() {
            public static PatchRedirect patchRedirect;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, patchRedirect, false, 2082, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Every item, the first included, gets space pixels on its left and none on its
                // right, top or bottom.
                outRect.set(space, 0, 0, 0);
            }
        });
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(activity);
        layoutManager2.setOrientation(RecyclerView.HORIZONTAL);
        rvIn.setLayoutManager(layoutManager2);
        rvIn.addItemDecoration(new RecyclerView.ItemDecoration() {
            public static PatchRedirect patchRedirect;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, patchRedirect, false, 2113, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupport) {
                    return;
                }
                outRect.set(space, 0, 0, 0);
            }
        });

        // rvOut receives the group 0 entries and rvIn, further down, the group 1 entries, each in
        // list order.
        List<DYShareTypeBean> outShareTypes = new ArrayList<>();
        for (DYShareTypeBean bean : shareTypes) {
            if (bean.group == 0) {
                outShareTypes.add(bean);
            }
        }
        DYShareAdapter outAdapter = new DYShareAdapter(activity, outShareTypes, orientation);
        rvOut.setAdapter(outAdapter);
        // The listener is copied into the adapter now, so calling setListener after onCreate does
        // not reach either row.
        outAdapter.setListener(listener);

        List<DYShareTypeBean> inShareTypes = new ArrayList<>();
        for (DYShareTypeBean bean : shareTypes) {
            if (bean.group == 1) {
                inShareTypes.add(bean);
            }
        }

        // rvIn is only ever made visible here, never hidden, so with no group 1 items its
        // visibility is whatever the layout declares.
        if (!inShareTypes.isEmpty()) {
            rvIn.setVisibility(View.VISIBLE);
        }

        DYShareAdapter inAdapter = new DYShareAdapter(activity, inShareTypes, orientation);
        rvIn.setAdapter(inAdapter);
        inAdapter.setListener(listener);

        //点击取消按钮
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 2062, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                // The listener receives onCancel before the dialog is dismissed.
                if (listener != null) listener.onCancel();
                DYShareDialog.this.dismiss();
            }
        });

        setContentView(contentView);
    }
}
