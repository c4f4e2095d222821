package com.bradara.mps.sdk;

import android.content.Context;

import com.bradara.mps.sdk.callback.MPSResponseCallback;
import com.bradara.mps.sdk.exception.MPSRuntimeException;
import com.bradara.mps.sdk.model.MPSUserProfile;
import com.bradara.mps.sdk.util.UIThread;

import java.util.concurrent.Callable;

/**
 * Account calls of the SDK. With the sign-in stand-in (MPSAccountStore) they answer from the
 * account stored on this device; no network is used.
 */
public final class MPSApiClient
{
    private MPSApiClient()
    {
    }

    /**
     * Answers the signed-in user's profile on the main thread, after the caller's current work
     * (like the real network call would). Errors when the SDK login has not run in this process
     * or nobody is signed in.
     */
    public static void getUserProfile(MPSResponseCallback<MPSUserProfile> callback)
    {
        final Context context = MPSAccountStore.getContext();
        UIThread.executeAsyncTask(new Callable<MPSUserProfile>()
        {
            @Override
            public MPSUserProfile call() throws Exception
            {
                if (context == null)
                {
                    throw new MPSRuntimeException("MPS SDK login has not been started");
                }
                MPSUserProfile profile = MPSAccountStore.loadProfile(context);
                if (profile == null)
                {
                    throw new MPSRuntimeException("No user is signed in");
                }
                return profile;
            }
        }, callback);
    }
}
