/*
 * Abstract activity base whose two hooks return true, so subclasses show a title bar and progress
 * display unless they override them.
 */
package tv.douyu.view.activity.webview;

import com.evmeto.lib.huskar.base.PatchRedirect;

public abstract class CommonWebActivity extends AbstractDYWebActivity {
	public static PatchRedirect patchRedirect;
	public static final String TAG = "CommonWebActivity";

	public boolean shouldShowTitleBar() {
return true;
	}

	@Override
	public boolean shouldShowProgress() {
return true;
	}

}
