/*
 * Drafts of the publish image list travel as a JSON string of an ImageUrlStoreBean. getLocalPath
 * serialises the view's current image paths into that string. addImage parses such a string back,
 * keeps only the paths whose files still exist, and shows them. onActivityResult turns picker
 * results into PublishImageBean lists. The images themselves live in the view, and this presenter
 * holds no state besides it.
 */
package com.evmeto.tribe.module.publish.view.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.tribe.module.publish.model.ImageUrlStoreBean;
import com.evmeto.tribe.module.publish.model.PublishImageBean;
import com.evmeto.tribe.module.publish.view.mvp.PublishImageContract;
import com.evmeto.ybimagepicker.image_picker.bean.ImageItem;
import com.orhanobut.logger.MasterLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublishImagePresenter implements PublishImageContract.IPresenter {

    public static final String TAG = "PublishImagePresenter";
    public PublishImageContract.IView view;

    public PublishImagePresenter(PublishImageContract.IView view) {
        view.setPresenter(this);
        this.view = view;
    }

    @Override
    public void addImage(String url) {
        //DRAFT
        parseDraft(url);
    }

    private void parseDraft(String s) {
        // A null or empty draft string is ignored and the view is left untouched.
        if (!TextUtils.isEmpty(s)) {
            try {
                List<PublishImageBean> drafts = new ArrayList<>();
                ImageUrlStoreBean storeBean = JSON.parseObject(s, ImageUrlStoreBean.class);
                // A parsed bean with no URLs still reaches showImages, with an empty list.
                if (storeBean != null && storeBean.urlList != null && storeBean.urlList.size() > 0) {
                    MasterLog.d(TAG, "url store bean : ");
                    for (String url : storeBean.urlList) {
                        // Paths whose files are gone are dropped. For example, a draft of three
                        // paths with one file deleted shows two images.
                        if (new File(url).exists()) {
                            PublishImageBean bean = new PublishImageBean();
                            bean.path = url;
                            drafts.add(bean);
                        }
                    }
                }
                MasterLog.d(TAG, "draft url list size: " + drafts.size());
                view.showImages(drafts);
            } catch (Exception e) {
                MasterLog.logError("catch exception : " + e.getMessage());
            }
        }
    }

    @Override
    public String getLocalPath() {
        //DRAFT save urls
        List<String> urls = new ArrayList<>();
        // Only each image's path is saved, so any other data on PublishImageBean does not survive
        // a draft round trip.
        for (PublishImageBean data : view.getImageData()) {
            urls.add(data.path);
        }
        ImageUrlStoreBean storeBean = new ImageUrlStoreBean();
        storeBean.urlList = urls;
        try {
            return JSON.toJSONString(storeBean);
        } catch (Exception e) {
            MasterLog.logErrorWithTag(TAG, "catch exception : " + e.getMessage());
        }
        // Returns null only if serialisation throws.
        return null;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 112 with no result data finishes the hosting activity. Request 111 with no data
        // keeps the current images.
        if (requestCode == 112) {
            if (data == null) {
                view.getActivity().finish();
            } else {
                // The picker's items under extra_result_items are mapped to beans that carry only
                // their paths; the extra must be present for the loop to run.
                ArrayList<ImageItem> imageItems = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                List<PublishImageBean> images = new ArrayList<>();
                for (ImageItem item : imageItems) {
                    PublishImageBean bean = new PublishImageBean();
                    bean.path = item.path;
                    images.add(bean);
                }
                view.showImages(images);
            }
        } else if (requestCode == 111) {
            if (data != null) {
                ArrayList<ImageItem> imageItems = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                List<PublishImageBean> images = new ArrayList<>();
                for (ImageItem item : imageItems) {
                    PublishImageBean bean = new PublishImageBean();
                    bean.path = item.path;
                    images.add(bean);
                }
                view.showImages(images);
            }
        }

    }

    @Override
    public int getImagesCount() {
        // The count and the data are read from the view on every call.
        return view.getImagesCount();
    }

    @Override
    public List<PublishImageBean> getImageData() {
        return view.getImageData();
    }

}
