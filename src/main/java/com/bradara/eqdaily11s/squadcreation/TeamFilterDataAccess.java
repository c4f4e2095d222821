package com.bradara.eqdaily11s.squadcreation;

import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.TeamInfo;
import com.bradara.eqdaily11s.confirmsquad.CountryResidenceParser;

import java.util.ArrayList;

/**
 * Team filter list shared by the squad screens. It is built from the teams feed that
 * CountryResidenceParser holds, and rebuilt while that feed has not been loaded yet.
 */
public class TeamFilterDataAccess {
    private static TeamFilterDataAccess ourInstance = new TeamFilterDataAccess();

    private ArrayList<TeamFilterInfo> teamFilterList = new ArrayList<>();

    public static TeamFilterDataAccess getInstance() {
        return ourInstance;
    }

    private TeamFilterDataAccess() {
    }

    /**
     * Never null; empty until the teams feed has been read.
     */
    public ArrayList<TeamFilterInfo> getTeamFilterDialog() {
        if (teamFilterList.size() == 0) {
            try {
                ArrayList<TeamInfo> teams = CountryResidenceParser.getSingelton(GlobalApplication.getInstance()).getTeamInfosList();
                if (teams != null) {
                    ArrayList<TeamFilterInfo> list = new ArrayList<>();
                    for (int i = 0; i < teams.size(); i++) {
                        TeamFilterInfo info = new TeamFilterInfo();
                        info.id = teams.get(i).Id;
                        info.countryCode = teams.get(i).CountryCode;
                        info.webName = teams.get(i).webName;
                        list.add(info);
                    }
                    teamFilterList = list;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return teamFilterList;
    }
}
