package com.evmeto.tribe.module.details.view.view;

import com.evmeto.module.base.mvp.MvpView;

/**
 * View side of the video detail tab (VideoDetailFragment), driven by VideoDetailPresenter. The
 * page loads and binds its data itself, so the contract adds nothing to MvpView.
 */
public interface IVideoDetailView extends MvpView {
}
