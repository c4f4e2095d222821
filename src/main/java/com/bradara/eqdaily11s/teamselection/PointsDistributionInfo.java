package com.bradara.eqdaily11s.teamselection;

/**
 * One display row: stat title, the stat's value and the points for it, all as preformatted
 * Strings.
 */
public class PointsDistributionInfo {

    public String statsTitle;
    public String value;
    public String points;
}
