/*
 * Plays full-screen SVGA animations one at a time over an Activity's decor view, and keeps pending
 * requests in a priority queue. A request enters through showInFullScreen, which queues it and
 * starts parsing when nothing is playing and the Activity is visible. The parse callback stores
 * the video entity on the queue head and posts run to the UI thread, which reuses or adds a tagged
 * view and starts playback. When playback ends or any step fails, the head is polled, its callback
 * is told, and next starts whatever is now at the head. A static instance is replaced by init and
 * cleared by onActivityFinished, holds one Activity through a weak reference, and is paused,
 * resumed or flushed by the lifecycle hooks only when they get that same Activity. Each method
 * first asks PatchProxy and, when the result reports isSupport, returns that result instead of
 * running its own body.
 */
package com.evmeto.lib.svga.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.svga.parser.DYSVGAParser;
import com.evmeto.lib.svga.view.DYSVGAView;
import com.evmeto.lib.svga.view.SVGANotTouch;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * Serves as the Runnable posted to the UI thread, the player callback for the view it drives, and
 * the completion listener for its parser, so one object receives every step of the play cycle.
 */
public class SVGAShowHelper implements Runnable, SVGACallback, DYSVGAParser.ParseCompletion {
    /**
     * Weak, so the helper does not keep a finished Activity alive; play steps check for null,
     * finishing or destroyed before they touch it.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Set while the Activity is hidden. It blocks new starts in showInFullScreen and next, stops
     * onComplete from posting run, and makes onFinished keep the current head in the queue.
     */
    public boolean isActivityStop = false;
    /**
     * 用于同步判断是否开始播放的锁
     */
    public final Byte lock2 = 0x36;
    public static PatchRedirect patch$Redirect;

    public SVGAShowHelper() {
        this(null);
    }

    /**
     * 构造方法，持有Activity的弱引用
     *
     * @param activity
     */
    public SVGAShowHelper(Activity activity) {
        activityRef = new WeakReference<>(activity);
        isActivityStop = false;
    }

