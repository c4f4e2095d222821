/*
 * Callback for picking the country, global or challenges leaderboard type.
 */
package com.bradara.eqdaily11s.dailypickteam.daily7Leaderboard;

public interface OnDaily7LeaderBoardTypeClicked {
    void onCountryTypeClicked();

    void onGlobalTypeClicked();

    void onChallengesTypeClicked();
}
