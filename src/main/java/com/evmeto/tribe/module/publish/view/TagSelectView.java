/*
 * A constraint-layout widget that shows the chosen publish tags as a wrapping chip list and lets
 * the user change them on a separate picker screen. initView inflates the layout and binds the
 * list to an adapter over the shared tags list. It also turns taps on the list into clicks on the
 * whole widget. A click sends the current tags to PublishTagSelectActivity with request code 500;
 * a forwarded result with that code and extra key replaces tags, refreshes the adapter and passes
 * the list to the presenter if one is set. setViewModel loads a list the same way but does not
 * notify the presenter.
 */
package com.evmeto.tribe.module.publish.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.dranorex.api.publish.PublishConstants;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYActivityUtils;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.activity.PublishTagSelectActivity;
import com.evmeto.tribe.module.publish.adapter.PublishTagSelectedListAdapter;
import com.evmeto.tribe.module.publish.bean.PublishTagBean;
import com.evmeto.tribe.module.publish.bean.PublishTagListWrapper;
import com.evmeto.tribe.module.publish.model.view.TagSelectViewModel;
import com.evmeto.tribe.module.publish.view.mvp.TagSelectContract;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.lib.ui.utils.DensityUtils;

/**
 * 话题选择控件
 */
public class TagSelectView extends ConstraintLayout implements TagSelectContract.IView {
    /**
     * Checked by each guarded method below; when PatchProxy reports support for a call, the method
     * returns the proxy's result and skips its own body.
     */
    public static PatchRedirect patchRedirect;
    public TextView titleView;
    public RecyclerView tagListView;
    /**
     * Starts empty and is replaced by reference, not copied, in onActivityResult and setViewModel,
     * so the click handler sends whatever list was assigned last.
     */
    public List<PublishTagBean> tags = new ArrayList<>();
    /**
     * Null until setPresenter runs, so onActivityResult checks it before forwarding tags.
     */
    public TagSelectContract.IPresenter presenter;
    public PublishTagSelectedListAdapter tagAdapter;

    public TagSelectView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * All three constructors call this after super, so the layout and listeners exist whichever
     * constructor is used.
     */
    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 8532, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        // Inflating with attachToRoot true adds the layout's children directly to this view, which
        // is why findViewById below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_tag_select, this, true);


        this.titleView = findViewById(R.id.publish_tag_title);
        this.tagListView = findViewById(R.id.publish_selected_tag_list);

        // The adapter starts on the same empty list object as tags; later lists reach it through
        // setTags.
        tagAdapter = new PublishTagSelectedListAdapter(tags);
        tagListView.setAdapter(tagAdapter);

        // Chips flow left-aligned and wrap into rows of at most 50.
        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(getContext())
                .setMaxViewsInRow(50)
                .setChildGravity(Gravity.LEFT)
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                .setScrollingEnabled(true)
                .withLastRow(true)
                .build();

        tagListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            public static PatchRedirect itemDecorationPatch;
            // Both spacings are converted from dp once, when the decoration is created, using this
            // view's context.
            public int horizontalSpacing = DensityUtils.dipToPx(getContext(), 8.0F);
            public int verticalSpacing = DensityUtils.dipToPx(getContext(), 12.0F);

            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
                if (PatchProxy.proxy(new Object[]{rect, view, parent, state}, this, itemDecorationPatch, false, 7866, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupport) {
                    return;
                }
                super.getItemOffsets(rect, view, parent, state);
                // This overwrites whatever super set: 8 dp on the left and right, 12 dp below and
                // nothing above. Two neighbouring chips therefore sit 16 dp apart (8 + 8), and
                // rows sit 12 dp apart.
                rect.set(horizontalSpacing, 0, horizontalSpacing, verticalSpacing);
            }
        });
        tagListView.setLayoutManager(chipsLayoutManager);

        // 点击标签列表时转为整个控件的点击
        tagListView.setOnTouchListener(new OnTouchListener() {
            public static PatchRedirect touchListenerPatch;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // performClick below resolves to the enclosing TagSelectView, because the listener
                // itself has no such method.
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, event}, this, touchListenerPatch, false, 8206, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (proxyResult.isSupport) {
                    return (boolean) proxyResult.result;
                }
                // Any up event counts, whether it ends a tap or a drag of the list.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                // Returning false leaves the event to the RecyclerView so it can still scroll.
                return false;
            }
        });

        setOnClickListener(new OnClickListener() {
            public static PatchRedirect clickListenerPatch;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, clickListenerPatch, false, 8174, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                // The list is wrapped so it can travel as a single extra, and the picker receives
                // the tags field as it stands at the moment of the click.
                Intent intent = new Intent(getActivity(), PublishTagSelectActivity.class);
                intent.putExtra(PublishConstants.PublishTagKey.publishTagListKeyName, new PublishTagListWrapper(tags));
                // Request code 500 must match the check in onActivityResult, or the picker's
                // result is ignored.
                getActivity().startActivityForResult(intent, 500);
            }
        });
    }

    public TagSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TagSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public Activity getActivity() {
        // Finds the hosting activity from the view's context; the click handler uses it both to
        // build the Intent and to start the picker for a result.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8533, new Class[0], Activity.class);
        if (proxyResult.isSupport) {
            return (Activity) proxyResult.result;
        }
        return DYActivityUtils.findActivity(getContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The int arguments are boxed and their primitive types listed so the proxy call matches
        // this method's signature.
        Object[] objArr = {new Integer(requestCode), new Integer(resultCode), data};
        PatchRedirect redirect = patchRedirect;
        Class[] clsArr = new Class[3];
        clsArr[0] = int.class;
        clsArr[1] = int.class;
        clsArr[2] = Intent.class;
        if (PatchProxy.proxy(objArr, this, redirect, false, 8535, clsArr, Void.TYPE).isSupport) {
            return;
        }
        // Android does not deliver activity results to views, so this runs only when the host
        // forwards them. Other request codes, cancelled results and null data leave the selection
        // unchanged.
        if (requestCode == 500 && resultCode == Activity.RESULT_OK && data != null) {
            PublishTagListWrapper tags = (PublishTagListWrapper) data.getSerializableExtra(PublishConstants.PublishTagKey.publishTagListKeyName);
            List<PublishTagBean> list = tags.getList();
            // The returned list becomes the field, goes to the adapter and, when a presenter is
            // set, is passed on to it too.
            this.tags = list;
            tagAdapter.setTags(list);
            if (presenter != null) {
                presenter.setTags(this.tags);
            }
        }
    }

    @Override
    public void setPresenter(TagSelectContract.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setViewModel(TagSelectViewModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, patchRedirect, false, 8534, new Class[]{TagSelectViewModel.class}, Void.TYPE).isSupport) {
            return;
        }
        // A null model is ignored and the current tags stay. Unlike onActivityResult, a non-null
        // model does not reach the presenter.
        if (model != null) {
            this.tags = model.tags;
            tagAdapter.setTags(tags);
        }
    }
}
