/*
 * Plain record of one game day, whose strings start empty and whose page number starts at zero.
 */
package com.bradara.eqdaily11s.challenge;

public class ChallengesGameDay {
    String date = "";
    String gameDayID = "";
    int pageNumber = 0;
    String month = "";


}
