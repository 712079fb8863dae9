/*
 * Each queued task is wrapped so that its end starts the next one, so even a thread-per-task
 * executor runs the tasks strictly one after another.
 */
package com.mitaria.digiadz.api;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

/**
 * Hands tasks to another executor one at a time, in the order they came.
 */
class DigiSerialExecutor implements Executor {
    private final Queue<Runnable> mTasks = new ArrayDeque<>();
    private final Executor mExecutor;
    private Runnable mActive;

    DigiSerialExecutor(Executor executor) {
        mExecutor = executor;
    }

    @Override
    public synchronized void execute(final Runnable runnable) {
        mTasks.add(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } finally {
                    // This is in finally, so a task that throws still hands control to the next
                    // task.
                    scheduleNext();
                }
            }
        });
        if (mActive == null) {
            scheduleNext();
        }
    }

    private synchronized void scheduleNext() {
        // An empty queue leaves mActive null, which lets the next execute call restart the chain.
        if ((mActive = mTasks.poll()) != null) {
            mExecutor.execute(mActive);
        }
    }
}
