/*
 * Callback that DYActionSheet runs after an item is tapped and the sheet dismissed.
 */
package tv.douyu.lib.ui.actionsheet;

public interface ItemClickListener {
	void onClick();
}
