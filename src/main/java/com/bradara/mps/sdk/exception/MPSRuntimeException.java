package com.bradara.mps.sdk.exception;

/**
 * Base of every error the SDK reports through MPSResponseCallback.onError.
 */
public class MPSRuntimeException extends RuntimeException
{
    public MPSRuntimeException(String message)
    {
        super(message);
    }

    public MPSRuntimeException(Throwable cause)
    {
        super(cause);
    }
}
