/*
 * Builds the share panel: it inflates a layout containing a horizontal list of share targets and a
 * cancel button, then fills the list with six fixed share types through a DYShareAdapter. The
 * constructors all run init, which sets up the list spacing and the cancel handler and then
 * creates the adapter. Callers attach behaviour afterwards: the item click listener is pushed to
 * the adapter when it is set, and the dismiss listener is called when cancel is pressed.
 */
package com.evmeto.sdk.sharebridge.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.sdk.libsharebridge.R;
import com.evmeto.sdk.share.listener.DYShareDialogDismissListener;
import com.evmeto.sdk.share.listener.OnShareItemClickListener;
import com.evmeto.sdk.share.model.DYShareType;
import com.evmeto.sdk.share.model.DYShareTypeBean;
import com.evmeto.sdk.share.util.DYShareUtils;
import com.evmeto.sdk.share.view.DYShareAdapter;

import java.util.ArrayList;
import java.util.List;

public class DYShareView extends LinearLayout {

    public static PatchRedirect patchRedirect;
    public View shareOutView;
    public RecyclerView recyclerView;
    public DYShareAdapter adapter;
    public OnShareItemClickListener itemClickListener;
    public DYShareDialogDismissListener dismissListener;


    public DYShareView(Context context) {
        super(context);
        init(context);
    }

    public DYShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DYShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        // When PatchProxy reports the call as supported, none of the setup below runs and the
        // fields stay null.
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 2938, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        // The layout is attached to this view, so shareOutView is the root that was inflated into
        // this panel.
        shareOutView = LayoutInflater.from(context).inflate(R.layout.dialog_share_out, this);
        recyclerView = shareOutView.findViewById(R.id.rv_out);
        Button btnCancel = (Button) shareOutView.findViewById(R.id.btn_cancel);
        // The spacing is computed once from the screen width minus 30dp, with 5 as the second
        // argument, and is then reused for every item.
        final int spacing = DYShareUtils.calcSpacing(DYWindowUtils.getScreenWidth() - DYDensityUtils.dp2px(30.0F), 5);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            PatchRedirect patchRedirect;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, patchRedirect, false, 2928, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupport) {
                    return;
                }

                // The offsets are only asked for during layout, after initShareItems has set
                // adapter; every item gets left spacing, and the last item also gets it on the
                // right so the row ends with a gap.
                if (parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1) {
                    outRect.set(spacing, 0, spacing, 0);
                } else {
                    outRect.set(spacing, 0, 0, 0);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {

                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 2927, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }

                // When no dismiss listener has been set, pressing cancel does nothing.
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });

        // This must come after the list view and its layout manager exist, because it sets the
        // adapter on recyclerView.
        initShareItems();
    }


    private void initShareItems() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2939, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        List<DYShareTypeBean> list = new ArrayList<>();
        // The share targets appear in this order, left to right.
        list.add(DYShareUtils.createShareTypeBean(getContext(), DYShareType.DY_WEIXIN));
        list.add(DYShareUtils.createShareTypeBean(getContext(), DYShareType.DY_WEIXIN_CIRCLE));
        list.add(DYShareUtils.createShareTypeBean(getContext(), DYShareType.DY_QQ));
        list.add(DYShareUtils.createShareTypeBean(getContext(), DYShareType.DY_QZONE));
        list.add(DYShareUtils.createShareTypeBean(getContext(), DYShareType.DY_SINA));
        list.add(DYShareUtils.createShareTypeBean(getContext(), DYShareType.SAVE_CARD));

        adapter = new DYShareAdapter(getContext(), list, 1);
        recyclerView.setAdapter(adapter);
        // During construction itemClickListener is still null, so clicks only get a handler once
        // setOnShareItemListener is called.
        adapter.setListener(itemClickListener);
    }


    public void setDismissListener(DYShareDialogDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setOnShareItemListener(OnShareItemClickListener itemClickListener) {
        // When PatchProxy reports the call as supported, the listener is neither stored nor
        // forwarded.
        if (PatchProxy.proxy(new Object[]{itemClickListener}, this, patchRedirect, false, 2937, new Class[]{OnShareItemClickListener.class}, Void.TYPE).isSupport) {
            return;
        }
        this.itemClickListener = itemClickListener;
        // The adapter is null here only if init was skipped, and then the listener is just stored.
        if (adapter != null) {
            adapter.setListener(itemClickListener);
        }
    }
}
