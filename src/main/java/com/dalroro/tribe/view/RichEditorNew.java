package com.dalroro.tribe.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Rich editor of the publish screen: adds video blocks (kept in the HTML as
 * {@code <video data-content-id="...">}) and a text-change listener typed for the publish page.
 */
public class RichEditorNew extends RichEditor {
    public static PatchRedirect patchRedirect;

    public RichEditorNew(Context context) {
        super(context);
    }

    public RichEditorNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichEditorNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Receives the editor's HTML after every change.
     */
    public interface OnTextChangeNewListener extends OnTextChangeListener {
    }

    public void setOnTextChangeListener(OnTextChangeNewListener listener) {
        super.setOnTextChangeListener(listener);
    }

    /**
     * Inserts a video block for the post {@code contentId}, showing the cover image.
     *
     * @param contentId id of the video post
     * @param videoUrl  playable url, may be empty
     * @param coverUrl  cover image url
     */
    public void insertVideo(String contentId, String videoUrl, String coverUrl) {
        String html = "<video data-content-id=\"" + escapeAttr(contentId) + "\""
                + " src=\"" + escapeAttr(videoUrl) + "\""
                + " poster=\"" + escapeAttr(coverUrl) + "\" controls=\"controls\""
                + " style=\"width:100%;\"></video><br/>";
        insertHtml(html);
    }
}
