/*
 * Shows Android toasts from any thread through a set of static helpers. Most entry points reach
 * showToastPosted, which posts to the main looper when called off the main thread and then builds
 * a fresh toast from the lib_utils_view_toast layout in showToastInternal. That toast gets its
 * text, icon, duration and gravity there. The static lastToast remembers the newest such toast so
 * a later request flagged showLast can cancel it. On API 25 and below, each toast's internal
 * handler is swapped by reflection for a proxy that swallows exceptions raised while showing. The
 * blue-toast path builds its own layout and never touches lastToast.
 */
package com.evmeto.lib.utils;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.lib.base.DYEnvConfig;
import com.orhanobut.logger.MasterLog;

import java.lang.reflect.Field;

public final class ToastUtils {
    /**
     * Bound to the main looper, so runnables posted here from worker threads run on the UI thread,
     * where toasts are built and shown.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Overwritten by every obtainLastToast call, whether or not showLast is set, so it only ever
     * holds the most recent view toast.
     */
    public static Toast lastToast;

    /**
     * Gravity plus pixel offsets for Toast.setGravity; setters return this for chaining, e.g. new
     * ToastGravity(Gravity.TOP).setOffsetY(100).
     */
    public static class ToastGravity{
        public int gravityValue;
        public int offsetX=0;
        public int offsetY=0;

        public  ToastGravity(int gravityValue){
            this.gravityValue=gravityValue;
        }

        public ToastGravity setOffsetX(int offsetX){
            this.offsetX=offsetX;
            return this;
        }

        public ToastGravity setOffsetY(int offsetY){
            this.offsetY=offsetY;
            return this;
        }


    }

    /**
     * The no-argument Handler constructor binds the proxy to the current thread's looper; on a
     * thread without one it throws, which hookToastHandler catches.
     */
    public static class HandlerProxy extends Handler {
        public Handler target;

