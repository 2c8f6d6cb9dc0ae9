/*
 * Base for one upload step: subclasses supply run, and this class only carries the retry count.
 * The setter returns this so a retry can chain straight into run().
 */
package com.evmeto.tribe.module.publish.runnable;

/**
 * 一步上传任务：子类在 run 中上传一个文件，成功后启动下一步；uploadCount 记录已重试的次数，
 * 重试时 getRunnable().setUploadCount(n + 1).run() 再跑一次同一任务。
 */
public abstract class UploadRunnable implements Runnable {
    private int uploadCount;

    public int getUploadCount() {
        return uploadCount;
    }

    public UploadRunnable setUploadCount(int uploadCount) {
        this.uploadCount = uploadCount;
        return this;
    }

    public UploadRunnable getRunnable() {
        return this;
    }
}
