package com.evmeto.tribe.lib.mp4.cache;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.tribe.lib.mp4.load.PlayerResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The loaded clips (PlayerResponse) in the order they arrived, and the one playing now
 * ("current"). "Next" is the following clip of the same screen (context), wrapping around.
 */
public class MemoryCache {
    public static PatchRedirect patchRedirect;

    public final List<PlayerResponse> responses = new ArrayList<>();
    public PlayerResponse current;
    public OnListAddListener onListAddListener;

    public interface OnListAddListener {
        PatchRedirect patchRedirect = null;

        void onListAdd(PlayerResponse response);
    }

    public void setOnListAddListener(OnListAddListener listener) {
        this.onListAddListener = listener;
    }

    /**
     * Adds the clip (replacing an equal one) and tells the listener.
     */
    public void add(PlayerResponse response) {
        if (response == null) {
            return;
        }
        synchronized (responses) {
            int index = responses.indexOf(response);
            if (index >= 0) {
                if (current == responses.get(index)) {
                    current = response;
                }
                responses.set(index, response);
            } else {
                responses.add(response);
            }
        }
        if (onListAddListener != null) {
            onListAddListener.onListAdd(response);
        }
    }

    public void remove(PlayerResponse response) {
        if (response == null) {
            return;
        }
        synchronized (responses) {
            responses.remove(response);
        }
        if (response.equals(current)) {
            current = null;
        }
    }

    /**
     * A copy of the clips, in arrival order.
     */
    public List<PlayerResponse> getAll() {
        synchronized (responses) {
            return new ArrayList<>(responses);
        }
    }

    public PlayerResponse getCurrent() {
        return current;
    }

    public void setCurrent(PlayerResponse response) {
        this.current = response;
    }

    /**
     * The clip after response among those of its screen (wrapping to the first); with a null
     * response, the first clip. Null when there is none.
     */
    public PlayerResponse peekNext(PlayerResponse response) {
        synchronized (responses) {
            if (responses.isEmpty()) {
                return null;
            }
            if (response == null) {
                return responses.get(0);
            }
            List<PlayerResponse> sameContext = new ArrayList<>();
            for (PlayerResponse r : responses) {
                if (r.getContext() == response.getContext()) {
                    sameContext.add(r);
                }
            }
            if (sameContext.isEmpty()) {
                return null;
            }
            int index = sameContext.indexOf(response);
            return sameContext.get((index + 1) % sameContext.size());
        }
    }

    /**
     * Makes the next clip (see peekNext) current and returns it.
     */
    public PlayerResponse moveToNext() {
        current = peekNext(current);
        return current;
    }

    /**
     * Drops the clips of the given screen (all clips for a null context).
     */
    public void clearMemory(Context context) {
        synchronized (responses) {
            Iterator<PlayerResponse> iterator = responses.iterator();
            while (iterator.hasNext()) {
                PlayerResponse response = iterator.next();
                if (context == null || response.getContext() == context) {
                    iterator.remove();
                    if (current == response) {
                        current = null;
                    }
                }
            }
        }
    }
}
