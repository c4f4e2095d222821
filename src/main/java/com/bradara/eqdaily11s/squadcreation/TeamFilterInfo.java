package com.bradara.eqdaily11s.squadcreation;

/**
 * One team of the team filter: its id, short country code and display name.
 */
public class TeamFilterInfo {
    public String id;
    public String countryCode;
    public String webName;
}