    /**
     * 单例，单例会在页面销毁的时候被SVGAShowHelper.onActivityFinished()函数销毁
     *
     * @return
     */
    public static SVGAShowHelper getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patch$Redirect, true, 7379, new Class[0], SVGAShowHelper.class);
        if (proxyResult.isSupport) {
            return (SVGAShowHelper) proxyResult.result;
        }
        // Before init has run, the instance is null. Debug builds throw here; other builds create
        // a helper with no Activity. Its first start attempt then calls onActivityFinished(null),
        // which matches the null reference, clears the queue and drops the instance.
        if (instance == null) {
            if (SVGAConfig.isDebug)
                throw new RuntimeException("The SVGAShowHelper instance error");
            synchronized (SVGAShowHelper.class) {
                if (instance == null) {
                    instance = new SVGAShowHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 提供初始化方法，需要在使用它之前就得调用
     *
     * @param activity
     */
    public synchronized static void init(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, patch$Redirect, true, 7381, new Class[]{Activity.class}, Void.TYPE).isSupport) {
            return;
        }
        // Finishing the previous instance first hides its view and clears its queue, so requests
        // queued for the old Activity are dropped, not carried over.
        if (instance != null) {
            onActivityFinished(instance.activityRef.get());
        }
        instance = new SVGAShowHelper(activity);
    }

    /**
     * 用于同步读写播放状态的锁
     */
    public final Object lock = new Object();

    /**
     * 判断是否正在播放
     *
     * @return true:当前正在播放中,false:当前没有播放
     */
    public boolean isRunning() {
        // Reads and writes of isRunning go through lock, so a value set on a parser thread or the
        // UI thread is visible to the other.
        synchronized (lock) {
            return isRunning;
        }
    }

    /**
     * 修改播放状态
     *
     * @param isRun
     */
    public void setIsRunning(boolean isRun) {
        synchronized (lock) {
            isRunning = isRun;
        }
    }

    /**
     * 单例
     */
    public static SVGAShowHelper instance;
    /**
     * 每次触屏事件都一样，在这里定义一个属性，复用同一个实例
     */
    public View.OnTouchListener touchListener;
    /**
     * 添加的SVGA控件的Tag
     */
    public static final String ViewTag = "FullScreenSVGAView";
    /**
     * 当前是否正在播放
     */
    public boolean isRunning = false;
    /**
     * 等待播放的SVGA群
     */
    public PriorityBlockingQueue<SVGAItem> queue = new PriorityBlockingQueue<>(2, new SVGAComparator());

    public static PriorityBlockingQueue<SVGAItem> getSVGAQueue() {
        // Returns null before init or after the instance has been cleared, so callers must check.
        if (instance == null)
            return null;
        return instance.queue;
    }

    /**
     * @param activity activity所对应的Window的decorView入手，
     * @return decorView下已经存在的SVGA控件，没有的话为null
     */
    private DYSVGAView getSVGAView(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, this, patch$Redirect, false, 7392, new Class[]{Activity.class}, DYSVGAView.class);
        if (proxyResult.isSupport) return (DYSVGAView) proxyResult.result;
        if (activity == null)
            return null;
        DYSVGAView svgaView = null;
        try {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            if (decorView == null || decorView.getChildCount() <= 0) return svgaView;
            // Scans from the last child backwards so the topmost tagged view wins; with three
            // children it checks indexes 2, 1, 0 and stops at the first DYSVGAView whose tag
            // equals ViewTag.
            for (int i = decorView.getChildCount() - 1; i >= 0; i--) {
                View view = decorView.getChildAt(i);
                if (view instanceof DYSVGAView) {
                    if (ViewTag.equals(view.getTag())) {
                        svgaView = (DYSVGAView) view;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a decor view that is not a ViewGroup, is logged and leaves the
            // result null, so callers fall back to addSVGAView.
            StepLog.logMessage(SVGAConfig.TAG, e.toString());
        }
        return svgaView;
    }

    /**
     * 添加的SVGAVIew
     *
     * @param activity 要添加到activity的decorView中
     */
    private DYSVGAView addSVGAView(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, this, patch$Redirect, false, 7391, new Class[]{Activity.class}, DYSVGAView.class);
        if (proxyResult.isSupport) return (DYSVGAView) proxyResult.result;
        DYSVGAView svgaView = null;
        try {
            svgaView = new DYSVGAView(activity);
            svgaView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            // The view starts unfocusable so that adding the overlay does not take focus from the
            // page; run changes this for each item.
            svgaView.setFocusable(false);//第一次添加不获取焦点
            svgaView.setFocusableInTouchMode(false);
            // getSVGAView matches on this tag, so later plays reuse this view instead of stacking
            // new ones.
            svgaView.setTag(ViewTag);
            decorView.addView(svgaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return svgaView;
    }

    /**
     * Activity销毁的时候所调用的方法，因为要保证在一个Activity里面只有一个当前的Activity
     *
     * @param activity
     */
    public static void onActivityFinished(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, patch$Redirect, true, 7385, new Class[]{Activity.class}, Void.TYPE).isSupport)
            return;
        if (instance == null)
            return;
        // Only the Activity the helper was built with matches; any other Activity leaves the
        // instance alone. Once instance is null, showSVGAAnim does nothing until init runs again.
        if (activity == instance.activityRef.get()) {
            instance.finishShow();
            instance = null;
        }
    }

    /**
     * Activity重新显示在屏幕上的时候所要调用的方法
     *
     * @param activity
     */
    public static void onActivityRestart(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, patch$Redirect, true, 7383, new Class[]{Activity.class}, Void.TYPE).isSupport)
            return;
        StepLog.logMessage(SVGAConfig.TAG, activity.getClass().getSimpleName() + "界面显示，恢复播放");
        if (instance == null)
            return;
        if (activity == instance.activityRef.get()) {
            instance.isActivityStop = false;
            instance.resumeSVGA();
        }
    }

    /**
     * Activity不可见的时候所要做的操作
     *
     * @param activity
     */
    public static void onActivityStop(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, patch$Redirect, true, 7382, new Class[]{Activity.class}, Void.TYPE).isSupport)
            return;
        StepLog.logMessage(SVGAConfig.TAG, activity.getClass().getSimpleName() + "界面隐藏，暂停播放");
        if (instance == null)
            return;
        // pauseSVGA runs only for the matching Activity, so stopping some other screen does not
        // halt playback here.
        if (activity == instance.activityRef.get()) {
            instance.pauseSVGA();
        }
    }

    /**
     * 房间切换的时候会调用的方法
     *
     * @param activity
     */
    public static void onChangeRoom(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, patch$Redirect, true, 7384, new Class[]{Activity.class}, Void.TYPE).isSupport)
            return;
        StepLog.logMessage(SVGAConfig.TAG, "房间切换，清除播放队列");
        if (instance == null)
            return;
        if (activity == instance.activityRef.get()) {
            // Unlike onActivityFinished, this keeps the instance, so requests that arrive after a
            // room change still play in the same Activity.
            instance.finishShow();
        }
    }

    public static void showSVGAAnim(SVGAItem item) {
        if (PatchProxy.proxy(new Object[]{item}, null, patch$Redirect, true, 7380, new Class[]{SVGAItem.class}, Void.TYPE).isSupport)
            return;
        // Copied to a local so that a concurrent onActivityFinished, which nulls instance, cannot
        // cause a null dereference between the check and the call.
        SVGAShowHelper helper = instance;
        if (helper != null) {
            helper.showInFullScreen(item);
        }
    }

    /**
     * 提供在DY项目中使用的API，用于播放礼物特效等大型的SVGA动画
     *
     * @param item
     */
    public void showInFullScreen(SVGAItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, patch$Redirect, false, 7386, new Class[]{SVGAItem.class}, Void.TYPE).isSupport)
            return;
        if (!SVGAConfig.PlaySVGAINRoom) {
            StepLog.logMessage(SVGAConfig.TAG, "配置不播放svga");
            return;
        }
        if (item == null) {
            StepLog.logMessage(SVGAConfig.TAG, "the svga item must not be null");
            return;
        }
        // A request with an empty URL is rejected before it is queued and reported through the
        // item's own callback.
        if (TextUtils.isEmpty(item.svgaUrl)) {
            StepLog.logMessage(SVGAConfig.TAG, "the source params must not be null");
            if (item.callback != null)
                item.callback.onError(new Exception("the source params must not be null"));
            return;
        }
        // Every valid request is queued first, so the rest of the cycle works on the queue head;
        // when the player is idle, startSVGAAffect is also handed this item directly.
        queue.offer(item);
        // The idle check and the start run under lock2, the same lock next takes, so two callers
        // cannot both find the player idle and start at once.
        synchronized (lock2) {
            if (isRunning() || isActivityStop) {
                StepLog.logMessage(SVGAConfig.TAG, "正在播放或者Activity不可见，先保存到队列");
            } else {
                startSVGAAffect(item);
            }
        }

    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7390, new Class[0], Void.TYPE).isSupport)
            return;
        final Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            StepLog.logMessage(SVGAConfig.TAG, "the activity which svga view will attach not exist");
            onActivityFinished(activityRef.get());
            return;
        }
        // The head is peeked, not polled: the item stays at the head while it plays and is removed
        // in onFinished or on failure.
        SVGAItem item = queue.peek();//取队列的队头
        try {
            if (item == null) {//防止出现空的情况
                next();
                return;
            }
            DYSVGAView svgaView = getSVGAView(activity);
            if (svgaView == null) {
                svgaView = addSVGAView(activity);
            }
            // A missing view or entity drops the head, reports which one was missing, and moves
            // on, so one bad item does not stall the queue.
            if (svgaView == null || item.videoEntity == null) {
                queue.poll();
                if (item.callback != null)//记得回调
                    item.callback.onError(new Exception(item.videoEntity == null ? "error videoEntity" : "can not add svgaview"));
                next();
                return;
            }
            item.videoEntity.setAntiAlias(true);
            // When sde is set, the entity is wrapped together with it in an SVGADrawable;
            // otherwise the entity goes to the view as is.
            if (item.sde == null) {
                svgaView.setVideoItem(item.videoEntity);
            } else {
                SVGADrawable drawable = new SVGADrawable(item.videoEntity, item.sde);
                svgaView.setImageDrawable(drawable);
            }
            svgaView.setLoops(item.playTimes);
            // Registers this helper with the view, so its finish and repeat events reach
            // onFinished and onRepeat.
            svgaView.setCallback(this);
            if (item.callback != null) {
                // onSetSVGAViewAttri runs before the background, touch and visibility settings
                // below, so those settings override anything the callback sets for the same
                // properties.
                item.callback.onSetSVGAViewAttri(svgaView);
                item.callback.onStart();
            }
            svgaView.setBackgroundColor(item.bgColor);
            // A touchable item gets no listener and no focus, so touches pass through. Otherwise
            // the view takes focus and installs the item's callback if that is a touch listener,
            // or else the shared listener from getTouchListener.
            if (item.couldTouch) {
                svgaView.setOnTouchListener(null);
                svgaView.setFocusable(false);//取消焦点
                svgaView.setFocusableInTouchMode(false);
            } else {
                svgaView.setFocusable(true);//获取焦点
                svgaView.setFocusableInTouchMode(true);
                svgaView.setOnTouchListener(item.callback instanceof View.OnTouchListener ? (View.OnTouchListener) item.callback : getTouchListener());
            }
            StepLog.logMessage(SVGAConfig.TAG, "loop count:" + svgaView.getLoops());
            // hideSVGAView sets the view GONE after each play, so it has to be shown again here.
            if (svgaView.getVisibility() != View.VISIBLE)
                svgaView.setVisibility(View.VISIBLE);
            //开始播放
            svgaView.startAnimation();
        } catch (Exception e) {
            StepLog.logMessage(SVGAConfig.TAG, "播放svga动画错误：\n" + e.toString());
            // Exceptions get the same handling as the checks above: drop the head, report,
            // advance.
            queue.poll();
            if (item != null)
                if (item.callback != null)//记得回调
                    item.callback.onError(new Exception(item.videoEntity == null ? "error videoEntity" : "can not add svgaview"));
            next();
        }
    }

    private void next() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7395, new Class[0], Void.TYPE).isSupport)
            return;
        StepLog.logMessage(SVGAConfig.TAG, "播放下一个");
        synchronized (lock2) {
            // Clears the running flag before it looks at the queue. If the queue is empty or the
            // Activity is hidden, the helper stays idle until showInFullScreen or resumeSVGA
            // starts it again.
            setIsRunning(false);
            SVGAItem nextItem = queue.peek();
            if (nextItem != null) {
                if (!isActivityStop)
                    startSVGAAffect(nextItem);
            }
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onFinished() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7393, new Class[0], Void.TYPE).isSupport)
            return;
        // The size still includes the finished item, so with three queued the log reports two
        // left.
        StepLog.logMessage(SVGAConfig.TAG, "播放svga动画结束,还剩" + (queue.size() - 1));
        // While the Activity is hidden, the finished item is not polled; it stays at the head, and
        // the next call after resume starts it again.
        if (isActivityStop)
            return;
        SVGAItem item = queue.poll();
        if (item != null) {
            StepLog.logMessage(SVGAConfig.TAG, "播放完成的url：" + item.svgaUrl);
            if (item.callback != null)
                item.callback.onFinish();
            // Clears the callback and the entity so the polled item no longer holds them.
            item.callback = null;
            item.videoEntity = null;
        }
        //最后隐藏SVGA实例，不销毁SVGA实例
        final Activity activity = activityRef.get();
        if (activity ==null || activity.isFinishing() || activity.isDestroyed()){
            StepLog.logMessage(SVGAConfig.TAG, "the activity which svga view will attach not exist");
            onActivityFinished(activityRef.get());
            return;
        }
        hideSVGAView();
        next();
    }

    @Override
    public void onRepeat() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7396, new Class[0], Void.TYPE).isSupport)
            return;
        // Repeat events belong to the head, which is still the playing item because it is polled
        // only when playback finishes.
        SVGAItem item = queue.peek();
        if (item != null) {
            if (item.callback != null)
                item.callback.onRepeat();
        }
    }

    /**
     * 保证丢入的时候只被调用一次
     *
     * @param item
     */
    private void startSVGAAffect(SVGAItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, patch$Redirect, false, 7387, new Class[]{SVGAItem.class}, Void.TYPE).isSupport)
            return;
        final Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            StepLog.logMessage(SVGAConfig.TAG, "the activity which svga full screen dialog will attach not exist");
            onActivityFinished(activityRef.get());
            return;
        }
        // Marks the item as playing and sets the running flag before parsing, so requests that
        // arrive during parsing wait in the queue.
        item.affectPriority = SVGAItem.AffectPriority.PlayingAffect;//把当前播放的标记为正在播放
        setIsRunning(true);
        String dataUrl = item.svgaUrl;
        // An item that already has an entity, such as one left at the head by a pause, skips
        // parsing and goes straight to onComplete.
        if (item.videoEntity != null) {//已经解析过,直接回调
            onComplete(item.videoEntity);
            return;
        }
        //优先复用svgaView的parser
        DYSVGAView svgaView = getSVGAView(activity);
        // Reuses the parser of an existing tagged view if there is one; otherwise a new parser is
        // built on the application context, so it holds no Activity.
        DYSVGAParser parser = svgaView == null ? null : svgaView.getParser();
        try {
            if (parser == null) {
                parser = new DYSVGAParser(activity.getApplicationContext());
            }
            if (!dataUrl.startsWith("http://") && !dataUrl.startsWith("https://")) {
                parser.parse(dataUrl, item.isAssets, this);
            } else {
                parser.parse(new URL(dataUrl), this);
            }
        } catch (Exception e) {
            // A malformed URL or a parser failure hides the view and drops the head. The callback
            // is told only if something was actually polled, and next then moves on.
            StepLog.logMessage(SVGAConfig.TAG, e.toString());
            hideSVGAView();
            if (queue.poll() != null) {
                if (item.callback != null)
                    item.callback.onError(new Exception("parse svga file error"));
            }
            next();
        }
    }

    @Override
    public void onComplete(SVGAVideoEntity videoItem) {
        if (PatchProxy.proxy(new Object[]{videoItem}, this, patch$Redirect, false, 7388, new Class[]{SVGAVideoEntity.class}, Void.TYPE).isSupport)
            return;
        final Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            StepLog.logMessage(SVGAConfig.TAG, "the activity which svga full screen dialog will attach not exist");
            onActivityFinished(activityRef.get());
            return;
        }
        // The entity is attached to whatever item is now at the head. The UI thread is asked to
        // play it unless the Activity is hidden; in that case the entity stays on the item for the
        // start after resume.
        SVGAItem item = queue.peek();//获取队列队头元素,peek如果为空则返回null
        if (item != null) {
            item.videoEntity = videoItem;
            if (!isActivityStop) {
                activity.runOnUiThread(this);
            }
        } else {
            // If the queue is empty here, for example because finishShow cleared it during
            // parsing, next only resets the running flag.
            next();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{throwable}, this, patch$Redirect, false, 7389, new Class[]{Throwable.class}, Void.TYPE).isSupport)
            return;
        StepLog.logMessage(SVGAConfig.TAG, "parser error");
        // Polling an empty queue returns null, which is allowed. The failed head is removed either
        // way, and next tries the following item.
        SVGAItem item = queue.poll();//队头不存在是Ok的//移除队头元素,当前播放的失败
        if (item != null) {
            if (item.callback != null)
                item.callback.onError(throwable);
        }
        next();
    }

    /**
     * 终止SVGA的播放
     */
    public void finishShow() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7400, new Class[0], Void.TYPE).isSupport)
            return;
        // Hides the view, then clears the queue and the running flag. It does not call next, so
        // nothing starts until a new request arrives.
        hideSVGAView();
        queue.clear();
        setIsRunning(false);
    }

    public void hideSVGAView() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7394, new Class[0], Void.TYPE).isSupport)
            return;
        DYSVGAView svgaView = getSVGAView(activityRef.get());
        if (svgaView != null) {
            // On the main thread the view is stopped, hidden and emptied directly; from any other
            // thread the same work is posted to the view as SVGAViewHideRunnable, because Android
            // views may only be changed on their UI thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                svgaView.stopAnimation(true);
                svgaView.setVisibility(View.GONE);
                svgaView.setImageDrawable(null);
            } else {
                svgaView.post(new SVGAViewHideRunnable(svgaView));
            }
        }
    }

    public void pauseSVGA() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7398, new Class[0], Void.TYPE).isSupport)
            return;
        StepLog.logMessage(SVGAConfig.TAG, "暂停SVGA播放");
        // While playing, the flag makes onFinished keep the current item, and the view is hidden.
        // While idle, setting isRunning true makes showInFullScreen queue new requests instead of
        // starting them, until resumeSVGA calls next, which clears the flag.
        if (isRunning()) {
            isActivityStop = true;
            hideSVGAView();
        } else {
            setIsRunning(true);
        }
    }

    public void resumeSVGA() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7399, new Class[0], Void.TYPE).isSupport)
            return;
        StepLog.logMessage(SVGAConfig.TAG, "恢复SVGA动画");
        isActivityStop = false;
        long nowTime = System.currentTimeMillis();
        //检查队列中是否有超时的SVGA特效
        for (SVGAItem item : queue) {
            long time = nowTime - item.insertTime;
            if (time > SVGAConfig.QueuePauseSaveTime) {
                queue.remove(item);
                StepLog.logMessage(SVGAConfig.TAG, item.insertTime + ",超时，移除：" + item.svgaUrl);
            }
        }
        next();
    }

    private View.OnTouchListener getTouchListener() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patch$Redirect, false, 7401, new Class[]{}, View.OnTouchListener.class);
        if (proxyResult.isSupport) return (View.OnTouchListener) proxyResult.result;
        // Created once on first use and reused for every untouchable item.
        if (touchListener == null)
            touchListener = new SVGANotTouch();
        return touchListener;
    }

    @Override
    public void finalize() throws Throwable {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7397, new Class[0], Void.TYPE).isSupport) return;
        // Logs the hash code of each helper as the garbage collector finalizes it.
        StepLog.logMessage(SVGAConfig.TAG, SVGAShowHelper.class.getSimpleName() + " finalized，instanse：" + this.hashCode());
        super.finalize();
    }

    @Override
    public void onStep(int i, double v) {
    }

}
