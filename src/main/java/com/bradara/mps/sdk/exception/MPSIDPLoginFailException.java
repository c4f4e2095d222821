package com.bradara.mps.sdk.exception;

/**
 * An identity provider (Facebook, Google) could not sign the user in.
 */
public class MPSIDPLoginFailException extends MPSRuntimeException
{
    public MPSIDPLoginFailException(String message)
    {
        super(message);
    }

    public MPSIDPLoginFailException(Throwable cause)
    {
        super(cause);
    }
}
