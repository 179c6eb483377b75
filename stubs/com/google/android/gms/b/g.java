package com.google.android.gms.b;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Stand-in for Play services' listener queue: holds listener entries until a completed task is
 * handed to it, then dispatches each once.
 */
final class g<TResult> {
    private final Object lock = new Object();
    private final Queue<d<TResult>> queue = new ArrayDeque<>();

    void a(d<TResult> entry) {
        synchronized (lock) {
            queue.add(entry);
        }
    }

    void a(b<TResult> task) {
        while (true) {
            d<TResult> entry;
            synchronized (lock) {
                entry = queue.poll();
            }
            if (entry == null) {
                return;
            }
            entry.a(task);
        }
    }
}
