// STAND-IN for the maker's sign-in service: no account server is asked. The signed-in account
// is what MPSLoginActivity stores on this device in the SDK's preferences file "MPS_SDK".
package com.bradara.mps.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradara.mps.sdk.model.MPSGender;
import com.bradara.mps.sdk.model.MPSUserProfile;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.UUID;

/**
 * Local account of the sign-in stand-in. The app reads PREF_LOGIN_USERMAIL and PREF_LOGIN_USERID
 * from the "MPS_SDK" file itself and clears that file on logout.
 */
public final class MPSAccountStore
{
    public static final String PREFS_NAME = "MPS_SDK";
    public static final String PREF_LOGIN_USERMAIL = "PREF_LOGIN_USERMAIL";
    public static final String PREF_LOGIN_USERID = "PREF_LOGIN_USERID";
    private static final String PREF_LOGIN_FIRSTNAME = "PREF_LOGIN_FIRSTNAME";
    private static final String PREF_LOGIN_LASTNAME = "PREF_LOGIN_LASTNAME";
    private static final String PREF_LOGIN_GENDER = "PREF_LOGIN_GENDER";
    private static final String PREF_LOGIN_COUNTRY = "PREF_LOGIN_COUNTRY";

    private static Context appContext;

    private MPSAccountStore()
    {
    }

    /**
     * Remembers the application context, which getUserProfile reads the account through.
     */
    public static void setContext(Context context)
    {
        appContext = context.getApplicationContext();
    }

    static Context getContext()
    {
        return appContext;
    }

    /**
     * Signs the user in: stores the account. The user id is derived from the e-mail (lower case),
     * so the same e-mail always gets the same id. An empty first name becomes the e-mail's part
     * before "@"; the country is the device's.
     */
    public static void signIn(Context context, String email, String firstName, String lastName, MPSGender gender)
    {
        String mail = email.trim();
        String name = firstName == null ? "" : firstName.trim();
        if (name.length() == 0)
        {
            int at = mail.indexOf('@');
            name = at > 0 ? mail.substring(0, at) : mail;
        }
        setContext(context);
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(PREF_LOGIN_USERMAIL, mail)
                .putString(PREF_LOGIN_USERID, userIdFor(mail))
                .putString(PREF_LOGIN_FIRSTNAME, name)
                .putString(PREF_LOGIN_LASTNAME, lastName == null ? "" : lastName.trim())
                .putInt(PREF_LOGIN_GENDER, gender != null ? gender.toInt() : -1)
                .putString(PREF_LOGIN_COUNTRY, Locale.getDefault().getCountry())
                .commit();
    }

    /**
     * Profile of the stored account, or null when nobody is signed in.
     */
    static MPSUserProfile loadProfile(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String email = preferences.getString(PREF_LOGIN_USERMAIL, "");
        if (email.length() == 0)
        {
            return null;
        }
        return new MPSUserProfile(email, preferences.getString(PREF_LOGIN_FIRSTNAME, ""), preferences.getString(PREF_LOGIN_COUNTRY, ""));
    }

    private static String userIdFor(String email)
    {
        try
        {
            return UUID.nameUUIDFromBytes(email.toLowerCase(Locale.ROOT).getBytes("UTF-8")).toString();
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
