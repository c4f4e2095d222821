/*
 * Boots the app from its launch screen. It first sets up crash reporting and analytics. On a
 * background thread it then fetches a remote config, the translations and the menu, in that order,
 * and stores the results in GlobalApplication. If the configured version code is higher than the
 * installed one, an update popup appears; otherwise PlayerInfoAsync loads residence, team and
 * constraints data and then requests the player list. playerInfoAsync routes on whether a user_id
 * is saved: users without one get the deep-link invite popup, LoginActivity or GetStartedActivity,
 * while users with one have their cookie details checked in SplashAsync before reaching the home
 * or split screen. The fields deepLinkString, isFromDeepLinking and url1 carry the launch intent's
 * data through this chain, and a failed step ends in the no-network dialog.
 */
package com.bradara.eqdaily11s.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.bradara.eqdaily11s.DailyPlayerListing.DailyPlayerListDataAccessPlayerInfo;
import com.bradara.eqdaily11s.PickSquad.DataAccessPlayerInfo;
import com.bradara.eqdaily11s.PickSquad.PickSquadException;
import com.bradara.eqdaily11s.PickSquad.PlayerInfo;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.SlidingMenu.MenuObject;
import com.bradara.eqdaily11s.SlidingMenu.MenuParser;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.Utility.HandleJson;
import com.bradara.eqdaily11s.Utility.Utils;
import com.bradara.eqdaily11s.Utility.VolleyRresponse;
import com.bradara.eqdaily11s.confirmsquad.CountryResidenceParser;
import com.bradara.eqdaily11s.dailypickteam.HomePageDailySevenActivity;
import com.bradara.eqdaily11s.login.ConstraintsInfo;
import com.bradara.eqdaily11s.login.GetStartedActivity;
import com.bradara.eqdaily11s.login.LoginActivity;
import com.bradara.eqdaily11s.login.SplitScreenActivity;
import com.bradara.eqdaily11s.login.UserInfoDataAccess;
import com.bradara.eqdaily11s.notification.GCMHandler;

