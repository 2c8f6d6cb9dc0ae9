/*
 * Binds the video detail view to MvpRxPresenter behavior and adds no members.
 */
package com.evmeto.tribe.module.details.view.mvp;

import com.evmeto.module.base.mvp.MvpRxPresenter;
import com.evmeto.tribe.module.details.view.view.IVideoDetailView;

public class VideoDetailPresenter extends MvpRxPresenter<IVideoDetailView> {

}
