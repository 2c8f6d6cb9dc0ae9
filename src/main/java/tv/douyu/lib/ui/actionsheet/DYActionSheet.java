/*
 * Builds a dialog that slides up from the bottom, with a cancel button and a vertical list of text
 * items added at runtime. The constructor sets up the window (full width, content height, gravity
 * bottom, its own animation) and inflates the layout whose item container later receives each
 * addItem view. show and dismiss check isShowing, so repeated calls do nothing. A tap on cancel or
 * on any item dismisses the dialog.
 */
package tv.douyu.lib.ui.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import tv.douyu.lib.ui.R;

/**
 * 从底部弹出的ActionSheet
 * 
 */
public class DYActionSheet {
	public static PatchRedirect patchRedirect;
	public Dialog dialog;
	public Context context;
	public LinearLayout itemContainer;

	public DYActionSheet(Context context) {
		this.context = context;
		
		dialog = new Dialog(this.context, R.style.ActionSheet);
		// The sheet can be closed with the back key or by touching outside it.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.ActionSheet_AnimStyle);
		// Removing the decor view's default padding lets the content reach the window edges.
		window.getDecorView().setPadding(0, 0, 0, 0);

		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);

		View view = LayoutInflater.from(this.context).inflate(R.layout.lib_view_actionsheet, null);
		view.findViewById(R.id.lib_view_actionsheet_cancel).setOnClickListener(new View.OnClickListener() {
			public static PatchRedirect patchRedirect;

			@Override
			public void onClick(View view) {
				if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 9163, new Class[]{View.class}, void.class).isSupport) {
					return;
				}
				dismiss();
			}
		});
		// Every view created by addItem is appended to this container, in call order.
		itemContainer = (LinearLayout) view.findViewById(R.id.lib_view_actionsheet_items);

		dialog.setContentView(view);
	}

	/**
	 * 添加一个Item
	 */
	public void addItem(String title, final ItemClickListener itemClickListener) {
		if (PatchProxy.proxy(new Object[]{title, itemClickListener}, this, patchRedirect, false, 9165,
				new Class[]{String.class, ItemClickListener.class}, void.class).isSupport) {
			return;
		}
		// dialog is only null if something outside the constructor clears it.
		if (dialog == null)
			return;
		TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.lib_item_view_actionsheet, null);
		item.setText(title);
		item.setOnClickListener(new View.OnClickListener() {
			public static PatchRedirect patchRedirect;

			@Override
			public void onClick(View view) {
				if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 9164, new Class[]{View.class}, void.class).isSupport) {
					return;
				}
				// The sheet closes before the listener runs, and a null listener only closes it.
				dismiss();
				if (itemClickListener != null)
					itemClickListener.onClick();
			}
		});
		itemContainer.addView(item);
	}

	/**
	 * 显示Dialog
	 */
	public void show() {
		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9166, new Class[0], void.class).isSupport) {
			return;
		}
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * 隐藏Dialog
	 */
	public void dismiss() {
		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9167, new Class[0], void.class).isSupport) {
			return;
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

}
