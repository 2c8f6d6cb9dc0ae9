/*
 * Receives a comment view's load, time-update and list-scroll events.
 */
package com.evmeto.commentbridge.callback;

import androidx.recyclerview.widget.RecyclerView;

public interface ICommentCallBack {
    void onLoad();

    void onTimeUpdate(long time);

    void onScrolled(RecyclerView recyclerView, int distance);
}
