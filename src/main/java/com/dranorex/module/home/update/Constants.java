/*
 * Holds the preference key under which the last update-dialog show time is stored.
 */
package com.dranorex.module.home.update;

public interface Constants {
  String updateDialogShowTimeKey = "update_dialog_show_time";

}
