/*
 * Static helpers that launch an Activity from an Activity or a Fragment, optionally with a Bundle
 * of extras or for a result, and most of them then set the slide_in_from_right/slide_out_from_left
 * pending transition on the launching Activity. Every method first passes its arguments, parameter
 * types and its own integer id to PatchProxy.proxy together with the shared patchRedirect field.
 * When that result's isSupport is true, the method returns without running its body. Each
 * Deprecated method runs the same body as its replacement but carries a different id, so the two
 * go through the proxy check separately. The only call between methods is
 * startClassForResultDefault delegating to startClassForResult.
 */
package com.evmeto.lib.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

/**
 * 界面切换封装，默认进入退出动画为向左划入划出。
 */
public class SwitchUtil {
	/**
	 * Passed as the redirect argument to every PatchProxy.proxy call in this class; no method here
	 * assigns it.
	 */
	public static PatchRedirect patchRedirect;

	@Deprecated
	public static void startClassWithSlide(Activity act, Class<? extends Activity> cls) {
		// The Object array and the Class array mirror the parameter list in order, with a null
		// target because the method is static; when isSupport is true the launch and transition
		// below are skipped entirely.
		if (PatchProxy.proxy(new Object[]{act,cls}, null, patchRedirect, true, 5852, new Class[]{Activity.class,Class.class}, Void.TYPE).isSupport) {
			return;
		}
		act.startActivity(new Intent(act, cls));
		// Called right after startActivity so this enter/exit pair applies to this launch instead
		// of the default animation.
		act.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
	}


	public static void startClassWithSlideNoDeprecation(Activity act , Class<? extends Activity> cls){
		if (PatchProxy.proxy(new Object[]{act,cls}, null, patchRedirect, true, 5853, new Class[]{Activity.class,Class.class}, Void.TYPE).isSupport) {
			return;
		}
		act.startActivity(new Intent(act, cls));
		act.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
	}


	@Deprecated
	public static void startClassWithSlideAndBundle(Activity act, Class<? extends Activity> cls, Bundle bundle) {
		if (PatchProxy.proxy(new Object[]{act,cls,bundle}, null, patchRedirect, true, 5854, new Class[]{Activity.class,Class.class,Bundle.class}, Void.TYPE).isSupport) {
			return;
		}
		// The bundle goes straight to putExtras, without the null check that startClassForResult
		// and startClassWithCustomAnimation make.
		act.startActivity(new Intent(act, cls).putExtras(bundle));
		act.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
	}

	public static void startClassWithSlideAndBundleNoDeprecation(Activity act, Class<? extends Activity> cls, Bundle bundle){
		if (PatchProxy.proxy(new Object[]{act,cls,bundle}, null, patchRedirect, true, 5855, new Class[]{Activity.class,Class.class,Bundle.class}, Void.TYPE).isSupport) {
			return;
		}
		act.startActivity(new Intent(act, cls).putExtras(bundle));
		act.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
	}

	public static void startClassWithBundleNoTransition(Activity act, Class<? extends Activity> cls, Bundle bundle){
		if (PatchProxy.proxy(new Object[]{act,cls,bundle}, null, patchRedirect, true, 5856, new Class[]{Activity.class,Class.class,Bundle.class}, Void.TYPE).isSupport) {
			return;
		}
		// No overridePendingTransition follows, so this launch keeps the system's default
		// animation.
		act.startActivity(new Intent(act, cls).putExtras(bundle));
	}

	public static void startIntentWithSlide(Activity act, Intent intent){
		if (PatchProxy.proxy(new Object[]{act,intent}, null, patchRedirect, true, 5858, new Class[]{Activity.class,Intent.class}, Void.TYPE).isSupport) {
			return;
		}
		act.startActivity(intent);
		act.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
	}
	/**
	 * 添加intent参数，用startIntentWithSlide代替
	 */
	@Deprecated
	public static void startIntent(Activity act, Intent intent){
		if (PatchProxy.proxy(new Object[]{act,intent}, null, patchRedirect, true, 5857, new Class[]{Activity.class,Intent.class}, Void.TYPE).isSupport) {
			return;
		}
		act.startActivity(intent);
		act.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
	}

