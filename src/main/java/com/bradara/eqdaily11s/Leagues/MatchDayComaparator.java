/*
 * Orders leaderboard drop-down entries by their MdOrPhaseId read as an integer, larger ids first,
 * for use with a sort.
 */
package com.bradara.eqdaily11s.Leagues;

import android.content.Context;

import com.bradara.eqdaily11s.common.TranslationsParser;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Comparator that sorts match days by descending id.
 */
public class MatchDayComaparator implements Comparator {

    Context context;

    private String sortType;

    private final HashMap<String, String> transMap = TranslationsParser.getSingelton(context).getTranslations();

    @Override
    public int compare(Object pi1, Object pi2) {
        int i = 0;
        try {
            ViewLeaderBoardDropDown ply = (ViewLeaderBoardDropDown) pi1;
            ViewLeaderBoardDropDown ply1 = (ViewLeaderBoardDropDown) pi2;
            // Returns 1 when the first id is smaller, so with ids 3 and 5 the entry with 5 sorts
            // ahead; equal ids give 0. A non-numeric id or another element type is caught and the
            // pair compares as equal.
            int player1info = Integer.parseInt(ply.getMdOrPhaseId());
            int player2info = Integer.parseInt(ply1.getMdOrPhaseId());
            if (player1info < player2info) {
                i = 1;


            } else if (player1info > player2info) {
                i = -1;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;

    }

}
