package tv.douyu.lib.ui.loopbannner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter of ConvenientBanner. Every page gets a new holder from the creator; the holder
 * builds the page view and binds the item. With looping on (and more than one item) the pager is
 * given many copies of the list so it can move forward without end.
 */
public class CBPageAdapter<T> extends PagerAdapter {
    public static PatchRedirect patchRedirect;

    /** Copies of the list offered to the pager when looping. */
    public static final int LOOP_COPIES = 300;

    public CBViewHolderCreator<T> holderCreator;
    public List<T> datas;
    public boolean canLoop = true;

    public CBPageAdapter(CBViewHolderCreator<T> holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public int getRealCount() {
        return datas == null ? 0 : datas.size();
    }

    public boolean isLooping() {
        return canLoop && getRealCount() > 1;
    }

    public int toRealPosition(int position) {
        int realCount = getRealCount();
        return realCount == 0 ? 0 : position % realCount;
    }

    /**
     * First pager position: the middle copy when looping, so the user can also swipe back.
     */
    public int getStartPosition() {
        return isLooping() ? getRealCount() * (LOOP_COPIES / 2) : 0;
    }

    @Override
    public int getCount() {
        return isLooping() ? getRealCount() * LOOP_COPIES : getRealCount();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int realPosition = toRealPosition(position);
        Holder<T> holder = holderCreator.createHolder();
        Context context = container.getContext();
        View view = holder.createView(context);
        holder.UpdateUI(context, realPosition, datas.get(realPosition));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * One page of the banner.
     */
    public interface Holder<T> {
        View createView(Context context);

        void UpdateUI(Context context, int position, T data);
    }
}
