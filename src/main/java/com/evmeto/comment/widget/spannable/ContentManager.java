/*
 * Process-wide holder that maps integer ids to content strings and hands out new parser objects
 * bound to a Context. getInstance creates the shared instance lazily, and put and remove then edit
 * its single SparseArray, so every caller going through getInstance sees the same map. Each method
 * first asks PatchProxy and, when isSupport is set, returns that result and skips its own body.
 */
package com.evmeto.comment.widget.spannable;

import android.content.Context;
import android.util.SparseArray;

import com.evmeto.comment.widget.spannable.parser.ContentParserImpl;
import com.evmeto.comment.widget.spannable.parser.IContentParser;
import com.evmeto.comment.widget.spannable.parser.RichParser;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class ContentManager {

    public static PatchRedirect patch$Redirect;

    /**
     * Keys are int ids and values are the stored content; put on an id that already exists
     * replaces the earlier string.
     */
    public final SparseArray<String> contentMap;

    public static ContentManager instance;

    public ContentManager() {
        contentMap = new SparseArray<>();
    }

    public static ContentManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patch$Redirect, true, 6848, new Class[0],
                ContentManager.class);
        if (result.isSupport) {
            return (ContentManager) result.result;
        }
        // The instance is checked once without the lock for the common path and again inside it,
        // so two threads racing on first use still end up sharing one instance.
        if (instance == null) {
            synchronized (ContentManager.class) {
                if (instance == null) {
                    instance = new ContentManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a new RichParser on each call; nothing is cached here, so each returned parser holds
     * whichever Context was passed in.
     */
    public RichParser newRichParser(Context c) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{c}, this, patch$Redirect, false, 6849,
                new Class[]{Context.class}, RichParser.class);
        if (result.isSupport) {
            return (RichParser) result.result;
        }
        return new RichParser(c);
    }

    /**
     * Returns a ContentParserImpl typed as IContentParser, also created new on every call.
     */
    public IContentParser newParser(Context c) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{c}, this, patch$Redirect, false, 6850,
                new Class[]{Context.class}, IContentParser.class);
        if (result.isSupport) {
            return (IContentParser) result.result;
        }
        return new ContentParserImpl(c);
    }

    public void put(int id, String content) {
        if (PatchProxy.proxy(new Object[]{new Integer(id), content}, this, patch$Redirect, false, 6851,
                new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport) {
            return;
        }
        contentMap.put(id, content);
    }

    public boolean remove(int id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(id)}, this, patch$Redirect, false, 6852,
                new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // indexOfKey gives a negative value for an absent id, so true is returned only when
        // something was actually removed.
        if (contentMap.indexOfKey(id) >= 0) {
            contentMap.remove(id);
            return true;
        } else {
            return false;
        }
    }
}
