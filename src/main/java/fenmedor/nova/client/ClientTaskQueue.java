/*
 * Thread-safe queue that lets other threads hand work to the client tick, which runs at most 512
 * tasks per drain.
 */
package fenmedor.nova.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import fenmedor.nova.FenmeDorNova;

public final class ClientTaskQueue {
    private static final Queue<Runnable> QUEUE = new ConcurrentLinkedQueue<Runnable>();
    private static final int MAX_QUEUED = 2048;
    private static final int MAX_PER_TICK = 512;

    private ClientTaskQueue() {}

    public static void enqueue(Runnable action) {
        // Null tasks are ignored, and new tasks are silently dropped while 2048 are already
        // waiting.
        if (action != null && QUEUE.size() < MAX_QUEUED) QUEUE.add(action);
    }

    public static void drain() {
        int budget = MAX_PER_TICK;
        Runnable queued;
        while (budget-- > 0 && (queued = QUEUE.poll()) != null) {
            try {
                queued.run();
            } catch (RuntimeException e) {
                FenmeDorNova.LOG.warn("ChainMiner client task failed", e);
            }
        }
    }
}
