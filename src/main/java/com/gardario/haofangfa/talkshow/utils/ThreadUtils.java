package com.gardario.haofangfa.talkshow.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs short background jobs, such as a wait before a request, on a shared pool of worker threads.
 */
public class ThreadUtils {
    public static final ExecutorService executor = Executors.newCachedThreadPool();
    public static final ThreadUtils INSTANCE = new ThreadUtils();

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
