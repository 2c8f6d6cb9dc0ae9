/*
 * Pull footer for comment lists that only forwards to DYPullFooter's constructors and sets its
 * end-of-data text.
 */
package com.evmeto.comment.views.pullfooter;

import android.content.Context;
import android.util.AttributeSet;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.libpullupanddown.DYPullFooter;

public class CommentPullFooter extends DYPullFooter {

    public static PatchRedirect patchRedirect;

    static
    {
        // noMoreDataText is static on DYPullFooter, so loading this class changes that text for
        // every footer instance.
        DYPullFooter.noMoreDataText = "已经是最后一条";
    }

    public CommentPullFooter(Context context) {
        super(context);
    }

    public CommentPullFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentPullFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
