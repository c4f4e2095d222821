/*
 * Shows the user's daily team as rows of players for the eleven and a bench below, and lets the
 * user change the captain or substitute players, saving each change at once. The eleven, the bench
 * and the captain all live in the DataAccessPlayerInfo singleton. plotTeam reads them from there,
 * and captain changes and swaps edit the same lists before SaveTeamAsync submits them. The
 * substitute field holds a pending substitution between two taps, and whether it is set decides
 * what the next tap does. Every change ends in plotTeam, which rebuilds all player views from the
 * stored lists.
 */
package com.bradara.eqdaily11s.teamselection;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradara.eqdaily11s.PickSquad.DataAccessPlayerInfo;
import com.bradara.eqdaily11s.PickSquad.PlayerInfo;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.SlidingMenu.CustomSlidingMenuActivity;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.TranslationsParser;
import com.bradara.eqdaily11s.login.UserInfoDataAccess;
import com.bradara.eqdaily11s.login.UserSquadInfo;
import com.bradara.eqdaily11s.squadcreation.CustomPlayerView;
import com.bradara.eqdaily11s.squadcreation.SquadCreationActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Classic game "My team": the eleven and the bench of the user's team, with a second tab that
 * shows each player's points. A tap on a player of the eleven offers captain or substitution;
 * after "substitute" a tap on a bench player of the same position swaps the two (SubstituteClass),
 * and each change is saved at once. When the team is not in memory yet it is read from the
 * server. Extras: "tab" ("mypoints" opens the points tab) and "teamCreationMsg" (shown once in a
 * popup). The maintenance check runs on every open.
 */
public class TeamCreationActivity extends CustomSlidingMenuActivity {

