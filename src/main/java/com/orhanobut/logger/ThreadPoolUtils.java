/*
 * Holds one shared ThreadPoolExecutor that runs background tasks such as DebugLog's file writes.
 * It keeps 4 core threads, queues up to 10 tasks and grows toward 64 threads once the queue is
 * full. The size fields are read only when the executor is built at class loading, so changing
 * them later does not resize it.
 */
package com.orhanobut.logger;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/*
* 1、如果当前运行的线程少于corePoolSize，则创建新线程来执行任务
2、如果运行的线程等于或多于corePoolSize，则将任务加入BlockingQueue
3、如果无法将任务加入BlockingQueue（队列已满），则创建新的线程来处理任务
4、如果创建新线程将使当前运行的线程超出maximumPoolSize，任务将被拒绝，并调用RejectedExecutionHandler.rejectedExecution()方法
* */
public class ThreadPoolUtils {
    public static  int corePoolSize = 4;
    public static  int maxPoolSize = 64;
    /**
     * The executor reads this in seconds, so idle non-core threads stay for about 2.8 hours.
     */
    public static int keepAliveTime = 10000;
    public static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(10);
    public static ThreadFactory threadFactory = new ThreadFactory() {
        public final AtomicInteger threadCounter = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "myThreadPool thread:" + threadCounter.getAndIncrement());
        }
    };
    public static ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime,
            TimeUnit.SECONDS, workQueue, threadFactory);;



    /**
     * With 64 threads busy and 10 tasks queued, the next call is rejected by the default handler,
     * which throws RejectedExecutionException.
     */
    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
