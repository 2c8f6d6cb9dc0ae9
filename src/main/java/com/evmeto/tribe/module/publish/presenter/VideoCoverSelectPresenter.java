package com.evmeto.tribe.module.publish.presenter;

import com.evmeto.module.base.mvp.MvpBasePresenter;
import com.evmeto.tribe.module.publish.contract.VideoCoverSelectContract;

/**
 * 选视频封面页的 presenter：契约中没有额外方法，取帧与播放都在页面中完成。
 */
public class VideoCoverSelectPresenter extends MvpBasePresenter<VideoCoverSelectContract.IView> implements VideoCoverSelectContract.IPresenter {
}
