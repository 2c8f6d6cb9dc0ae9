/*
 * Callback with two events: a picked DYShareTypeBean item, or a cancel that carries no data.
 */
package com.evmeto.sdk.share.listener;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.sdk.share.model.DYShareTypeBean;

public interface OnShareItemClickListener {

    PatchRedirect patchRedirect = null;

    void onItemClick(DYShareTypeBean item);

    void onCancel();

}
