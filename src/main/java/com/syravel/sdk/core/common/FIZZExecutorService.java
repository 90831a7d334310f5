/*
 * Runs FIZZRunnable tasks one at a time on a single process-wide worker thread named "FizzSdk". A
 * static instance is created when the class loads, and executeTask hands tasks to its
 * ThreadPoolExecutor. Pending tasks wait in a PriorityBlockingQueue ordered by each task's
 * priority value, so every queued task must be a FIZZRunnable for the comparator's casts to work.
 */
package com.syravel.sdk.core.common;

import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FIZZExecutorService {

    private static FIZZExecutorService sInstance = new FIZZExecutorService();

    private ExecutorService mFizzExecutorService;

    /**
     * Initial capacity of the priority queue, not a limit: PriorityBlockingQueue grows as needed.
     */
    private static final int DEFAULT_PRIORITY_QUEUE_SIZE = 20;

    private FIZZExecutorService() {

        ThreadFactory threadFactory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r);
                t.setPriority(Thread.NORM_PRIORITY);
                t.setName("FizzSdk");
                return t;
            }
        };

        mFizzExecutorService = new ThreadPoolExecutor(1, 1, 0L,
                TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(DEFAULT_PRIORITY_QUEUE_SIZE, new Comparator<Runnable>() {
            @Override
            public int compare(Runnable lhs, Runnable rhs) {
                FIZZRunnable lRunnable = (FIZZRunnable) lhs;
                FIZZRunnable rRunnable = (FIZZRunnable) rhs;
                int lPriority = lRunnable.getPriority().getValue();
                int rPriority = rRunnable.getPriority().getValue();

                // Ascending order: with values 1 and 3, compare returns -1, so the value-1 task
                // runs first. Equal values carry no FIFO guarantee.
                return (lPriority < rPriority) ? -1 : ((lPriority == rPriority) ? 0 : 1);
            }
        }), threadFactory);
    }

    public static void executeTask(FIZZRunnable r) {
        sInstance.mFizzExecutorService.execute(r);
    }
}
