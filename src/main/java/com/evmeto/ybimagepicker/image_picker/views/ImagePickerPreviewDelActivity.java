/*
 * Previews a list of images and lets the user delete them one at a time, handing the remaining
 * list back whenever finish runs. The title follows the pager as position/total. The complete
 * button is relabelled 删除 and opens a delete popup under the top bar. Confirming removes the
 * current item and refreshes the adapter, or closes the page once the list is empty. finish is
 * overridden to put mCurImageItems under extra_image_items with code 2005 before closing.
 */
package com.evmeto.ybimagepicker.image_picker.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.ybimagepicker.R;
import com.evmeto.ybimagepicker.image_picker.widget.PopupWindowDel;

/**
 * 图片选择的预览删除界面
 */
public class ImagePickerPreviewDelActivity extends BaseImagePreviewActivity implements View.OnClickListener {

    public PopupWindowDel popupWindow;

    public static PatchRedirect patchRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 1874, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        initView();
        initListener();

    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1875, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        mTvTitle.setText(buildPageTitle());
        mTvComplete.setText("删除");
    }

    @NonNull
    private String buildPageTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1877, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Builds a 1-based title. Position 2 of 5 items gives 3/5, and after a delete leaves 4
        // items it reads 3/4.
        return (mCurPosition + 1) + "/" + mCurImageItems.size();
    }

    private void initListener() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1876, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        mTvBack.setOnClickListener(this);
        mTvComplete.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.proxy(new Object[]{position}, this, patchRedirect, false, 1838, new Class[]{int.class}, Void.TYPE).isSupport) {
                    return;
                }
                mCurPosition = position;
                // The title is rebuilt on every page change because it depends on mCurPosition.
                mTvTitle.setText(buildPageTitle());
            }
        });

    }


    @Override
    public void onImageSingleTap() {

    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 1878, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        if (v.getId() == R.id.yb_tv_picker_complete) {
            showDeletePopup();
        } else if (v.getId() == R.id.yb_btn_picker_back) {
            onBackPressed();
        }
    }

    private void showDeletePopup() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1879, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // A new popup is built on each tap and kept in the field so the delete callback can
        // dismiss it.
        popupWindow = new PopupWindowDel(this);
        popupWindow.setListener(new PopupWindowDel.OnMenuSelectListener() {
            @Override
            public void delete() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1968, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                ImagePickerPreviewDelActivity.this.popupWindow.dismiss();
                // The item is removed from mCurImageItems itself, so the list returned in finish
                // reflects every delete.
                mCurImageItems.remove(mCurPosition);
                if (mCurImageItems.size() > 0) {
                    mAdapter.setImageItems(mCurImageItems);
                    mAdapter.notifyDataSetChanged();
                    mTvTitle.setText(buildPageTitle());
                } else {
                    // Deleting the last image closes the page, which still returns the now-empty
                    // list through finish.
                    ImagePickerPreviewDelActivity.this.onBackPressed();
                }

            }

            @Override
            public void cancel() {

            }
        });
        popupWindow.showAsDropDown(mLayoutTopBar);

    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1880, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Setting the result here, just before super.finish, covers the back arrow, system back
        // and the empty-list close alike.
        returnImageItems();
        super.finish();
    }

    private void returnImageItems() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1881, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("extra_image_items", mCurImageItems);
        setResult(2005, intent);
    }
}
