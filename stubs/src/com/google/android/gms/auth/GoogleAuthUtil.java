// STAND-IN for Google Play services' GoogleAuthUtil. There is no Google account service here:
// no token can be obtained.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, Account account, String scope) throws IOException, GoogleAuthException {
        throw new GoogleAuthException("Google auth tokens are not available in this build");
    }
}
