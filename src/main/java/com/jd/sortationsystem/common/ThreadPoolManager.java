/*
 * Runs submitted Runnables on one eagerly created, app-wide fixed pool of twenty threads per
 * available processor; on 8 processors that is 160 threads, and further tasks wait in the pool's
 * queue.
 */
package com.jd.sortationsystem.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 提供线程池管理。
 */
public class ThreadPoolManager {
    private ExecutorService service = null;

    private final static ThreadPoolManager manager = new ThreadPoolManager();

    private ThreadPoolManager() {
        // 初始化线程池
        service = Executors.newFixedThreadPool(Runtime.getRuntime()
                .availableProcessors() * 20);
    }

    public static ThreadPoolManager getInstance() {
        return manager;
    }

    /**
     * 添加任务。
     *
     * @param task 要执行的任务
     */
    public void executeTask(Runnable task) {
        service.execute(task);
    }
}
