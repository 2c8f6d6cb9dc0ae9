package com.evmeto.tribe.module.publish.presenter;

import com.evmeto.module.base.mvp.MvpBasePresenter;
import com.evmeto.tribe.module.publish.contract.ReEditPublishContract;

/**
 * 二次编辑页的 presenter：契约中没有额外方法，提交由 PublishReEditDataManager 完成。
 */
public class ReEditPublishPresenter extends MvpBasePresenter<ReEditPublishContract.IView> implements ReEditPublishContract.IPresenter {
}
