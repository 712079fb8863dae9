/*
 * Nothing pools or limits threads: every call starts a fresh, unnamed thread.
 */
package com.mitaria.digiadz.api;

import java.util.concurrent.Executor;

/**
 * Runs each task on a new background thread.
 */
class DigiExecutor implements Executor {
    @Override
    public void execute(Runnable runnable) {
        new Thread(runnable).start();
    }
}
