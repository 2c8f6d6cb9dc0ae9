/*
 * Splits the full emoticon list into ViewPager pages of 20 entries and builds a GridView for each
 * page, backed by an EmoticonsAdapter that shares this adapter's listener. getCount rounds the
 * list size up to whole pages. instantiateItem inflates a grid, copies the page's slice and pads
 * it with blanks so the grid adapter's trailing delete key lands in cell 21, then attaches the
 * view; destroyItem detaches it. The context must be an Activity, because its layout inflater is
 * used.
 */
package com.evmeto.comment.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evmeto.comment.R;
import com.evmeto.comment.log.DYLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.ArrayList;

public class EmoticonsPagerAdapter extends PagerAdapter {
    /**
     * Entries per page. The page math below uses the literal 20, which has the same value.
     */
    public static final int PAGE_SIZE = 20;
    public Context context;
    public EmoticonsAdapter.KeyClickListener clickListener;
    public ArrayList<String> emoticons;
    public static PatchRedirect patchRedirect;

    public EmoticonsPagerAdapter(Context context, ArrayList<String> emoticons, EmoticonsAdapter.KeyClickListener clickListener) {
        this.emoticons = emoticons;
        this.context = context;
        this.clickListener = clickListener;
    }

    /**
     * Reverses instantiateItem by detaching the page view. The container must be a ViewPager.
     */
    public void destroyItem(View container, int position, Object object) {
        if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, patchRedirect, false, 3807, new Class[]{View.class, Integer.TYPE, Object.class}, Void.TYPE).isSupport) {
            return;
        }
        ((ViewPager) container).removeView((View) object);
    }

    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3805, new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        // Rounds up to whole pages: 45 entries give ceil(2.25) = 3, 40 give 2, and an empty list
        // gives 0.
        return (int) Math.ceil(this.emoticons.size() / 20.0);
    }

    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return arg0 == arg1;
    }

    public Object instantiateItem(View container, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, patchRedirect, false, 3806, new Class[]{View.class, Integer.TYPE}, Object.class);
        if (result.isSupport) {
            return result.result;
        }
        // A non-Activity context makes this cast throw. Inflating with a null root leaves the
        // layout params to the pager.
        View view = ((Activity) this.context).getLayoutInflater().inflate(R.layout.comment_emoticons_grid, null);
        int start = position * 20;
        // Entries remaining from this page's start. This exceeds 20 on every page except the last.
        int left = this.emoticons.size() - start;
        ArrayList<String> subList = new ArrayList();
        int i = start;
        while (true) {
            // Stops at the page boundary or at the end of the list, whichever comes first.
            if (i >= start + 20 || i >= this.emoticons.size()) {
                break;
            }
            subList.add(this.emoticons.get(i));
            i++;
        }
        // Pad with empty cells so the delete key ends up in the last cell
        if (left > 20) {
            // Every page ends with 21 cells. With 45 entries, page 0 has left 45, takes 20 entries
            // and adds one blank. Page 2 has left 5, takes 5 and adds 20 - 5 + 1 = 16 blanks.
            subList.add("");
        } else {
            for (int k = 0; k < (20 - left) + 1; k++) {
                subList.add("");
            }
        }
        DYLog.debug("EmoticonsPagerAdapter", (this.emoticons.size() - start) + "");
        GridView gridView = (GridView) view.findViewById(R.id.emoticons_grid);
        // Every page's grid reports taps to this same listener. Cells inflate with the application
        // context.
        gridView.setAdapter(new EmoticonsAdapter(this.context.getApplicationContext(), subList, position, this.clickListener));
        ((ViewPager) container).addView(view);
        return view;
    }
}
