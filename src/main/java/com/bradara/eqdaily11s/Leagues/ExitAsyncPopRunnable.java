/*
 * ExitAsyncPop posts this after a successful exit; when run, it starts an ExitAsyncPopTask that
 * reaches the exit task through this runnable.
 */
package com.bradara.eqdaily11s.Leagues;

class ExitAsyncPopRunnable implements Runnable {
    final ExitAsyncPop exitTask;

    ExitAsyncPopRunnable(ExitAsyncPop exitTask) {
        this.exitTask = exitTask;
    }


    @Override
    public void run() {
        ExitAsyncPopTask exitAsyncPopTask = new ExitAsyncPopTask(this);
        exitAsyncPopTask.execute();

    }
}
