/*
 * A dialog that lets the user give a drum stick to one piece of content. It reads gid, contentId
 * and the remaining count from its argument bundle, shows a styled title and that count, and loops
 * an intro SVGA animation. Tapping the action button sends giveDrumStick through DetailApi, and
 * buttonState picks the button label from a string array. A successful response switches the
 * animation and texts and sets fed, so the next tap confirms and closes the dialog; an error shows
 * a toast and re-enables feeding. The optional listener hears about the start of feeding, a
 * successful feed and the confirm tap.
 */
package com.evmeto.tribe.module.details.view.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalroro.tribe.dialog.BaseDialog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.svga.view.DYSVGAView;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.evmeto.tribe.lib.util.UIUtils;
import com.evmeto.tribe.module.details.bean.DrumStickResultBean;
import com.evmeto.tribe.module.details.net.DetailApi;
import com.dranorex.module.group.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 详情页推荐
 */
public class DetailRecommendDialog extends BaseDialog implements View.OnClickListener {
    public static PatchRedirect patchRedirect;
    public static final String TAG7 = "DetailRecommendDialog";
    /**
     * newInstance writes the arguments under these Bundle keys and initData reads them back, so
     * both must use the same constants.
     */
    public static final String KEY_GID = "gid";
    public static final String KEY_CONTENT_ID = "contentId";
    public static final String REMAIN_DRUM_STICK_KEY = "remainDrumStick";

    /**
     * SOURCE retention means this marker is gone after compilation, so nothing checks state values
     * at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface STATE {
    }

    /**
     * These values are also used as indexes into R.array.detail_recommend_dialog_state, so that
     * array needs at least three entries in this order.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_FED = 2;
    /**
     * Passed as the loop count to showFromAssetsNew for the two repeating animations.
     */
    public static final int LOOP_INFINITE = Integer.MAX_VALUE;

    public String gid;
    public String contentId;
    public int remainDrumStick;

    /**
     * Set only in onFeedResult and never reset, so after one success the action button always
     * takes the confirm path.
     */
    public boolean fed;

    /**
     * Kept apart from fed: LOADING blocks repeat submits while a request is pending, and this
     * field is written even when no context is available to update the label.
     */
    private int buttonState = STATE_IDLE;

    public TextView titleView;
    public DYSVGAView svgaView;
    public TextView foodRemainView;
    public TextView actionButton;
    public TextView describeView;
    public ImageView closeButton;

    /**
     * Optional; every call site checks it for null first.
     */
    public DetailRecommendInterface listener;

    public interface DetailRecommendInterface {
        void onConfirm();

        void onFeedStart();

        void onFeedSuccess(DrumStickResultBean result);
    }

    @Override
    public void onStart() {
        // When PatchProxy reports isSupport, the method returns at once and skips its own body;
        // most methods in this class open with this guard.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4646, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onStart();
        Window window = getDialog().getWindow();
        // The window may be null, so size and gravity are only applied when it exists.
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect, false, 4647, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        setDimAmount2(0.5f);
        // Views must be bound before initData, which writes into titleView, foodRemainView and
        // svgaView.
        bindViews(view);
        initData();
    }

    private void bindViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 4648, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        titleView = view.findViewById(R.id.detail_recommend_dialog_title);
        svgaView = view.findViewById(R.id.detail_recommend_dialog_image);
        foodRemainView = view.findViewById(R.id.detail_recommend_dialog_food_remain);
        actionButton = view.findViewById(R.id.detail_recommend_dialog_button);
        describeView = view.findViewById(R.id.detail_recommend_dialog_describe);
        closeButton = view.findViewById(R.id.detail_recommend_dialog_close_button);

