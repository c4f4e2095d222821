package com.bradara.mps.sdk.model;

/**
 * Profile of the signed-in user, as answered by MPSApiClient.getUserProfile.
 */
public class MPSUserProfile
{
    private final String email;
    private final String firstName;
    private final String country;

    public MPSUserProfile(String email, String firstName, String country)
    {
        this.email = email;
        this.firstName = firstName;
        this.country = country;
    }

    public String getFirstName()
    {
        return firstName;
    }

    public String getEmail()
    {
        return email;
    }

    /**
     * Two-letter country code, "" when unknown.
     */
    public String getCountry()
    {
        return country;
    }
}
