/*
 * Static helper that sends Runnables to the main thread through a Handler, to a cached pool of
 * daemon threads, or to one HandlerThread that runs tasks one at a time in the order posted.
 * startup() builds whichever of the three is missing, and each entry point calls it lazily, so use
 * before startup still works. Delayed pool work is timed on the worker thread's handler and then
 * handed to the pool, so a long task on the worker thread can hold back those delays.
 */
package com.jd.appbase.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池：UI线程投递、后台线程池和一个串行的工作线程。
 * startup() 在 Application.onCreate 中调用一次；之前调用的后台方法会先自行初始化。
 */
public class ThreadPool {

    private static Handler sUiHandler;
    private static ExecutorService sPool;
    private static HandlerThread sWorkerThread;
    private static Handler sWorkerHandler;

    /**
     * 初始化UI Handler、线程池与工作线程；重复调用时只补建已不可用的部分
     */
    public static synchronized void startup() {
        // Also rebuilds the handler if it is bound to any looper other than the main one.
        if (sUiHandler == null || sUiHandler.getLooper() != Looper.getMainLooper()) {
            sUiHandler = new Handler(Looper.getMainLooper());
        }
        if (sPool == null) {
            // The counter is shared by all threads the factory makes, naming them ThreadPool-1,
            // ThreadPool-2 and so on.
            final AtomicInteger count = new AtomicInteger(1);
            sPool = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "ThreadPool-" + count.getAndIncrement());
                    // Daemon pool threads do not keep the JVM alive at exit.
                    t.setDaemon(true);
                    return t;
                }
            });
        }
        // A quit or dead worker thread is replaced together with its handler, so after startup
        // sWorkerHandler always posts to a live thread.
        if (sWorkerThread == null || !sWorkerThread.isAlive()) {
            sWorkerThread = new HandlerThread("ThreadPool-worker");
            sWorkerThread.start();
            sWorkerHandler = new Handler(sWorkerThread.getLooper());
        }
    }

    private static Handler uiHandler() {
        // The null check runs without a lock, but startup is synchronized and checks again, so
        // concurrent first calls build each part once.
        if (sUiHandler == null) {
            startup();
        }
        return sUiHandler;
    }

    private static Handler workerHandler() {
        if (sWorkerHandler == null) {
            startup();
        }
        return sWorkerHandler;
    }

    /**
     * 投递到UI线程执行
     */
    public static void runOnUi(Runnable runnable) {
        uiHandler().post(runnable);
    }

    /**
     * 延时投递到UI线程执行
     */
    public static void postOnUiDelayed(Runnable runnable, long delayMillis) {
        uiHandler().postDelayed(runnable, delayMillis);
    }

    /**
     * 在线程池中执行
     */
    public static void runOnPool(Runnable runnable) {
        if (sPool == null) {
            startup();
        }
        sPool.execute(runnable);
    }

    /**
     * 延时后在线程池中执行
     */
    public static void postOnPoolDelayed(final Runnable runnable, long delayMillis) {
        workerHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnPool(runnable);
            }
        }, delayMillis);
    }

    /**
     * 在串行的工作线程中执行，先投递的先执行
     */
    public static void runOnWorker(Runnable runnable) {
        workerHandler().post(runnable);
    }
}
