/*
 * Groups Android runtime permissions into fixed sets chosen by request code, checks whether a set
 * is held, asks the system for missing ones, and shows dialogs that block until the user picks a
 * button. The request methods map a code to its set through getPermissionsForRequestCode and test
 * it with hasPermissions. They call the platform request only when something is missing, so the
 * user's answer arrives later in the caller's onRequestPermissionsResult, where isAllGranted can
 * read it. Apart from getPermissionsForRequestCode, isAllGranted and checkPermission, every method
 * first passes its arguments to PatchProxy.proxy. When the result's isSupport is true, that result
 * is returned and the body is skipped.
 */
package com.evmeto.lib.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class DYPermissionUtils {

	/**
	 * Shared by every static PatchProxy.proxy call below; the two anonymous listeners pass their
	 * own field instead.
	 */
	public static PatchRedirect patchRedirect;
	public static final String TAG = "DYPermissionUtils";

	//敏感权限
	public static final String PERMISSION_READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
	public static final String PERMISSION_READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
	public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
	public static final String PERMISSION_CAMERA = "android.permission.CAMERA";
	public static final String PERMISSION_RECORD_AUDIO = "android.permission.RECORD_AUDIO";
	public static final String PERMISSION_ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
	public static final String PERMISSION_ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
	public static final String PERMISSION_GET_ACCOUNTS = "android.permission.GET_ACCOUNTS";
	public static final String PERMISSION_WRITE_SETTINGS = "android.permission.WRITE_SETTINGS";

	//Request code
	public static final int REQUEST_CODE_PHONE_STORAGE = 11;
	public static final int REQUEST_CODE_CAMERA = 12;
	public static final int REQUEST_CODE_CAMERA_AUDIO_STORAGE = 13;
	public static final int REQUEST_CODE_CAMERA_AUDIO_STORAGE_RETRY = 14;
	public static final int REQUEST_CODE_LOCATION = 15;
	public static final int REQUEST_CODE_WRITE_SETTINGS = 16;
	/**
	 * No case in getPermissionsForRequestCode maps this code, so requesting with 17 gets null and
	 * the request methods return true without asking.
	 */
	public static final int REQUEST_CODE_UNUSED_17 = 17;
	public static final int REQUEST_CODE_CAMERA_AUDIO = 18;
	public static final int REQUEST_CODE_CAMERA_AUDIO_SECOND = 19;
	public static final int REQUEST_CODE_AUDIO = 20;
	public static final int REQUEST_CODE_CAMERA_AUDIO_THIRD = 21;
	public static final int REQUEST_CODE_STORAGE = 22;

	/**
	 * These arrays are returned as the same instances by getPermissionsForRequestCode and passed
	 * straight to the platform, so callers must not modify them.
	 */
	public static final String[] PHONE_AND_STORAGE_PERMISSIONS = {
				PERMISSION_READ_PHONE_STATE,
				PERMISSION_READ_EXTERNAL_STORAGE,
				PERMISSION_WRITE_EXTERNAL_STORAGE};

	public static final String[] CAMERA_PERMISSIONS = {
			PERMISSION_CAMERA};

	public static final String[] CAMERA_AUDIO_STORAGE_PERMISSIONS = {
			PERMISSION_CAMERA,
			PERMISSION_RECORD_AUDIO,
			PERMISSION_READ_EXTERNAL_STORAGE,
			PERMISSION_WRITE_EXTERNAL_STORAGE};

	public static final String[] LOCATION_PERMISSIONS = {
			PERMISSION_ACCESS_FINE_LOCATION,
			PERMISSION_ACCESS_COARSE_LOCATION};

	public static final String[] WRITE_SETTINGS_PERMISSIONS = {
			PERMISSION_WRITE_SETTINGS};

	/**
	 * Same contents as the next two arrays; each is bound to its own request code (18, 19 and 21),
	 * so those codes ask for identical permissions.
	 */
	public static final String[] CAMERA_AND_AUDIO_PERMISSIONS_EXTRA = {
			PERMISSION_CAMERA,
			PERMISSION_RECORD_AUDIO};

	public static final String[] CAMERA_AND_AUDIO_PERMISSIONS = {
			PERMISSION_CAMERA,
			PERMISSION_RECORD_AUDIO};

	public static final String[] CAMERA_AND_AUDIO_PERMISSIONS_ALT = {
			PERMISSION_CAMERA,
			PERMISSION_RECORD_AUDIO};

	public static final String[] AUDIO_PERMISSIONS = {
			PERMISSION_RECORD_AUDIO};

	public static final String[] STORAGE_PERMISSIONS = {
			PERMISSION_READ_EXTERNAL_STORAGE,
			PERMISSION_WRITE_EXTERNAL_STORAGE};

	/**
	 * 权限是否都已授予，null 的 context 或权限项会被跳过
	 */
	public static boolean hasPermissions(Context context, String[] permissions) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context, permissions}, null, DYPermissionUtils.patchRedirect, true, 5711, new Class[]{Context.class, String[].class}, Boolean.TYPE);
		if (result.isSupport) {
			return (Boolean) result.result;
		}
		// Below Android 6.0 permissions are granted at install time, so there is nothing to check.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}

		// A null context or a null entry is skipped rather than counted as missing, so a null
		// context yields true. A null array throws NullPointerException.
		for (String permission : permissions) {
			if (context != null && permission != null && ContextCompat.checkSelfPermission(context, permission)
					!= PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}

		return true;
	}

	/**
	 * 当然权限没有得到授予就弹出权限请求框
	 * @param requestCode
	 * @return
	 */
	public static boolean requestPermissionsIfNeeded(Activity activity, int requestCode) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, new Integer(requestCode)}, null, DYPermissionUtils.patchRedirect, true, 5712, new Class[]{Activity.class, Integer.TYPE}, Boolean.TYPE);
		if (result.isSupport) {
			return (Boolean) result.result;
		}
		
		// Unknown codes give null, which is treated as nothing to ask for and reported as granted.
		String[] permissions = getPermissionsForRequestCode(requestCode);
		if (permissions == null || permissions.length == 0) {
			return true;
		}
		
		// The result is the state before the request. A false return only means the system prompt
		// was started; the grant outcome comes back asynchronously under the same requestCode.
		boolean isAllGranted = hasPermissions(activity,permissions);
		if (!isAllGranted) {
			// 申请权限
			ActivityCompat.requestPermissions(activity,permissions, requestCode);
		}
		return isAllGranted;
	}

	/**
	 * for fragment
	 * @param fragment
	 * @param requestCode
	 * @return
	 */
	public static boolean requestFragmentPermissionsIfNeeded(Fragment fragment, int requestCode) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment, new Integer(requestCode)}, null, DYPermissionUtils.patchRedirect, true, 5713, new Class[]{Fragment.class, Integer.TYPE}, Boolean.TYPE);
		if (result.isSupport) {
			return (Boolean) result.result;
		}

		String[] permissions = getPermissionsForRequestCode(requestCode);
		if (permissions == null || permissions.length == 0) {
			return true;
		}

		// If the fragment is detached, getContext() returns null and hasPermissions skips every
		// check, so this returns true and no request is made.
		boolean isAllGranted = hasPermissions(fragment.getContext(),permissions);
		if (!isAllGranted) {
			// 申请权限
			fragment.requestPermissions(permissions, requestCode);
		}
		return isAllGranted;
	}

	/**
	 * 权限拒绝且勾选了不再询问
	 * @param activity 当前 Activity
	 * @param permissions 权限列表
	 * @return  是/否
	 */
	public static boolean isPermissionPermanentlyDenied(Activity activity, String[] permissions) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, permissions}, null, DYPermissionUtils.patchRedirect, true, 5714, new Class[]{Activity.class, String[].class}, Boolean.TYPE);
		if (result.isSupport) {
			return (Boolean) result.result;
		}

		// An empty or null list counts as not denied.
		if (permissions == null || permissions.length == 0) {
			return false;
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return false;
		}

		// True as soon as one permission is both missing and has no rationale to show. For
		// example, with CAMERA granted and RECORD_AUDIO missing with rationale false, the loop
		// returns true on the second entry.
		for (String permission: permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
					&& !activity.shouldShowRequestPermissionRationale(permission)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Pure lookup with no proxy step. Codes 13 and 14 share one set, and any unlisted code, such
	 * as 17, falls to the default and returns null.
	 */
	public static String[] getPermissionsForRequestCode(int requestCode) {

		switch (requestCode) {
		case REQUEST_CODE_PHONE_STORAGE: {

			return PHONE_AND_STORAGE_PERMISSIONS;
		}

		case REQUEST_CODE_CAMERA: {

			return CAMERA_PERMISSIONS;
		}

		case REQUEST_CODE_CAMERA_AUDIO_STORAGE: {

			return CAMERA_AUDIO_STORAGE_PERMISSIONS;
		}

		case REQUEST_CODE_CAMERA_AUDIO_STORAGE_RETRY: {

			return CAMERA_AUDIO_STORAGE_PERMISSIONS;
		}

		case REQUEST_CODE_LOCATION: {

			return LOCATION_PERMISSIONS;
		}

		case REQUEST_CODE_WRITE_SETTINGS: {

			return WRITE_SETTINGS_PERMISSIONS;
		}

		case REQUEST_CODE_CAMERA_AUDIO_SECOND: {

			return CAMERA_AND_AUDIO_PERMISSIONS;
		}

		case REQUEST_CODE_CAMERA_AUDIO: {

			return CAMERA_AND_AUDIO_PERMISSIONS_EXTRA;
		}

		case REQUEST_CODE_CAMERA_AUDIO_THIRD: {

			return CAMERA_AND_AUDIO_PERMISSIONS_ALT;
		}

		case REQUEST_CODE_AUDIO: {

			return AUDIO_PERMISSIONS;
		}

		case REQUEST_CODE_STORAGE: {

			return STORAGE_PERMISSIONS;
		}

		default: {

			return null;
		}
		}
	}

	/***
	 * Request single permission
	 */
	public static boolean requestSinglePermission(Activity activity, String permission, int requestCode) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, permission, new Integer(requestCode)}, null, DYPermissionUtils.patchRedirect, true, 5710, new Class[]{Activity.class, String.class, Integer.TYPE}, Boolean.TYPE);
		if (result.isSupport) {
			return (Boolean) result.result;
		}

		// Unlike the other request methods, true here means a request was started and false means
		// the permission is already held.
		if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(activity, new String[] {permission}, requestCode);
			return true;
		}

		return false;
	}

	/**
	 * 检测用户是否给与相关权限授权
	 *
	 * @param grantResults 权限返回的结果
	 * @return 是否全都获取到授权
	 */
	public static boolean isAllGranted(int[] grantResults) {
		// An empty result array counts as not granted, so a request that returned no results is
		// treated as refused. A null array throws NullPointerException.
		if (grantResults.length < 1) {
			return false;
		}

		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}

		return true;
	}

	/**
	 * @hide
	 * isNeverAskAgain 为 true 时提示去设置开启权限，否则提示允许权限
	 */
	public static void showPermissionDialog(boolean isNeverAskAgain, Activity activity,
			DialogInterface.OnClickListener settingListener,
			DialogInterface.OnClickListener cancelListener){

		if (PatchProxy.proxy(new Object[]{new Byte(isNeverAskAgain ? (byte) 1 : (byte) 0), activity, settingListener, cancelListener}, null, DYPermissionUtils.patchRedirect, true, 5715, new Class[]{Boolean.TYPE, Activity.class, DialogInterface.OnClickListener.class, DialogInterface.OnClickListener.class}, Void.TYPE).isSupport) {
			return;
		}
		// A null or finishing activity gets no dialog, since the builder needs a live window to
		// show it.
		if(activity == null){
			return;
		}
		if((activity != null && activity.isFinishing()))return;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Base_Theme_AppCompat_Light_Dialog_Alert);
		// With isNeverAskAgain true, the message tells the user to enable the permissions in app
		// settings; otherwise it asks them to allow the permissions. Either way the negative
		// button carries settingListener and the positive button, labeled exit, carries
		// cancelListener.
		if(isNeverAskAgain){
			builder.setNegativeButton("去开启", settingListener);
			builder.setMessage("本应用无法获取启动应用需要的相关权限，请前往应用设置开启权限");
		}else {
			builder.setNegativeButton("去允许", settingListener);
			builder.setMessage("为保证您正常、安全的使用本应用，需要获取相关权限，请允许");
		}
		builder.setPositiveButton("退出", cancelListener);
		// Back presses and outside taps cannot dismiss it, so one of the two listeners always
		// decides what happens next.
		builder.setCancelable(false);

		builder.create().show();
	}


	/**
	 * @hide
	 * 用于一键到引导去获取权限的dialog
	 * @param activity
	 */
	public static void showGoToSettingsDialog(final Activity activity){
		if (PatchProxy.proxy(new Object[]{activity}, null, DYPermissionUtils.patchRedirect, true, 5716, new Class[]{Activity.class}, Void.TYPE).isSupport) {
			return;
		}
		// Same guard as in showPermissionDialog: no dialog for a null or finishing activity.
		if(activity == null){
			return;
		}
		if((activity != null && activity.isFinishing()))return;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Base_Theme_AppCompat_Light_Dialog_Alert);
		builder.setMessage("为保证您正常、安全的使用本应用，需要获取相关权限，请允许");
		builder.setNegativeButton("去允许", new DialogInterface.OnClickListener() {
			// Each anonymous listener has its own redirect field, and its proxy call passes this
			// as the target instead of null.
			public static PatchRedirect patchRedirect;

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, 5708, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupport) {
					return;
				}
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				// A package-scheme URI with this app's package name opens the system details page
				// for this app, where the user can change its permissions.
				intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
				activity.startActivity(intent);
			}
		});
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public static PatchRedirect patchRedirect;

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, 5709, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupport) {
					return;
				}
				// Dismisses only the dialog; unlike showPermissionDialog, cancelling here has no
				// caller-supplied listener.
				dialog.dismiss();

			}
		});
		builder.setCancelable(false);

		builder.create().show();
	}


	/**
	 * True when the permissions of the request code are held; otherwise asks for them (the answer
	 * comes to the activity's onRequestPermissionsResult) and returns false.
	 */
	public static boolean checkPermission(Activity activity, int requestCode) {
		// Same contract as requestPermissionsIfNeeded, including true for unknown codes, with no
		// proxy step of its own.
		return requestPermissionsIfNeeded(activity, requestCode);
	}
}
