/*
 * Holds the preference key that stores the last dialog show time.
 */
package cn.dalroro.university.lib.launch.update;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface Constants {
    PatchRedirect patchRedirect = null;
    String DIALOG_SHOW_TIME_KEY = "update_dialog_show_time";

}
