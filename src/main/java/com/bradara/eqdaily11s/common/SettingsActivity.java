/*
 * Shows the signed-in user's name, team name, supported club and country of residence, and links
 * to the help and policy pages. It also lists game alert subscriptions and lets the user log out
 * or edit profile fields. onCreate binds views and translations, then starts two background
 * chains: GetUserProfileAsync loads the profile and fills the labels through setUpSettingsPage,
 * while FantasyInfoAsync loads alert events and then starts NotifcationFantasyAsync for the
 * subscription list. Tapping an edit icon opens editPopup; its confirm button posts through
 * PostUserProfileAsync, whose reply editDialogState applies. The fields teamName, favTeamId,
 * countryId and countryName are shared by all these steps, and the country picker changes
 * countryId and countryName before confirm is pressed.
 */
package com.bradara.eqdaily11s.common;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.bradara.eqdaily11s.DailyPlayerListing.DailyPlayerListDataAccessPlayerInfo;
import com.bradara.eqdaily11s.PickSquad.DataAccessPlayerInfo;
import com.bradara.eqdaily11s.PickSquad.PlayerInfo;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.StaticPages.HowToPlayActivity;
import com.bradara.eqdaily11s.StaticPages.PolicyActivity;
import com.bradara.eqdaily11s.StaticPages.TermNConditionActivity;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.Utility.HandleJson;
import com.bradara.eqdaily11s.Utility.Utils;
import com.bradara.eqdaily11s.confirmsquad.CountryResidenceAdapter;
import com.bradara.eqdaily11s.confirmsquad.CountryResidenceParser;
import com.bradara.eqdaily11s.dailypickteam.HomePageDailySevenActivity;
import com.bradara.eqdaily11s.login.GetStartedActivity;
import com.bradara.eqdaily11s.notification.AdapterFantasyNoti;
import com.bradara.eqdaily11s.notification.FantasyEventInfo;
import com.bradara.eqdaily11s.notification.InAppNotificationActivity;
import com.bradara.eqdaily11s.notification.NotificationDataAccess;
import com.bradara.eqdaily11s.notification.OnUnReadCountAvail;
import com.bradara.eqdaily11s.notification.SubscribeInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnUnReadCountAvail so the unread notification count can be delivered to unReadCount
 * and shown as a badge.
 */
