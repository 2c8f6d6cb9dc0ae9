package tv.douyu.lib.ui.webview.model;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;
import java.util.List;

/**
 * Hosts whose pages may call the protected bridge methods; stored as JSON under
 * WebUtils.DOMAIN_LIST_KEY.
 */
public class DomainWhiteList implements Serializable {
    public static PatchRedirect patchRedirect;

    public List<String> domainList;
}
