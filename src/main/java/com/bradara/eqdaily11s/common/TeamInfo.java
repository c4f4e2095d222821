package com.bradara.eqdaily11s.common;

/**
 * One club or national team of the teams feed, with the fields named like its JSON keys.
 */
public class TeamInfo {

    public String Id;
    public String webName;
    public String OffName;
    public String ShortName;
    public String CountryCode;
    public String TypeIsNational;
}
