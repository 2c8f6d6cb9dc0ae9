/*
 * Turns on-screen content into one Bitmap for sharing: captureView draws a single laid-out view,
 * while captureRecyclerView rebuilds every adapter item off-screen and stacks the item images
 * vertically. captureRecyclerView creates, binds, measures and draws each item into its own
 * bitmap, keyed by position in two LruCaches, and adds up the total height using getTopMargins.
 * When the image or text limit is reached it stops early, appends an "open app" icon and the
 * list's last item, and then draws every cached piece onto one tall canvas. Each public method
 * first asks PatchProxy and returns its result when it reports the call as supported.
 */
package com.evmeto.sdk.sharebridge.screenshare;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.dalroro.university.lib.list.ListAdapter;
import cn.dalroro.university.lib.list.ListViewHolder;
import cn.dalroro.university.lib.list.SnapShotViewHolder;
import cn.dalroro.university.lib.list.business.ImageTag;
import cn.dalroro.university.lib.list.business.TextTag;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.libsharebridge.R;

public class ScreenShareUtil {

    public static PatchRedirect patchRedirect;

    /**
     * 传入RecyclerView，生成bitmap
     */
    public static Bitmap captureRecyclerView(final Activity activity, final RecyclerView rv) {
        // When PatchProxy reports the call as supported, its result is returned and none of the
        // capture below runs.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, rv}, null, patchRedirect, true, 2921, new Class[]{Activity.class, RecyclerView.class}, Bitmap.class);
        if (result.isSupport) {
            return (Bitmap) result.result;
        }

        // Stays null when the RecyclerView has no adapter or when the stacked height comes out as
        // zero or less.
        Bitmap bitmap = null;
        RecyclerView.Adapter adapter = rv.getAdapter();
        int itemCount = 0;
        int totalHeight = 0;
        if (adapter != null) {
            itemCount = adapter.getItemCount();
            // LruCache，采用最大缓存空间的八分之一
            final int minSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
            LruCache<String, Bitmap> bitmaps = new LruCache(minSize);
            LruCache<String, View> views = new LruCache(minSize);
            // 图片数量达到上限或文字总数超过3000字时，停止继续加载
            int maxImgCount = 10, currentImgCount = 0;
            int maxTextCount = 3000, currentTextCount = 0;
            // 需要绘制的位置数量
            int positionIndex = itemCount;
            // 逐个创建并绘制Item
            for (int i = 0; i < itemCount; i++) {
                int viewType = adapter.getItemViewType(i);
                // A fresh holder is created for every position rather than taken from the visible
                // ones, so items that are scrolled off screen are captured too.
                final RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(rv, viewType);
                // The removal is posted to the UI thread and may run after this loop has already
                // moved on; it detaches the new item view if it has a parent.
                activity.runOnUiThread(new Runnable() {
                    PatchRedirect patchRedirect;

                    @Override
                    public void run() {

                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2926, new Class[0], Void.TYPE).isSupport) {
                            return;
                        }

                        if (holder.itemView.getParent() != null && holder.itemView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) holder.itemView.getParent()).removeView(holder.itemView);
                        }
                    }
                });

                // 根据业务重载改方法（业务相关）
                if (adapter instanceof ListAdapter) {
                    // For a ListAdapter only SnapShotViewHolder items are bound and drawn; other
                    // holders are skipped and leave no key, so they add no height.
                    if (holder instanceof SnapShotViewHolder) {
                        ((ListAdapter) adapter).bindItems((ListViewHolder) holder, i);
                    } else {
                        continue;
                    }
                } else {
                    adapter.onBindViewHolder(holder, i);
                }

                // The width is fixed to the list's width and the height is unspecified, so each
                // item reports its natural full height.
                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                // holder的View宽或高为0时，直接跳过
                if (holder.itemView.getMeasuredHeight() == 0 || holder.itemView.getMeasuredWidth() == 0) {
                    continue;
                }
                // RGB_565 has no alpha, so the item is drawn over a white fill.
                Bitmap drawingCache = Bitmap.createBitmap(holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight(), Bitmap.Config.RGB_565);
                final Canvas canvas = new Canvas(drawingCache);
                canvas.drawColor(ContextCompat.getColor(rv.getContext(), android.R.color.white));
                holder.itemView.draw(canvas);
                if (drawingCache != null) {
                    bitmaps.put(String.valueOf(i), drawingCache);
                }
                /* 每生成一个View，对相应的View及Bitmap做一份留档 */
                views.put(String.valueOf(i), holder.itemView);
                // 计算高度
                int[] margins = getTopMargins(holder.itemView);
                // getTopMargins returns the top margin twice, so for example a 200px item with a
                // 10px top margin adds 220px.
                totalHeight += (holder.itemView.getMeasuredHeight() + margins[0] + margins[1]);
                // 计算图片、文字数量
                if (holder instanceof ImageTag) {
                    ++currentImgCount;
                } else if (holder instanceof TextTag) {
                    // Adds whatever getTagType() returns, so a text item counts by that value
                    // rather than by one.
                    currentTextCount += ((TextTag) holder).getTagType();
                }
                // With 10 images, or at least 3000 counted text, the loop stops; a stop at i = 4
                // sets positionIndex to 5, so keys 0 to 4 will be drawn.
                if (currentImgCount == maxImgCount || currentTextCount >= maxTextCount) {
                    positionIndex = i + 1;
                    break;
                }
            }

            // 如果图片和文字总数超过限制，则生成引导跳转APP的Bitmap
            if (currentImgCount == maxImgCount || currentTextCount >= maxTextCount) {
                // The icon goes under key positionIndex with no matching view, so the final loop
                // centres it horizontally and gives it no margins.
                Bitmap bp = BitmapFactory.decodeResource(rv.getContext().getResources(), R.drawable.icon_open_app);
                bitmaps.put(String.valueOf(positionIndex), bp);
                totalHeight += bp.getHeight();
                ++positionIndex;
                // 获取最底部
                int index = itemCount - 1;
                int viewType = adapter.getItemViewType(index);
                final RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, viewType);
                if (adapter instanceof ListAdapter) {
                    ((ListAdapter)adapter).bindItems((ListViewHolder) holder, index);
                } else {
                    adapter.onBindViewHolder(holder, index);
                }

                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                bp = Bitmap.createBitmap(holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight(), Bitmap.Config.RGB_565);
                final Canvas canvas = new Canvas(bp);
                canvas.drawColor(ContextCompat.getColor(rv.getContext(), android.R.color.white));
                holder.itemView.draw(canvas);
                if (bp != null) {
                    bitmaps.put(String.valueOf(positionIndex), bp);
                }
                /* 每生成一个View，对相应的View及Bitmap做一份留档 */
                views.put(String.valueOf(positionIndex), holder.itemView);
                int[] margins = getTopMargins(holder.itemView);
                totalHeight += (holder.itemView.getMeasuredHeight() + margins[0] + margins[1]);
                ++positionIndex;
            }

            // 生成最终大图
            if (totalHeight <= 0) {
                // An empty adapter, or one whose items were all skipped, leaves the height at 0
                // and returns null.
                return null;
            }
            bitmap = Bitmap.createBitmap(rv.getMeasuredWidth(), totalHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            int iHeight = 0;
            // The list's background is copied only when it is a plain colour.
            if (rv.getBackground() instanceof ColorDrawable) {
                ColorDrawable drawable = (ColorDrawable) rv.getBackground();
                canvas.drawColor(drawable.getColor());
            }
            // Keys with no bitmap, such as skipped items or entries the LruCache has evicted, are
            // passed over without taking up any height.
            for (int i = 0; i < positionIndex; i++) {
                Bitmap bmp = bitmaps.get(String.valueOf(i));
                View bmpView = views.get(String.valueOf(i));
                if (bmp != null && !bmp.isRecycled()) {
                    int marginTop = 0, marginBottom = 0;
                    int paddingLeft = 0;
                    if (bmpView != null) {
                        int[] margins = getTopMargins(bmpView);
                        marginTop = margins[0];
                        marginBottom = margins[1];
                        paddingLeft = bmpView.getPaddingLeft();
                    } else {
                        // With no stored view (the icon case), the bitmap is centred: a 1080px
                        // list and a 400px icon give a left offset of 340.
                        paddingLeft = (rv.getWidth() - bmp.getWidth()) / 2;
                    }
                    canvas.drawBitmap(bmp, paddingLeft, iHeight + marginTop, paint);
                    iHeight += (bmp.getHeight() + marginTop + marginBottom);
                    // Each piece is recycled right after it is drawn, so the cached bitmaps cannot
                    // be used again after this call.
                    bmp.recycle();
                }
            }
        }
        return bitmap;
    }

    // 上下两个边距都取topMargin
    public static int[] getTopMargins(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, patchRedirect, true, 2923, new Class[]{View.class}, int[].class);
        if (result.isSupport) {
            return (int[]) result.result;
        }
        int[] margins = new int[2];
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int topMargin = layoutParams.topMargin;
        int bottomMargin = layoutParams.topMargin;
        margins[0] = topMargin;
        margins[1] = bottomMargin;
        return margins;
    }

    /**
     * 传入View，生成Bitmap
     */
    public static Bitmap captureView(View v) {
        // Returns null when v is null or has not been laid out to a positive size.
        Bitmap screenshot = null;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, null, patchRedirect, true, 2922, new Class[]{View.class}, Bitmap.class);
        if (result.isSupport) {
            return (Bitmap) result.result;
        }
        if (v != null && v.getWidth() > 0 && v.getHeight() > 0) {
            // ARGB_8888 keeps transparency; the view's own background is drawn first, and white is
            // used only when it has none.
            screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(screenshot);
            Drawable bg = v.getBackground();
            if (bg != null) {
                bg.draw(c);
            } else {
                c.drawColor(Color.WHITE);
            }
            v.draw(c);
        }
        return screenshot;
    }

}
