package com.bradara.mps.sdk.util;

import android.os.AsyncTask;

import com.bradara.mps.sdk.callback.MPSResponseCallback;
import com.bradara.mps.sdk.exception.MPSRuntimeException;

import java.util.concurrent.Callable;

public final class UIThread
{
    private UIThread()
    {
    }

    /**
     * Runs task on a background thread and hands its outcome to callback on the main thread:
     * the returned value to onResponse, a thrown exception to onError (wrapped in
     * MPSRuntimeException unless it already is one). Must be called on the main thread.
     */
    public static <T> void executeAsyncTask(final Callable<T> task, final MPSResponseCallback<T> callback)
    {
        new AsyncTask<Void, Void, Void>()
        {
            private T result;
            private MPSRuntimeException error;

            @Override
            protected Void doInBackground(Void... params)
            {
                try
                {
                    result = task.call();
                }
                catch (MPSRuntimeException e)
                {
                    error = e;
                }
                catch (Exception e)
                {
                    error = new MPSRuntimeException(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void ignored)
            {
                if (error != null)
                {
                    callback.onError(error);
                }
                else
                {
                    callback.onResponse(result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
