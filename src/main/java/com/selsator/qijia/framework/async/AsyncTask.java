/*
 * Wraps a platform AsyncTask and forwards its pre-execute, background and post-execute steps to
 * this class's overridable methods. Each instance owns exactly one inner task, so it can be
 * started only once, through either execute or executeAllowingLoss.
 */
package com.selsator.qijia.framework.async;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Background task on top of android.os.AsyncTask. execute runs it on the shared thread pool;
 * executeAllowingLoss runs it on a small pool with a bounded queue that drops the oldest waiting
 * task when it is full.
 */
public abstract class AsyncTask<Params, Progress, Result> {

    private static final int LOSS_QUEUE_SIZE = 16;
    /**
     * Two fixed threads and a queue of 16. With both threads busy and 16 tasks waiting, the next
     * submission drops the oldest waiting task. That dropped task has already run onPreExecute on
     * the caller's thread but never gets doInBackground or onPostExecute.
     */
    private static final Executor LOSS_EXECUTOR = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(LOSS_QUEUE_SIZE), new ThreadPoolExecutor.DiscardOldestPolicy());

    private final android.os.AsyncTask<Params, Progress, Result> mTask = new android.os.AsyncTask<Params, Progress, Result>() {
        @Override
        protected void onPreExecute() {
            AsyncTask.this.onPreExecute();
        }

        @Override
        protected Result doInBackground(Params... params) {
            // Runs on an executor thread, while onPreExecute runs on the thread calling execute
            // and onPostExecute on the main thread.
            return AsyncTask.this.doInBackground(params);
        }

        @Override
        protected void onPostExecute(Result result) {
            AsyncTask.this.onPostExecute(result);
        }
    };

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        // THREAD_POOL_EXECUTOR lets tasks run in parallel, unlike the platform's serial default.
        // Returning this allows chaining.
        mTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, params);
        return this;
    }

    public final AsyncTask<Params, Progress, Result> executeAllowingLoss(Params... params) {
        mTask.executeOnExecutor(LOSS_EXECUTOR, params);
        return this;
    }
}
