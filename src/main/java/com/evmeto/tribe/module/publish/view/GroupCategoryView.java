/*
 * Shows group categories as a horizontal scrolling list and turns a tap on an item into
 * presenter.selectCategory. The presenter pushes data in through showCategories, and getName and
 * getNid read back whatever the adapter reports as selected. init registers this view as the
 * delete listener on the GroupCategoryManager singleton, and onDestroy passes null to the same
 * setter, so onDestroy has to be called to unhook the view. Most methods first consult PatchProxy
 * and skip their own body when the result reports isSupport.
 */
package com.evmeto.tribe.module.publish.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.tribe.module.publish.adapter.GroupCategoryAdapter;
import com.evmeto.tribe.module.publish.manager.GroupCategoryManager;
import com.evmeto.tribe.module.publish.model.GroupCategoryBean;
import com.evmeto.tribe.module.publish.view.mvp.GroupCategoryContract;
import com.dranorex.im.utils.ScreenUtil;

import java.util.List;

public class GroupCategoryView extends RecyclerView implements GroupCategoryContract.IView, GroupCategoryManager.GroupCateDeleteListener {

    public static PatchRedirect patchRedirect;
    public GroupCategoryAdapter adapter;

    /**
     * Stays null until setPresenter is called; the item click handler checks for null, so taps
     * before that are ignored.
     */
    public GroupCategoryContract.IPresenter presenter;


    public GroupCategoryView(Context context) {
        super(context);
        init(context);
    }

    public GroupCategoryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GroupCategoryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint("WrongConstant")
    private void init(Context context) {
        // If this early return is taken, adapter stays null, which is why showCategories, getName,
        // getNid and onCategoryDeleted all guard against a null adapter.
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 8074, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        adapter = new GroupCategoryAdapter();
        adapter.setOnItemClickListener(new GroupCategoryAdapter.OnItemClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onItemClick(GroupCategoryBean item) {
                if (PatchProxy.proxy(new Object[]{item}, this, patchRedirect, false, 7863, new Class[]{GroupCategoryBean.class}, Void.TYPE).isSupport) {
                    return;
                }
                if (presenter != null) {
                    presenter.selectCategory(item);
                }
            }
        });
        setAdapter(adapter);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        // Without the explicit orientation LinearLayoutManager would stack the categories
        // vertically.
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(llm);

        addItemDecoration(new ItemDecoration() {
            public static PatchRedirect patchRedirect;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, patchRedirect, false, 7869, new Class[]{Rect.class, View.class, RecyclerView.class, State.class}, Void.TYPE).isSupport) {
                    return;
                }
                super.getItemOffsets(outRect, view, parent, state);
                // Replaces whatever super set with an 8dp gap on the right of every item and no
                // gap on the other sides.
                outRect.set(0, 0, ScreenUtil.dp2px(8), 0);
            }
        });

        // Runs from every constructor, so the singleton holds a reference to this view until
        // onDestroy clears it.
        GroupCategoryManager.getInstance().setDeleteListener(this);
    }

    public void setPresenter(GroupCategoryContract.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showCategories(List<GroupCategoryBean> groupCategories) {
        if (PatchProxy.proxy(new Object[]{groupCategories}, this, patchRedirect, false, 8077, new Class[]{List.class}, Void.TYPE).isSupport) {
            return;
        }
        if (adapter != null) {
            adapter.setCategories(groupCategories, true);
        }
    }

    @Override
    public String getName() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8079, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // Falls through to the empty string when there is no adapter or nothing is selected, so
        // callers never get null from this path.
        if (adapter != null) {
            GroupCategoryBean selectedCategory = adapter.getSelectedCategory();
            if (selectedCategory != null) {
                return selectedCategory.name;
            }
        }
        return "";
    }

    @Override
    public String getNid() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8078, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // getSelectedCategory is called twice here, so the check and the read both go to the
        // adapter.
        if (adapter != null && adapter.getSelectedCategory() != null) {
            return adapter.getSelectedCategory().nid;
        }
        return "";
    }

    @Override
    public void onCategoryDeleted(String cateId) {
        if (PatchProxy.proxy(new Object[]{cateId}, this, patchRedirect, false, 8081, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Refreshes only when the deleted id matches the selected nid; for example cateId "5" with
        // selected nid "5" redraws the list, while an empty id, no selection or nid "7" leaves it
        // untouched.
        if (!TextUtils.isEmpty(cateId) && adapter != null && adapter.getSelectedCategory() != null && TextUtils.equals(cateId, adapter.getSelectedCategory().nid)) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8075, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Only delegates to RecyclerView; the same holds for onDetachedFromWindow.
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8076, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDetachedFromWindow();
    }


    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8080, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Passing null unregisters this view, so the singleton no longer calls onCategoryDeleted
        // on it.
        GroupCategoryManager.getInstance().setDeleteListener(null);
    }
}
