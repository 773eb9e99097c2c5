/*
 * Hands out one single-thread executor per name, created on first request and then reused, so
 * tasks submitted under the same name run one at a time in submit order.
 */
package com.pelnemex.dlnasender.manager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 说明: 按名称复用的后台线程, 同名任务依次执行
 */
public class TaskRunner {
    private static final Map<String, ExecutorService> executors = new HashMap<>();

    /**
     * synchronized guards the plain HashMap, so two callers asking for a new name at once get the
     * same executor.
     */
    public static synchronized ExecutorService getExecutor(final String name) {
        ExecutorService executor = executors.get(name);
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(runnable -> {
                Thread thread = new Thread(runnable, name);
                // Daemon threads do not keep the JVM alive; no code here shuts the executors down.
                thread.setDaemon(true);
                return thread;
            });
            executors.put(name, executor);
        }
        return executor;
    }
}
