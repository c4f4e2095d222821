/*
 * Draws the eleven and the bench from the lists held by DataAccessPlayerInfo. Captain choices and
 * substitutions change those lists in place, and the screen then redraws. The captain is kept as a
 * single "id_skill" string, compared without regard to case. submit checks the name and the
 * captain, chooses the country, and stores both as onboarding values before either running
 * SubmitTeamAsync or opening the login flow. CountryAsync fills the country spinner in the
 * background.
 */
package com.bradara.eqdaily11s.confirmsquad;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bradara.eqdaily11s.PickSquad.DataAccessPlayerInfo;
import com.bradara.eqdaily11s.PickSquad.PlayerInfo;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.SlidingMenu.CustomSlidingMenuActivity;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.ResidenceInfo;
import com.bradara.eqdaily11s.common.TranslationsParser;
import com.bradara.eqdaily11s.login.AlmostDoneActivity;
import com.bradara.eqdaily11s.login.UserInfoDataAccess;
import com.bradara.eqdaily11s.squadcreation.CustomPlayerView;
import com.bradara.eqdaily11s.squadcreation.SquadCreationActivity;
import com.bradara.eqdaily11s.teamselection.SubstituteClass;
import com.bradara.eqdaily11s.teamselection.UpcomingFixturesDataAccess;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Classic game, step 2: the eleven and the bench from DataAccessPlayerInfo, captain choice and
 * substitutions, team name and country of residence, then submit. A saved team leads to
 * CongratulationActivity. A user who is not signed in goes to AlmostDoneActivity (game
 * FANTASY16) first; the login then reopens this screen with the "submitTeam" extra, and the team
 * is submitted at once under the name typed before (UserInfoDataAccess.submitYourTeam; Meta.RetVal
 * "1" saved, "26" name taken, "2" deadline passed).
 */
public class ConfirmSquadActivity extends CustomSlidingMenuActivity {

