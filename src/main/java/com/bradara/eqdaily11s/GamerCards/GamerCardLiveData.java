package com.bradara.eqdaily11s.GamerCards;

/**
 * Live-scoring figures for the classic home's live card: the user's points so far today and the
 * name of the user's best live player.
 */
public class GamerCardLiveData {
    public String playerPoints = "0";
    public String topPerformer = "";
}
