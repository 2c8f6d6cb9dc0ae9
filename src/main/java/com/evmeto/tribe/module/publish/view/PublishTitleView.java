/*
 * Inflates the publish title bar with a cancel button, a title and a finish button, fills them
 * with default string resources, and passes button taps to an injected presenter. The presenter is
 * supplied after construction through setPresenter, and until then taps on either button do
 * nothing. setTitle, setFinish and setPublishBtnEnable let the presenter change the title text,
 * change the finish label and decide whether the finish button accepts taps.
 */
package com.evmeto.tribe.module.publish.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.view.mvp.PublishTitleContract;

/**
 * 发布帖子，标题头
 */
public class PublishTitleView extends ConstraintLayout implements PublishTitleContract.IView, View.OnClickListener {
    /**
     * Shared by every instance. Each method passes it to PatchProxy.proxy, and when the result
     * reports isSupport the method returns without running its own body.
     */
    public static PatchRedirect patchRedirect;

    public PublishTitleContract.IPresenter presenter;

    public TextView cancelButton;
    public TextView titleText;
    public TextView finishButton;

    /**
     * Every constructor calls initView, so the child views are inflated and bound before any
     * setter or click can reach them.
     */
    public PublishTitleView(Context context) {
        super(context);
        initView(context);
    }

    public PublishTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PublishTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if(PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 8086, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        // The inflated layout is attached to this view (attachToRoot true), which bindViews needs
        // so that findViewById can find the children.
        LayoutInflater.from(context).inflate(R.layout.layout_title_publish, this, true);
        bindViews();
    }

    private void bindViews() {
        if(PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 8087, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // If an id is missing from the layout, findViewById returns null and the setText calls
        // below throw.
        cancelButton = (TextView)findViewById(R.id.cancel_button);
        finishButton = (TextView)findViewById(R.id.finish_button);
        titleText = (TextView)findViewById(R.id.title_text);
        cancelButton.setText(R.string.publish_cancel);
        titleText.setText(R.string.publish_title);
        finishButton.setText(R.string.publish_title_commit);
        // Only the cancel and finish buttons get this view as their click listener, so onClick
        // only ever sees these two ids.
        cancelButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
    }

    @Override
    public void setTitle(String title){
        if(PatchProxy.proxy(new Object[]{title}, this, patchRedirect, false, 8089, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        this.titleText.setText(title);
    }

    @Override
    public void setFinish(String title){
        if(PatchProxy.proxy(new Object[]{title}, this, patchRedirect, false, 8091, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        this.finishButton.setText(title);
    }

    @Override
    public void setPublishBtnEnable(boolean enable) {
        // The boolean is boxed as a Byte of 1 or 0 in the argument array, while the declared
        // parameter type stays Boolean.TYPE.
        if(PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 8090, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // While the button is disabled it delivers no clicks, so presenter.publish is not reached.
        this.finishButton.setEnabled(enable);
    }

    public void setPresenter(PublishTitleContract.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        if(PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 8088, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        // Dispatches by view id and ignores any other id. A null presenter turns both branches
        // into no-ops.
        int id = view.getId();
        if(id == R.id.cancel_button) {
            if (presenter != null) {
                presenter.cancel();
            }
        } else if(id == R.id.finish_button) {
            if (presenter != null) {
                presenter.publish();
            }
        }
    }

}
