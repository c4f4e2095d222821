/*
 * Holds the two sides of a player swap as public fields. The tobe... fields describe one player
 * and the towith... fields the other, covering id, skill, bench and line positions and a captain
 * flag, with withisSubs as a separate flag. No methods.
 */
package com.bradara.eqdaily11s.teamselection;

public class SubstituteClass {

    public boolean tobeisPlayer;
    public String tobeSubstitutedPlayerId;
    public String tobeSubstitutedPlayerSkill;
    public String tobeSubstitutedPlayerBenchPos;
    public int tobeSubstitutedPlayerPos;
    public int tobeinLinePos;
    public String tobeisCaptain;

    public int towithSubstitutedPlayerPos;
    public String towithSubstitutedPlayerId;
    public String towithSubstitutedPlayerSkill;
    public String towithSubstitutedPlayerBechPos;
    public int getTowithinLinePos;
    public String towithisCaptain;

    public boolean withisSubs;


}
