// STAND-IN for Google Play services' GoogleSignInAccount.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String email;
    private final String id;
    private final String givenName;
    private final String familyName;

    /**
     * Play services offers no public constructor like this one.
     */
    public GoogleSignInAccount(String email, String id, String givenName, String familyName) {
        this.email = email;
        this.id = id;
        this.givenName = givenName;
        this.familyName = familyName;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }
}