	public static void startClassForResultDefault(Activity act, Class<?  extends Activity> cls, Bundle bundle){
		if (PatchProxy.proxy(new Object[]{act,cls,bundle}, null, patchRedirect, true, 5859, new Class[]{Activity.class,Class.class,Bundle.class}, Void.TYPE).isSupport) {
			return;
		}
		// Uses the fixed request code 6, so the caller's onActivityResult sees requestCode 6 for
		// this launch.
		startClassForResult(act, cls, bundle, 6);
	}

	public static void startClassForResult(Activity act, Class<?  extends Activity> cls, Bundle bundle, int requestCode){
		if (PatchProxy.proxy(new Object[]{act,cls,bundle,requestCode}, null, patchRedirect, true, 5860, new Class[]{Activity.class,Class.class,Bundle.class,Integer.TYPE}, Void.TYPE).isSupport) {
			return;
		}
		Intent intent = new Intent(act, cls);
		// A null bundle is allowed here; the Intent is then sent with no extras.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// startActivityForResult is used instead of startActivity so the launched screen's result
		// is delivered back to act under requestCode.
		act.startActivityForResult(intent, requestCode);
		act.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
	}

	/**
	 * 局部fragment 用startFragmentWithSlide代替
	 */
	@Deprecated
	public static void startFragmentClassWithSlide(Fragment fragment, Class<? extends Activity> cls) {
		if (PatchProxy.proxy(new Object[]{fragment,cls}, null, patchRedirect, true, 5861, new Class[]{Fragment.class,Class.class}, Void.TYPE).isSupport) {
			return;
		}
		// The Fragment's own startActivity sends the Intent, but the Intent's context comes from
		// the host Activity.
		fragment.startActivity(new Intent(fragment.getActivity(), cls));
		// The transition is set on the host Activity because overridePendingTransition is an
		// Activity method, not a Fragment method.
		fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
	}

	public static void startFragmentWithSlide (Fragment fragment,Class<? extends Activity> cls ) {
		if (PatchProxy.proxy(new Object[]{fragment,cls}, null, patchRedirect, true, 5862, new Class[]{Fragment.class,Class.class}, Void.TYPE).isSupport) {
			return;
		}
		fragment.startActivity(new Intent(fragment.getActivity(), cls));
		fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
	}
	/**
	 * 局部fragment 用startFragmentWithSlideAndBundle代替
	 */
	@Deprecated
	public static void startFragmentClassWithSlideAndBundle(Fragment fragment, Class<? extends Activity> cls, Bundle bundle) {
		if (PatchProxy.proxy(new Object[]{fragment,cls,bundle}, null, patchRedirect, true, 5863, new Class[]{Fragment.class,Class.class,Bundle.class}, Void.TYPE).isSupport) {
			return;
		}
		// As in the Activity variants, the bundle is passed to putExtras without a null check.
		fragment.startActivity(new Intent(fragment.getActivity(), cls).putExtras(bundle));
		fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
	}

	public static void startFragmentWithSlideAndBundle(Fragment fragment ,Class<? extends Activity> cls, Bundle bundle) {
		if (PatchProxy.proxy(new Object[]{fragment,cls,bundle}, null, patchRedirect, true, 5864, new Class[]{Fragment.class,Class.class,Bundle.class}, Void.TYPE).isSupport) {
			return;
		}
		fragment.startActivity(new Intent(fragment.getActivity(), cls).putExtras(bundle));
		fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
	}

	/**
	 * @param inAnimId 新界面的进入动画
	 * @param outAnimId 当前界面的退出动画
     */
	public static void startClassWithCustomAnimation(Activity act ,Class<? extends Activity> cls, Bundle bundle , int inAnimId , int outAnimId) {
		if (PatchProxy.proxy(new Object[]{act,cls,bundle,inAnimId,outAnimId}, null, patchRedirect, true, 5865, new Class[]{Activity.class,Class.class,Bundle.class,Integer.TYPE,Integer.TYPE}, Void.TYPE).isSupport) {
			return;
		}
		Intent intent = new Intent(act, cls);
		// Same optional-bundle handling as startClassForResult: extras are added only when a
		// bundle is given.
		if(bundle != null){
			intent.putExtras(bundle);
		}
		act.startActivity(intent);
		// The caller's enter animation for the new screen and exit animation for the current one
		// replace the default slide pair used elsewhere in this class.
		act.overridePendingTransition(inAnimId, outAnimId);
	}

}