public class SettingsActivity extends AppCompatActivity implements OnUnReadCountAvail {
    TextView tv_about_txt, tv_howtoplay, tv_tnc, tv_privacypolicy, tv_settings_txt, tv_logout, tv_username, tv_teamName_title,
            tv_Users_teamname, tv_club_you_support_title, tv_Users_clubs, tv_country_of_res_title, tv_Users_country_of_residence;
    RelativeLayout rel_back, rly_pbar;
    private ImageView img_team_name_edit, img_club_support_edit, img_country_residence_edit;
    private ListView lv_FantasyNoti;
    private TextView txt_fantasy_header, txt_noti;
    private RelativeLayout rly_noti;
    Dialog editDialog;
    String settting_getUser = "get_user_profile";
    /**
     * Maps translation keys to text and is loaded once in onCreate; every label on the page and
     * most dialog texts are read from it by key, and a missing key gives null text.
     */
    private HashMap<String, String> transMap;
    LinearLayout lin_team_already_exist;
    /**
     * Profile values from the last loaded or confirmed state; they start empty so the edit dialogs
     * and string comparisons work before the profile request returns.
     */
    String favTeamName = "", countryName = "", teamName = "", favTeamId = "", countryId = "";
    /**
     * Views of the current edit dialog, kept as fields because the country picker and
     * editConfirmButtonState reach them after editPopup has returned.
     */
    TextView txt_confirm_btn, tv_teamName;
    ImageView img_flag;
    /**
     * Backing list for the country picker adapter; the search filter refills this same list in
     * place rather than replacing it.
     */
    ArrayList<ResidenceInfo> dispCountry;
    CountryResidenceAdapter searchAdapter;
    /**
     * Full country list used as the search source; it is replaced with the parser's list once the
     * profile request completes, so a search before that sees an empty list.
     */
    ArrayList<ResidenceInfo> residenceInfosList = new ArrayList<>();
    /**
     * Holds this activity as the listener so onResume can pass it on.
     */
    OnUnReadCountAvail inst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate and setContentView, since Android rejects window features
        // requested after content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // setStatusBarColor exists only from API 21, so older devices keep the default bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat
                    .getColor(this, R.color.addPlayer_notification_bar));
        }
        // Views must be bound before setstaticTrans and the click listeners below use them.
        initialise();
        inst = this;
        transMap = TranslationsParser.getSingelton(this).getTranslations();
        setstaticTrans();
        SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
        // The empty default leaves the name label blank when no name is stored.
        String username = pref.getString("mpsuserName", "");
        tv_username.setText(username);
        tv_logout.setOnClickListener(buttonClick);
        rel_back.setOnClickListener(buttonClick);
        tv_howtoplay.setOnClickListener(buttonClick);
        tv_tnc.setOnClickListener(buttonClick);
        tv_privacypolicy.setOnClickListener(buttonClick);
        img_team_name_edit.setOnClickListener(buttonClick);
        img_club_support_edit.setOnClickListener(buttonClick);
        img_country_residence_edit.setOnClickListener(buttonClick);
        // Both requests run on AsyncTask threads and return to the UI thread in onPostExecute, so
        // the order in which they finish is not fixed.
        new GetUserProfileAsync().execute();
        new FantasyInfoAsync().execute();
        rly_noti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, InAppNotificationActivity.class);
                startActivity(intent);
            }
        });
        // The row keeps its click handler but is hidden straight away; the handler only fires if
        // the row is made visible elsewhere.
        rly_noti.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers this activity for unread counts each time the screen returns to the
        // foreground, through a newly created HomePageDailySevenActivity object.
        HomePageDailySevenActivity homePageDailySevenActivity = new HomePageDailySevenActivity();
        homePageDailySevenActivity.setUnreadCountListener(inst);
    }

    private void setstaticTrans() {
        tv_about_txt.setText(transMap.get("about"));
        tv_howtoplay.setText(transMap.get("howtoplay"));
        tv_tnc.setText(transMap.get("tnc"));
        tv_privacypolicy.setText(transMap.get("privacypolicy"));
        tv_settings_txt.setText(transMap.get("settings"));
        tv_logout.setText(transMap.get("logout"));
        // Only this label is guarded: when the key is absent, the layout's own text stays instead
        // of being blanked.
        if (transMap.get("transUserName") != null) {
            tv_teamName_title.setText(transMap.get("transUserName"));
        }
        txt_fantasy_header.setText(transMap.get("gamealerts"));
    }

    private void initialise() {
        rly_pbar = (RelativeLayout) findViewById(R.id.rly_pbar);
        lv_FantasyNoti = (ListView) findViewById(R.id.lv_FantasyNoti);
        tv_about_txt = (TextView) findViewById(R.id.tv_about_txt);
        tv_howtoplay = (TextView) findViewById(R.id.tv_howtoplay);
        tv_tnc = (TextView) findViewById(R.id.tv_tnc);
        tv_privacypolicy = (TextView) findViewById(R.id.tv_privacypolicy);
        tv_settings_txt = (TextView) findViewById(R.id.tv_settings_txt);
        tv_logout = (TextView) findViewById(R.id.tv_logout);
        tv_username = (TextView) findViewById(R.id.tv_username);
        rel_back = (RelativeLayout) findViewById(R.id.rel_back);
        img_team_name_edit = (ImageView) findViewById(R.id.img_team_name_edit);
        img_club_support_edit = (ImageView) findViewById(R.id.img_club_support_edit);
        img_country_residence_edit = (ImageView) findViewById(R.id.img_country_residence_edit);
        tv_teamName_title = (TextView) findViewById(R.id.tv_teamName_title);
        tv_Users_teamname = (TextView) findViewById(R.id.tv_Users_teamname);
        tv_club_you_support_title = (TextView) findViewById(R.id.tv_club_you_support_title);
        tv_Users_clubs = (TextView) findViewById(R.id.tv_Users_clubs);
        tv_country_of_res_title = (TextView) findViewById(R.id.tv_country_of_res_title);
        tv_Users_country_of_residence = (TextView) findViewById(R.id.tv_Users_country_of_residence);
        txt_fantasy_header = (TextView) findViewById(R.id.txt_fantasy_header);
        rly_noti = (RelativeLayout) findViewById(R.id.rly_noti);
        txt_noti = (TextView) findViewById(R.id.txt_noti);

        // One shared font holder supplies every typeface; titles get the bold face and values the
        // regular face.
        FontTypeSingleton singleton = FontTypeSingleton.getInstance(this);
        tv_about_txt.setTypeface(singleton.getBbookTypeFace());
        tv_settings_txt.setTypeface(singleton.getBoldTypeface());
        tv_howtoplay.setTypeface(singleton.getRegularTypeface());
        tv_tnc.setTypeface(singleton.getRegularTypeface());
        tv_privacypolicy.setTypeface(singleton.getRegularTypeface());
        tv_username.setTypeface(singleton.getMedium());
        tv_logout.setTypeface(singleton.getRegularTypeface());
        tv_teamName_title.setTypeface(singleton.getBoldTypeface());
        tv_Users_teamname.setTypeface(singleton.getRegularTypeface());
        tv_club_you_support_title.setTypeface(singleton.getBoldTypeface());
        tv_Users_clubs.setTypeface(singleton.getRegularTypeface());
        tv_country_of_res_title.setTypeface(singleton.getBoldTypeface());
        tv_Users_country_of_residence.setTypeface(singleton.getRegularTypeface());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * One listener serves every clickable view and branches on the view id; a view whose id has no
     * case does nothing.
     */
    public View.OnClickListener buttonClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_logout:
                    // Stored session data is wiped before the next screen starts, so that screen
                    // cannot read the old user's values.
                    logout();
                    Intent intent = new Intent(SettingsActivity.this, GetStartedActivity.class);
                    // CLEAR_TASK together with NEW_TASK drops every activity in the task, so Back
                    // from the start screen cannot return to signed-in screens; finish also closes
                    // this one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.rel_back:
                    finish();
                    break;
                case R.id.tv_tnc:
                    Intent tncIntent = new Intent(SettingsActivity.this, TermNConditionActivity.class);
                    startActivity(tncIntent);
                    break;
                case R.id.tv_privacypolicy:
                    Intent privacyIntent = new Intent(SettingsActivity.this, PolicyActivity.class);
                    startActivity(privacyIntent);
                    break;
                case R.id.tv_howtoplay:
                    Intent intent1 = new Intent(SettingsActivity.this, HowToPlayActivity.class);
                    startActivity(intent1);
                    break;
                case R.id.img_team_name_edit:
                    // The current value passed here becomes the hint and label in the dialog; for
                    // example, editing a team named "Reds" shows "Reds" as the hint.
                    SettingsActivity.this.editPopup("teamName", teamName);
                    break;
                case R.id.img_club_support_edit:
                    SettingsActivity.this.editPopup("club", favTeamName);
                    break;
                case R.id.img_country_residence_edit:
                    SettingsActivity.this.editPopup("country", countryName);
                    break;
            }
        }
    };


    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Resets both preference stores and the in-memory squad singletons to a signed-out state while
     * keeping the current daily game day, phase and deadline.
     */
    public void logout() {
        SharedPreferences sharedPreferences = getSharedPreferences("MPS_SDK", 0);
        final SharedPreferences.Editor mpseditor = sharedPreferences.edit();
        mpseditor.clear();
        mpseditor.commit();

        SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
        // These three values are read before the clear below wipes them and are written back
        // afterwards, so the daily game schedule survives logout.
        String dailygameId = pref.getString("dailyGamedayId", "");
        String dailyphaseId = pref.getString("dailyPhaseId", "");
        String dailyDeadline = pref.getString(GlobalApplication.DAILY_DEADLINE, "");
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        // This first commit empties the store; the puts that follow write the signed-out defaults
        // and the kept values in a second commit.
        editor.commit();
        editor.putString("user_id", "");
        editor.putString("guid", "");
        editor.putString("mpsuserName", "");
        editor.putString("isFirstime", "");
        editor.putString("dailyTeamName", "");
        editor.putString("dailyTeamObtained", "");
        editor.putString("dailyGamedayId", dailygameId);
        editor.putString("dailyPhaseId", dailyphaseId);
        editor.putString(GlobalApplication.DAILY_DEADLINE, dailyDeadline);
        editor.commit();

        // Newsletter and promotion choices go back to "0", and the first-run popups and welcome
        // toast are re-armed for the next user.
        DataAccessPlayerInfo.getInstance().setIsNewsLetterSelected("0");
        DataAccessPlayerInfo.getInstance().setIsMcdPromotionSelected("0");
        DataAccessPlayerInfo.getInstance().resetSquadMapState();
        DataAccessPlayerInfo.getInstance().setWelcomeUserToast(true);

        DataAccessPlayerInfo.getInstance().getG15SelectedPlayerArrayList().clear();
        // The selection map is emptied bucket by bucket for keys "1" to "4"; each bucket is
        // cleared, not removed, so the map keeps the same keys.
        DataAccessPlayerInfo.getInstance().getG15SelectedPlayerHashMap().get("1").clear();
        DataAccessPlayerInfo.getInstance().getG15SelectedPlayerHashMap().get("2").clear();
        DataAccessPlayerInfo.getInstance().getG15SelectedPlayerHashMap().get("3").clear();
        DataAccessPlayerInfo.getInstance().getG15SelectedPlayerHashMap().get("4").clear();
        DataAccessPlayerInfo.getInstance().setMatchDayCompositionId("");
        DataAccessPlayerInfo.getInstance().setCaptainIdwithSkillId("");
        DataAccessPlayerInfo.getInstance().getGteamPlayingXIArrayList().clear();
        DataAccessPlayerInfo.getInstance().getgTeamSubsArrayList().clear();

        DataAccessPlayerInfo.getInstance().setSelected15Popup(true);
        DataAccessPlayerInfo.getInstance().setStep2Popup(true);
        DataAccessPlayerInfo.getInstance().setGetUserPopup(true);
        DataAccessPlayerInfo.getInstance().setAllowedPlayersCount("");

        // Each selected daily player has its selected state reset by id and skill before the list
        // is emptied, so the listing no longer marks them as picked; a null or empty list skips
        // this.
        if (DailyPlayerListDataAccessPlayerInfo.getInstance().getG11SelectedPlayerArrayList() != null) {
            if (DailyPlayerListDataAccessPlayerInfo.getInstance().getG11SelectedPlayerArrayList().size() > 0) {
                for (int i = 0; i < DailyPlayerListDataAccessPlayerInfo.getInstance().getG11SelectedPlayerArrayList().size(); i++) {
                    PlayerInfo info = DailyPlayerListDataAccessPlayerInfo.getInstance().getG11SelectedPlayerArrayList().get(i);
                    DailyPlayerListDataAccessPlayerInfo.getInstance().resetPlayerSelectedState(info.getId(), info.getSkill());
                }
                DailyPlayerListDataAccessPlayerInfo.getInstance().getG11SelectedPlayerArrayList().clear();
            }
        }
        DailyPlayerListDataAccessPlayerInfo.getInstance().setDailyselectedCaptain("");
        DailyPlayerListDataAccessPlayerInfo.getInstance().setDefaultCaptain("");
    }

    @Override
    public void unReadCount(String count) {
        // For example, "0" hides the badge, and "3" shows it with the text 3.
        if (count.equalsIgnoreCase("0")) {
            txt_noti.setVisibility(View.GONE);
        } else {
            txt_noti.setVisibility(View.VISIBLE);
            txt_noti.setText(count);
        }
    }

    /**
     * Second step of the alert chain; it is started only from FantasyInfoAsync.onPostExecute, so
     * the event data is already parsed when this task builds the list.
     */
    class NotifcationFantasyAsync extends AsyncTask<String, Void, String> {
        String response = "";
        HashMap<String, SubscribeInfo> hMapSubscribeInfo;

        @Override
        protected String doInBackground(String... params) {
            String url = NotificationDataAccess.getInstance().getFantasyUserSubsNotiUrl();
            HandleJson json = new HandleJson(url);
            response = json.fetchJsonWithCookie();
            // The fetch and parse run off the UI thread; the parsed map is kept in a field for
            // onPostExecute, and the return value stays null.
            hMapSubscribeInfo = NotificationDataAccess.getInstance().parseSubscribtionInfo(response);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Events come from the same data singleton that FantasyInfoAsync fed; HashMap key
            // order sets the row order, which is not sorted.
            HashMap<String, FantasyEventInfo> hMapFantInfo = NotificationDataAccess.getInstance().gethMapFantasyInfo();
            ArrayList<FantasyEventInfo> temFantasyEventInfos = new ArrayList<>();
            for (String key : hMapFantInfo.keySet()) {
                temFantasyEventInfos.add(hMapFantInfo.get(key));
            }
            AdapterFantasyNoti adapterFantasyNoti = new AdapterFantasyNoti(SettingsActivity.this, temFantasyEventInfos, hMapSubscribeInfo);
            lv_FantasyNoti.setAdapter(adapterFantasyNoti);
            // Called after the adapter is set so the height can be worked out from the new rows.
            Utils.setListViewHeightBasedOnChildren(lv_FantasyNoti);
        }
    }

    /**
     * First step of the alert chain: fetches and parses the event list, then starts the
     * subscription task once done.
     */
    class FantasyInfoAsync extends AsyncTask<String, Void, String> {
        String response;

        @Override
        protected String doInBackground(String... params) {

            String url = NotificationDataAccess.getInstance().getFantasyEventsUrl();
            HandleJson hj = new HandleJson(url);
            response = hj.fetchJsonWithCookie();
            NotificationDataAccess.getInstance().parseFantasyInfo(response);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            new NotifcationFantasyAsync().execute();
        }
    }

    public class GetUserProfileAsync extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The country and team lookup tables are refreshed before the profile is fetched,
            // because setUpSettingsPage resolves ids through them.
            CountryResidenceParser.getSingelton(SettingsActivity.this).updateResidenceInfo();
            SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
            String guid = pref.getString("guid", "");
            String servicebaseUrl = GlobalApplication.getInstance().getServicebaseurl();
            // The buster value comes from the shared time cache key, which editDialogState renews
            // after a successful edit, so the next load uses a new URL.
            String url = servicebaseUrl + "/api/settings/user/" + guid +
                    "/profile?buster=" + GlobalApplication.getInstance().getTimeCacheKey();
            HandleJson handle = new HandleJson(url);
            String response = handle.fetchJsonWithCookie();
            System.out.println("Settings" + response.toString());
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The progress overlay is hidden whatever the reply holds, even when it is empty or
            // fails to parse.
            rly_pbar.setVisibility(View.GONE);
            if (!s.equalsIgnoreCase("")) {
                JSONObject settingObject;
                try {
                    settingObject = new JSONObject(s);
                    if (settingObject != null) {
                        JSONObject dataObject = settingObject.optJSONObject("Data");
                        JSONObject metaObject = settingObject.optJSONObject("Meta");
                        String retval = metaObject.optString("RetVal");
                        // Fields are applied only when Meta.RetVal is "1" and a Data object
                        // exists; any other code leaves the page labels as they were.
                        if (retval.equalsIgnoreCase("1") && dataObject != null) {
                            setUpSettingsPage(dataObject);
                        }
                    }
                    // Taken after the reply is handled so the country search uses the list loaded
                    // by the refresh in doInBackground; a parse error skips this and keeps the
                    // earlier list.
                    residenceInfosList = CountryResidenceParser.getSingelton(SettingsActivity.this)
                            .getResidenceInfosList();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Applies the server result of an edit: "1" updates state and labels and closes the dialog,
     * "4" shows the already-exists message inside the still open dialog, and any other code
     * changes nothing.
     */
    public void editDialogState(String result, String option, String newteamName, String clubId, String countryId) {
        String toasttext = "";
        SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
        SharedPreferences.Editor editor = pref.edit();
        if (result.equalsIgnoreCase("1")) {
            // A new time cache key makes the next profile URL differ from the last one.
            GlobalApplication.getInstance().setTimeCacheKey("" + System.currentTimeMillis());
            // Updates happen only while the dialog is still showing; if it was already closed, the
            // label and the stored name stay unchanged.
            if (editDialog.isShowing()) {
                editDialog.dismiss();
                if (option.equalsIgnoreCase("teamName")) {
                    toasttext = transMap.get("usernameupdated");
                    tv_Users_teamname.setText(newteamName);
                    teamName = newteamName;
                    // The new name is also stored under dailyTeamName so that other readers of
                    // that key see it.
                    editor.putString("dailyTeamName", teamName);
                    editor.commit();
                } else if (option.equalsIgnoreCase("country")) {
                    // countryName was already set by the picker's item click, so the label shows
                    // the chosen country.
                    tv_Users_country_of_residence.setText(countryName);
                    toasttext = transMap.get("countryupdate");
                }
                Toast.makeText(SettingsActivity.this, toasttext, Toast.LENGTH_LONG).show();
            }
        } else if (result.equalsIgnoreCase("4")) {
            lin_team_already_exist.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the profile's Data object and resolves ids to display names through the parser's
     * lookup maps; an unknown id gives an empty name rather than a failure.
     */
    public void setUpSettingsPage(JSONObject dataObject) {
        String isLocked = dataObject.optString("IsLocked");
        teamName = dataObject.optString("TeamName");
        favTeamId = dataObject.optString("FavTeamId");
        countryId = dataObject.optString("CountryId");
        // When CountryId is empty, countryName keeps its earlier value. For example, Data
        // {"TeamName":"Reds","FavTeamId":"7","CountryId":""} sets teamName to "Reds", resolves
        // team 7 and leaves countryName unchanged.
        if (!countryId.equalsIgnoreCase("")) {
            ResidenceInfo residenceInfo = CountryResidenceParser.getSingelton(this).gethMapCountry().get(countryId);
            countryName = residenceInfo == null ? "" : residenceInfo.countryName;
        }
        TeamInfo favTeamInfo = CountryResidenceParser.getSingelton(this).gethMapTeam().get(favTeamId);
        favTeamName = favTeamInfo == null ? "" : favTeamInfo.webName;
        // Edit icons appear only when IsLocked is "1"; any other value, including a missing key
        // that optString turns into "", hides all three.
        if (isLocked.equalsIgnoreCase("1")) {
            img_team_name_edit.setVisibility(View.VISIBLE);
            img_club_support_edit.setVisibility(View.VISIBLE);
            img_country_residence_edit.setVisibility(View.VISIBLE);
        } else {
            img_team_name_edit.setVisibility(View.GONE);
            img_club_support_edit.setVisibility(View.GONE);
            img_country_residence_edit.setVisibility(View.GONE);
        }
        tv_Users_teamname.setText(teamName);
        tv_Users_clubs.setText(favTeamName);
        tv_Users_country_of_residence.setText(countryName);

    }

    /**
     * Builds a full-screen edit dialog for one field; whichtoEdit chooses the layout ("teamName"
     * shows a text box, "country" shows a picker row) and the request sent on confirm.
     */
    public void editPopup(final String whichtoEdit, String oldName) {
        // This local map shadows the field; both come from the same translations singleton.
        HashMap<String, String> transMap = TranslationsParser.getSingelton(this).getTranslations();
        editDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        editDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        editDialog.getWindow().getAttributes().dimAmount = 0.8f;
        editDialog.setContentView(R.layout.dialog_edit_popup);
        // With outside taps and Back both ignored, the dialog closes only through its close button
        // or a successful edit.
        editDialog.setCanceledOnTouchOutside(false);
        editDialog.setCancelable(false);

        // this is to set layout size
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();

        int w = displaymetrics.widthPixels;
        // For example, on a 1080 by 1920 screen the dialog is 1080 wide and 1344 high, which is 70
        // percent of the height truncated to an int.
        int h = (int) (displaymetrics.heightPixels * .70);

        editDialog.getWindow().setLayout(w, h);
        editDialog.getWindow().setGravity(Gravity.CENTER);
        editDialog.getWindow().setTitle("");

        // this is for getting each view object
        TextView txt_error_msg = (TextView) editDialog.findViewById(R.id.txt_error_msg);
        TextView tv_edit_header = (TextView) editDialog.findViewById(R.id.tv_edit_header);
        Button img_close = (Button) editDialog.findViewById(R.id.img_close);
        TextView tv_enter_team_name = (TextView) editDialog.findViewById(R.id.tv_enter_team_name);
        TextView tv_enter_team_name_note = (TextView) editDialog.findViewById(R.id.tv_enter_team_name_note);
        final EditText ed_edit_box = (EditText) editDialog.findViewById(R.id.ed_edit_box);
        txt_confirm_btn = (TextView) editDialog.findViewById(R.id.txt_confirm_btn);
        ImageView view1 = (ImageView) editDialog.findViewById(R.id.img_right_arrow);
        final RelativeLayout rel_country = (RelativeLayout) editDialog.findViewById(R.id.rel_country);
        lin_team_already_exist = (LinearLayout) editDialog.findViewById(R.id.lin_team_already_exist);
        img_flag = (ImageView) editDialog.findViewById(R.id.img_flag);
        tv_teamName = (TextView) editDialog.findViewById(R.id.tv_teamName);


        //Applying Fonts to the Text
        SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
        tv_edit_header.setTypeface(FontTypeSingleton.getInstance(SettingsActivity.this).getMedium());
        txt_error_msg.setTypeface(FontTypeSingleton.getInstance(SettingsActivity.this).getRegularTypeface());
        img_close.setTypeface(FontTypeSingleton.getInstance(SettingsActivity.this).getRegularTypeface());
        tv_enter_team_name.setTypeface(FontTypeSingleton.getInstance(SettingsActivity.this).getRegularTypeface());
        tv_enter_team_name_note.setTypeface(FontTypeSingleton.getInstance(SettingsActivity.this).getRegularTypeface());
        ed_edit_box.setTypeface(FontTypeSingleton.getInstance(SettingsActivity.this).getRegularTypeface());
        txt_error_msg.setText(transMap.get("transTeamNameAlready"));
        if (whichtoEdit.equalsIgnoreCase("teamName")) {
            tv_edit_header.setText(transMap.get("ediusername"));
            tv_enter_team_name.setText(transMap.get("enterusername"));
            // The game day id, defaulting to "1", is turned into a date that replaces the {{MD}}
            // placeholder in the note.
            String date = Utils.getDailyDateForParticularMd(pref.getString("dailyGamedayId", "1"));
            tv_enter_team_name_note.setText("(" + transMap.get("userNameNote").replace("{{MD}}",date) + ")");
            ed_edit_box.setVisibility(View.VISIBLE);
            rel_country.setVisibility(View.GONE);
        } else if (whichtoEdit.equalsIgnoreCase("country")) {
            tv_edit_header.setText(transMap.get("editCountry"));
            tv_enter_team_name.setText(transMap.get("tranCountryNamePlaceholder"));
            tv_enter_team_name_note.setText("(" + transMap.get("countryNote") + ")");
            ed_edit_box.setVisibility(View.GONE);
            rel_country.setVisibility(View.VISIBLE);
            // An unknown or empty countryId gives null here, and the default flag is shown
            // instead.
            ResidenceInfo residenceInfo = CountryResidenceParser.getSingelton(this).gethMapCountry().get(countryId);
            String countryUrl = residenceInfo == null ? null : residenceInfo.countryLogo;
            Picasso.with(this).load(countryUrl).placeholder(R.drawable.default_flag).error(R.drawable.default_flag).into(img_flag);
        }
        // The old value is only a hint, so the text box itself starts empty.
        ed_edit_box.setHint(oldName);
        tv_teamName.setText(oldName);
        txt_confirm_btn.setText(transMap.get("confirm"));
        // Each field sends a different OptType with the unused ids set to "0": "1" for team name,
        // "3" for club, "2" for country; club sends the current favTeamId.
        txt_confirm_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (whichtoEdit.equalsIgnoreCase("teamName")) {
                    new PostUserProfileAsync().execute(whichtoEdit, ed_edit_box.getText().toString(), "0", "0", "1");
                } else if (whichtoEdit.equalsIgnoreCase("club")) {
                    new PostUserProfileAsync().execute(whichtoEdit, "", favTeamId, "0", "3");
                } else if (whichtoEdit.equalsIgnoreCase("country")) {
                    new PostUserProfileAsync().execute(whichtoEdit, "", "0", countryId, "2");
                }
            }
        });

        rel_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the country picker, which writes the chosen id and name straight into
                // countryId and countryName.
                createCountryPopupDialog(whichtoEdit);
            }
        });

        // The values at open time are captured so that closing the dialog undoes any pick made in
        // the country picker; after a confirmed edit the new values stay.
        final String savedCountryId = countryId, savedCountryName = countryName;
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countryId = savedCountryId;
                countryName = savedCountryName;
                editDialog.dismiss();
            }
        });
        editDialog.show();
    }

    /**
     * Shows a searchable country list; picking an entry updates the edit dialog's label, flag and
     * confirm state and stores the choice in countryId and countryName.
     */
    public void createCountryPopupDialog(final String decider) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);

        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().getAttributes().dimAmount = 0.8f;
        dialog.setContentView(R.layout.dialog_country_select);

        dialog.setCanceledOnTouchOutside(false);

        // this is to set layout size
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();

        int w = displaymetrics.widthPixels;
        int h = (int) (displaymetrics.heightPixels * .70);

        // The dialog is full width with its height set by its content, and ADJUST_RESIZE below
        // lets the window shrink when the keyboard opens.
        dialog.getWindow().setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setTitle("");
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //get all the views & put in respective fields
        final ListView countryList = (ListView) dialog.findViewById(R.id.counryList);
        final EditText countrySearch = (EditText) dialog.findViewById(R.id.searchCountry);
        countrySearch.setTypeface(FontTypeSingleton.getInstance(SettingsActivity.this).getMedium());
        TextView country_select_heading = (TextView) dialog.findViewById(R.id.country_select_heading);
        country_select_heading.setTypeface(FontTypeSingleton.getInstance(SettingsActivity.this).getMedium());
        if (decider.equalsIgnoreCase("country")) {
            country_select_heading.setText(transMap.get("pickyourcountry"));
            // A fresh list is built each time the picker opens, so earlier search filtering does
            // not carry over.
            dispCountry = new ArrayList<>();
            if (CountryResidenceParser.getSingelton(this).getResidenceInfosList() != null) {
                dispCountry.addAll(CountryResidenceParser.getSingelton(this).getResidenceInfosList());
            }
            searchAdapter = new CountryResidenceAdapter(SettingsActivity.this, dispCountry);
            countryList.setAdapter(searchAdapter);
        }
        countrySearch.addTextChangedListener(new TextWatcher() {

            // This list is reused across keystrokes and cleared before each new filter pass.
            ArrayList<ResidenceInfo> tempSearchArray = new ArrayList<>();

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each country name is matched as a case-insensitive substring against
                // residenceInfosList; for example, typing "ran" keeps "France" and "Iran", and an
                // empty string matches every country.
                String searchCountry = countrySearch.getText().toString();
                if (decider.equalsIgnoreCase("country")) {
                    tempSearchArray.clear();
                    if (residenceInfosList != null) {
                        for (ResidenceInfo temp : residenceInfosList) {
                            if (temp.countryName.toLowerCase().contains(searchCountry.toLowerCase())) {
                                tempSearchArray.add(temp);
                            }
                        }
                    }
                    dispCountry.clear();
                    dispCountry.addAll(tempSearchArray);
                    searchAdapter.notifyDataSetChanged();
                }

            }
        });

        countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (decider.equalsIgnoreCase("country")) {
                    ResidenceInfo info = (ResidenceInfo) countryList.getItemAtPosition(position);
                    // The picker is closed first, then the edit dialog underneath it is updated.
                    dialog.dismiss();
                    tv_teamName.setText(info.countryName);
                    // The pick is compared with the current countryId, which may be an earlier
                    // pick in this dialog. For example, old "44" and new "44" give alpha 0.5 and a
                    // disabled button, while new "33" enables it.
                    editConfirmButtonState(countryId, info.countryId);
                    String countryUrl = info.countryLogo;
                    Picasso.with(SettingsActivity.this).load(countryUrl).placeholder(R.drawable.default_flag).error(R.drawable.default_flag).into(img_flag);
                    // These are set after the comparison above so that the comparison still sees
                    // the previous id.
                    countryId = info.countryId;
                    countryName = info.countryName;
                }
            }
        });
        dialog.show();
    }

    /**
     * Dims and disables confirm when the ids match, ignoring case; otherwise it restores full
     * opacity and enables the button.
     */
    public void editConfirmButtonState(String oldId, String newId) {
        if (oldId.equalsIgnoreCase(newId)) {
            txt_confirm_btn.setAlpha(0.5f);
            txt_confirm_btn.setEnabled(false);
        } else {
            txt_confirm_btn.setAlpha(1f);
            txt_confirm_btn.setEnabled(true);
        }
    }

    /**
     * Posts one profile change; the fields keep the request values so onPostExecute can pass them
     * to editDialogState.
     */
    public class PostUserProfileAsync extends AsyncTask<String, Void, String> {
        String option = "";
        /**
         * These shadow the activity fields of the same names; only the activity's teamName is
         * changed later, by editDialogState.
         */
        String teamName = "", clubId = "", countryId = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the progress overlay for the request; onPostExecute hides it again.
            if (rly_pbar.getVisibility() == View.GONE) {
                rly_pbar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
            String guid = pref.getString("guid", "");
            // The parameter order is option, team name, club id, country id and OptType, matching
            // the calls in editPopup.
            option = params[0];
            teamName = params[1];
            clubId = params[2];
            countryId = params[3];
            String optType = params[4];
            String servicebaseUrl = GlobalApplication.getInstance().getServicebaseurl();
            String url = servicebaseUrl + "/api/settings/user/" + guid + "/profile";
            JSONObject postObject = null;
            try {
                postObject = new JSONObject();
                // IsLocked is sent as "0" on every edit, and all five values are sent as strings.
                postObject.putOpt("IsLocked", "0");
                postObject.putOpt("TeamName", teamName);
                postObject.putOpt("FavTeamId", clubId);
                postObject.putOpt("CountryId", countryId);
                postObject.putOpt("OptType", optType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Posted to the same profile path used for loading, but without the cache buster.
            String response = new HandleJson().postJsonwithCookie(url, postObject);
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The overlay is hidden before parsing so it goes away even when the reply is empty or
            // malformed.
            rly_pbar.setVisibility(View.GONE);
            if (!s.equalsIgnoreCase("")) {
                JSONObject dataObject;
                try {
                    dataObject = new JSONObject(s);
                    JSONObject metaObject = dataObject.optJSONObject("Meta");
                    // Only RetVal "1" and "4" reach editDialogState; other codes or a parse error
                    // leave the dialog open with no message.
                    if (metaObject.optString("RetVal").equalsIgnoreCase("1")) {
                        String result = metaObject.optString("RetVal");
                        editDialogState(result, this.option, teamName, clubId, countryId);
                    } else if (metaObject.optString("RetVal").equalsIgnoreCase("4")) {
                        editDialogState("4", this.option, teamName, clubId, countryId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
