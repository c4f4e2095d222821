/*
 * Shows a tour's leagues as a scrolling list, switching between the user's own private leagues and
 * a two-entry public view built from global and country standings. On create it lays out the
 * views, fills the spinner and starts a maintenance-mode check. Only when the server reports mode
 * "0" does it handle a pending deep-link invite and start the first list load. Private leagues
 * come from USerLeaguesAsync, which appends each page to arrayList, the same list the adapter
 * holds. Public leagues come from four chained tasks that fill shared member lists before
 * CountrySelfAsync rebuilds arrayList; the spinner listener is attached only after a load
 * finishes.
 */
package com.bradara.eqdaily11s.Leagues;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.SlidingMenu.CustomSlidingMenuActivity;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.Utility.HandleJson;
import com.bradara.eqdaily11s.Utility.ScrollListView;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.MaintainenceActivity;
import com.bradara.eqdaily11s.common.ResidenceInfo;
import com.bradara.eqdaily11s.common.TranslationsParser;
import com.bradara.eqdaily11s.confirmsquad.CountryResidenceParser;
import com.bradara.eqdaily11s.dailypickteam.DailySevenUpcomingFixtDataAccess;
import com.bradara.eqdaily11s.dailypickteam.HomePageDailySevenActivity;
import com.bradara.eqdaily11s.notification.InAppNotificationActivity;
import com.bradara.eqdaily11s.notification.OnUnReadCountAvail;
import com.bradara.eqdaily11s.squadcreation.TeamFilterDataAccess;
import com.bradara.eqdaily11s.squadcreation.TeamFilterInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class LeagueHomeInTourActivity extends CustomSlidingMenuActivity implements OnUnReadCountAvail {

    private TextView txt_headerText, txt_play_fantasty_label, txt_createLeague, txt_joinLeague,txt_response_Deeplink,txt_noti;
    ImageView img_close_deeplink;
    RelativeLayout rly_back,rly_deeplink,rly_pbar,rly_noti;
    /**
     * Created in setclickListeners, so it is null until init has run; onCreate starts it only
     * after init when the intent carries a response code.
     */
    CountDownTimer timer;

    ScrollListView lv_leagues;
    LeaguesInTourAdapter adapter;
    LeagueHomeInTourActivity activity;
    SharedPreferences pref;
    Spinner spinner_league;
    HashMap<String, String> transMap;
    /**
     * Guard for paging: set when the bottom of the list triggers a page load and cleared in
     * USerLeaguesAsync.onPostExecute, so a second bottom-reached event during a load is ignored.
     */
    boolean loadingMore = false;
    /**
     * Page number passed to getUserLeaguesURl. It is reset to 1 when "my league" is picked in the
     * spinner; page 1 is the only page that gets a banner row.
     */
    int pagecount = 1;

    MaintainancePointAsync maintainancePointAsync;
    USerLeaguesAsync userLeaguesAsync;

    /**
     * Gates paging: bottom-reached loads more only while the private list is shown, because the
     * public view is built in one pass and has no pages.
     */
    boolean isMyLeagueLeague = false;

    boolean isFirstTime = false;
    /**
     * The list the adapter was constructed with, so every clear, add and insert here shows on
     * screen after notifyDataSetChanged.
     */
    ArrayList<MyLeageueDataInfo> arrayList = new ArrayList<>();
    ArrayList<String> leagueNameList = new ArrayList<>();


    /**
     * Collects the global entry and then the country entry during the public chain;
     * CountrySelfAsync copies it into arrayList once both are present.
     */
    ArrayList<MyLeageueDataInfo> publicLeagueArray;

    /**
     * Filled on background threads by the public tasks and read on the UI thread by the next
     * task's onPostExecute, so each is read only after the task that writes it has finished.
     */
    ArrayList<MyLeageueDataInfo.MembersInfo> tempGlobalRestArray;
    ArrayList<MyLeageueDataInfo.MembersInfo> tempGlobalSelfArray;
    ArrayList<MyLeageueDataInfo.MembersInfo> tempCountryRestArray;
    ArrayList<MyLeageueDataInfo.MembersInfo> tempCountrySelfArray;

    GlobalRestAsync globalRestAsync;
    GlobalSelfAsync globalSelfAsync;
    CountryRestAsync countryRestAsync;
    CountrySelfAsync countrySelfAsync;

    /**
     * Fixed in onCreate and decides only which load runs first and which spinner entries exist;
     * later spinner changes update leagWhich instead.
     */
    String leaguePrivateOrPublic;

    /**
     * Passed to adapter.setLeague after each load; the spinner sets it to "private" or "public".
     */
    private String leagWhich="";
    private View container;
    /**
     * Holds this activity as OnUnReadCountAvail so onResume can register it for the badge count.
     */
    OnUnReadCountAvail unReadCountListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout contentContainer = (FrameLayout) findViewById(R.id.content_container);
        container = LayoutInflater.from(this).inflate(R.layout.activity_league_home_in_tour, contentContainer, true);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.addPlayer_notification_bar));
        }

        activity = this;
        unReadCountListener = LeagueHomeInTourActivity.this;
        pref = GlobalApplication.getInstance().getAppPreferences();
        transMap = TranslationsParser.getSingelton(this).getTranslations();


        // A deep-link launch forces the private view by writing "private" into LeagueDataAccess
        // before the value is read on the next lines, so the joined league is shown in the user's
        // own list.
        if(getIntent().getExtras()!=null) {

            boolean isFromDeepLinking = getIntent().getBooleanExtra("isFromDeepLink", false);
            if (isFromDeepLinking) {
                LeagueDataAccess.getInstance().setLeagueWhich("private");
            }
        }

        leaguePrivateOrPublic = LeagueDataAccess.getInstance().getLeagueWhich();
        leagWhich=LeagueDataAccess.getInstance().getLeagueWhich();



        // init must run before setSpinnerData, because it creates the spinner and other views, and
        // before timer.start, because it creates the timer.
        init();
        setSpinnerData();




        // The league list is not loaded here; MaintainancePointAsync starts it only after the
        // server confirms normal mode.
        maintainancePointAsync = new MaintainancePointAsync();
        maintainancePointAsync.execute();



        // Shows a banner for the result of a join done before this screen opened: "1" joined, "6"
        // already a member, "5" invalid code. Any other non-empty code shows no banner, but the
        // hide timer still starts.
        if (getIntent().getExtras() != null) {
            String responseCode = getIntent().getStringExtra("responseCode");
            if (responseCode != null && !responseCode.isEmpty()) {
                if (responseCode.equalsIgnoreCase("1")) {
                    txt_response_Deeplink.setText(transMap.get("successfullyjoined"));
                    rly_deeplink.setVisibility(View.VISIBLE);
                } else if (responseCode.equalsIgnoreCase("6")) {
                    txt_response_Deeplink.setText(transMap.get("alredyleaguemember"));
                    rly_deeplink.setVisibility(View.VISIBLE);
                } else if (responseCode.equalsIgnoreCase("5")) {
                    rly_deeplink.setVisibility(View.VISIBLE);
                    txt_response_Deeplink.setText(transMap.get("leagueCodeinvalid"));
                }


                timer.start();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Passes this activity through setUnreadCountListener on a fresh
        // HomePageDailySevenActivity instance, so unReadCount can update the badge on this screen.
        HomePageDailySevenActivity homePageDailySevenActivity = new HomePageDailySevenActivity();
        homePageDailySevenActivity.setUnreadCountListener(unReadCountListener);

    }

    @Override
    public void unReadCount(String notificationCount) {


        // A count of "0" or an empty string hides the badge; any other value is shown as given, so
        // "12" displays as 12.
        if (notificationCount.equalsIgnoreCase("0") || notificationCount.equalsIgnoreCase("")) {
            txt_noti.setVisibility(View.GONE);
        } else {
            txt_noti.setVisibility(View.VISIBLE);
            txt_noti.setText(notificationCount);
        }
    }

    /**
     * initialization of all views in XML layout.
     */
    private void init() {
        try {

            // The four member lists start empty so the size checks in the public tasks work even
            // if a fetch fails before a parse result is assigned.
            publicLeagueArray = new ArrayList<>();
            tempGlobalRestArray = new ArrayList<>();
            tempGlobalSelfArray = new ArrayList<>();

            tempCountryRestArray = new ArrayList<>();
            tempCountrySelfArray = new ArrayList<>();

            rly_back = (RelativeLayout) container.findViewById(R.id.rly_back);
            rly_pbar = (RelativeLayout) container.findViewById(R.id.rly_pbar);
            spinner_league = (Spinner) container.findViewById(R.id.spinner_league);
            img_close_deeplink=(ImageView)container.findViewById(R.id.img_close_deeplink);
            rly_deeplink=(RelativeLayout)container.findViewById(R.id.rly_deeplink);
            rly_noti = (RelativeLayout) container.findViewById(R.id.rly_noti);

            txt_headerText = (TextView) container.findViewById(R.id.txt_headerText);
            txt_play_fantasty_label = (TextView) container.findViewById(R.id.txt_play_fantasty_label);
            txt_createLeague = (TextView) container.findViewById(R.id.txt_createLeague);
            txt_joinLeague = (TextView) container.findViewById(R.id.txt_joinLeague);
            txt_response_Deeplink=(TextView)container.findViewById(R.id.txt_response_Deeplink);
            txt_noti = (TextView) container.findViewById(R.id.txt_noti);

            // The badge stays hidden until unReadCount reports a non-zero count.
            txt_noti.setVisibility(View.GONE);

            txt_headerText.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
            txt_play_fantasty_label.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
            txt_createLeague.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
            txt_joinLeague.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());


            txt_headerText.setText(transMap.get("leagues"));
            txt_play_fantasty_label.setText(transMap.get("playFantasywithfriends"));
            txt_createLeague.setText(transMap.get("createaLeague"));
            txt_joinLeague.setText(transMap.get("joinaLeague"));


            lv_leagues = (ScrollListView) container.findViewById(R.id.lv_leagues);
            // The adapter receives arrayList itself, not a copy of its contents, which is why the
            // tasks change arrayList in place instead of replacing it.
            adapter = new LeaguesInTourAdapter(this, activity, arrayList);
            lv_leagues.setAdapter(adapter);


            // The preference defaults to "1", so the create and join links are hidden only when
            // "activeTour" is stored as "0".
            if(pref.getString("activeTour","1").equalsIgnoreCase("0")){
                txt_createLeague.setVisibility(View.GONE);
                txt_joinLeague.setVisibility(View.GONE);
            }



            setclickListeners();



        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public void setSpinnerData(){
        try {

            // The order of entries sets the spinner positions. For a private start, position 0 is
            // "my league", and "public leagues" is added second only when isPublicLeagueAvailable
            // is "yes". A public start has just the one public entry.
            if(leaguePrivateOrPublic.equalsIgnoreCase("private")){
                leagueNameList.add(transMap.get("myleague"));
                isMyLeagueLeague=true;

                if(DailySevenUpcomingFixtDataAccess.getInstance().isPublicLeagueAvailable.equalsIgnoreCase("yes")) {

                    leagueNameList.add(transMap.get("publicLeagues"));

                }
            } else {
                leagueNameList.add(transMap.get("publicLeagues"));
            }


            LeagueNamesAdapter leagueNamesAdapter = new LeagueNamesAdapter(LeagueHomeInTourActivity.this, leagueNameList);
            spinner_league.setAdapter(leagueNamesAdapter);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * all the view reference are user for onclick listener methods.
     */
    private void setclickListeners() {

        txt_createLeague.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                createLeaguePopUp();

            }
        });

        txt_joinLeague.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinLeaguePopUp(false,"",LeagueHomeInTourActivity.this);

            }
        });

        rly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });

        // The empty listener makes the progress overlay clickable, so taps on it are consumed and
        // do not reach the list underneath while a load runs.
        rly_pbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        img_close_deeplink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rly_deeplink.setVisibility(View.GONE);
            }
        });


        // hides the deep link response banner after ten seconds
        timer = new CountDownTimer(10000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {

                rly_deeplink.setVisibility(View.GONE);
            }

        };


        // Opens the notification screen; the badge text is refreshed later through unReadCount.
        rly_noti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(LeagueHomeInTourActivity.this, InAppNotificationActivity.class);
                startActivity(intent);
            }
        });

    }


    /**
     * Items are matched by their translated text, not by position, so the two spinner labels must
     * differ for the correct branch to run.
     */
    private void setSpinnerListener(){
        spinner_league.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                try {
                    if (leagueNameList.get(position).equalsIgnoreCase(transMap.get("myleague"))) {
                        rly_pbar.setVisibility(View.VISIBLE);
                        // Picking "my league" starts again from page 1 and empties the list before
                        // the fetch, so the new results are not appended to the public entries.
                        pagecount = 1;

                        leagWhich = "private";
                        isMyLeagueLeague = true;

                        arrayList.clear();
                        checkNrun();

                    } else if (leagueNameList.get(position).equalsIgnoreCase(transMap.get("publicLeagues"))) {
                        leagWhich = "public";
                        isMyLeagueLeague = false;


                        arrayList.clear();
                        publicLeagueArray.clear();
                        // The public chain rebuilds both lists from scratch. This task is started
                        // without being stored in globalRestAsync; the tasks it chains to are
                        // stored in their fields.
                        new GlobalRestAsync().execute();
                    }
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    /**
     * Only one private-league fetch runs at a time: a running one is cancelled before the next
     * starts. Because AsyncTask skips onPostExecute for a cancelled task, the cancelled page is
     * never appended.
     */
    public void checkNrun(){
        if(userLeaguesAsync != null && userLeaguesAsync.getStatus() == AsyncTask.Status.RUNNING){
            userLeaguesAsync.cancel(true);
            userLeaguesAsync = null;
        }
        userLeaguesAsync = new USerLeaguesAsync();
        userLeaguesAsync.execute();
    }


    @Override
    public void onBackPressed() {
        onBackClick();
    }

    public void onBackClick(){
        finish();
    }


    /**
     * get Self member detail object.
     */
    public MyLeageueDataInfo.MembersInfo getSelfObject(ArrayList<MyLeageueDataInfo.MembersInfo> membersList) {
        MyLeageueDataInfo.MembersInfo membersInfo = null;
        for (int i = 0; i < membersList.size(); i++) {
            String guid = pref.getString("guid", "");
            if (membersList.get(i).GUID.equalsIgnoreCase(guid)) {
                membersInfo = new MyLeageueDataInfo.MembersInfo();
                membersInfo = membersList.get(i);
            }
        }
        return membersInfo;
    }



    /**
     * Looks up a team code in the team filter list and returns the webName of the first entry
     * whose id matches. If nothing matches, name keeps the webName of the last entry checked;
     * "Country" is returned only when the list is empty or that last name is empty.
     */
    public String getCountryFullName(String teamCode) {
        String code = "";
        String name = "";
        for (int i = 0; i < TeamFilterDataAccess.getInstance().getTeamFilterDialog().size(); i++) {
            code = ((TeamFilterInfo) TeamFilterDataAccess.getInstance().getTeamFilterDialog().get(i)).id;
            name = ((TeamFilterInfo) TeamFilterDataAccess.getInstance().getTeamFilterDialog().get(i)).webName;
            if (teamCode.equalsIgnoreCase(code)) {
                return name;
            }


        }
        if (name.equalsIgnoreCase("")) {
            name = "Country";
        }



        return name;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each task is cancelled only while its status is RUNNING, so a task that is still PENDING
        // or already FINISHED is left as it is.
        if(maintainancePointAsync!=null) {
            if (maintainancePointAsync.getStatus() == AsyncTask.Status.RUNNING) {
                maintainancePointAsync.cancel(true);
                maintainancePointAsync = null;
            }
        }
        if(userLeaguesAsync!=null) {
            if (userLeaguesAsync.getStatus() == AsyncTask.Status.RUNNING) {
                userLeaguesAsync.cancel(true);
                userLeaguesAsync = null;
            }
        }
        if(globalRestAsync!=null) {
            if (globalRestAsync.getStatus() == AsyncTask.Status.RUNNING) {
                globalRestAsync.cancel(true);
                globalRestAsync = null;
            }
        }
        if(globalSelfAsync!=null) {
            if (globalSelfAsync.getStatus() == AsyncTask.Status.RUNNING) {
                globalSelfAsync.cancel(true);
                globalSelfAsync = null;
            }
        }
        if(countryRestAsync!=null) {
            if (countryRestAsync.getStatus() == AsyncTask.Status.RUNNING) {
                countryRestAsync.cancel(true);
                countryRestAsync = null;
            }
        }
        if(countrySelfAsync!=null) {
            if (countrySelfAsync.getStatus() == AsyncTask.Status.RUNNING) {
                countrySelfAsync.cancel(true);
                countrySelfAsync = null;
            }
        }

    }


    /**
     * Runs from the maintenance check once normal mode is confirmed. It offers the invite only
     * when the intent is marked as a deep link and carries a non-empty deeplinkString.
     */
    public void joinLeagueDeeplink() {
        if (getIntent().getExtras() != null) {

            boolean isFromDeepLinking = getIntent().getBooleanExtra("isFromDeepLink", false);

            if (isFromDeepLinking) {

                String deeplinkString = getIntent().getStringExtra("deeplinkString");
                String userName = getIntent().getStringExtra("userName");
                if(deeplinkString != null && !deeplinkString.isEmpty()) {
                    joinLeagueDeepLinkPopUp(true, deeplinkString , userName);
                }
            }
        }
    }

    /**
     * Builds a full-screen translucent dialog that back press and outside taps cannot close,
     * dimmed to 0.8 behind. It is as wide as the screen and 70% as tall, so a 1920-pixel-high
     * screen gives a height of 1344. The message replaces {{teamName}} with userName.
     */
    public void joinLeagueDeepLinkPopUp(boolean fromDeepLink,final String leagueCodeDeepLink, String userName) {
        HashMap<String, String> transMap = TranslationsParser.getSingelton(this).getTranslations();
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().getAttributes().dimAmount = 0.8f;
        dialog.setContentView(R.layout.dialog_join_league_deeplink_popup);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = (int) (displayMetrics.heightPixels * 0.7);
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setTitle("");
        TextView txt_do_u_wish = (TextView) dialog.findViewById(R.id.txt_do_u_wish);
        TextView txt_yes = (TextView) dialog.findViewById(R.id.txt_yes);
        TextView tx_skip_invite = (TextView) dialog.findViewById(R.id.tx_skip_invite);

        Button img_close = (Button) dialog.findViewById(R.id.img_close);

        txt_do_u_wish.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        txt_yes.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface(),Typeface.ITALIC);
        tx_skip_invite.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface(),Typeface.ITALIC);



        String msg=transMap.get("transTeamLdes");
        // The message is set only when the translation exists; otherwise the layout's own text
        // stays.
        if(transMap.get("transTeamLdes")!=null)
            txt_do_u_wish.setText((transMap.get("transTeamLdes")).replace("{{teamName}}",userName));

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });
        txt_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Accepting hands the link's league code to joinLeaguePopUp with fromDeepLink set
                // to true, then closes this dialog.
                joinLeaguePopUp(true,leagueCodeDeepLink,LeagueHomeInTourActivity.this);
                dialog.dismiss();
            }
        });
        tx_skip_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });



        dialog.show();
    }











    /**
     * Asks the server for the app mode before any league data is loaded. Mode "1" or "2" opens
     * MaintainenceActivity with that pageInd and the server time, then finishes this screen. Mode
     * "0" starts the deep-link offer and the first list load. Any other RetVal or mode leaves the
     * screen without a list load.
     */
    public class MaintainancePointAsync extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {

            String urlToGo = GlobalApplication.getInstance().getServicebaseurl() + "/api/offline/appmode/v2";
            String response = new HandleJson(urlToGo).fetchJSON1();

            return response;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            String time = "";
            if (result != null && !result.equalsIgnoreCase("")) {
                try {
                    JSONObject mainObject = new JSONObject(result);

                    // Meta and Data are read with optJSONObject, so a missing object leaves a null
                    // here and the next call throws. That exception sends the user to the
                    // maintenance page as pageInd "1".
                    if (mainObject != null) {

                        JSONObject metaObject = mainObject.optJSONObject("Meta");
                        String RetVal = metaObject.optString("RetVal");

                        if (RetVal.equalsIgnoreCase("1")) {
                            JSONObject dataObject = mainObject.optJSONObject("Data");

                            String value = dataObject.optString("value");
                             time = dataObject.optString("time");

                            if(value.equalsIgnoreCase("1")){
                                Intent intent = new Intent(LeagueHomeInTourActivity.this, MaintainenceActivity.class);
                                intent.putExtra("pageInd","1");
                                intent.putExtra("time",time);
                                startActivity(intent);
                                finish();
                            } else if(value.equalsIgnoreCase("2")){
                                Intent intent = new Intent(LeagueHomeInTourActivity.this,MaintainenceActivity.class);
                                intent.putExtra("pageInd","2");
                                intent.putExtra("time",time);
                                startActivity(intent);
                                finish();
                            } else if(value.equalsIgnoreCase("0")){

                                joinLeagueDeeplink();

                                // leaguePrivateOrPublic decides the first load: the paged private
                                // fetch, or the four-step public chain starting with global rest.
                                if (leaguePrivateOrPublic.equalsIgnoreCase("private")) {
                                    userLeaguesAsync = new USerLeaguesAsync();
                                    userLeaguesAsync.execute();
                                } else {
                                    isMyLeagueLeague=false;
                                    globalRestAsync = new GlobalRestAsync();
                                    globalRestAsync.execute();
                                }


                                // The bottom-of-list callback is attached only in normal mode. It
                                // asks for the next page only in the private view and only when no
                                // page is loading, incrementing pagecount before checkNrun builds
                                // the URL.
                                lv_leagues.setOnBottomReachedListener(new ScrollListView.OnBottomReachedListener() {
                                    @Override
                                    public void onBottomReached() {
                                        if(isMyLeagueLeague) {
                                            if (loadingMore == false) {
                                                loadingMore = true;
                                                pagecount = pagecount + 1;
                                                checkNrun();
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                    // A parse failure is treated like maintenance page "1"; time is still empty
                    // unless it was read before the failure.
                    Intent intent = new Intent(LeagueHomeInTourActivity.this,MaintainenceActivity.class);
                    intent.putExtra("pageInd","1");
                    intent.putExtra("time",time);
                    startActivity(intent);
                    finish();
                }

            } else {
                // An empty or null response also opens maintenance page "1", with an empty time.
                Intent intent = new Intent(LeagueHomeInTourActivity.this,MaintainenceActivity.class);
                intent.putExtra("pageInd","1");
                intent.putExtra("time",time);
                startActivity(intent);
                finish();
            }

        }
    }



    /**
     * get All User Leagues detail.
     */
    class USerLeaguesAsync extends AsyncTask<String, Void, String> {
        /**
         * The raw response is kept in this field and parsed in onPostExecute on the UI thread;
         * doInBackground returns null, so result is never used.
         */
        String response = "";

        @Override
        protected String doInBackground(String... params) {
            String url = LeagueDataAccess.getInstance().getUserLeaguesURl(pagecount);
            response = new HandleJson(url).fetchJsonWithCookie();

            System.out.println("responseLeague      " + response);

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Each page is appended, so arrayList grows across pages; it is cleared only when "my
            // league" is picked again.
            ArrayList<MyLeageueDataInfo> temparray = LeagueDataAccess.getInstance().parseMyUserLeagues(response);
            arrayList.addAll(temparray);

            // Only page 1 gets a banner row, placed second when any league exists. Three leagues
            // give [L1, banner, L2, L3]; no leagues give [banner].
            if(pagecount ==1) {

                if (arrayList.size() >= 1) {
                    MyLeageueDataInfo myLeageueDataInfo1 = new MyLeageueDataInfo();
                    myLeageueDataInfo1.isType = "banner";
                    arrayList.add(1, myLeageueDataInfo1);

                } else {
                    MyLeageueDataInfo myLeageueDataInfo1 = new MyLeageueDataInfo();
                    myLeageueDataInfo1.isType = "banner";
                    arrayList.add(myLeageueDataInfo1);
                }
            }

            System.out.println("abcd array : " + arrayList.size());

            adapter.setLeague(leagWhich);
            adapter.notifyDataSetChanged();
            loadingMore=false;
            rly_pbar.setVisibility(View.GONE);
            // The spinner listener is attached again after every page, replacing the previous one,
            // so spinner changes take effect only once a load has finished.
            setSpinnerListener();
        }


    }




    /**
     * get All GLobal Leagues detail.
     */
    class GlobalRestAsync extends AsyncTask<String, Void, String> {

        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            rly_pbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // Residence data is refreshed here, before the chain reaches CountrySelfAsync,
                // which reads country names from CountryResidenceParser.
                CountryResidenceParser.getSingelton(LeagueHomeInTourActivity.this).updateResidenceInfo();


                String url = LeagueDataAccess.getInstance().getGlobalRestUrl();
                response = new HandleJson(url).fetchJsonWithCookie();

                // Parsed on the background thread and stored in the shared field that
                // GlobalSelfAsync reads in onPostExecute.
                tempGlobalRestArray = LeagueDataAccess.getInstance().parseGlobalLeagues(response);


            } catch (Exception e) {
                e.printStackTrace();
            }
            System.out.println("");
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            System.out.println("post global rest");
            // The four public-league tasks run one after another. Each starts the next from its
            // onPostExecute, in the order global rest, global self, country rest, country self.
            // Only the last one updates the list. A task cancelled in onDestroy never reaches
            // onPostExecute, so the rest of the chain does not start.
            globalSelfAsync = new GlobalSelfAsync();
            globalSelfAsync.execute();
        }
    }



    /**
     * get All GLobal Leagues detail.
     */
    class GlobalSelfAsync extends AsyncTask<String, Void, String> {

        String response = "";

        /**
         * Unlike GlobalRestAsync, nothing here catches exceptions, so a failure inside this method
         * surfaces when the task completes.
         */
        @Override
        protected String doInBackground(String... params) {
            String url = LeagueDataAccess.getInstance().getGlobalSelfUrl();
            response = new HandleJson(url).fetchJsonWithCookie();

            tempGlobalSelfArray = LeagueDataAccess.getInstance().parseGlobalLeagues(response);

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The global entry uses the fixed id "global" and the "overall" and "league"
            // translations joined by a space.
            MyLeageueDataInfo myLeageueDataInfoGlobal = new MyLeageueDataInfo();
            myLeageueDataInfoGlobal.LeagueName = transMap.get("overall") + " " + transMap.get("league");
            myLeageueDataInfoGlobal.isType="data";
            myLeageueDataInfoGlobal.LeagueId="global";

            // With the user found in the self list: if the rest list has fewer than 3 members, all
            // of them are added; otherwise only the first three are added. The user is appended
            // last unless the user appears anywhere in the full rest list. So 10 rest members with
            // the user seventh yields only the top three, while 10 members without the user yields
            // four rows.
            MyLeageueDataInfo.MembersInfo  membersInfo =getSelfObject(tempGlobalSelfArray);
            if(membersInfo!=null){
                if(tempGlobalRestArray.size()<3){
                    myLeageueDataInfoGlobal.membersInfoArrayList.addAll(tempGlobalRestArray);
                    MyLeageueDataInfo.MembersInfo  membersInfo1 =getSelfObject(tempGlobalRestArray);
                    if(membersInfo1==null){

                        myLeageueDataInfoGlobal.membersInfoArrayList.add(membersInfo);

                    }
                }
                else{
                    for(int i=0;i<3;i++){
                        myLeageueDataInfoGlobal.membersInfoArrayList.add(tempGlobalRestArray.get(i));
                    }
                    MyLeageueDataInfo.MembersInfo  membersInfo1 =getSelfObject(tempGlobalRestArray);
                    if(membersInfo1==null){

                        myLeageueDataInfoGlobal.membersInfoArrayList.add(membersInfo);

                    }
                }
            } else{
                // If the user is not in the self list, every member of the rest list is shown with
                // no cap at three.
                myLeageueDataInfoGlobal.membersInfoArrayList.addAll(tempGlobalRestArray);

            }
            publicLeagueArray.add(myLeageueDataInfoGlobal);


            System.out.println("");
            System.out.println("post global self");
            countryRestAsync = new CountryRestAsync();
            countryRestAsync.execute();
        }

    }


    /**
     * get All Country Leagues detail.
     */
    class CountryRestAsync extends AsyncTask<String, Void, String> {

        String response = "";

        @Override
        protected String doInBackground(String... params) {
            String url = LeagueDataAccess.getInstance().getCountryRestUrl();
            response = new HandleJson(url).fetchJsonWithCookie();

            // The result is held in the shared field until CountrySelfAsync builds the country
            // entry after its own fetch.
            tempCountryRestArray = LeagueDataAccess.getInstance().parseGlobalLeagues(response);
            System.out.println("");
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            System.out.println("post country rest");
            countrySelfAsync = new CountrySelfAsync();
            countrySelfAsync.execute();
        }
    }


    /**
     * get All Country Leagues detail.
     */
    class CountrySelfAsync extends AsyncTask<String, Void, String> {

        String response = "";

        @Override
        protected String doInBackground(String... params) {
            String url = LeagueDataAccess.getInstance().getCountrySelfUrl();
            response = new HandleJson(url).fetchJsonWithCookie();

            tempCountrySelfArray = LeagueDataAccess.getInstance().parseGlobalLeagues(response);

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                MyLeageueDataInfo myLeageueDataInfoCountry = new MyLeageueDataInfo();
                // The country entry's name comes from the residence map keyed by the
                // "dailyCountryId" preference. Any failure, such as no entry for that id, leaves
                // an empty name rather than stopping the chain.
                String sCountryId = pref.getString("dailyCountryId", "");


                try {
                    myLeageueDataInfoCountry.LeagueName = ((ResidenceInfo) CountryResidenceParser.getSingelton(LeagueHomeInTourActivity.this).gethMapCountry().get(sCountryId)).countryName + " " + transMap.get("league");
                }
                catch (Exception ex)
                {
                    myLeageueDataInfoCountry.LeagueName = "";
                    ex.printStackTrace();
                }
                myLeageueDataInfoCountry.isType="data";
                myLeageueDataInfoCountry.LeagueId="country";

                // Members are chosen by the same rule as the global entry: the top three (or all,
                // if fewer than 3), plus the user when the user is absent from the rest list.
                MyLeageueDataInfo.MembersInfo  membersInfo =getSelfObject(tempCountrySelfArray);
                if(membersInfo!=null){
                    if(tempCountryRestArray.size()<3){
                        myLeageueDataInfoCountry.membersInfoArrayList.addAll(tempCountryRestArray);
                        MyLeageueDataInfo.MembersInfo  membersInfo1 =getSelfObject(tempCountryRestArray);
                        if(membersInfo1==null){

                            myLeageueDataInfoCountry.membersInfoArrayList.add(membersInfo);

                        }
                    }
                    else{
                        for(int i=0;i<3;i++){
                            myLeageueDataInfoCountry.membersInfoArrayList.add(tempCountryRestArray.get(i));
                        }
                        MyLeageueDataInfo.MembersInfo  membersInfo1 =getSelfObject(tempCountryRestArray);
                        if(membersInfo1==null){

                            myLeageueDataInfoCountry.membersInfoArrayList.add(membersInfo);

                        }
                    }
                } else{
                    myLeageueDataInfoCountry.membersInfoArrayList.addAll(tempCountryRestArray);

                }
                publicLeagueArray.add(myLeageueDataInfoCountry);


                System.out.println("post country self");
                System.out.println("");

                // arrayList is rebuilt from publicLeagueArray, so with both entries present the
                // banner lands at index 1, giving [global, banner, country].
                arrayList.clear();
                arrayList.addAll(publicLeagueArray);



                if(arrayList.size()>=1) {
                    MyLeageueDataInfo myLeageueDataInfo1 = new MyLeageueDataInfo();
                    myLeageueDataInfo1.isType = "banner";
                    arrayList.add(1, myLeageueDataInfo1);

                } else {
                    MyLeageueDataInfo myLeageueDataInfo1 = new MyLeageueDataInfo();
                    myLeageueDataInfo1.isType = "banner";
                    arrayList.add( myLeageueDataInfo1);
                }

                System.out.println("abcd array : " + arrayList.size());

                adapter.setLeague(leagWhich);
                adapter.notifyDataSetChanged();

                loadingMore=false;
                isFirstTime=true;

                rly_pbar.setVisibility(View.GONE);
                // As in the private load, the spinner listener is attached only now, after the
                // public view has been drawn.
                setSpinnerListener();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



}
