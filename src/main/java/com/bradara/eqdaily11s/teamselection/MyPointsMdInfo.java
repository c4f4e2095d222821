package com.bradara.eqdaily11s.teamselection;

/**
 * One matchday entry of the horizontal matchday strip: the gameday id and the points scored in
 * it ("-" when there are none).
 */
public class MyPointsMdInfo {
    public String mdValue;
    public String md_scored_Points;
}
