package com.bradara.eqdaily11s.common;

/**
 * One country of the countries feed (CountryId, CountryCode, CountryName, CountryLogo).
 */
public class ResidenceInfo {

    public String countryId;
    public String countryCode;
    public String countryName;
    public String countryLogo;
}
