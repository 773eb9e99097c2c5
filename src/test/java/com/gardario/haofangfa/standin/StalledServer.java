/*
 * Test helper that stops the running StandInServer from answering. It reads the server and its
 * store by reflection, then a daemon thread locks the store and waits on a latch. A second thread
 * posts to /course/playLog so that handling blocks on that lock. The constructor returns once the
 * HTTP-Dispatcher thread is BLOCKED, or after about five seconds. close counts the latch down, so
 * the holder leaves the lock and queued requests proceed; use it with try-with-resources.
 */
package com.gardario.haofangfa.standin;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CountDownLatch;

/**
 * Test side: a network that stalls. Holds the running stand-in's store and sends it a request, so the server's
 * one request thread waits for the store and every later request (files too) queues behind it, until closed.
 */
public final class StalledServer implements AutoCloseable {

    private final CountDownLatch release = new CountDownLatch(1);

    private StalledServer() throws Exception {
        // running is read as a static field of StandInServer holding the current server, so stall
        // needs a started server.
        Field running = StandInServer.class.getDeclaredField("running");
        running.setAccessible(true);
        Object server = running.get(null);
        Object store = field(server, "store");
        int port = ((HttpServer) field(server, "server")).getAddress().getPort();
        CountDownLatch held = new CountDownLatch(1);
        Thread holder = new Thread(() -> {
            synchronized (store) {
                held.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }, "stalled-server");
        holder.setDaemon(true);
        holder.start();
        // The request goes out only once the lock is held; otherwise it could be answered before
        // the stall begins.
        held.await();
        Thread request = new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port
                        + "/course/playLog").openConnection();
                connection.setRequestMethod("POST");
                try (InputStream in = connection.getInputStream()) {
                    in.readAllBytes();
                }
            } catch (Exception ignored) {
                // the answer does not matter
            }
        }, "stalled-request");
        request.setDaemon(true);
        request.start();
        // Up to 100 checks 50 ms apart, about 5 s; if the dispatcher never blocks, the constructor
        // returns anyway.
        for (int i = 0; i < 100 && !dispatcherWaits(); i++) {
            Thread.sleep(50);
        }
    }

    public static StalledServer stall() throws Exception {
        return new StalledServer();
    }

    @Override
    public void close() {
        // The latch stays at zero once released, so calling close twice does no harm.
        release.countDown();
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static boolean dispatcherWaits() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // HTTP-Dispatcher is the name of the JDK HttpServer's dispatch thread; BLOCKED means
            // it is waiting to enter a synchronized block.
            if (thread.getName().equals("HTTP-Dispatcher") && thread.getState() == Thread.State.BLOCKED) {
                return true;
            }
        }
        return false;
    }
}
