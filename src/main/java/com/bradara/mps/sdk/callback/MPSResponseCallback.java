package com.bradara.mps.sdk.callback;

import com.bradara.mps.sdk.exception.MPSRuntimeException;

/**
 * Result of an SDK call: exactly one of the two methods is called, on the main thread.
 */
public interface MPSResponseCallback<T>
{
    void onResponse(T response);

    void onError(MPSRuntimeException e);
}
