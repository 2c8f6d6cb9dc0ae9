/*
 * Parser contract whose only method registers a SpannableFinishListener on the implementation.
 */
package com.evmeto.comment.widget.spannable.parser;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IContentParser {
    public static PatchRedirect patchRedirect = null;

    void setFinishListener(ContentParserImpl.SpannableFinishListener spannableFinishListener);
}