        // Both buttons go to onClick, which tells them apart by view id.
        actionButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    public static DetailRecommendDialog newInstance(String gid, String contentId, int remainDrumStick) {
        PatchRedirect patchRedirect = DetailRecommendDialog.patchRedirect;
        // Unlike the instance guards, this one passes a null target with the static flag set, and
        // a supported result is returned in place of a new dialog.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{gid, contentId, new Integer(remainDrumStick)}, null, patchRedirect, true, 4645, new Class[]{String.class, String.class, Integer.TYPE}, DetailRecommendDialog.class);
        if (proxyResult.isSupport) {
            return (DetailRecommendDialog) proxyResult.result;
        }
        DetailRecommendDialog detailRecommendDialog = new DetailRecommendDialog();
        Bundle args = new Bundle();
        args.putString(KEY_GID, gid);
        args.putString(KEY_CONTENT_ID, contentId);
        args.putInt(REMAIN_DRUM_STICK_KEY, remainDrumStick);
        detailRecommendDialog.setArguments(args);
        return detailRecommendDialog;
    }

    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4649, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        Bundle arguments = getArguments();
        // Without arguments, gid and contentId stay null and remainDrumStick stays 0, so
        // submitFeed would send a null contentId.
        if (arguments != null) {
            gid = arguments.getString(KEY_GID);
            contentId = arguments.getString(KEY_CONTENT_ID);
            remainDrumStick = arguments.getInt(REMAIN_DRUM_STICK_KEY);
        }
        updateButtonState(STATE_IDLE);
        SpannableString spannableString = new SpannableString(getString(R.string.detail_recommend_title1));
        // Only the sixth character (indexes 5 to 6) is enlarged 1.5 times and colored; a title
        // string shorter than six characters makes setSpan throw.
        spannableString.setSpan(new RelativeSizeSpan(1.5f), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff436b")), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(spannableString);

        // The describe resource is formatted with remainDrumStick as its argument and then parsed
        // as HTML, so markup in the resource styles the count.
        foodRemainView.setText(Html.fromHtml(getContext().getString(R.string.detail_recommend_describe, remainDrumStick)));
        playBeforeAnimation();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 4650, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        // Fast repeat taps are dropped before any state is checked.
        if (UIUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        // For example, a tap in IDLE moves to LOADING, and a second tap is then ignored until
        // onError returns to IDLE or success sets fed.
        if (id == R.id.detail_recommend_dialog_button) {
            if (fed) {
                onConfirmClick();
            } else if (buttonState != STATE_LOADING) {
                submitFeed();
            }
        } else if (id == R.id.detail_recommend_dialog_close_button) {
            dismissSafely();
        }
    }

    private void submitFeed() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4651, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // LOADING is set before the request is sent, so onClick rejects taps until onNext or
        // onError runs.
        updateButtonState(STATE_LOADING);
        ServiceGenerator.createService(DetailApi.class)
                .giveDrumStick(contentId)
                .subscribe(new APISubscriber() {
                    public static PatchRedirect patchRedirect;

                    public void onFeedResult(DrumStickResultBean result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 4505, new Class[]{DrumStickResultBean.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        foodRemainView.setVisibility(View.GONE);
                        playAfterAnimation();
                        titleView.setText("投食成功");
                        // fed is set before the listener runs, so a tap handled after
                        // onFeedSuccess already takes the confirm path; the label is updated last.
                        fed = true;
                        describeView.setText(R.string.detail_recommend_des2);
                        if (listener != null) {
                            listener.onFeedSuccess(result);
                        }
                        updateButtonState(STATE_FED);
                    }

                    @Override // com.evmeto.sdk.net.callback.APISubscriber
                    public void onError(int code, String message, Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{new Integer(code), message, throwable}, this, patchRedirect, false, 4506, new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        // The toast joins the message and the code, such as "message(500)"; going
                        // back to IDLE lets the user try again.
                        ToastUtils.showTextToast(message + "(" + code + ")");
                        updateButtonState(STATE_IDLE);
                    }

                    @Override // com.evmeto.sdk.net.callback.APISubscriber
                    public void onNext(Object result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 4507, new Class[]{Object.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        onFeedResult((DrumStickResultBean) result);
                    }
                });
        // The listener is told that feeding started only after the request has been subscribed.
        if (listener != null) {
            listener.onFeedStart();
        }
    }

    private void updateButtonState(@STATE int state) {
        if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, patchRedirect, false, 4653, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        buttonState = state;
        // The state is stored before the context check, so the loading guard holds even when the
        // label cannot be updated.
        if (getContext() == null || getContext().getResources() == null) {
            return;
        }
        String[] buttonTextArray = getContext().getResources().getStringArray(R.array.detail_recommend_dialog_state);
        // The state is used directly as the array index: STATE_FED (2) reads the third label.
        actionButton.setText(buttonTextArray[state]);
    }

    private void onConfirmClick() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4652, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The listener is notified before the dialog dismisses itself.
        if (listener != null) {
            listener.onConfirm();
        }
        dismissSafely();
    }

    public void setListener(DetailRecommendInterface listener) {
        this.listener = listener;
    }

    public void playBeforeAnimation() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4655, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The intro animation repeats until a successful feed replaces it.
        svgaView.showFromAssetsNew(LOOP_INFINITE, "svga_before_recommend.svga");
    }

    private void playAfterAnimation() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4654, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The success animation plays once; the Runnable posted on svgaView switches to the
        // looping version 1000 ms later.
        svgaView.showFromAssetsNew(1, "svga_after_recommend.svga");
        svgaView.postDelayed(new Runnable() {
            public static PatchRedirect patchRedirect;

            @Override // java.lang.Runnable
            public void run() {
                PatchRedirect patchRedirect2 = patchRedirect;
                if (PatchProxy.proxy(new Object[0], this, patchRedirect2, false, 4433, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                svgaView.showFromAssetsNew(LOOP_INFINITE, "svga_after_recommend_loop.svga");
            }
        }, 1000L);
    }


    @Override
    public int getLayoutResId(boolean isLandscape) {
        return R.layout.dialog_detail_recommend;
    }
}
