package com.ixralio.reader.activity;

import java.util.concurrent.Executor;

/**
 * Starts a new thread for every task, with no pooling or queueing.
 */
class ThreadPerTaskExecutor implements Executor {
    public void execute(Runnable r) {
        new Thread(r).start();
    }
}
