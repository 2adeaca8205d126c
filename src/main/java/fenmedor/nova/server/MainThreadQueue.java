/*
 * Hands Runnables from any thread to whoever calls drain, in first-in first-out order, through one
 * static ConcurrentLinkedQueue.
 */
package fenmedor.nova.server;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import fenmedor.nova.FenmeDorNova;

/** Bounded handoff of tasks to the server tick. */
public final class MainThreadQueue {

    private static final Queue<Runnable> SERVER = new ConcurrentLinkedQueue<Runnable>();
    private static final int MAX_QUEUED = 4096;
    private static final int MAX_PER_TICK = 1024;

    private MainThreadQueue() {}

    public static void enqueue(Runnable action) {
        // Past MAX_QUEUED the task is silently dropped; size() and add are separate steps, so
        // concurrent callers can push slightly past the cap.
        if (action != null && SERVER.size() < MAX_QUEUED) {
            SERVER.add(action);
        }
    }

    public static void drain() {
        Runnable action;
        int consumed = 0;
        // The counter is tested before polling, so one call runs at most 1024 tasks and leaves the
        // rest for the next call.
        while (consumed++ < MAX_PER_TICK && (action = SERVER.poll()) != null) {
            try {
                action.run();
            } catch (RuntimeException exception) {
                FenmeDorNova.LOG.warn("ChainMiner server task failed", exception);
            }
        }
    }

    public static void clear() {
        SERVER.clear();
    }
}
