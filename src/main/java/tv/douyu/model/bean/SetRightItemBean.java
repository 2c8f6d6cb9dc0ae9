package tv.douyu.model.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

/**
 * Which items of the web screen's "more" menu the page hides (from the page's setRightItems JSON).
 */
public class SetRightItemBean implements Serializable {
    public static PatchRedirect patchRedirect;

    /** hide the whole "more" button */
    public boolean hideAll;
    /** hide the share item */
    public boolean hideShare;
    /** hide the refresh item */
    public boolean hideRefresh;
}