    /**
     * The layout is inflated into the sliding menu's content frame, and every view below is looked
     * up inside it.
     */
    View container;
    HashMap<String, String> transMap;
    LinearLayout lin_playing_xi, lin_subs;
    TextView tv_headertxt, tv_tab_team, tv_tab_points, tv_edit_squad;
    ImageView img_menuBtn;
    /**
     * makePlayerView reads this flag to choose between the read-only points view and the tappable
     * team view; only showTab sets it.
     */
    boolean isPointsTab = false;
    /**
     * Non-null only while a substitution waits for its bench player; it is cleared after the swap
     * or after any other tap.
     */
    SubstituteClass substitute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout contentContainer = (FrameLayout) findViewById(R.id.content_container);
        container = LayoutInflater.from(this).inflate(R.layout.activity_team_creation, contentContainer, true);
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar
        // colour.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.addPlayer_notification_bar));
        }
        transMap = TranslationsParser.getSingelton(this).getTranslations();
        // A missing translation table becomes an empty map, so each later lookup returns null and
        // the built-in fallback texts are used.
        if (transMap == null) {
            transMap = new HashMap<>();
        }
        tv_headertxt = (TextView) container.findViewById(R.id.tv_headertxt);
        tv_tab_team = (TextView) container.findViewById(R.id.tv_tab_team);
        tv_tab_points = (TextView) container.findViewById(R.id.tv_tab_points);
        tv_edit_squad = (TextView) container.findViewById(R.id.tv_edit_squad);
        img_menuBtn = (ImageView) container.findViewById(R.id.img_menuBtn);
        lin_playing_xi = (LinearLayout) container.findViewById(R.id.lin_playing_xi);
        lin_subs = (LinearLayout) container.findViewById(R.id.lin_subs);
        tv_headertxt.setTypeface(FontTypeSingleton.getInstance(this).getMedium());

        // The team name is preferred for the header, and the "myTeam" text is used only when the
        // name is empty.
        String teamName = DataAccessPlayerInfo.getInstance().getOnBoardingTeamName();
        if (!teamName.equalsIgnoreCase("")) {
            tv_headertxt.setText(teamName);
        } else if (transMap.get("myTeam") != null) {
            tv_headertxt.setText(transMap.get("myTeam"));
        }
        if (transMap.get("myTeam") != null) {
            tv_tab_team.setText(transMap.get("myTeam"));
        }
        if (transMap.get("myPoints") != null) {
            tv_tab_points.setText(transMap.get("myPoints"));
        }

        img_menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenuButton();
            }
        });
        tv_tab_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(false);
            }
        });
        tv_tab_points.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(true);
            }
        });
        tv_edit_squad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TeamCreationActivity.this, SquadCreationActivity.class));
                // This screen closes when the squad editor opens, so going back from the editor
                // does not return here.
                finish();
            }
        });

        // A missing "tab" extra gives null, which equalsIgnoreCase rejects, so the team tab opens
        // by default.
        showTab("mypoints".equalsIgnoreCase(getIntent().getStringExtra("tab")));

        String message = getIntent().getStringExtra("teamCreationMsg");
        if (message != null && !message.equalsIgnoreCase("")) {
            // The popup's button has no listener, so it only closes the popup.
            new AlertDialog.Builder(this).setMessage(message)
                    .setPositiveButton(transMap.get("transGotit") == null ? "OK" : transMap.get("transGotit"), null).show();
        }

        // The team is fetched only when the stored eleven is empty; otherwise showTab above has
        // already drawn the team from memory.
        if (DataAccessPlayerInfo.getInstance().getGteamPlayingXIArrayList().size() == 0) {
            new LoadTeamAsync().execute();
        }

        checkNRunMaintAsync(this);
    }

    /**
     * Closes this screen; the maintenance check calls it before opening the maintenance page.
     */
    public void finishActivity() {
        finish();
    }

    private void showTab(boolean pointsTab) {
        isPointsTab = pointsTab;
        // The active tab gets the yellow background and the other tab the default colour.
        tv_tab_team.setBackgroundColor(ContextCompat.getColor(this, pointsTab ? R.color.eq_default_color : R.color.league_btn_yellow));
        tv_tab_points.setBackgroundColor(ContextCompat.getColor(this, pointsTab ? R.color.league_btn_yellow : R.color.eq_default_color));
        tv_edit_squad.setVisibility(pointsTab ? View.GONE : View.VISIBLE);
        plotTeam();
    }

    /**
     * Clearing both containers and rebuilding them means no view keeps an old position or an old
     * click handler after a swap.
     */
    private void plotTeam() {
        ArrayList<PlayerInfo> playingXI = DataAccessPlayerInfo.getInstance().getGteamPlayingXIArrayList();
        ArrayList<PlayerInfo> subs = DataAccessPlayerInfo.getInstance().getgTeamSubsArrayList();
        String captain = DataAccessPlayerInfo.getInstance().getCaptainIdwithSkillId();
        lin_playing_xi.removeAllViews();
        lin_subs.removeAllViews();
        LinearLayout row = null;
        String rowSkill = "";
        for (int i = 0; i < playingXI.size(); i++) {
            PlayerInfo player = playingXI.get(i);
            // A new row starts whenever the skill differs from the previous player's, so rows
            // follow runs of equal skill in list order. Example: skills A, B, B, C give rows [A],
            // [B, B], [C], while A, B, C, B would give four rows.
            if (row == null || !rowSkill.equalsIgnoreCase(player.getSkill())) {
                row = new LinearLayout(this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                lin_playing_xi.addView(row);
                rowSkill = player.getSkill();
            }
            // The captain is stored as "id_skill", so the check builds the same key; a player with
            // the same id but another skill is not captain.
            String isCaptain = captain.equalsIgnoreCase(player.getId() + "_" + player.getSkill()) ? "1" : "0";
            row.addView(makePlayerView(player, i, false, isCaptain));
        }
        for (int i = 0; i < subs.size(); i++) {
            // Bench players are never shown as captain, and position here is the index in the
            // bench list, not in the eleven.
            lin_subs.addView(makePlayerView(subs.get(i), i, true, "0"));
        }
    }

    private CustomPlayerView makePlayerView(final PlayerInfo player, final int position, final boolean isSubstitute, String isCaptain) {
        CustomPlayerView playerView = new CustomPlayerView(this);
        // A width of zero with weight 1 makes the players of one row share its width equally.
        playerView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        if (isPointsTab) {
            UserSquadInfo.UsersPlayerInfo pointsData = new UserSquadInfo.UsersPlayerInfo();
            pointsData.id = player.getId();
            pointsData.skill = player.getSkill();
            pointsData.isCaptain = isCaptain;
            pointsData.points = player.getPoints() == null ? "-" : player.getPoints();
            pointsData.teamId = player.getTeamId();
            pointsData.webName = player.getSurname() == null ? "" : player.getSurname();
            pointsData.webNameAlt = player.getWebNameAlt();
            playerView.setMyPointsData(pointsData);
        } else {
            // The player waiting to be substituted is drawn as clicked, matched by id.
            boolean clicked = substitute != null && substitute.tobeSubstitutedPlayerId.equalsIgnoreCase(player.getId());
            playerView.setData(player.getSurname() == null ? "" : player.getSurname(), "fixtures", isSubstitute,
                    player.getTeamId(), false, isCaptain, clicked, player);
            // Only the team tab handles taps; on the points tab the player views get no listener.
            playerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPlayerClick(player, position, isSubstitute);
                }
            });
        }
        return playerView;
    }

    private String getTrans(String key, String fallback) {
        return transMap.get(key) == null ? fallback : transMap.get(key);
    }

    /**
     * A first tap on a player of the eleven offers captain or substitution; after "substitute"
     * a tap on a bench player of the same position swaps the two.
     */
    private void onPlayerClick(final PlayerInfo player, final int position, boolean isSubstitute) {
        // While a substitution is pending, the next tap either completes it or cancels it.
        if (substitute != null) {
            // The bench player must have the same skill as the player going out; any other tap,
            // including one on another eleven player, cancels with a toast.
            if (isSubstitute && player.getSkill().equalsIgnoreCase(substitute.tobeSubstitutedPlayerSkill)) {
                substitute.towithSubstitutedPlayerId = player.getId();
                substitute.towithSubstitutedPlayerSkill = player.getSkill();
                // position is the bench index passed in by makePlayerView, and swapPlayers uses it
                // to find the incoming player.
                substitute.towithSubstitutedPlayerBechPos = player.benchPosition;
                substitute.towithSubstitutedPlayerPos = position;
                substitute.withisSubs = true;
                swapPlayers(substitute);
                // The pending state is cleared before plotTeam, so no player stays highlighted;
                // the lists are changed first, then redrawn, then saved.
                substitute = null;
                plotTeam();
                new SaveTeamAsync().execute();
            } else {
                Toast.makeText(this, getTrans("SubstitutePlayer", "Substitute"), Toast.LENGTH_SHORT).show();
                substitute = null;
                plotTeam();
            }
            return;
        }
        // With no substitution pending, taps on bench players do nothing.
        if (isSubstitute) {
            return;
        }
        new AlertDialog.Builder(this).setTitle(player.getWebNameAlt())
                .setItems(new String[]{getTrans("MakeCaptain", "Make captain"), getTrans("SubstitutePlayer", "Substitute")},
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 makes the player captain and saves at once; item 1 only marks the
                        // substitution and waits for a bench tap, so nothing is saved yet.
                        if (which == 0) {
                            DataAccessPlayerInfo.getInstance().setCaptainIdwithSkillId(player.getId() + "_" + player.getSkill());
                            plotTeam();
                            new SaveTeamAsync().execute();
                        } else {
                            substitute = new SubstituteClass();
                            substitute.tobeisPlayer = true;
                            substitute.tobeSubstitutedPlayerId = player.getId();
                            substitute.tobeSubstitutedPlayerSkill = player.getSkill();
                            substitute.tobeSubstitutedPlayerPos = position;
                            substitute.tobeinLinePos = position;
                            // Whether the outgoing player is captain is noted now, so swapPlayers
                            // can pass the armband on.
                            substitute.tobeisCaptain = DataAccessPlayerInfo.getInstance().getCaptainIdwithSkillId()
                                    .equalsIgnoreCase(player.getId() + "_" + player.getSkill()) ? "1" : "0";
                            plotTeam();
                        }
                    }
                }).show();
    }

    /**
     * The bench player takes the eleven place and the other way round; a substituted captain
     * hands the armband to the player coming in.
     */
    private void swapPlayers(SubstituteClass swap) {
        ArrayList<PlayerInfo> playingXI = DataAccessPlayerInfo.getInstance().getGteamPlayingXIArrayList();
        ArrayList<PlayerInfo> subs = DataAccessPlayerInfo.getInstance().getgTeamSubsArrayList();
        // Both positions are the list indexes recorded when the two players were tapped.
        PlayerInfo outPlayer = playingXI.get(swap.tobeSubstitutedPlayerPos);
        PlayerInfo inPlayer = subs.get(swap.towithSubstitutedPlayerPos);
        // The incoming player gets bench position "0" and the outgoing player takes over the
        // incoming player's old bench position. Example: a bench player with "2" comes in and gets
        // "0", while the player going out gets "2".
        inPlayer.benchPosition = "0";
        outPlayer.benchPosition = swap.towithSubstitutedPlayerBechPos;
        // Each player takes the other's slot, so the eleven keeps its order and the new player
        // lands in the same row.
        playingXI.set(swap.tobeSubstitutedPlayerPos, inPlayer);
        subs.set(swap.towithSubstitutedPlayerPos, outPlayer);
        if ("1".equalsIgnoreCase(swap.tobeisCaptain)) {
            DataAccessPlayerInfo.getInstance().setCaptainIdwithSkillId(inPlayer.getId() + "_" + inPlayer.getSkill());
        }
    }

    /**
     * Reads the user's team of the gameday into DataAccessPlayerInfo.
     */
    private class LoadTeamAsync extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            String gamedayId = GlobalApplication.getInstance().getAppPreferences().getString("dailyGamedayId", "");
            // The response of getUserDetails goes straight to updateUserSquadInfo, whose result
            // tells whether the team was stored.
            return UserInfoDataAccess.getUserInfoDataAccess().updateUserSquadInfo(
                    UserInfoDataAccess.getUserInfoDataAccess().getUserDetails(gamedayId));
        }

        @Override
        protected void onPostExecute(Boolean stored) {
            // Nothing is drawn when loading failed or the screen is closing.
            if (stored && !isFinishing()) {
                plotTeam();
            }
        }
    }

    /**
     * Saves the team after a captain change or a substitution.
     */
    private class SaveTeamAsync extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            // Submits whatever team is currently in DataAccessPlayerInfo, together with the stored
            // team name and country id, on the background thread.
            String response = UserInfoDataAccess.getUserInfoDataAccess().submitYourTeam(
                    DataAccessPlayerInfo.getInstance().getOnBoardingTeamName(), DataAccessPlayerInfo.getInstance().getOnBoardingCountryId());
            try {
                // A reply that cannot be parsed makes the parse throw and yields "", which is
                // reported as not saved.
                JSONObject meta = new JSONObject(response).optJSONObject("Meta");
                return meta == null ? "" : meta.optString("RetVal");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        protected void onPostExecute(String retVal) {
            // RetVal "1" means saved, "2" means the deadline has passed, and any other value means
            // not saved.
            if (retVal.equalsIgnoreCase("1")) {
                Toast.makeText(TeamCreationActivity.this, getTrans("teamSubmitted", "Team saved"), Toast.LENGTH_SHORT).show();
            } else if (retVal.equalsIgnoreCase("2")) {
                Toast.makeText(TeamCreationActivity.this, getTrans("deadlinecrossed", "Deadline passed"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(TeamCreationActivity.this, getTrans("teamnotSubmitted", "Team not saved"), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