    View container;
    HashMap<String, String> transMap;
    LinearLayout lin_playing_xi, lin_subs;
    TextView tv_headertxt, tv_submit, tv_edit_squad, tv_captain_info;
    EditText et_team_name;
    Spinner sp_country;
    ImageView img_menuBtn;
    ArrayList<ResidenceInfo> residenceList = new ArrayList<>();
    SubstituteClass substitute;
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout contentContainer = (FrameLayout) findViewById(R.id.content_container);
        // With attachToRoot true, inflate returns contentContainer itself, so the lookups below
        // search the whole content frame.
        container = LayoutInflater.from(this).inflate(R.layout.activity_classic_confirm_squad, contentContainer, true);
        // setStatusBarColor exists only from API 21, so older devices keep the default bar colour.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.addPlayer_notification_bar));
        }
        transMap = TranslationsParser.getSingelton(this).getTranslations();
        if (transMap == null) {
            transMap = new HashMap<>();
        }
        progress = new ProgressDialog(this);
        progress.setCancelable(false);

        tv_headertxt = (TextView) container.findViewById(R.id.tv_headertxt);
        tv_submit = (TextView) container.findViewById(R.id.tv_submit);
        tv_edit_squad = (TextView) container.findViewById(R.id.tv_edit_squad);
        tv_captain_info = (TextView) container.findViewById(R.id.tv_captain_info);
        et_team_name = (EditText) container.findViewById(R.id.et_team_name);
        sp_country = (Spinner) container.findViewById(R.id.sp_country);
        img_menuBtn = (ImageView) container.findViewById(R.id.img_menuBtn);
        lin_playing_xi = (LinearLayout) container.findViewById(R.id.lin_playing_xi);
        lin_subs = (LinearLayout) container.findViewById(R.id.lin_subs);
        tv_headertxt.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        tv_submit.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        // Without a translation, the captain hint keeps the text from the layout.
        if (transMap.get("selectyourcaptain") != null) {
            tv_captain_info.setText(transMap.get("selectyourcaptain"));
        }

        img_menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenuButton();
            }
        });
        tv_edit_squad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ConfirmSquadActivity.this, SquadCreationActivity.class));
                // finish removes this screen, so pressing back from squad creation does not return
                // to a stale copy of it.
                finish();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // Holds the name stored by the last submit call. After the login reopens this screen, this
        // is the name the user typed before.
        et_team_name.setText(DataAccessPlayerInfo.getInstance().getOnBoardingTeamName());
        plotTeam();
        new CountryAsync().execute();

        // This submit runs before CountryAsync finishes, so residenceList is still empty and
        // submit uses the stored onboarding country id. An empty stored name skips the automatic
        // submit.
        if (getIntent().getBooleanExtra("submitTeam", false) && !et_team_name.getText().toString().trim().equalsIgnoreCase("")) {
            submit();
        }
    }

    private void plotTeam() {
        ArrayList<PlayerInfo> playingXI = DataAccessPlayerInfo.getInstance().getGteamPlayingXIArrayList();
        ArrayList<PlayerInfo> subs = DataAccessPlayerInfo.getInstance().getgTeamSubsArrayList();
        String captain = DataAccessPlayerInfo.getInstance().getCaptainIdwithSkillId();
        // Clearing first lets plotTeam be called after every change without adding duplicate
        // views.
        lin_playing_xi.removeAllViews();
        lin_subs.removeAllViews();
        LinearLayout row = null;
        String rowSkill = "";
        for (int i = 0; i < playingXI.size(); i++) {
            PlayerInfo player = playingXI.get(i);
            // One pitch row per position.
            if (row == null || !rowSkill.equalsIgnoreCase(player.getSkill())) {
                row = new LinearLayout(this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                lin_playing_xi.addView(row);
                rowSkill = player.getSkill();
            }
            // The captain matches only when both id and skill agree. A player with id "42" and
            // skill "S" matches only a stored "42_S".
            String isCaptain = captain.equalsIgnoreCase(player.getId() + "_" + player.getSkill()) ? "1" : "0";
            // i is the player's index in playingXI, not in its row. swapPlayers later uses it to
            // index that list.
            row.addView(makePlayerView(player, i, false, isCaptain));
        }
        for (int i = 0; i < subs.size(); i++) {
            // Bench players are never drawn as captain, and their index is their place in subs.
            lin_subs.addView(makePlayerView(subs.get(i), i, true, "0"));
        }
    }

    private CustomPlayerView makePlayerView(final PlayerInfo player, final int position, final boolean isSubstitute, String isCaptain) {
        CustomPlayerView playerView = new CustomPlayerView(this);
        // Zero width with weight 1 shares each row's width equally among its players.
        playerView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        // Highlights the player waiting to be substituted, while a substitution is pending.
        boolean clicked = substitute != null && substitute.tobeSubstitutedPlayerId.equalsIgnoreCase(player.getId());
        playerView.setData(player.getSurname() == null ? "" : player.getSurname(), "fixtures", isSubstitute,
                player.getTeamId(), false, isCaptain, clicked, player);
        playerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlayerClick(player, position, isSubstitute);
            }
        });
        return playerView;
    }

    /**
     * A first tap on a player of the eleven offers captain or substitution; after "substitute"
     * a tap on a bench player of the same position swaps the two.
     */
    private void onPlayerClick(final PlayerInfo player, final int position, boolean isSubstitute) {
        // While a substitution is pending, any tap ends it. A bench player of the same skill is
        // swapped in; any other tap shows a toast and cancels. In both cases the pending state is
        // cleared and the pitch is redrawn.
        if (substitute != null) {
            if (isSubstitute && player.getSkill().equalsIgnoreCase(substitute.tobeSubstitutedPlayerSkill)) {
                substitute.towithSubstitutedPlayerId = player.getId();
                substitute.towithSubstitutedPlayerSkill = player.getSkill();
                substitute.towithSubstitutedPlayerBechPos = player.benchPosition;
                substitute.towithSubstitutedPlayerPos = position;
                substitute.withisSubs = true;
                swapPlayers(substitute);
            } else {
                Toast.makeText(this, transMap.get("SubstitutePlayer") == null ? "Substitute" : transMap.get("SubstitutePlayer"), Toast.LENGTH_SHORT).show();
            }
            substitute = null;
            plotTeam();
            return;
        }
        // With nothing pending, taps on the bench do nothing.
        if (isSubstitute) {
            return;
        }
        String makeCaptain = transMap.get("MakeCaptain") == null ? "Make captain" : transMap.get("MakeCaptain");
        String substitutePlayer = transMap.get("SubstitutePlayer") == null ? "Substitute" : transMap.get("SubstitutePlayer");
        new AlertDialog.Builder(this).setTitle(player.getWebNameAlt())
                .setItems(new String[]{makeCaptain, substitutePlayer}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is "make captain" and item 1 is "substitute", matching the order
                        // of the array above.
                        if (which == 0) {
                            DataAccessPlayerInfo.getInstance().setCaptainIdwithSkillId(player.getId() + "_" + player.getSkill());
                        } else {
                            substitute = new SubstituteClass();
                            substitute.tobeisPlayer = true;
                            substitute.tobeSubstitutedPlayerId = player.getId();
                            substitute.tobeSubstitutedPlayerSkill = player.getSkill();
                            substitute.tobeSubstitutedPlayerPos = position;
                            substitute.tobeinLinePos = position;
                            // Records whether the outgoing player is captain now, so swapPlayers
                            // can pass the armband on.
                            substitute.tobeisCaptain = DataAccessPlayerInfo.getInstance().getCaptainIdwithSkillId()
                                    .equalsIgnoreCase(player.getId() + "_" + player.getSkill()) ? "1" : "0";
                        }
                        // Redraws so the new captain, or the highlighted player, appears at once.
                        plotTeam();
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
        // Both indices come from plotTeam's loops. The lists are unchanged between choosing the
        // player and tapping the bench, so the indices still point at the same players.
        PlayerInfo outPlayer = playingXI.get(swap.tobeSubstitutedPlayerPos);
        PlayerInfo inPlayer = subs.get(swap.towithSubstitutedPlayerPos);
        // The incoming player gets bench position "0", and the outgoing player takes the incoming
        // player's old bench position. A bench player at "2" coming on leaves the outgoing player
        // at "2".
        inPlayer.benchPosition = "0";
        outPlayer.benchPosition = swap.towithSubstitutedPlayerBechPos;
        playingXI.set(swap.tobeSubstitutedPlayerPos, inPlayer);
        subs.set(swap.towithSubstitutedPlayerPos, outPlayer);
        // When the outgoing player was not captain, the stored captain string stays as it was.
        if ("1".equalsIgnoreCase(swap.tobeisCaptain)) {
            DataAccessPlayerInfo.getInstance().setCaptainIdwithSkillId(inPlayer.getId() + "_" + inPlayer.getSkill());
        }
    }

    private void submit() {
        String teamName = et_team_name.getText().toString().trim();
        // The checks return before any network call or navigation, so nothing is stored for an
        // invalid submit.
        if (teamName.equalsIgnoreCase("")) {
            et_team_name.setError("Team name");
            return;
        }
        if (DataAccessPlayerInfo.getInstance().getCaptainIdwithSkillId().equalsIgnoreCase("")) {
            Toast.makeText(this, transMap.get("selectyourcaptain") == null ? "Select your captain" : transMap.get("selectyourcaptain"), Toast.LENGTH_SHORT).show();
            return;
        }
        String countryId = DataAccessPlayerInfo.getInstance().getOnBoardingCountryId();
        // The spinner choice is used only once CountryAsync has filled residenceList. Before that,
        // the stored onboarding country id is used.
        if (residenceList.size() > 0 && sp_country.getSelectedItemPosition() >= 0) {
            countryId = residenceList.get(sp_country.getSelectedItemPosition()).countryId;
        }
        // Kept for the submit that follows the login.
        DataAccessPlayerInfo.getInstance().setOnBoardingTeamName(teamName);
        DataAccessPlayerInfo.getInstance().setOnBoardingCountryId(countryId);
        SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
        // A user counts as signed in only when both user_id and guid are non-empty in the default
        // preferences.
        if (!pref.getString("user_id", "").equalsIgnoreCase("") && !pref.getString("guid", "").equalsIgnoreCase("")) {
            new SubmitTeamAsync().execute(teamName, countryId);
        } else {
            Intent almostDoneIntent = new Intent(this, AlmostDoneActivity.class);
            // Passes FANTASY16 (1) as the game, so the login flow knows which game to return to.
            almostDoneIntent.putExtra("game", GlobalApplication.FANTASY16);
            startActivity(almostDoneIntent);
        }
    }

    /**
     * Loads the countries for the residence list when they are not loaded yet.
     */
    private class CountryAsync extends AsyncTask<Void, Void, ArrayList<ResidenceInfo>> {
        @Override
        protected ArrayList<ResidenceInfo> doInBackground(Void... params) {
            CountryResidenceParser parser = CountryResidenceParser.getSingelton(ConfirmSquadActivity.this);
            // Fetches only when the parser holds no countries yet. The fetch runs on the AsyncTask
            // background thread, not the UI thread.
            if (parser.getResidenceInfosList() == null || parser.getResidenceInfosList().size() == 0) {
                parser.updateResidenceInfo();
            }
            return parser.getResidenceInfosList();
        }

        @Override
        protected void onPostExecute(ArrayList<ResidenceInfo> list) {
            // Skips the update when the screen is closing. A null list leaves the spinner empty.
            if (list != null && !isFinishing()) {
                // Copies the parser's list, so the adapter and submit use their own list object.
                residenceList = new ArrayList<>(list);
                sp_country.setAdapter(new CountryResidenceAdapter(ConfirmSquadActivity.this, residenceList));
                String storedCountryId = DataAccessPlayerInfo.getInstance().getOnBoardingCountryId();
                for (int i = 0; i < residenceList.size(); i++) {
                    // Selects the stored country. When none matches, the spinner stays on the
                    // adapter's first entry.
                    if (residenceList.get(i).countryId != null && residenceList.get(i).countryId.equalsIgnoreCase(storedCountryId)) {
                        sp_country.setSelection(i);
                        break;
                    }
                }
            }
        }
    }

    private class SubmitTeamAsync extends AsyncTask<String, Void, String> {
        String teamName;

        @Override
        protected void onPreExecute() {
            // The dialog was made non-cancelable in onCreate, so the user cannot act on the screen
            // until onPostExecute dismisses it.
            progress.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Kept in a field so onPostExecute can save the submitted name.
            teamName = params[0];
            try {
                String response = UserInfoDataAccess.getUserInfoDataAccess().submitYourTeam(teamName, params[1]);
                JSONObject meta = new JSONObject(response).optJSONObject("Meta");
                // A reply without Meta gives "", which falls through to the generic failure toast.
                String retVal = meta == null ? "" : meta.optString("RetVal");
                if (retVal.equalsIgnoreCase("1")) {
                    // The congratulation screen lists the gameday's fixtures.
                    UpcomingFixturesDataAccess.getInstance().updateUpcomingFixtures();
                }
                return retVal;
            } catch (Exception e) {
                e.printStackTrace();
                // A null or non-JSON reply, or a network failure, also ends up as "" and so shows
                // the generic toast.
                return "";
            }
        }

        @Override
        protected void onPostExecute(String retVal) {
            // Checked first, so dismiss is called only while the dialog is still showing.
            if (progress.isShowing()) {
                progress.dismiss();
            }
            if (retVal.equalsIgnoreCase("1")) {
                SharedPreferences.Editor editor = GlobalApplication.getInstance().getAppPreferences().edit();
                editor.putString("teamName", teamName);
                editor.putString(GlobalApplication.TEAM_OBTAINED, "1");
                // commit writes synchronously, so the name and the team flag are stored before
                // CongratulationActivity opens.
                editor.commit();
                startActivity(new Intent(ConfirmSquadActivity.this, CongratulationActivity.class));
                finish();
            } else if (retVal.equalsIgnoreCase("26")) {
                // Code "26" marks the name field and leaves the user here to choose another name.
                et_team_name.setError("Team name taken");
            } else if (retVal.equalsIgnoreCase("2")) {
                Toast.makeText(ConfirmSquadActivity.this, transMap.get("deadlinecrossed") == null ? "Deadline passed" : transMap.get("deadlinecrossed"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ConfirmSquadActivity.this, transMap.get("teamnotSubmitted") == null ? "Team not submitted" : transMap.get("teamnotSubmitted"), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