        public HandlerProxy(Handler target) {
            this.target = target;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Forwards to the wrapped toast handler, so the original show and hide logic still
                // runs; only thrown exceptions change behaviour.
                target.handleMessage(msg);
            }catch (Exception e){//捕获bad token等异常
                // The exception is logged and dropped, so the toast simply fails to appear instead
                // of crashing the app.
                MasterLog.logErrorWithTag("ToastUtils","show toast and catch bad token error");
            }
        }
    }


    //替换Toast内部TN的mHandler，捕获显示toast时抛出的异常
    public static void hookToastHandler(Toast toast) {
        try {
            Field tnField = null;
            // Reads Toast's private mTN object and then its mHandler. Any missing field or access
            // failure lands in the catch, and the toast still shows without the proxy.
            tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            Handler handler = (Handler) handlerField.get(tn);
            handlerField.set(tn, new HandlerProxy(handler));
        } catch (Exception e) {
            // Stack traces are printed only in debug builds.
            if (DYEnvConfig.isDebug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Chain: showText, then showTextWithGravity with Gravity.CENTER, then showToastFull with
     * showLast false, so this never cancels an earlier toast.
     */
    public static void showShortText(CharSequence charSequence) {
        showText(charSequence, Toast.LENGTH_SHORT);
    }

    public static void showText(CharSequence charSequence, int duration) {
        showTextWithGravity(charSequence, duration, Gravity.CENTER);
    }

    public static void showTextWithGravity(CharSequence charSequence, int duration, int gravity) {
        showToastFull(charSequence, duration, gravity, true, false);
    }

    public static void showCustomToast(int resource, CharSequence charSequence, int duration, int gravity, boolean randomPosition, boolean showLast){
        // An int gravity becomes a ToastGravity with zero offsets.
        ToastGravity gravityEntity=new ToastGravity(gravity);
        showToastInternal(resource, charSequence, duration, gravityEntity, randomPosition, showLast);
    }

    /**
     * Both branches end in showBlueToastView, since showBlueToast only delegates to it.
     */
    public static void showMessageToast(final String messageToast, final int time) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showBlueToast(messageToast,time);
                }
            });
        } else {
            showBlueToastView(messageToast,time);
        }
    }

	public static void showBlueToastView(String charSequence, int duration){
		// Uses the application context, and does not go through obtainLastToast, so lastToast and
		// showLast cancellation are unaffected.
		Toast toast=new Toast(DYLibUtilsConfig.getAppContext());
		View showView=LayoutInflater.from(DYLibUtilsConfig.getAppContext()).inflate(R.layout.lib_utils_blue_toast,null);

		TextView tv=showView.findViewById(R.id.toast_content);
		tv.setText(charSequence);
		toast.setDuration(duration);
		// The text view is tagged like the view toast's, but there is no show_last_toast tag.
		showView.setTag(R.id.toast_content,tv);

		toast.setView(showView);
		// FILL with zero offsets lets the inflated layout span the screen.
		toast.setGravity(Gravity.FILL,0,0);
		// The hook is applied only up to N_MR1 (API 25).
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
			hookToastHandler(toast);
		}
		toast.show();
	}

	public static void showToastInternal(int resource, CharSequence charSequence, int duration, ToastGravity duration2,
										  boolean randomPosition, boolean showLast) {
		try {

			//取消上一个标记为showLast的toast
			if (lastToast != null && showLast) {
				Object tag = lastToast.getView().getTag(R.id.show_last_toast);
				// The instanceof check guards against a missing or non-Boolean tag before
				// unboxing.
				if (tag!=null && tag instanceof Boolean && (boolean) tag) {
					lastToast.cancel();
				}
			}

			// A brand-new toast is created on every call, so cancellation reaches only the single
			// previous one.
			Toast toast = obtainLastToast(showLast);

			setToastText(toast, charSequence);

			// Text-only callers pass resource 0, which clears any drawable.
			setToastIcon(toast, resource);

			toast.setDuration(duration);

			// Replaces the default CENTER set in createViewToast with the caller's gravity and
			// offsets.
			toast.setGravity(duration2.gravityValue,duration2.offsetX,duration2.offsetY);
			//hook catch bad token
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
				hookToastHandler(toast);
			}
			toast.show();

		} catch (Exception e) {
		}
	}

	public static void showToastGravity(int resource, CharSequence charSequence, int duration, ToastGravity duration2,
										  boolean randomPosition, boolean showLast) {
		showToastInternal(resource, charSequence, duration, duration2, randomPosition,  showLast);
	}

	public static void showCustomToastWithOffsets(int resource, CharSequence charSequence, int duration, int gravity, boolean randomPosition, boolean showLast) {
		showCustomToast(resource,charSequence,duration,gravity,randomPosition,showLast);
	}


	public static void showResTextDefault(int resId) {
		showTextToast(DYLibUtilsConfig.getAppContext().getResources().getString(resId));
	}
	public static void showBlueToast(String charSequence, int duration){
		showBlueToastView(charSequence,duration);
	}

	/**
	 * Parameters are final so the anonymous Runnable can capture them; both branches reach
	 * showCustomToast with identical arguments.
	 */
	public static void showToastPosted(final int resource, final CharSequence charSequence, final int duration, final int gravity, final boolean randomPosition, final boolean showLast) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					showCustomToastWithOffsets(resource, charSequence,duration,gravity,randomPosition,showLast);
				}
			});
		} else {
			showCustomToast(resource, charSequence,duration,gravity,randomPosition,showLast);
		}
	}

	/**
	 * Chain: showTextToastDuration, then showTextToastGravity with CENTER, then showToastFull with
	 * showLast false.
	 */
	public static void showTextToast(CharSequence charSequence) {
		showTextToastDuration(charSequence, Toast.LENGTH_SHORT);
	}

	public static void showTextToastDuration(CharSequence charSequence, int duration) {
		showTextToastGravity(charSequence, duration, Gravity.CENTER);
	}

	public static void showTextToastGravity(CharSequence charSequence, int duration, int gravity) {
		showToastFull(charSequence, duration, gravity, false, false);
	}

	/**
	 * Lets the caller choose showLast for a plain text toast with no icon.
	 */
	public static void showToastWithFlag(CharSequence charSequence, int duration, int gravity, boolean showLast) {
		showToastPosted(0, charSequence, duration, gravity, false, showLast);
	}

	public static void showToastFull(CharSequence charSequence, int duration, int gravity, boolean randomPosition, boolean showLast) {
		showToastPosted(0, charSequence, duration, gravity, randomPosition, showLast);
	}

	/**
	 * Unlike the int-gravity paths, keeps the caller's x and y offsets.
	 */
	public static void showGravityToast(final CharSequence charSequence, final int duration, final ToastGravity duration2) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					showToastGravity(0, charSequence,duration, duration2,false,false);
				}
			});
		} else {
			showToastInternal(0, charSequence,duration, duration2,false,false);
		}
	}

	/**
	 * Long duration, centered; the icon is drawn to the left of the text at its intrinsic size.
	 */
	public static void showTextWithIcon(int resource, String text) {
		showIconToast(resource, text, Toast.LENGTH_LONG, Gravity.CENTER);
	}

	public static void showIconToast(int resource, String text, int duration, int gravity) {
		showToastPosted(resource, text, duration, gravity, false, false);
	}

	public static void showResTextLong(int resId) {
		showLongText(DYLibUtilsConfig.getAppContext().getResources().getString(resId));
	}
	public static void showResTextAt(int resId, int duration, int gravity) {
		showLongTextAt(DYLibUtilsConfig.getAppContext().getResources().getString(resId), duration, gravity);
	}
	public static void showLongText(CharSequence charSequence) {
		// Passes Toast.LENGTH_SHORT and center gravity to showLongTextAt, which sets showLast
		// true, so consecutive calls replace each other.
		showLongTextAt(charSequence, Toast.LENGTH_SHORT, Gravity.CENTER);
	}

	/**
	 * 显示Toast，showLast为true，会取消上一个同样标记的Toast
	 * @param charSequence
	 * @param duration
	 * @param gravity
	 */
	public static void showLongTextAt(CharSequence charSequence, int duration, int gravity) {
		showToastFull(charSequence, duration, gravity, false, true);
	}

	public static void showResTextShort(int resId) {
		showShortText(DYLibUtilsConfig.getAppContext().getResources().getString(resId));
	}

	//自定义布局的toast。
	public static Toast createViewToast(boolean showLast) {
		Toast toast = new Toast(DYLibUtilsConfig.getAppContext());
		View showView = LayoutInflater.from(DYLibUtilsConfig.getAppContext()).inflate(R.layout.lib_utils_view_toast, null);

		TextView tv = showView.findViewById(R.id.toast_content);
		showView.setTag(R.id.toast_content, tv);
		showView.setTag(R.id.show_last_toast, showLast);
		toast.setView(showView);
		toast.setGravity(Gravity.CENTER, 0, 0);
		return toast;
	}

	public static Toast obtainLastToast(boolean showLast) {
		// Returns the new toast and keeps it as the cancellation candidate for the next showLast
		// request.
		lastToast = createViewToast(showLast);
		return lastToast;
	}

	public static void setToastText(Toast toast, CharSequence text) {
		TextView tv = getToastTextView(toast);
		// Without a tagged TextView the toast is left with no text.
		if (tv == null) {
			return;
		}
		//如果是SpannableString则直接显示，否则按HTML解析
		if(text instanceof SpannableString) {
			tv.setText(text);
		} else{
			try {
				tv.setText(Html.fromHtml((String)text));
			} catch (Exception e) {
				tv.setText(text);
			}
		}
	}

	public static void setToastIcon(Toast toast, int iconRes) {
		TextView tv = getToastTextView(toast);
		if (tv == null) {
			return;
		}
		// Zero or negative clears all compound drawables; a positive id goes on the left.
		if (iconRes <= 0) {
			tv.setCompoundDrawables(null, null, null, null);
		} else {
			tv.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
		}
	}

	public static TextView getToastTextView(Toast toast) {
		TextView tv = null;
		try {
			// Yields null when the view has no such tag. A null view or a non-TextView tag throws
			// here, and the catch also leaves null.
			tv = (TextView) toast.getView().getTag(R.id.toast_content);
		} catch (Exception e) {

		}
		return tv;
	}

	public static void showDebugToast(String toast) {
		// Shows only in debug builds and only for non-empty text. Wrapping it in SpannableString
		// appends the fixed notice line without HTML interpretation.
		if (DYEnvConfig.isDebug && !TextUtils.isEmpty(toast)) {
			// SpannableString bypasses HTML parsing.
			showTextToastDuration(new SpannableString(toast + "\n仅在debug版本显示此toast"), Toast.LENGTH_LONG);
		}
	}

	// ---- Short forms used by callers: text or string resource, optional duration and gravity.

	private static String resText(int resId) {
		// Resolves a string resource through the application context; shared by the resource-id
		// aliases below.
		return DYLibUtilsConfig.getAppContext().getResources().getString(resId);
	}

	/**
	 * This and the following aliases reach showTextToast or showTextToastDuration: centered, with
	 * showLast false.
	 */
	public static void showToast(CharSequence text) {
		showTextToast(text);
	}

	public static void showToast(int resId) {
		showTextToast(resText(resId));
	}

	public static void showToast(CharSequence text, int duration) {
		showTextToastDuration(text, duration);
	}

	public static void showToast(CharSequence text, int duration, int gravity) {
		showTextToastGravity(text, duration, gravity);
	}

	public static void showToastWithDuration(CharSequence text, int duration) {
		showTextToastDuration(text, duration);
	}

	public static void showToastRes(int resId) {
		showTextToast(resText(resId));
	}

	public static void showResToast(int resId) {
		showTextToast(resText(resId));
	}

	public static void showHintToast(int resId) {
		showTextToast(resText(resId));
	}

	public static void show(CharSequence text) {
		showTextToast(text);
	}

	public static void show(int resId) {
		showTextToast(resText(resId));
	}

	public static void show(CharSequence text, int duration) {
		showTextToastDuration(text, duration);
	}

	public static void show(CharSequence text, int duration, int gravity) {
		showTextToastGravity(text, duration, gravity);
	}

	public static void showMessage(CharSequence text) {
		showTextToast(text);
	}

	public static void showToastMessage(CharSequence text) {
		showTextToast(text);
	}

	/**
	 * Same as showTextToast, with the short duration stated explicitly.
	 */
	public static void showShortToast(CharSequence text) {
		showTextToastDuration(text, Toast.LENGTH_SHORT);
	}

	public static void showSuccessToast(CharSequence text) {
		showTextToast(text);
	}

	public static void showFailToast(CharSequence text) {
		showTextToast(text);
	}

	public static void showText(CharSequence text) {
		// Routes through showShortText rather than showTextToast; both end in showToastFull with
		// short duration, CENTER and showLast false.
		showShortText(text);
	}

	public static void showTextToast(CharSequence text, int duration) {
		showTextToastDuration(text, duration);
	}
}
