/*
 * Contract a fragment calls from each matching lifecycle callback so the delegate can manage its
 * presenter. Besides the calls an activity delegate has, it carries the view-level pair
 * onViewCreated and onDestroyView and the onAttach and onDetach pair.
 */
package com.evmeto.module.base.mvp.delegate;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.module.base.mvp.MvpView;

/**
 * Fragment lifecycle calls forwarded to the MVP delegate.
 */
public interface FragmentMvpDelegate<V extends MvpView, P extends MvpPresenter<V>> {
    PatchRedirect patchRedirect = null;

    void onCreate(Bundle saved);

    void onDestroy();

    void onViewCreated(View view, Bundle savedInstanceState);

    void onDestroyView();

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    void onActivityCreated(Bundle savedInstanceState);

    void onAttach(Context context);

    void onDetach();

    void onSaveInstanceState(Bundle outState);
}
