/*
 * Builds a bottom-anchored, full-width dialog that stacks caller-added rows in itemsContainer,
 * with an optional recommendation image that slides in after the dialog opens. Callers first call
 * addTitle, addItem or addCustomView and optionally setRecommendImage, then call show(). The show
 * listener reads imageSet, so setRecommendImage must run before the dialog is shown for the
 * animation to play. Tapping a title or item row dismisses the dialog before running that row's
 * listener.
 */
package com.evmeto.tribe.module.details.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalroro.tribe.actionSheet.ItemClickListener;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYDensityUtils;
import com.dranorex.module.group.R;

public class RecommendActionSheet {
    public Context context;
    public Dialog dialog;
    public LinearLayout itemsContainer;
    public ImageView recommendImage;
    public ImageView recommendAnimImage;
    /**
     * Set by setRecommendImage and never cleared; it decides whether the show listener runs the
     * slide-in animation.
     */
    public boolean imageSet;

    public static PatchRedirect patchRedirect;

    public RecommendActionSheet(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.ActionSheet);
        // Back press and outside taps both close the sheet; no dismiss callback is registered
        // here.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog
                .setOnShowListener(new DialogInterface.OnShowListener() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onShow(DialogInterface dialog)
                    {
                        if(PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, 4291, new Class[]{DialogInterface.class}, Void.TYPE).isSupport)
                        {
                            return;
                        }
                        // Without an image both image views keep their layout-defined state and no
                        // animation starts.
                        if (imageSet) {
                            // Waits 400 ms after the dialog is shown, so the window's own enter
                            // animation has time to run before the image moves.
                            recommendAnimImage.postDelayed(new Runnable() {
                                public static PatchRedirect patchRedirect;

                                @Override
                                public void run() {
                                    if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4870, new Class[0], Void.TYPE).isSupport)
                                    {
                                        return;
                                    }
                                    recommendAnimImage.setVisibility(View.VISIBLE);
                                    // Slides the animated copy up from 105dp below its place to
                                    // its resting position over 200 ms.
                                    TranslateAnimation animation = new TranslateAnimation(0, 0, DYDensityUtils.dip2px(105), 0);
                                    animation.setDuration(200);
                                    animation.setAnimationListener(new Animation.AnimationListener() {
                                        public static PatchRedirect patchRedirect;

                                        public void onAnimationStart(Animation animation) {

                                        }

                                        public void onAnimationRepeat(Animation animation) {
                                        }

                                        public void onAnimationEnd(Animation animation) {
                                            if(PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 4890, new Class[]{Animation.class}, Void.TYPE).isSupport)
                                            {
                                                return;
                                            }
                                            // When the slide ends, the moving copy is hidden and
                                            // the static image is shown in the same spot, so the
                                            // picture stays visible after the animation.
                                            recommendAnimImage.setVisibility(View.GONE);
                                            recommendImage.setVisibility(View.VISIBLE);
                                        }
                                    });
                                    recommendAnimImage.startAnimation(animation);
                                }
                            }, 400);
                        }
                    }
                });

        Window window = dialog.getWindow();
        // Bottom gravity plus zero decor padding and MATCH_PARENT width make the sheet span the
        // full screen width along the bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.ActionSheet_RecommendAnimStyle);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // Inflated with a null parent, then installed with setContentView; the three views are
        // looked up here and reused by every later call.
        View view = LayoutInflater.from(context).inflate(R.layout.recommend_view_actionsheet, null);
        itemsContainer = (LinearLayout) view.findViewById(R.id.lib_view_actionsheet_items);
        recommendImage = (ImageView) view.findViewById(R.id.recommend_image);
        recommendAnimImage = (ImageView) view.findViewById(R.id.recommend_anim_image);
        dialog.setContentView(view);
    }

    public void setRecommendImage(int res) {
        if(PatchProxy.proxy(new Object[]{new Integer(res)}, this, patchRedirect, false, 4848, new Class[]{Integer.TYPE}, Void.TYPE).isSupport)
        {
            return;
        }
        // Both the static and the animated views get the same drawable, and the flag is set only
        // when the views were found.
        if (recommendImage != null) {
            recommendImage.setImageResource(res);
            recommendAnimImage.setImageResource(res);

            imageSet = true;
        }
    }

    public void addCustomView(View customView) {
        if(PatchProxy.proxy(new Object[]{customView}, this, patchRedirect, false, 4846, new Class[]{View.class}, Void.TYPE).isSupport)
        {
            return;
        }
        // Custom views are appended after the existing rows and get no click or dismiss handling
        // from this class.
        itemsContainer.addView(customView);
    }

    /**
     * Add item to action sheet.
     *
     * @param title
     * @param itemClickListener
     */
    public void addItem(final String title, final ItemClickListener itemClickListener) {
        if(PatchProxy.proxy(new Object[]{title, itemClickListener}, this, patchRedirect, false, 4849, new Class[]{String.class, ItemClickListener.class}, Void.TYPE).isSupport)
        {
            return;
        }
        // dialog is created in the constructor, so this guard only matters if the field is later
        // set to null.
        if (dialog == null) {
            return;
        }
        TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.recommend_item_view_actionsheet, null);
        item.setText(title);
        item.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v)
            {
                if(PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 4235, new Class[]{View.class}, Void.TYPE).isSupport)
                {
                    return;
                }
                // Dismisses before calling the listener, so a listener that opens another dialog
                // is not shown under this sheet.
                dismiss();

                if (itemClickListener != null) {
                    itemClickListener.onClick();
                }
            }
        });
        itemsContainer.addView(item);
    }

    /**
     * Add title view to action sheet.
     *
     * @param title
     * @param message
     * @param itemClickListener
     */
    public void addTitle(final String title, final String message, final ItemClickListener itemClickListener) {
        if(PatchProxy.proxy(new Object[]{title, message, itemClickListener}, this, patchRedirect, false, 4847, new Class[]{String.class, String.class, ItemClickListener.class}, Void.TYPE).isSupport)
        {
            return;
        }
        if (dialog == null) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.recommend_title_view_actionsheet, null);
        TextView titleView = ((TextView) view.findViewById(R.id.title));
        titleView.setText(title);
        // The message view is made visible only for non-empty text; otherwise it keeps its
        // visibility from the layout.
        if (!TextUtils.isEmpty(message)) {
            TextView messageView = (TextView) view.findViewById(R.id.message);
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }

        titleView.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v)
            {
                if(PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 4807, new Class[]{View.class}, Void.TYPE).isSupport)
                {
                    return;
                }
                dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onClick();
                }
            }
        });
        // Inserted at index 0, so the title stays at the top even when addTitle is called after
        // addItem.
        itemsContainer.addView(view, 0);
    }

    public void dismiss() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4851, new Class[0], Void.TYPE).isSupport)
        {
            return;
        }
        // Checking isShowing makes dismiss a no-op when the sheet is already closed, and show
        // (below) a no-op when it is already open.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4850, new Class[0], Void.TYPE).isSupport)
        {
            return;
        }
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
