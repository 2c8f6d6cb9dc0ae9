/*
 * Bottom-anchored action sheet built on a Dialog: a full-width panel holding a column of items
 * with a cancel button beneath them. The constructor creates and styles the dialog and inflates
 * its layout; callers then add titles and items to itemContainer and call show. Tapping an item or
 * the cancel button goes through dismiss, which closes the dialog and fires the dialog's own
 * dismiss listener, which in turn forwards to onDismissListener if one is set. Most methods start
 * with a PatchProxy.proxy call and return at once, skipping their own body, when its result
 * reports isSupport.
 */
package com.dalroro.tribe.actionSheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.LibCommonMaterial.R;

public class CommonActionSheet {
    public static PatchRedirect patchRedirect;
    /**
     * Kept to inflate item layouts and load drawables after construction.
     */
    public Context context;
    public Dialog dialog;//弹出的dialog
    public LinearLayout itemContainer;//关于ActionSheet的linearLayout
    public TextView cancelButton;//取消的Button

    /**
     * Read each time the dialog dismisses, so it may be set or replaced at any point before that.
     */
    public DialogInterface.OnDismissListener onDismissListener;

    /**
     * Builds the whole sheet at once; the dialog can be cancelled by the back key or by a touch
     * outside, and both also end in the dismiss listener.
     */
    public CommonActionSheet(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.ActionSheet);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, 1606, new Class[]{DialogInterface.class}, Void.TYPE).isSupport) {
                    return;
                }
                if (null != onDismissListener) {
                    onDismissListener.onDismiss(dialog);
                }
            }
        });
        // 设置window属性
        Window window = dialog.getWindow();

        // Anchors the window at the bottom, applies the sheet's animation style and removes decor
        // padding, so the panel reaches the screen edges.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.ActionSheet_AnimStyle);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width, with height sized to content, so each added item makes the sheet taller.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // 获取布局
        View view = LayoutInflater.from(context).inflate(R.layout.common_view_actionsheet, null);
        // By default the cancel button only dismisses; setCancelListener replaces this handler.
        cancelButton = view.findViewById(R.id.lib_view_actionsheet_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 1576, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                dismiss();
            }
        });

        // Items are appended here in call order; titles are inserted at index 0.
        itemContainer = view.findViewById(R.id.lib_view_actionsheet_items);

        dialog.setContentView(view);
    }


    /**
     * Appends any view at the end of the item list; unlike addItem, it neither checks dialog nor
     * attaches a dismiss-on-click handler.
     */
    public void addView(View container) {
        if (PatchProxy.proxy(new Object[]{container}, this, patchRedirect, false, 1474, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        itemContainer.addView(container);
    }

    /**
     * 添加view
     *
     * @param container
     */
    public void appendView(View container) {
        if (PatchProxy.proxy(new Object[]{container}, this, patchRedirect, false, 1472, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        // Same effect as addView: the view goes to the end of itemContainer.
        itemContainer.addView(container);
    }

    /**
     * 添加带有图标的部件
     *
     * @param name
     * @param drawableId
     * @param drawablePadding
     * @param iconLocation
     * @param listener
     */
    public void addItemWithIcon(String name, @DrawableRes int drawableId, int drawablePadding, int iconLocation, ItemClickListener listener) {
        if (PatchProxy.proxy(new Object[]{name, drawableId, drawablePadding, iconLocation, listener}, this, patchRedirect, false, 1478, new Class[]{String.class, int.class, int.class, int.class, ItemClickListener.class}, Void.TYPE).isSupport) {
            return;
        }
        // dialog is a public field; if it is null, the call adds nothing.
        if (dialog == null) {
            return;
        }
        // A zero resource id adds nothing at all, not even a text-only item.
        if (drawableId == 0) {
            return;
        }
        Drawable drawable = context.getResources().getDrawable(drawableId);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // intrinsic size first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        final TextView itemView = (TextView) LayoutInflater.from(context).inflate(R.layout.common_item_view_actionsheet, null);
        // Only TOP, END, BOTTOM and START place the icon. Any other value, including Gravity.LEFT
        // or RIGHT, which differ from START and END, gives an item with text and no icon.
        switch (iconLocation) {
            case Gravity.TOP:
                itemView.setCompoundDrawables(null, drawable, null, null);
                break;
            case Gravity.END:
                itemView.setCompoundDrawables(null, null, drawable, null);
                break;
            case Gravity.BOTTOM:
                itemView.setCompoundDrawables(null, null, null, drawable);
                break;
            case Gravity.START:
                itemView.setCompoundDrawables(drawable, null, null, null);
                break;
        }
        // Gap between icon and text, in pixels.
        itemView.setCompoundDrawablePadding(drawablePadding);
        itemView.setText(name);
        itemView.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 1457, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                // The sheet is dismissed before the listener runs; with a null listener, a tap
                // just closes the sheet.
                dismiss();
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        itemContainer.addView(itemView);
    }

    /**
     * 添加文字
     *
     * @param name
     * @param listener
     */
    public void addItem(String name, ItemClickListener listener) {
        if (PatchProxy.proxy(new Object[]{name, listener}, this, patchRedirect, false, 1477, new Class[]{String.class, ItemClickListener.class}, Void.TYPE).isSupport) {
            return;
        }
        if (dialog == null) {
            return;
        }
        // Uses the same item layout as addItemWithIcon, with text only.
        final TextView itemView = (TextView) LayoutInflater.from(context).inflate(R.layout.common_item_view_actionsheet, null);
        itemView.setText(name);
        itemView.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 1720, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                dismiss();
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        itemContainer.addView(itemView);
    }

    /**
     * 添加头部文字
     *
     * @param title
     */
    public void addTitle(CharSequence title) {
        if (PatchProxy.proxy(new Object[]{title}, this, patchRedirect, false, 1476, new Class[]{CharSequence.class}, Void.TYPE).isSupport) {
            return;
        }
        if (dialog == null) {
            return;
        }
        final TextView itemView = (TextView) LayoutInflater.from(context).inflate(R.layout.common_title_view_actionsheet, null);
        itemView.setText(title);
        // Index 0 puts the title above all items; a later title goes above an earlier one.
        itemContainer.addView(itemView, 0);
    }

    /**
     * 添加头部文字
     *
     * @param title
     * @param listener
     */
    @Deprecated
    public void addTitleWithListener(CharSequence title, ItemClickListener listener) {
        if (PatchProxy.proxy(new Object[]{title, listener}, this, patchRedirect, false, 1475, new Class[]{CharSequence.class, ItemClickListener.class}, Void.TYPE).isSupport) {
            return;
        }
        if (dialog == null) {
            return;
        }
        final TextView itemView = (TextView) LayoutInflater.from(context).inflate(R.layout.common_title_view_actionsheet, null);
        itemView.setText(title);
        itemView.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 1775, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Unlike items, the title dismisses only when a listener is given; with a null
                // listener a tap does nothing.
                if (listener != null) {
                    dismiss();
                    listener.onClick();
                }
            }
        });
        itemContainer.addView(itemView, 0);
    }

    /**
     * 隐藏弹出
     */
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1480, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Only a showing dialog is dismissed, so a repeated call does nothing. Dismissing fires
        // the forwarded onDismissListener.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 重新设置取消按钮点击事件
     *
     * @param listener
     */
    public void setCancelListener(final View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 1471, new Class[]{View.OnClickListener.class}, Void.TYPE).isSupport) {
            return;
        }
        // Replaces the default handler. The new handler calls listener first and then dismisses,
        // so listener must be non-null or the tap throws NullPointerException.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 1494, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                listener.onClick(view);
                dismiss();
            }
        });
    }

    /**
     * 重新设置取消按钮text
     *
     * @param text
     */
    public void setCancelText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, 1469, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        cancelButton.setText(text);
    }

    /**
     * 重新设置取消按钮对应颜色
     *
     * @param color
     */
    public void setCancelTextColor(int color) {
        if (PatchProxy.proxy(new Object[]{color}, this, patchRedirect, false, 1470, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // color is a packed ARGB value, not a color resource id.
        cancelButton.setTextColor(color);
    }

    public void setDividerDrawable(Drawable drawable) {
        if (PatchProxy.proxy(new Object[]{drawable}, this, patchRedirect, false, 1473, new Class[]{Drawable.class}, Void.TYPE).isSupport) {
            return;
        }
        itemContainer.setDividerDrawable(drawable);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1479, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Shows only when the dialog is not already showing, so repeated calls still open a single
        // sheet.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

}
