/*
 * Runnable base that renames the running thread to its prefixed name while execute() runs and
 * restores the old name afterwards, even on failure, with optional start and finish callbacks.
 */
package com.evmeto.lib.utils.workmanager;

import androidx.annotation.NonNull;

/**
 * 可执行的runnable，自带名字
 */
public abstract class NamedRunnable implements Runnable {
    public final String name;
    public static final String THREAD_PREFIX = "dywm-";
    public IWatchListener watchRun; // todo 当前强引用，是否需要弱引用呢

    public NamedRunnable(@NonNull String format) {
        Utils.log("create runnable name=" + format);
        // For example, new NamedRunnable("poll") names the thread dywm-poll while it runs.
        this.name = THREAD_PREFIX + format;
    }

    @Override
    public final void run() {
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(name);
        try {
            if (watchRun != null) {
                watchRun.onStarted();
            }
            execute();
            // onFinished is skipped when execute() throws; the exception still propagates after
            // the thread name is restored.
            if (watchRun != null) {
                watchRun.onFinished();
            }
        } finally {
            Utils.log("runnable name=" + name + ";;old name=" + oldName);
            Thread.currentThread().setName(oldName);
        }
    }


    public abstract void execute();

    /**
     * 设置监听
     */
    public void setWatchListener(IWatchListener watchRun) {
        this.watchRun = watchRun;
    }

    public interface IWatchListener {
        void onStarted();

        void onFinished();
    }
}
