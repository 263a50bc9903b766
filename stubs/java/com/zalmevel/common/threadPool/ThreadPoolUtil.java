package com.zalmevel.common.threadPool;

import com.zalmevel.common.threadPool.entity.LocalRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the platform's shared thread pool: its daemon threads run each task handed in.
 */
public class ThreadPoolUtil {

    private static final ExecutorService POOL = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "shared-pool");
        thread.setDaemon(true);
        return thread;
    });

    public static void execute(LocalRunnable task) {
        POOL.execute(task);
    }
}
