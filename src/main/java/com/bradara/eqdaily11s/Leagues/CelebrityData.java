package com.bradara.eqdaily11s.Leagues;

/**
 * One expert (celebrity) from the celebrities feed, who can be added to a league.
 */
public class CelebrityData {
    public String GUID = "";
    public String UserName = "";
    public String CelebDesc = "";
    public String ProfilePicURL = "";

    public String getGUID() {
        return GUID;
    }

    public String getUserName() {
        return UserName;
    }

    public String getCelebDesc() {
        return CelebDesc;
    }

    public String getProfilePicURL() {
        return ProfilePicURL;
    }
}