import io.fabric.sdk.android.Fabric;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends Activity implements GCMHandler.onGCMRegistered {
    /**
     * Player list from the last parse. Null marks a failed load and makes playerInfoAsync show the
     * no-network dialog instead of navigating.
     */
    ArrayList<PlayerInfo> playerInfoArrayList;
    /**
     * String form of the launch intent's data URI. It is set only when the intent has data and
     * stays null otherwise.
     */
    String deepLinkString;
    boolean isFromDeepLinking;
    /**
     * Launch intent data string, read again in onResume. In fromLinkNormalFlow a non-empty value
     * leads to LoginActivity as the "fromActivation" extra, and null or empty leads to
     * GetStartedActivity. The invite popup's skip button sets it to null.
     */
    String url1 = "";
    private GCMHandler gcmhandler;
    /**
     * Checked before a dialog is shown, so that no dialog is opened on an activity that is already
     * finishing.
     */
    private WeakReference<SplashActivity> splashActivityWeakReference;
    /**
     * Extra key that navigationMethod reads from the launch intent and copies onto the home-page
     * intent for notification launches.
     */
    public static final String INTENT_DATA_ISFROMNOTIFICATION = "isFromNotification";
    /**
     * Popup mode codes. Only NO_NETWORK_MODE is compared inside noNetworkdialog.
     */
    private static final String LIVE_MODE = "0";
    private static final String MAINTAINANCE_MODE = "1";
    private static final String POINT_CALCULATION_MODE = "2";
    private static final String NO_NETWORK_MODE = "3";
    /**
     * Translations held from onCreate. noNetworkdialog reads the "ok" label from this map.
     */
    private HashMap<String, String> transMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both kits are registered before the layout is set, so startup failures after this point
        // are reported.
        Fabric.with(this, new Crashlytics());
        Fabric.with(this, new Answers());
        setContentView(R.layout.activity_splash);
        splashActivityWeakReference = new WeakReference<>(this);
        // Any data URI on the launch intent counts as a deep link; its string is later parsed by
        // the invite popup or forwarded to the next screen.
        if (getIntent().getData() == null) {
            isFromDeepLinking = false;
        } else {
            isFromDeepLinking = true;
            deepLinkString = getIntent().getData().toString();
        }
        url1 = getIntent().getDataString();
        // Reads the stored translations before MenuAsync refreshes them, so the no-network dialog
        // has labels even when offline.
        transMap = TranslationsParser.getSingelton(this).getTranslations();
        HandleJson handleJson = new HandleJson();
        // The fetch chain starts only when a connection is reported; otherwise the no-network
        // dialog appears at once and nothing is requested.
        boolean isNetworkAvailable = handleJson.checkConnection(this);
        if (isNetworkAvailable) {
            MenuAsync async = new MenuAsync();
            async.execute();
        } else {
            if (splashActivityWeakReference.get() != null && !splashActivityWeakReference.get().isFinishing()) {
                noNetworkdialog(NO_NETWORK_MODE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("Splash IM HERE");
        Utils.initSDK(this);
        // url1 is taken from the intent again on each resume, so it follows the current intent
        // rather than only the first one.
        url1 = getIntent().getDataString();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onTaskCompleted(GCMHandler.gcmDetails gcmDetails) {
        // GCM callback. With details present, registration is repeated through gcmhandler; with
        // null, routing continues through playerInfoAsync with the list held at that moment.
        if (gcmDetails != null) {
            gcmhandler.regsiterGCM();
        } else {
            String device_token = GlobalApplication.getInstance().getDeviceToken();
            playerInfoAsync(playerInfoArrayList);
        }
    }

    /**
     * Routes after a user-details response. Null goes to GetStartedActivity, and an empty string
     * causes no navigation at all. Any other parsed outcome ends at SplitScreenActivity; only when
     * Meta.RetVal is "1" and updateUserSquadInfo returns true is "isTeamObtained" saved as "1"
     * first. A parse exception is printed and leaves the splash screen showing.
     */
    public void getUserTeamDetails(String result) {
        if (result != null) {
            if (!result.equalsIgnoreCase("")) {
                try {
                    JSONObject resposnObject = new JSONObject(result);
                    if (resposnObject != null) {
                        // optJSONObject gives null when "Meta" is missing; the next optString call
                        // then throws into the catch below, so no navigation happens.
                        JSONObject metaObject = resposnObject.optJSONObject("Meta");
                        String success = metaObject.optString("Success");
                        String RetVal = metaObject.optString("RetVal");
                        if (RetVal.equalsIgnoreCase("1")) {
                            boolean isdataStored = UserInfoDataAccess.getUserInfoDataAccess().updateUserSquadInfo(result);
                            if (isdataStored) {
                                SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putString("isTeamObtained", "1");
                                // commit writes synchronously, so the flag is on disk before
                                // SplitScreenActivity starts.
                                editor.commit();
                                Intent intent = new Intent(SplashActivity.this, SplitScreenActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(SplashActivity.this, SplitScreenActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            Intent intent = new Intent(SplashActivity.this, SplitScreenActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        Intent intent = new Intent(SplashActivity.this, SplitScreenActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Intent intent = new Intent(SplashActivity.this, GetStartedActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Central routing once the player list attempt ends. A non-null list continues the flow: with
     * no saved user_id, a deep link other than a registration link shows the invite popup, and
     * anything else takes the normal flow. With a saved user_id, SplashAsync checks the session. A
     * null list shows the no-network dialog. Any exception is printed and leaves the screen as it
     * is.
     */
    public void playerInfoAsync(ArrayList<PlayerInfo> playerInfoArrayList) {
        try {
            if (playerInfoArrayList != null) {
                DailyPlayerListDataAccessPlayerInfo.getInstance().getPlayerInfoArrayListBySkill();
                SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
                System.out.println("User SocialId:" + pref.getString("user_id", ""));
                // getString defaults to "", so a missing key and an empty stored id both take the
                // logged-out branch.
                if (pref.getString("user_id", "").equalsIgnoreCase("")) {
                    // Example: a link containing "://registration" skips the popup and goes
                    // straight to fromLinkNormalFlow, which sends it to LoginActivity through
                    // url1.
                    if (isFromDeepLinking && !deepLinkString.contains("://registration")) {
                        // Exceptions from the deep-link parsing in the popup fall back to the
                        // normal flow.
                        try {
                            joinLeagueDeepLinkPopUpWoLogin(isFromDeepLinking, deepLinkString);
                        } catch (Exception e) {
                            e.printStackTrace();
                            fromLinkNormalFlow();
                        }
                    } else {
                        fromLinkNormalFlow();
                    }
                } else {
                    SplashAsync splashAsync = new SplashAsync();
                    splashAsync.execute("userCookies");
                }
            } else {
                if (splashActivityWeakReference != null && !splashActivityWeakReference.get().isFinishing()) {
                    noNetworkdialog(NO_NETWORK_MODE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides the screen for users without a session. For example, a launch carrying a data URI
     * leads to LoginActivity with that URI, and a plain launcher start (url1 null) leads to
     * GetStartedActivity.
     */
    public void fromLinkNormalFlow() {
        if (url1 != null) {
            if (!url1.equalsIgnoreCase("")) {
                Intent loginIntent = new Intent(SplashActivity.this, LoginActivity.class);
                loginIntent.putExtra("fromActivation", url1);
                // CLEAR_TASK used together with NEW_TASK makes LoginActivity the root of a fresh
                // task, so Back cannot return to the splash screen.
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(loginIntent);
                finish();
            } else {
                Intent intent = new Intent(SplashActivity.this, GetStartedActivity.class);
                startActivity(intent);
                finish();
            }
        } else {
            Intent intent = new Intent(SplashActivity.this, GetStartedActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Blocking network fetch, so it must run off the main thread; MenuAsync calls it from
     * doInBackground. It copies the "Android" block into GlobalApplication and the "price" array
     * into DataAccessPlayerInfo. It returns true only when a response arrives and parsing
     * completes. A missing "Android" object or "price" array makes the opt call return null, and
     * the following call throws a NullPointerException, which is caught so the result is false.
     */
    private boolean getAppConfigFile() {
        boolean success = false;
        String url = getString(R.string.config_url);
        HandleJson handleJson = new HandleJson(url);
        String response = handleJson.fetchJSON1();
        if (response != null) {
            try {
                JSONObject mainObject = new JSONObject(response);
                if (mainObject != null) {
                    GlobalApplication.getInstance().setMinplayerValue(mainObject.optString("MinplayerValue"));
                    JSONObject androidObject = mainObject.optJSONObject("Android");
                    // Kept as a string; MenuAsync.onPostExecute parses it as an int for the update
                    // check.
                    GlobalApplication.getInstance().setAndroidVersionCode(androidObject.optString("AndroidVersionCode"));
                    GlobalApplication.getInstance().setBaseurl(androidObject.optString("baseurl"));
                    // servicebaseurl must be set here before the translations and menu URLs are
                    // built from it.
                    GlobalApplication.getInstance().setServicebaseurl(androidObject.optString("servicebaseurl"));
                    GlobalApplication.getInstance().setPlayStoreLink(androidObject.optString("playStoreLink"));
                    GlobalApplication.getInstance().setPlayerJersyUrl(androidObject.optString("playerJersyUrl"));
                    GlobalApplication.getInstance().setFormationUrl(androidObject.optString("formationUrl"));
                    GlobalApplication.getInstance().setTeamFlagUrl(androidObject.optString("teamFlagUrl"));
                    GlobalApplication.getInstance().setMps_baseUrl(androidObject.optString("mps_baseUrl"));
                    GlobalApplication.getInstance().setMps_url_scheme(androidObject.optString("mps_url_scheme"));
                    GlobalApplication.getInstance().setMps_client_Secret(androidObject.optString("mps_client_Secret"));
                    GlobalApplication.getInstance().setMps_url_scheme(androidObject.optString("mps_url_scheme"));
                    GlobalApplication.getInstance().setInviteMsgUrl(androidObject.optString("inviteMsgUrl"));
                    // A value of "1" hides the cancel button in forceUpdatePopup.
                    GlobalApplication.getInstance().setForceUpdate(androidObject.optString("forceUpdate"));
                    GlobalApplication.getInstance().setPlayerImageUrl(androidObject.optString("playerImageUrl"));
                    GlobalApplication.getInstance().setChallengesShareUrl(androidObject.optString("challengesShareUrl"));
                    JSONArray priceArray = mainObject.optJSONArray("price");
                    ArrayList<String> priceList = new ArrayList<>();
                    // Prices are kept in server order, each converted to a string by optString.
                    for (int i = 0; i < priceArray.length(); i++) {
                        priceList.add(priceArray.optString(i));
                    }
                    DataAccessPlayerInfo.getInstance().setPricesArrayList(priceList);
                }
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * Builds its URL from the servicebaseurl that getAppConfigFile stored, so it depends on
     * running after that method. For example, base "B" and LANGUAGE "en" give
     * "B/api/gameplay/menu?language=en&version=1". Any exception from MenuParser makes it return
     * false.
     */
    private boolean getNSaveMenuDataInGlobalApp() {
        ArrayList<MenuObject> menuData = new ArrayList<>();
        String servicebaseUrl = GlobalApplication.getInstance().getServicebaseurl();
        String url = servicebaseUrl + "/api/gameplay/menu?language=" + GlobalApplication.LANGUAGE + "&version=1";
        boolean success;
        try {
            menuData = MenuParser.getMenu(this, url);
            GlobalApplication.getInstance().setMenuData(menuData);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * Fetches the translations feed for the current language with platformId 3. It returns what
     * updateTranslations reports, or false if anything throws.
     */
    private boolean getNSaveTranslationsInApp() {
        boolean updateTranslations;
        try {
            String servicebaseUrl = GlobalApplication.getInstance().getServicebaseurl();
            String languageUrl = servicebaseUrl + "/api/feed/translations?language=" + GlobalApplication.LANGUAGE + "&platformId=3";
            HandleJson handleJson = new HandleJson(languageUrl);
            String languageResponse = handleJson.fetchJSON1();
            updateTranslations = TranslationsParser.getSingelton(this).updateTranslations(languageResponse);
        } catch (Exception e) {
            e.printStackTrace();
            updateTranslations = false;
        }
        return updateTranslations;
    }

    /**
     * Shows a full-width translucent dialog that is 70% of the screen height; for a 1920 px tall
     * screen that is 1344 px. The message is filled only for NO_NETWORK_MODE, using hard-coded
     * text for seven languages and English for any other. Pressing OK dismisses the dialog and
     * finishes the activity, which ends this launch.
     */
    public void noNetworkdialog(String popupInd) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.8f;
        dialog.setContentView(R.layout.dialog_network);
        // This blocks only taps outside the dialog; setCancelable keeps its default here, so the
        // Back key can still close the dialog without finishing the activity.
        dialog.setCanceledOnTouchOutside(false);
        DisplayMetrics displaymetrics = this.getResources().getDisplayMetrics();
        int deviceWidth = displaymetrics.widthPixels;
        int height = (int) (displaymetrics.heightPixels * 0.7);
        dialog.getWindow().setLayout(deviceWidth, height);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setTitle("");
        TextView txt_network = (TextView) dialog.findViewById(R.id.txt_network);
        TextView txt_ok = (TextView) dialog.findViewById(R.id.txt_ok);
        if (popupInd.equalsIgnoreCase(NO_NETWORK_MODE)) {
            if (GlobalApplication.LANGUAGE.equalsIgnoreCase("en")) {
                txt_network.setText("No network available");
            } else if (GlobalApplication.LANGUAGE.equalsIgnoreCase("de")) {
                txt_network.setText("Kein Netzwerk verfügbar");
            } else if (GlobalApplication.LANGUAGE.equalsIgnoreCase("fr")) {
                txt_network.setText("Aucun réseau disponible");
            } else if (GlobalApplication.LANGUAGE.equalsIgnoreCase("es")) {
                txt_network.setText("No hay ninguna red disponible");
            } else if (GlobalApplication.LANGUAGE.equalsIgnoreCase("it")) {
                txt_network.setText("Nessuna rete disponibile");
            } else if (GlobalApplication.LANGUAGE.equalsIgnoreCase("ru")) {
                txt_network.setText("Сеть недоступна");
            } else if (GlobalApplication.LANGUAGE.equalsIgnoreCase("pt")) {
                txt_network.setText("Rede indisponível");
            } else {
                txt_network.setText("No network available");
            }
        }
        // Falls back to a literal "OK" when the translations have no "ok" entry.
        if (transMap.get("ok") != null) {
            txt_ok.setText(transMap.get("ok"));
        } else {
            txt_ok.setText("OK");
        }
        txt_network.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        txt_ok.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Update prompt. Its labels come from the translation keys updateApp, cancel and transOK; a
     * missing key gives setText(null), which shows empty text. The update button opens the
     * configured store link with ACTION_VIEW and leaves the dialog open, so returning to the app
     * shows the prompt again. Cancel continues startup by running PlayerInfoAsync.
     */
    public void forceUpdatePopup(final Context context, String force_update) {
        HashMap<String, String> transMap = TranslationsParser.getSingelton(context).getTranslations();

        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.8f;
        dialog.setContentView(R.layout.force_update_popup);
        dialog.setCanceledOnTouchOutside(false);

        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        int deviceWidth = displaymetrics.widthPixels;
        int height = (int) (displaymetrics.heightPixels * 0.7);
        dialog.getWindow().setLayout(deviceWidth, height);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setTitle("");

        TextView tv_app_update_msg = (TextView) dialog.findViewById(R.id.tv_app_update_msg);
        TextView tv_cancel_btn = (TextView) dialog.findViewById(R.id.tv_cancel_btn);
        TextView tv_ok_btn = (TextView) dialog.findViewById(R.id.tv_ok_btn);
        LinearLayout lin_cancel = (LinearLayout) dialog.findViewById(R.id.lin_cancel);
        LinearLayout linOk = (LinearLayout) dialog.findViewById(R.id.lin_ok);
        FontTypeSingleton singleton = FontTypeSingleton.getInstance(context);
        tv_app_update_msg.setTypeface(singleton.getMedium());
        tv_cancel_btn.setTypeface(singleton.getRegularTypeface());
        tv_ok_btn.setTypeface(singleton.getRegularTypeface());

        tv_app_update_msg.setText(transMap.get("updateApp"));
        tv_cancel_btn.setText(transMap.get("cancel"));
        tv_ok_btn.setText(transMap.get("transOK"));

        // With "1" only the update button remains, so startup cannot continue past this dialog.
        if (force_update.equalsIgnoreCase("1")) {
            lin_cancel.setVisibility(View.GONE);
        }

        tv_ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String playerstoreLink = GlobalApplication.getInstance().playStoreLink;
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(playerstoreLink));
                context.startActivity(browserIntent);
            }
        });
        tv_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerInfoAsync async1 = new PlayerInfoAsync();
                async1.execute();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * doInBackground runs config, translations and menu in sequence, each only if the previous one
     * succeeded. It returns "" on full success and null on any failure, and onPostExecute treats
     * null as the no-network case.
     */
    class MenuAsync extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String res = null;
            if (getAppConfigFile()) {
                if (getNSaveTranslationsInApp()) {
                    if (getNSaveMenuDataInGlobalApp()) {
                        res = "";
                    }
                }
            }
            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                // These defaults decide the result when a lookup fails. If getPackageInfo throws,
                // 1 > 0 and the update popup shows. If only parseInt throws, the installed code,
                // for example 42, is already read, and 1 > 42 is false, so startup continues.
                int old_ver_code = 0;
                int latest_ver_code = 1;
                try {
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    old_ver_code = pInfo.versionCode;
                    latest_ver_code = Integer.parseInt(GlobalApplication.getInstance().getAndroidVersionCode());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Example: config "43" with installed 42 shows the popup; an equal or higher
                // installed code goes on to PlayerInfoAsync.
                if (latest_ver_code > old_ver_code) {
                    String force_update = GlobalApplication.getInstance().forceUpdate;
                    // Both branches make the same call; the flag takes effect inside
                    // forceUpdatePopup, where "1" hides cancel.
                    if (force_update.equalsIgnoreCase("1")) {
                        forceUpdatePopup(SplashActivity.this, force_update);
                    } else {
                        forceUpdatePopup(SplashActivity.this, force_update);
                    }
                } else {
                    PlayerInfoAsync async1 = new PlayerInfoAsync();
                    async1.execute();
                }
            } else {
                if (splashActivityWeakReference != null && !splashActivityWeakReference.get().isFinishing()) {
                    noNetworkdialog(NO_NETWORK_MODE);
                }
            }
        }
    }

    /**
     * Second startup stage. Background work refreshes residence and team info and parses the
     * constraints. onPostExecute then requests the player list through HandleJson's Volley call: a
     * parsed list goes to playerInfoAsync, and a parse or request error passes null there instead.
     */
    class PlayerInfoAsync extends AsyncTask<String, Void, String> {
        String response = "";
        ConstraintsInfo contstraints;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                CountryResidenceParser.getSingelton(SplashActivity.this).updateResidenceInfo();
                CountryResidenceParser.getSingelton(SplashActivity.this).updateTeamInfo();
                contstraints = UserInfoDataAccess.getUserInfoDataAccess().parseContraintsInfo();
                // A null constraints result ends the chain with the no-network dialog in
                // onPostExecute.
                if (contstraints == null) {
                    playerInfoArrayList = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // contstraints also stays null when an exception is thrown before parseContraintsInfo
            // returns, so such failures take the same no-network route.
            if (contstraints == null) {
                playerInfoAsync(null);
                return;
            }
            try {
                // The player-info URL comes from DailyPlayerListDataAccessPlayerInfo rather than
                // from the config fields set earlier.
                String playerInfoUrl = DailyPlayerListDataAccessPlayerInfo.getInstance().getPlayerInfoURl();
                HandleJson handleJson = new HandleJson();
                handleJson.getVolleyDataStringObject(SplashActivity.this, playerInfoUrl, "PlayerInfo", new VolleyRresponse() {
                    @Override
                    public void volleyResponse(String response, String responseCode) {
                        try {
                            // A PickSquadException here ends the chain with the no-network
                            // dialog.
                            playerInfoArrayList = DailyPlayerListDataAccessPlayerInfo.getInstance().parsePlayerInfoUrl(response);
                            playerInfoAsync(playerInfoArrayList);
                        } catch (PickSquadException e) {
                            e.printStackTrace();
                            playerInfoAsync(null);
                        }
                    }

                    @Override
                    public void errorResponse(String response, String responseCode) {
                        playerInfoAsync(null);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Does no background work. onPostExecute only reruns playerInfoAsync with the current list,
     * and the catch tries that call once more if the first attempt throws.
     */
    public class RegisterGCMtoDBAsync extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                playerInfoAsync(playerInfoArrayList);
            } catch (Exception e) {
                playerInfoAsync(playerInfoArrayList);
                e.printStackTrace();
            }
        }
    }

    /**
     * The first execute argument selects the mode. "userCookies" checks the stored session and
     * starts the next activity from doInBackground itself, then clears indicator so onPostExecute
     * does nothing. "user_details" only fetches data, and onPostExecute passes the response to
     * getUserTeamDetails.
     */
    public class SplashAsync extends AsyncTask<String, Void, String> {
        String indicator = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // params[0] is required; execute() with no argument would throw
            // ArrayIndexOutOfBoundsException here.
            indicator = params[0];
            String response = "";
            JSONObject mainObject;
            SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
            // Only the "user_details" branch uses this value.
            String gamedayId = pref.getString("dailyGamedayId", "");
            if (indicator.equalsIgnoreCase("userCookies")) {
                String emailId = pref.getString("email", "");
                String userId = pref.getString("user_id", "");
                // Sets a fresh cache key from the current time in milliseconds before the cookie
                // request.
                GlobalApplication.getInstance().setTimeCacheKey("" + System.currentTimeMillis());
                response = UserInfoDataAccess.getUserInfoDataAccess().getUserCookieDetails(emailId, userId);
                if (response != null) {
                    try {
                        mainObject = new JSONObject(response);
                        String data = mainObject.optString("Data");
                        JSONObject metaObject = mainObject.optJSONObject("Meta");
                        String Success = metaObject.optString("Success");
                        String retvalue = metaObject.optString("RetVal");
                        if (retvalue.equalsIgnoreCase("1")) {
                            String userGameDays = pref.getString(GlobalApplication.DAILY_USER_GAMEDAYS, "");
                            // Example: DAILY_USER_GAMEDAYS "12,15,18" with dailyGamedayId "15"
                            // goes to navigationMethod, and "16" goes straight to the home page.
                            // An empty gamedays string splits to [""], which matches an empty
                            // dailyGamedayId, so that case also takes navigationMethod.
                            if (Arrays.asList(userGameDays.split(",")).contains(pref.getString("dailyGamedayId", ""))) {
                                navigationMethod();
                            } else if (isFromDeepLinking) {
                                Intent intent = new Intent(SplashActivity.this, HomePageDailySevenActivity.class);
                                intent.putExtra("isFromDeepLink", isFromDeepLinking);
                                intent.putExtra("deeplinkString", deepLinkString);
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(SplashActivity.this, HomePageDailySevenActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            Intent intent = new Intent(SplashActivity.this, GetStartedActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        // Navigation is already done here, so onPostExecute must do nothing
                        indicator = "";
                        return response;
                    } catch (Exception e) {
                        // On a parse exception indicator keeps "userCookies", and the raw response
                        // reaches onPostExecute and then getUserTeamDetails.
                        e.printStackTrace();
                    }
                } else {
                    // A null cookie response means no session; navigation is done here and
                    // indicator is cleared so onPostExecute does nothing.
                    try {
                        Intent intent = new Intent(SplashActivity.this, GetStartedActivity.class);
                        startActivity(intent);
                        finish();
                        indicator = "";
                        return response;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (indicator.equalsIgnoreCase("user_details")) {
                response = UserInfoDataAccess.getUserInfoDataAccess().getUserDetails(gamedayId);
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (indicator.equalsIgnoreCase("userCookies")) {
                getUserTeamDetails(result);
            } else if (indicator.equalsIgnoreCase("user_details")) {
                getUserTeamDetails(result);
            }
        }
    }

    /**
     * Sends a user with a valid session to HomePageDailySevenActivity. A notification launch
     * forwards the flag and EventId and, unlike the other branches, does not call finish, so the
     * splash screen stays in the back stack. Other launches with extras pass the deep-link extras
     * whatever their values, and a launch without extras passes them only for deep links.
     * getBoolean returns false when the key is absent.
     */
    public void navigationMethod() {
        if (getIntent().getExtras() != null) {
            Intent intent;
            if (getIntent().getExtras().getBoolean(INTENT_DATA_ISFROMNOTIFICATION)) {
                String EventId = getIntent().getExtras().getString("EventId");
                intent = new Intent(SplashActivity.this, HomePageDailySevenActivity.class);
                intent.putExtra(INTENT_DATA_ISFROMNOTIFICATION, true);
                intent.putExtra("EventId", EventId);
                System.out.println("EventIdSPlash:" + EventId);
                startActivity(intent);
            } else {
                intent = new Intent(SplashActivity.this, HomePageDailySevenActivity.class);
                intent.putExtra("isFromDeepLink", isFromDeepLinking);
                intent.putExtra("deeplinkString", deepLinkString);
                startActivity(intent);
                finish();
            }
        } else {
            if (isFromDeepLinking) {
                Intent intent = new Intent(SplashActivity.this, HomePageDailySevenActivity.class);
                intent.putExtra("isFromDeepLink", isFromDeepLinking);
                intent.putExtra("deeplinkString", deepLinkString);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(SplashActivity.this, HomePageDailySevenActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Invite popup for a deep-link launch without a session. It reads the fields deepLinkString,
     * isFromDeepLinking and url1. Parsing happens before dialog.show(), so a malformed link throws
     * before anything appears, and playerInfoAsync's catch turns that into fromLinkNormalFlow.
     */
    public void joinLeagueDeepLinkPopUpWoLogin(boolean isFromDeepLink, String leagueCodeDeepLink) {

        HashMap<String, String> transMap = TranslationsParser.getSingelton(SplashActivity.this).getTranslations();

        final Dialog dialog = new Dialog(SplashActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.8f;
        dialog.setContentView(R.layout.dialog_join_challenge_deeplink_wo_login_popup);
        dialog.setCanceledOnTouchOutside(false);
        // Unlike the other dialogs, Back cannot close this one either, so the user must choose
        // close, login or skip.
        dialog.setCancelable(false);

        DisplayMetrics displaymetrics = this.getResources().getDisplayMetrics();
        int deviceWidth = displaymetrics.widthPixels;
        int height = (int) (displaymetrics.heightPixels * 0.7);
        dialog.getWindow().setLayout(deviceWidth, height);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setTitle("");

        TextView txt_usename = (TextView) dialog.findViewById(R.id.txt_usename);
        TextView txt_do_u_wish = (TextView) dialog.findViewById(R.id.txt_do_u_wish);
        TextView txt_login = (TextView) dialog.findViewById(R.id.txt_login);
        TextView tx_skip_invite = (TextView) dialog.findViewById(R.id.tx_skip_invite);
        TextView txt_do_accept = (TextView) dialog.findViewById(R.id.txt_do_accept);
        Button img_close = (Button) dialog.findViewById(R.id.img_close);

        txt_usename.setTypeface(FontTypeSingleton.getInstance(SplashActivity.this).getBoldTypeface());
        txt_login.setTypeface(FontTypeSingleton.getInstance(SplashActivity.this).getRegularTypeface(), Typeface.ITALIC);
        txt_do_u_wish.setTypeface(FontTypeSingleton.getInstance(SplashActivity.this).getRegularTypeface(), Typeface.ITALIC);
        tx_skip_invite.setTypeface(FontTypeSingleton.getInstance(SplashActivity.this).getRegularTypeface(), Typeface.ITALIC);
        txt_do_accept.setTypeface(FontTypeSingleton.getInstance(SplashActivity.this).getRegularTypeface(), Typeface.ITALIC);

        // Takes the text between the first and second "=", hex-decodes it with Utils.hexToString,
        // and splits the result on "##". At least three parts are required, or indexing throws;
        // the first part is shown as the user name.
        String hexdeeplinkData = deepLinkString.split("=")[1];
        String deepLinkData = Utils.hexToString(hexdeeplinkData);
        String userName = deepLinkData.split("##")[0];
        String extraData1 = deepLinkData.split("##")[1];
        String extraData2 = deepLinkData.split("##")[2];

        txt_usename.setText(userName);

        if (transMap.get("deeplink_wo_login_header") != null) {
            // "{{BR}}" markers in the header text become line breaks.
            txt_do_u_wish.setText(transMap.get("deeplink_wo_login_header").replace("{{BR}}", "\n"));
        }

        txt_login.setText(transMap.get("transloginregister"));
        tx_skip_invite.setText(transMap.get("transSkipInvite"));
        txt_do_accept.setText(transMap.get("douaccept"));

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close keeps url1, so a deep-link launch still reaches LoginActivity through the
                // "fromActivation" extra.
                fromLinkNormalFlow();
                dialog.dismiss();
            }
        });
        txt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent loginIntent = new Intent(SplashActivity.this, LoginActivity.class);
                // Forwards the deep-link flag and the full link string to LoginActivity in a
                // cleared task.
                loginIntent.putExtra("isFromDeepLink", isFromDeepLinking);
                loginIntent.putExtra("deeplinkString", deepLinkString);
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(loginIntent);
                finish();
                dialog.dismiss();
            }
        });
        tx_skip_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing url1 makes fromLinkNormalFlow choose GetStartedActivity, dropping the
                // link.
                url1 = null;
                fromLinkNormalFlow();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
