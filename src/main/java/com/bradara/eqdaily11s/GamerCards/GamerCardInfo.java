package com.bradara.eqdaily11s.GamerCards;

import java.util.ArrayList;

/**
 * The classic home's gamer-card data for the logged-in user, as parsed by
 * GamerCardDataAccess.ParseGamerCardData. String fields that the reply leaves out or sends as null
 * hold the literal "null" where the home shows "-" for it.
 */
public class GamerCardInfo {

    /**
     * "2" live matchday, "3" matchday running with substitutions open, "4" between matchdays with
     * transfers open, "5" end of tournament.
     */
    public String ScenarioId = "";
    /**
     * Next deadline as "MM/dd/yyyy hh:mm:ss aaa" with English AM/PM.
     */
    public String Deadline = "";
    public int InjuredCount = 0;
    public int SuspendedCount = 0;
    public int EliminatedCount = 0;
    public String GamedayNo = "";
    public String GDPoints = "null";
    public String OVPoints = "null";
    public String GDRank = "null";
    public String OVRank = "null";
    public String MatchdayPoints = "";
    public String WebNameAlt = "";

    private ArrayList<ScenarioCards> scenarioCardsArrayList = new ArrayList<>();

    public ArrayList<ScenarioCards> getScenarioCardsArrayList() {
        return scenarioCardsArrayList;
    }

    /**
     * One card the server asks the home to show for this scenario.
     */
    public static class ScenarioCards {
        public String CardId = "";
    }
}
