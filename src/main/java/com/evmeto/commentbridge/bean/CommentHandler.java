/*
 * Bundles the settings a comment component needs: an enabled flag, a callback, a refresh listener,
 * a view and a position. Instances come only from the nested Builder, whose setters write into one
 * shared instance and return the builder for chaining.
 */
package com.evmeto.commentbridge.bean;

import android.view.View;

import com.evmeto.commentbridge.callback.ICommentCallBack;
import com.evmeto.commentbridge.callback.IRefreshListener;

/**
 * description: 评论处理类
 *
 */
public class CommentHandler {
    /**
     * Defaults to true, so a handler built without setEnabled stays enabled.
     */
    public boolean enabled = true;

    public ICommentCallBack callBack = null;

    public IRefreshListener refreshListener = null;

    public ICommentCallBack getCallBack() {
        return callBack;
    }

    public IRefreshListener getRefreshListener() {
        return refreshListener;
    }
    public View view;

    public int position;

    public int getPosition() {
        return position;
    }

    public View getView() {
        return view;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Private so that every instance is made through Builder.
     */
    private CommentHandler(){}

    public static class Builder{
        public CommentHandler handler = null;
        public Builder(){
            handler = new CommentHandler();
        }

        /**
         * Returns the same object on each call, so setter calls made after build still change a
         * handler already handed out.
         */
        public CommentHandler build(){
            return handler;
        }
        public Builder setEnabled(boolean enabled) {
            handler.enabled = enabled;
            return this;
        }

        public Builder setCallBack(ICommentCallBack callBack) {
            handler.callBack = callBack;
            return this;
        }

        public Builder setRefreshListener(IRefreshListener refreshListener) {
            handler.refreshListener = refreshListener;
            return this;
        }

        public Builder setView(View view){
            handler.view = view;
            return this;
        }

        public Builder setPosition(int position) {
            handler.position = position;
            return this;
        }
    }
}
