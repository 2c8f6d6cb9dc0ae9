/*
 * Lets threads wait for the outcome of an install callback. A waiter offers a signal into a
 * one-slot queue, which another thread can take with pollSignal, and then blocks on a single-count
 * latch until release wakes all waiters. The wait reports success only if the state is SUCCESS
 * when it ends.
 */
package io.openinstall;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 回调状态持有类
 */
public class ResultWaiter {
    public static  PatchRedirect patchRedirect ;
    public volatile WaitState state = null;
    public CountDownLatch latch = new CountDownLatch(1);//回调等待计数器
    public LinkedBlockingQueue queue = new LinkedBlockingQueue(1);//异步任务结果队列
    public Object lock = new Object();//signal

    /**
     * 设置回调状态
     */
    public void setState(WaitState state) {
        this.state = state;
    }

    public boolean awaitResult() {
        return awaitResult(10L);
    }

    /**
     * 等待安装回调的返回结果：成功或失败
     *
     * @param timeout 等待的最大超时时间（秒）
     */
    public boolean awaitResult(long timeout) {
        if (state == null || state == WaitState.PENDING || state == WaitState.RUNNING) {//没有结果或正在等待结果
            queue.offer(lock);//提供一个等待结果的信号
            try {
                // For example, with the default timeout of 10 the latch waits up to 11 seconds; a
                // timeout or interrupt just falls through to the state check.
                latch.await(timeout + 1, TimeUnit.SECONDS);//最多等待 timeout + 1 秒
            } catch (InterruptedException ignored) {
            }
        }
        return state == WaitState.SUCCESS;
    }

    /**
     * 获取当前回调状态
     */
    public WaitState getState() {
        return state;
    }

    public Object pollSignal(long timeout) throws InterruptedException {
        return queue.poll(timeout, TimeUnit.SECONDS);
    }

    /**
     * 结束等待，唤醒所有正在等待结果的任务
     */
    public void release() {
        latch.countDown();
    }

}
