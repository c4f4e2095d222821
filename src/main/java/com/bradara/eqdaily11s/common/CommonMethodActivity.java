/*
 * Builds the dialogs for a private-league flow and checks whether the app is in maintenance mode.
 * Creating a league runs createLeaguePopUp, then, on server success, createLeagueSuccessfullPopUp
 * to pick experts, then createInvitePopUp to share the code. Joining runs joinLeaguePopUp and then
 * either joinInvitePopUp or, for a deep-link code, LeagueHomeInTourActivity. Calls into
 * LeagueDataAccess and HandleJson run in AsyncTask doInBackground, and their JSON replies are
 * parsed on the UI thread in onPostExecute, where a "RetVal" string picks the next step. Shared
 * state sits in the LeagueDataAccess and GlobalApplication singletons: the expert selection, the
 * "private" league choice, and a time cache key refreshed after a successful create, join or
 * expert post.
 */
package com.bradara.eqdaily11s.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradara.eqdaily11s.Leagues.AddExpertsAdapter;
import com.bradara.eqdaily11s.Leagues.CelebrityData;
import com.bradara.eqdaily11s.Leagues.LeagueDataAccess;
import com.bradara.eqdaily11s.Leagues.LeagueHomeInTourActivity;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.Utility.HandleJson;
import com.bradara.eqdaily11s.teamselection.TeamCreationActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Each dialog builder and helper here is an instance method, so it runs against this activity's
 * context, resources, window and finish(). None of them keeps a reference to the Dialog it builds,
 * so a dialog is closed only by its own listeners or by leaving the activity.
 */
public class CommonMethodActivity extends AppCompatActivity {

    /**
     * Characters barred from a league name by the input filter below: angle brackets, backslash,
     * forward slash, pipe, double quote and single quote.
     */
    private String blockCharacterSet = "<>\\/|\"'";
    /**
     * Upper bound on league name length, applied through InputFilter.LengthFilter. It limits what
     * can be typed, so with the trim before sending a name is sent only if it has 3 to 20
     * non-edge-space characters.
     */
    private int MAX_CHARACTER_LENGTH = 20;
    /**
     * Holds the latest maintenance check so checkNRunMaintAsync can cancel one that is still
     * running before it starts another.
     */
    public MaintainancePointAsync maintainancePointAsync;
    /**
     * Assigned in onCreate, and MaintainancePointAsync starts the maintenance screen through it,
     * so that task must not finish before onCreate has run.
     */
    Context context;

    /**
     * Used together with the length filter on the league name field. The whole insertion is
     * rejected, not only the bad character: pasting "ab/c" inserts nothing, rather than "abc".
     */
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // An insertion is dropped when any of its characters is one of the blocked characters.
            // Returning an empty string rejects the insertion, and returning null keeps the input
            // as typed.
            if (source != null) {
                // Only the newly inserted range from start to end is scanned, so text already in
                // the field (dest) is not checked again.
                for (int i = start; i < end; i++) {
                    // indexOf returns -1 for a character outside the blocked set, so any
                    // non-negative index means the character is barred.
                    if (blockCharacterSet.indexOf(source.charAt(i)) >= 0) {
                        return "";
                    }
                }
            }
            return null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored for MaintainancePointAsync, which starts activities through this field instead of
        // through the Activity it was given.
        context = this;
    }

    /**
     * This is called when user click on create league
     * request the service with user entered name
     */
    public void createLeaguePopUp() {


        // Every visible string in the dialog comes from this translation map, looked up by key.
        // Texts and hints are set from it once, while the dialog is being built.
        final HashMap<String, String> transMap = TranslationsParser.getSingelton(this)
                .getTranslations();

        // Full-screen translucent dialog, dimmed behind at 0.8 and then resized. Width is the full
        // screen width and height is 70% of it: for a 1920 px tall screen, (int)(1920 * 0.70)
        // gives 1344 px.
        final Dialog dialog = new Dialog(CommonMethodActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams windowManager = dialog.getWindow().getAttributes();
        windowManager.dimAmount = 0.8f;

        dialog.setContentView(R.layout.dialog_create_league_popup);

        // With outside touches and the back key both disabled, this dialog closes only through the
        // close button or a successful create.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        DisplayMetrics Metrics = getResources().getDisplayMetrics();

        int screenWitdh = Metrics.widthPixels;
        int screenHeight = (int) (Metrics.heightPixels * 0.70);

        dialog.getWindow().setLayout(screenWitdh, screenHeight);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setTitle("");
        final TextView txt_createLeague = (TextView) dialog.findViewById(R.id.txt_createLeague);
        final TextView txt_create_desc = (TextView) dialog.findViewById(R.id.txt_create_desc);
        final TextView txt_createLeague_head = (TextView) dialog.findViewById(R.id.txt_createLeague_head);
        final EditText edt_leagueName = (EditText) dialog.findViewById(R.id.edt_leagueName);
        // The block filter runs first, then the 20-character limit, so a rejected paste never
        // counts toward the length.
        edt_leagueName.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(MAX_CHARACTER_LENGTH)});
        final TextView txt_error_msg = (TextView) dialog.findViewById(R.id.txt_error_msg);
        Button img_close = (Button) dialog.findViewById(R.id.img_close);
        final ImageView img_right_arrow = (ImageView) dialog.findViewById(R.id.img_right_arrow);
        txt_createLeague_head.setTypeface(FontTypeSingleton.getInstance(CommonMethodActivity.this).getMedium());
        txt_create_desc.setTypeface(FontTypeSingleton.getInstance(CommonMethodActivity.this).getRegularTypeface());
        txt_createLeague.setTypeface(FontTypeSingleton.getInstance(CommonMethodActivity.this).getRegularTypeface());
        edt_leagueName.setTypeface(FontTypeSingleton.getInstance(CommonMethodActivity.this).getRegularTypeface());
        // Error text is drawn in italic. It starts as the "maxChars" hint, and validation and
        // server replies replace it.
        txt_error_msg.setTypeface(FontTypeSingleton.getInstance(CommonMethodActivity.this).getRegularTypeface(), Typeface.ITALIC);
        img_close.setTypeface(FontTypeSingleton.getInstance(CommonMethodActivity.this).getRegularTypeface());
        txt_createLeague_head.setText(transMap.get("createLeague"));
        txt_create_desc.setText(transMap.get("chooseNameLeague"));
        txt_error_msg.setText(transMap.get("maxChars"));
        txt_createLeague.setText(transMap.get("create"));
        edt_leagueName.setHint(transMap.get("enterleagueName"));

        // Empties the LeagueDataAccess list addnRemoveCelebArray, so a new league starts without
        // celebrity entries left over from an earlier one. The expert step that follows works from
        // that shared singleton.
        LeagueDataAccess.getInstance().addnRemoveCelebArray.clear();

        // On each click the trimmed name is validated, and a new CreateLeagueAsync is started only
        // for 3 or more characters. Clicks during a running request can start more requests.
        txt_createLeague.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Defined inside the click handler, so a new instance is made for each valid
                // click. The raw reply is kept in the response field and onPostExecute reads it
                // there, ignoring the null that doInBackground returns.
                class CreateLeagueAsync extends AsyncTask<String, Void, String> {
                    String response = "";

                    @Override
                    protected String doInBackground(String... params) {


                        // Mode 0 asks createLeague to create a league named params[0]. The join
                        // dialog calls the same method with mode 1 and a league code.
                        response = LeagueDataAccess.getInstance().createLeague(params[0], 0);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        String responseCode = "";
                        String LeagueName = "";
                        String LeagueCode = "";
                        String LeagueId = "";
                        String shareLoad = "";

                        try {
                            // Reads everything from the "Data" object. If the reply is not JSON or
                            // has no "Data", the exception is caught and logged, responseCode
                            // stays "", and neither branch below runs, so the dialog stays open
                            // unchanged.
                            JSONObject mainObj = new JSONObject(response);
                            JSONObject dataJsonObject = mainObj.optJSONObject("Data");
                            responseCode = dataJsonObject.optString("RetVal");
                            LeagueName = dataJsonObject.optString("LeagueName");
                            LeagueCode = dataJsonObject.optString("LeagueCode");
                            LeagueId = dataJsonObject.optString("LeagueId");
                            shareLoad = dataJsonObject.optString("ShareLoad");


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // "4" means the name is taken: the message is shown, the field turns red
                        // and is cleared, and the dialog stays open. Codes other than "4" and "1"
                        // leave the dialog as it is.
                        if (responseCode.equalsIgnoreCase("4")) {
                            txt_error_msg.setText(transMap.get("leaguenameexist"));
                            edt_leagueName.setBackgroundResource(R.drawable.border_league_home_red);
                            img_right_arrow.setVisibility(View.VISIBLE);
                            edt_leagueName.setText("");
                        } else if (responseCode.equalsIgnoreCase("1")) {
                            // The expert dialog is opened before this one is dismissed, so the
                            // screen is never left without a dialog. The id, name, code and share
                            // value from the reply are passed on for later steps.
                            createLeagueSuccessfullPopUp(LeagueId, LeagueName, LeagueCode, shareLoad);
                            dialog.dismiss();
                            // Replaces the cache key with the current time in milliseconds,
                            // written as a string, so each successful create gives a new key.
                            GlobalApplication.getInstance().setTimeCacheKey("" + System.currentTimeMillis());
                            // Marks the league choice in LeagueDataAccess as "private". The join
                            // flow sets the same value.
                            LeagueDataAccess.getInstance().setLeagueWhich("private");

                        }

                    }
                }

                // Validation uses the trimmed name. For example, "  ab " trims to "ab" (length 2)
                // and gets the "morethan3chars" message, while "   " trims to "" and gets
                // "pleaseEnternameleague".
                String leagueName = edt_leagueName.getText().toString().trim();
                if (leagueName.length() >= 3) {
                    new CreateLeagueAsync().execute(leagueName);
                } else if (leagueName.length() == 0) {
                    txt_error_msg.setText(transMap.get("pleaseEnternameleague"));
                    img_right_arrow.setVisibility(View.VISIBLE);
                    edt_leagueName.setBackgroundResource(R.drawable.border_league_home_red);
                } else if (leagueName.length() < 3) {
                    txt_error_msg.setText(transMap.get("morethan3chars"));
                    img_right_arrow.setVisibility(View.VISIBLE);
                    edt_leagueName.setBackgroundResource(R.drawable.border_league_home_red);
                }


            }
        });

        // Closing only dismisses the dialog: no league is created and the cleared celebrity list
        // stays empty.
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();


    }


    /**
     * This is called after create league button is clicked
     * shows the popup with the choose celebs
     *
     * @param leagueId
     * @param leagueName
     * @param leagueCode
     * @param shareLoad
     */
    public void createLeagueSuccessfullPopUp(final String leagueId, final String leagueName,
                                             final String leagueCode, final String shareLoad) {

        // Second step after a successful create. It shows the new league's name, loads the
        // celebrity list in the background, and lets the user continue to the invite dialog,
        // posting expert choices first if any were made. Its height is 90% of the screen, taller
        // than the create dialog.
        final HashMap<String, String> transMap = TranslationsParser.getSingelton(this)
                .getTranslations();

        final Dialog dialog = new Dialog(CommonMethodActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams windowManager = dialog.getWindow().getAttributes();
        windowManager.dimAmount = 0.8f;

        dialog.setContentView(R.layout.dialog_create_league_addexperts_popup);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        DisplayMetrics Metrics = getResources().getDisplayMetrics();

        int screenWitdh = Metrics.widthPixels;
        int screenHeight = (int) (Metrics.heightPixels * 0.9);

        dialog.getWindow().setLayout(screenWitdh, screenHeight);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setTitle("");
        TextView txt_congratulations = (TextView) dialog.findViewById(R.id.txt_congratulations);
        TextView txt_LeagueName = (TextView) dialog.findViewById(R.id.txt_LeagueName);
        TextView txt_has_been_created = (TextView) dialog.findViewById(R.id.txt_has_been_created);
        TextView txt_addExperts = (TextView) dialog.findViewById(R.id.txt_addExperts);
        TextView txt_continue = (TextView) dialog.findViewById(R.id.txt_continue);
        TextView tv_emptyView = (TextView) dialog.findViewById(R.id.tv_emptyView);
        LinearLayout lin_empty_view = (LinearLayout) dialog.findViewById(R.id.lin_empty_view);
        // The progress layout stays visible until AddExpertAsync finishes. onPostExecute then
        // hides it, whether or not any celebrities were found.
        RelativeLayout rly_pbar_expert = (RelativeLayout) dialog.findViewById(R.id.rly_pbar_expert);
        txt_congratulations.setTypeface(FontTypeSingleton.getInstance(CommonMethodActivity.this).getMedium());
        txt_LeagueName.setTypeface(FontTypeSingleton.getInstance(CommonMethodActivity.this).getMedium());
        txt_has_been_created.setTypeface(FontTypeSingleton.getInstance(CommonMethodActivity.this).getRegularTypeface());
        txt_addExperts.setTypeface(FontTypeSingleton.getInstance(CommonMethodActivity.this).getMedium());
        tv_emptyView.setTypeface(FontTypeSingleton.getInstance(CommonMethodActivity.this).getMedium());
        txt_congratulations.setText(transMap.get("congratulations"));
        txt_has_been_created.setText(transMap.get("successfullycreated"));
        txt_addExperts.setText(transMap.get("addExperts"));
        tv_emptyView.setText(transMap.get("noexperts"));
        txt_continue.setText(transMap.get("continue"));

        final ListView lv_addExperts = (ListView) dialog.findViewById(R.id.lv_addExperts);
        // Filled in AddExpertAsync.doInBackground and read only afterwards, in onPostExecute, so
        // the list is complete before the adapter gets it.
        final ArrayList<CelebrityData> celebrityDataArrayList = new ArrayList<CelebrityData>();
        txt_LeagueName.setText(leagueName);


        // Loads celebrities through parseCelebrityDataList off the UI thread, then shows either
        // the list or the empty view. View changes are made only in onPostExecute because
        // doInBackground runs on a worker thread.
        class AddExpertAsync extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {
                //this method will be running on background thread so don't update UI from here

                celebrityDataArrayList.addAll(LeagueDataAccess.getInstance().parseCelebrityDataList());

                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                rly_pbar_expert.setVisibility(View.GONE);
                // An empty result shows lin_empty_view with the "noexperts" text and hides the
                // list. One or more entries hide the empty view and bind an AddExpertsAdapter.
                if (celebrityDataArrayList != null && celebrityDataArrayList.size() > 0) {
                    lin_empty_view.setVisibility(View.GONE);
                    lv_addExperts.setVisibility(View.VISIBLE);

                    // The adapter is built with this activity and the loaded list. Selection state
                    // is read at continue time from LeagueDataAccess, not from this adapter.
                    AddExpertsAdapter addExpertsAdapter = new AddExpertsAdapter(CommonMethodActivity.this, celebrityDataArrayList);
                    lv_addExperts.setAdapter(addExpertsAdapter);
                } else {
                    lin_empty_view.setVisibility(View.VISIBLE);

                    lv_addExperts.setVisibility(View.GONE);

                }
            }
        }

        // Started while the dialog is still being built, so loading overlaps with the dialog
        // appearing. The progress layout covers the list until it finishes.
        new AddExpertAsync().execute();


        // Continue posts expert choices only if the shared LeagueDataAccess list has entries.
        // Either path then ends in the invite dialog in "joinLeague" mode.
        txt_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Posts the expert choices for leagueId via postAddOnlyExperts. Unlike create and
                // join, this reply is read from its "Meta" object rather than "Data".
                class AddExpertPostAsync extends AsyncTask<String, Void, String> {

                    String response = "";

                    @Override

                    protected String doInBackground(String... params) {
                        //this method will be running on background thread so don't update UI from here

                        response = LeagueDataAccess.getInstance().postAddOnlyExperts(leagueId);


                        return null;
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);

                        String responseCode = "";
                        try {
                            JSONObject mainObj = new JSONObject(response);
                            JSONObject dataJsonObject = mainObj.optJSONObject("Meta");
                            // A missing "Meta" object throws inside the try, leaving responseCode
                            // as "", so the dialog stays open.
                            responseCode = dataJsonObject.optString("RetVal");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only "1" moves on. The cache key is refreshed here, but not on the
                        // empty-selection path below, which posts nothing.
                        if (responseCode.equalsIgnoreCase("1")) {
                            dialog.dismiss();
                            createInvitePopUp(leagueCode, leagueName, shareLoad, "joinLeague");
                            GlobalApplication.getInstance().setTimeCacheKey("" + System.currentTimeMillis());

                        }

                    }
                }
                // This local shadows the celebrity list loaded for display. It reads the shared
                // selection from LeagueDataAccess, which is what decides whether a post is needed.
                ArrayList<CelebrityData> celebrityDataArrayList = LeagueDataAccess.getInstance().getAddnRemoveCelebArray();
                if (celebrityDataArrayList.size() > 0) {
                    new AddExpertPostAsync().execute();
                } else {
                    // With no selection there is nothing to post, so the dialog closes and the
                    // invite dialog opens at once.
                    dialog.dismiss();
                    createInvitePopUp(leagueCode, leagueName, shareLoad, "joinLeague");
                }

            }
        });
        dialog.show();


    }

    /**
     * Shows the join league popup, or joins directly with the code
     * when coming from a deep link
     *
     * @param isFromDeepLink
     * @param leagueCodeDeepLink
     * @param activity
     */
    public void joinLeaguePopUp(final boolean isFromDeepLink, final String leagueCodeDeepLink, final Activity activity) {
        // Builds the join dialog every time, but shows it only when isFromDeepLink is false. For a
        // deep link, the code is sent at once and the result moves to LeagueHomeInTourActivity and
        // finishes the given activity.
        final HashMap<String, String> transMap = TranslationsParser.getSingelton(this)
                .getTranslations();

        final Dialog dialog = new Dialog(CommonMethodActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams windowManager = dialog.getWindow().getAttributes();
        windowManager.dimAmount = 0.8f;

        dialog.setContentView(R.layout.dialog_join_league_popup);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        DisplayMetrics Metrics = getResources().getDisplayMetrics();

        int screenWitdh = Metrics.widthPixels;
        int screenHeight = (int) (Metrics.heightPixels * 0.70);

        dialog.getWindow().setLayout(screenWitdh, screenHeight);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setTitle("");
        final TextView txt_error_msg = (TextView) dialog.findViewById(R.id.txt_error_msg);
        final TextView txt_join_desc = (TextView) dialog.findViewById(R.id.txt_join_desc);
        Button img_close = (Button) dialog.findViewById(R.id.img_close);
        final TextView txt_joinLeague = (TextView) dialog.findViewById(R.id.txt_joinLeague);
        final EditText edt_leagueCode = (EditText) dialog.findViewById(R.id.edt_leagueCode);
        TextView txt_join_league_tab = (TextView) dialog.findViewById(R.id.txt_join_league_tab);
        final ImageView img_right_arrow = (ImageView) dialog.findViewById(R.id.img_right_arrow);
        txt_join_league_tab.setTypeface(FontTypeSingleton.getInstance(CommonMethodActivity.this).getMedium());
        txt_error_msg.setTypeface(FontTypeSingleton.getInstance(CommonMethodActivity.this).getRegularTypeface(), Typeface.ITALIC);
        img_close.setTypeface(FontTypeSingleton.getInstance(CommonMethodActivity.this).getRegularTypeface());
        txt_join_desc.setTypeface(FontTypeSingleton.getInstance(CommonMethodActivity.this).getRegularTypeface());
        txt_joinLeague.setTypeface(FontTypeSingleton.getInstance(CommonMethodActivity.this).getRegularTypeface());
        edt_leagueCode.setTypeface(FontTypeSingleton.getInstance(CommonMethodActivity.this).getRegularTypeface());
        txt_join_league_tab.setText(transMap.get("joinaLeague"));
        txt_join_desc.setText(transMap.get("enterleaguecode"));
        edt_leagueCode.setHint(transMap.get("enterleaguecode"));
        txt_joinLeague.setText(transMap.get("join"));

        // Declared at method level so both the Join click and the deep-link path below can start
        // it. The raw reply is stored in response and parsed in onPostExecute.
        class JoinLeagueAsync extends AsyncTask<String, Void, String> {
            String response = "";

            @Override
            protected String doInBackground(String... params) {


                // Mode 1 of createLeague, given the league code instead of a new league name.
                response = LeagueDataAccess.getInstance().createLeague(params[0], 1);
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                String responseCode = "";
                String LeagueName = "";
                String LeagueCode = "";
                String LeagueId = "";
                String shareLoad = "";

                try {
                    JSONObject mainObj = new JSONObject(response);
                    // If parsing fails or "Data" is missing, responseCode stays "". Only the
                    // deep-link branch at the end reacts to that case.
                    JSONObject dataJsonObject = mainObj.optJSONObject("Data");
                    responseCode = dataJsonObject.optString("RetVal");
                    LeagueName = dataJsonObject.optString("LeagueName");
                    LeagueCode = dataJsonObject.optString("LeagueCode");
                    LeagueId = dataJsonObject.optString("LeagueId");
                    shareLoad = dataJsonObject.optString("ShareLoad");


                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Codes "5" (invalid code), "111" (use a challenge code) and "6" (already a
                // member) each clear the field, show the matching message in eq_default_color, and
                // mark the field red. When isFromDeepLink is true, each also opens the league home
                // with the code as the "responseCode" extra and finishes the given activity, since
                // no dialog was shown.
                if (responseCode.equalsIgnoreCase("5")) {
                    edt_leagueCode.setText("");
                    txt_error_msg.setText(transMap.get("leagueCodeinvalid"));
                    txt_error_msg.setTextColor(ContextCompat.getColor(CommonMethodActivity.this, R.color.eq_default_color));
                    edt_leagueCode.setBackgroundResource(R.drawable.border_league_home_red);
                    img_right_arrow.setVisibility(View.VISIBLE);
                    if (isFromDeepLink) {
                        LeagueDataAccess.getInstance().setLeagueWhich("private");
                        Intent i = new Intent(CommonMethodActivity.this, LeagueHomeInTourActivity.class);
                        i.putExtra("responseCode", responseCode);
                        startActivity(i);
                        activity.finish();
                    }
                } else if (responseCode.equalsIgnoreCase("111")) {
                    edt_leagueCode.setText("");
                    txt_error_msg.setText(transMap.get("pleaseusechallengecode"));
                    txt_error_msg.setTextColor(ContextCompat.getColor(CommonMethodActivity.this, R.color.eq_default_color));
                    edt_leagueCode.setBackgroundResource(R.drawable.border_league_home_red);
                    img_right_arrow.setVisibility(View.VISIBLE);

                    if (isFromDeepLink) {
                        LeagueDataAccess.getInstance().setLeagueWhich("private");
                        Intent i = new Intent(CommonMethodActivity.this, LeagueHomeInTourActivity.class);
                        i.putExtra("responseCode", responseCode);
                        startActivity(i);
                        activity.finish();
                    }
                } else if (responseCode.equalsIgnoreCase("6")) {
                    edt_leagueCode.setText("");
                    txt_error_msg.setText(transMap.get("alredyleaguemember"));
                    txt_error_msg.setTextColor(ContextCompat.getColor(CommonMethodActivity.this, R.color.eq_default_color));
                    edt_leagueCode.setBackgroundResource(R.drawable.border_league_home_red);
                    img_right_arrow.setVisibility(View.VISIBLE);

                    if (isFromDeepLink) {
                        LeagueDataAccess.getInstance().setLeagueWhich("private");
                        Intent i = new Intent(CommonMethodActivity.this, LeagueHomeInTourActivity.class);
                        i.putExtra("responseCode", responseCode);
                        startActivity(i);
                        activity.finish();
                    }
                } else if (responseCode.equalsIgnoreCase("1")) {
                    // On "1" the dialog closes and the cache key is refreshed. A typed code then
                    // leads to joinInvitePopUp, and a deep link to the league home with "1" as the
                    // extra.
                    dialog.dismiss();
                    GlobalApplication.getInstance().setTimeCacheKey("" + System.currentTimeMillis());
                    if (!isFromDeepLink) {
                        joinInvitePopUp(LeagueCode, LeagueName, shareLoad);
                    } else {

                        LeagueDataAccess.getInstance().setLeagueWhich("private");
                        Intent i = new Intent(CommonMethodActivity.this, LeagueHomeInTourActivity.class);
                        i.putExtra("responseCode", responseCode);
                        startActivity(i);
                        activity.finish();
                    }
                    // Runs after either branch above, so a successful join sets the league choice
                    // to "private" in both the typed and deep-link cases.
                    LeagueDataAccess.getInstance().setLeagueWhich("private");

                } else if (isFromDeepLink) {
                    LeagueDataAccess.getInstance().setLeagueWhich("private");
                    Intent i = new Intent(CommonMethodActivity.this, LeagueHomeInTourActivity.class);
                    i.putExtra("responseCode", responseCode);
                    startActivity(i);
                    activity.finish();
                }

            }
        }
        txt_joinLeague.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Unlike the league name, the code is not trimmed, so any non-empty text, spaces
                // included, is sent as typed.
                String leagueCode = edt_leagueCode.getText().toString();
                if (leagueCode.length() > 0) {
                    new JoinLeagueAsync().execute(leagueCode);
                } else {
                    txt_error_msg.setText(transMap.get("enterleaguecode"));
                    edt_leagueCode.setBackgroundResource(R.drawable.border_league_home_red);
                    img_right_arrow.setVisibility(View.VISIBLE);
                }


            }
        });


        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The deep-link path never calls show(), so the error views set in onPostExecute belong to
        // a dialog the user does not see. What the user sees is the league home opened with the
        // response code.
        if (!isFromDeepLink) {
            dialog.show();
        } else {
            new JoinLeagueAsync().execute(leagueCodeDeepLink);
        }


    }

    /**
     * Shows the invite popup with the league code and link
     * to share that league with others
     *
     * @param leagueCode
     * @param leagueName
     * @param shareLoad
     * @param joinLeague
     */

    public void createInvitePopUp(final String leagueCode, final String leagueName, final String shareLoad, String joinLeague) {

        // Invite step shown after creating a league, or with "addMember" as a standalone share
        // sheet. It shows the league code and a join link, each with a copy action, and offers a
        // share intent.
        final HashMap<String, String> transMap = TranslationsParser.getSingelton(this)
                .getTranslations();

        final Dialog dialog = new Dialog(CommonMethodActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams windowManager = dialog.getWindow().getAttributes();
        windowManager.dimAmount = 0.8f;

        dialog.setContentView(R.layout.dialog__create_invite_popup);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        DisplayMetrics Metrics = getResources().getDisplayMetrics();

        int screenWitdh = Metrics.widthPixels;
        // Sized like the expert dialog: full screen width and 90% of the screen height.
        int screenHeight = (int) (Metrics.heightPixels * 0.9);

        dialog.getWindow().setLayout(screenWitdh, screenHeight);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setTitle("");
        TextView txt_congratulations = (TextView) dialog.findViewById(R.id.txt_congratulations);
        TextView txt_LeagueName = (TextView) dialog.findViewById(R.id.txt_LeagueName);
        TextView txt_has_been_created = (TextView) dialog.findViewById(R.id.txt_has_been_created);
        TextView txt_invite_your_friends = (TextView) dialog.findViewById(R.id.txt_invite_your_friends);
        TextView txt_invite_desc = (TextView) dialog.findViewById(R.id.txt_invite_desc);
        TextView txt_continue = (TextView) dialog.findViewById(R.id.txt_continue);
        TextView txt_leaguecode_label = (TextView) dialog.findViewById(R.id.txt_leaguecode_label);
        TextView txt_leaguecode = (TextView) dialog.findViewById(R.id.txt_leaguecode);
        TextView txt_copy = (TextView) dialog.findViewById(R.id.txt_copy);
        TextView txt_copy_link = (TextView) dialog.findViewById(R.id.txt_copy_link);
        TextView txt_share = (TextView) dialog.findViewById(R.id.txt_share);
        LinearLayout lly_copy = (LinearLayout) dialog.findViewById(R.id.lly_copy);
        TextView txt_league_link = (TextView) dialog.findViewById(R.id.txt_league_link);
        LinearLayout lly_copy_link = (LinearLayout) dialog.findViewById(R.id.lly_copy_link);
        LinearLayout lin_header = (LinearLayout) dialog.findViewById(R.id.lin_header);
        View header_view = (View) dialog.findViewById(R.id.header_view);
        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        TextView txt_share_desc = (TextView) dialog.findViewById(R.id.txt_share_desc);

        txt_congratulations.setTypeface(FontTypeSingleton.getInstance(CommonMethodActivity.this).getMedium());
        txt_LeagueName.setTypeface(FontTypeSingleton.getInstance(CommonMethodActivity.this).getMedium());
        txt_has_been_created.setTypeface(FontTypeSingleton.getInstance(CommonMethodActivity.this).getRegularTypeface());
        txt_invite_your_friends.setTypeface(FontTypeSingleton.getInstance(CommonMethodActivity.this).getBoldTypeface());
        txt_invite_desc.setTypeface(FontTypeSingleton.getInstance(CommonMethodActivity.this).getRegularTypeface());
        txt_continue.setTypeface(FontTypeSingleton.getInstance(CommonMethodActivity.this).getRegularTypeface());
        txt_leaguecode_label.setTypeface(FontTypeSingleton.getInstance(CommonMethodActivity.this).getRegularTypeface());
        txt_leaguecode.setTypeface(FontTypeSingleton.getInstance(CommonMethodActivity.this).getRegularTypeface());
        txt_share.setTypeface(FontTypeSingleton.getInstance(CommonMethodActivity.this).getRegularTypeface());
        txt_copy.setTypeface(FontTypeSingleton.getInstance(CommonMethodActivity.this).getRegularTypeface());
        txt_copy_link.setTypeface(FontTypeSingleton.getInstance(CommonMethodActivity.this).getRegularTypeface());
        txt_share_desc.setTypeface(FontTypeSingleton.getInstance(CommonMethodActivity.this).getRegularTypeface());
        txt_congratulations.setText(transMap.get("congratulations"));
        txt_has_been_created.setText(transMap.get("successfullycreated"));
        txt_invite_your_friends.setText(transMap.get("invitefriends"));
        // The translation stores line breaks as a literal backslash followed by n, and they become
        // real newlines here.
        txt_invite_desc.setText(transMap.get("sendoutinvites").replace("\\n", "\n"));
        txt_leaguecode_label.setText(transMap.get("leaguecodecopy"));
        txt_continue.setText(transMap.get("continue"));
        txt_copy.setText(transMap.get("copy"));
        txt_copy_link.setText(transMap.get("copy"));
        txt_share.setText(transMap.get("challengesShare"));
        txt_share_desc.setText(transMap.get("shareLeagueJoin"));

        // "addMember" hides the header and continue button and shows the close icon. "joinLeague"
        // does the reverse. Any other value leaves the views as the layout defines them.
        if (joinLeague.equalsIgnoreCase("addMember")) {
            lin_header.setVisibility(View.GONE);
            header_view.setVisibility(View.INVISIBLE);
            close.setVisibility(View.VISIBLE);
            txt_continue.setVisibility(View.GONE);


        } else if (joinLeague.equalsIgnoreCase("joinLeague")) {
            lin_header.setVisibility(View.VISIBLE);
            header_view.setVisibility(View.VISIBLE);
            close.setVisibility(View.GONE);
            txt_continue.setVisibility(View.VISIBLE);
        }

        txt_LeagueName.setText(leagueName);
        txt_leaguecode.setText(leagueCode);
        String baseUrl = GlobalApplication.getInstance().getBaseurl();
        // The link is built from the base URL, the language, a fixed path, and shareLoad, not the
        // league code. With base B, language L and share value S, it becomes
        // "B/L/leagues/join?leaguecode=S". The code is shown separately in txt_leaguecode.
        txt_league_link.setText(baseUrl + "/" + GlobalApplication.LANGUAGE + "/leagues/join?leaguecode=" + shareLoad);

        // Continue refreshes the cache key, opens the league home, and finishes this activity, so
        // pressing back does not return to the create flow.
        txt_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                GlobalApplication.getInstance().setTimeCacheKey("" + System.currentTimeMillis());
                Intent i = new Intent(CommonMethodActivity.this, LeagueHomeInTourActivity.class);
                startActivity(i);
                finish();


            }
        });

        lly_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the code currently shown in txt_leaguecode, not the leagueCode argument
                // directly, then confirms with a short toast using the "copied" translation.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(txt_leaguecode.getText());
                Toast.makeText(CommonMethodActivity.this, transMap.get("copied"), Toast.LENGTH_SHORT).show();

            }
        });

        lly_copy_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the full join link shown on screen, the same text that the share action
                // sends.
                cm.setText(txt_league_link.getText());
                Toast.makeText(CommonMethodActivity.this, transMap.get("copied"), Toast.LENGTH_SHORT).show();

            }
        });

        txt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String baseUrl = GlobalApplication.getInstance().getBaseurl();
                String link = txt_league_link.getText().toString();
                // Fills the "inviteMessageOne" template by replacing the {{LINK}} and
                // {{LEAGUE_CODE}} placeholders, then hands the text and the "leagueEmailSubject"
                // subject to shareText.
                String sharetext = transMap.get("inviteMessageOne").replace("{{LINK}}", link).replace("{{LEAGUE_CODE}}", leagueCode);
                String subject = transMap.get("leagueEmailSubject");
                shareText(sharetext, subject);
            }
        });

        // Only the "addMember" layout shows this icon. It dismisses the dialog without navigating
        // or refreshing the cache key.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();


    }

    /**
     * This is called after joining a league from the league home
     * shows the link to share
     *
     * @param leagueCode
     * @param leagueName
     * @param shareLoad
     */
    public void joinInvitePopUp(final String leagueCode, final String leagueName, final String shareLoad) {

        // Invite step after a successful typed join. It matches createInvitePopUp but uses the
        // "successfullyjoined" text and has no addMember mode, close icon or share description.
        final HashMap<String, String> transMap = TranslationsParser.getSingelton(this)
                .getTranslations();

        final Dialog dialog = new Dialog(CommonMethodActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams windowManager = dialog.getWindow().getAttributes();
        windowManager.dimAmount = 0.8f;

        dialog.setContentView(R.layout.dialog_join_invite_popup);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        DisplayMetrics Metrics = getResources().getDisplayMetrics();

        int screenWitdh = Metrics.widthPixels;
        int screenHeight = (int) (Metrics.heightPixels * 0.9);

        dialog.getWindow().setLayout(screenWitdh, screenHeight);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setTitle("");
        TextView txt_congratulations = (TextView) dialog.findViewById(R.id.txt_congratulations);
        TextView txt_LeagueName = (TextView) dialog.findViewById(R.id.txt_LeagueName);
        TextView txt_has_been_created = (TextView) dialog.findViewById(R.id.txt_has_been_created);
        TextView txt_invite_your_friends = (TextView) dialog.findViewById(R.id.txt_invite_your_friends);
        TextView txt_invite_desc = (TextView) dialog.findViewById(R.id.txt_invite_desc);
        TextView txt_continue = (TextView) dialog.findViewById(R.id.txt_continue);
        TextView txt_leaguecode_label = (TextView) dialog.findViewById(R.id.txt_leaguecode_label);
        TextView txt_leaguecode = (TextView) dialog.findViewById(R.id.txt_leaguecode);
        TextView txt_copy = (TextView) dialog.findViewById(R.id.txt_copy);
        TextView txt_share = (TextView) dialog.findViewById(R.id.txt_share);
        LinearLayout lly_copy = (LinearLayout) dialog.findViewById(R.id.lly_copy);
        TextView txt_league_link = (TextView) dialog.findViewById(R.id.txt_league_link);
        LinearLayout lly_copy_link = (LinearLayout) dialog.findViewById(R.id.lly_copy_link);
        txt_congratulations.setTypeface(FontTypeSingleton.getInstance(CommonMethodActivity.this).getMedium());
        txt_LeagueName.setTypeface(FontTypeSingleton.getInstance(CommonMethodActivity.this).getMedium());
        txt_has_been_created.setTypeface(FontTypeSingleton.getInstance(CommonMethodActivity.this).getRegularTypeface());
        txt_invite_your_friends.setTypeface(FontTypeSingleton.getInstance(CommonMethodActivity.this).getRegularTypeface());
        txt_invite_desc.setTypeface(FontTypeSingleton.getInstance(CommonMethodActivity.this).getRegularTypeface());
        txt_continue.setTypeface(FontTypeSingleton.getInstance(CommonMethodActivity.this).getRegularTypeface());
        txt_leaguecode_label.setTypeface(FontTypeSingleton.getInstance(CommonMethodActivity.this).getRegularTypeface());
        txt_leaguecode.setTypeface(FontTypeSingleton.getInstance(CommonMethodActivity.this).getRegularTypeface());
        txt_share.setTypeface(FontTypeSingleton.getInstance(CommonMethodActivity.this).getRegularTypeface());
        txt_congratulations.setText(transMap.get("congratulations"));
        txt_has_been_created.setText(transMap.get("successfullyjoined"));
        txt_invite_your_friends.setText(transMap.get("invitefriends"));
        txt_invite_desc.setText(transMap.get("sendoutinvites").replace("\\n", "\n"));
        txt_leaguecode_label.setText(transMap.get("leaguecodecopy"));
        // Any exception from setting this text is logged and does not stop the rest of the dialog
        // setup.
        try {
            txt_continue.setText(transMap.get("continue"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        txt_copy.setText(transMap.get("copy"));
        txt_share.setText(transMap.get("challengesShare"));


        txt_LeagueName.setText(leagueName);
        txt_leaguecode.setText(leagueCode);
        String baseUrl = GlobalApplication.getInstance().getBaseurl();

        // Built exactly as in createInvitePopUp: base URL, language, the fixed join path, and
        // shareLoad as the leaguecode parameter.
        txt_league_link.setText(baseUrl + "/" + GlobalApplication.LANGUAGE + "/leagues/join?leaguecode=" + shareLoad);


        // Continue leaves for the league home and finishes this activity, as in the create flow.
        txt_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                GlobalApplication.getInstance().setTimeCacheKey("" + System.currentTimeMillis());
                Intent i = new Intent(CommonMethodActivity.this, LeagueHomeInTourActivity.class);
                startActivity(i);
                finish();


            }
        });

        lly_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(txt_leaguecode.getText());
                Toast.makeText(CommonMethodActivity.this, transMap.get("copied"), Toast.LENGTH_SHORT).show();

            }
        });

        lly_copy_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(txt_league_link.getText());
                Toast.makeText(CommonMethodActivity.this, transMap.get("copied"), Toast.LENGTH_SHORT).show();

            }
        });

        txt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String baseUrl = GlobalApplication.getInstance().getBaseurl();
                String link = txt_league_link.getText().toString();
                // Fills the same share template as createInvitePopUp, so joined and created
                // leagues share an identical message.
                String sharetext = transMap.get("inviteMessageOne").replace("{{LINK}}", link).replace("{{LEAGUE_CODE}}", leagueCode);
                String subject = transMap.get("leagueEmailSubject");
                shareText(sharetext, subject);
            }
        });

        dialog.show();


    }


    /**
     * Sends plain text with a subject through the system chooser, titled "Share with.....", so the
     * user picks the target app each time.
     */
    public void shareText(String message, String subject) {

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);


        startActivity(Intent.createChooser(shareIntent, "Share with....."));

    }

    /**
     * Checks the app mode at the service base URL plus "/api/offline/appmode/v2". A null or empty
     * reply, or one that fails to parse, opens the maintenance screen with pageInd "1" and
     * finishes this activity. A reply with Meta.RetVal "1" and Data.value "1" or "2" opens that
     * screen with that pageInd and Data.time. Value "0", or any RetVal other than "1", leaves the
     * current screen alone.
     */
    public class MaintainancePointAsync extends AsyncTask<String, Void, String> {
        /**
         * Used only to check whether the caller is a TeamCreationActivity that must be finished
         * first. The maintenance screen is started through this outer activity.
         */
        Activity activity;

        public MaintainancePointAsync(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            GlobalApplication.getInstance();
            String url = GlobalApplication.getInstance().getServicebaseurl() + "/api/offline/appmode/v2";

            HandleJson handleJson = new HandleJson(url);
            // The raw reply is returned to onPostExecute, which treats null and "" the same: as a
            // failed check.
            String response = handleJson.fetchJSON1();
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null && !s.equalsIgnoreCase("")) {
                try {
                    JSONObject mainObject = new JSONObject(s);
                    if (mainObject != null) {
                        JSONObject metaObject = mainObject.optJSONObject("Meta");
                        String retVal = metaObject.optString("RetVal");
                        if (retVal.equalsIgnoreCase("1")) {
                            JSONObject dataObject = mainObject.optJSONObject("Data");
                            String value = dataObject.optString("value");
                            String time = dataObject.optString("time");
                            // Values "1" and "2" are handled the same way and differ only in the
                            // pageInd extra passed on. This activity is not finished in these
                            // branches, unlike the failure paths below.
                            if (value.equalsIgnoreCase("1")) {
                                if (activity instanceof TeamCreationActivity) {
                                    ((TeamCreationActivity) activity).finishActivity();
                                }
                                Intent maintainIntent = new Intent(CommonMethodActivity.this, MaintainenceActivity.class);
                                maintainIntent.putExtra("pageInd", "1");
                                maintainIntent.putExtra("time", time);
                                // Started through the context field set in onCreate, which is this
                                // activity.
                                context.startActivity(maintainIntent);
                            } else if (value.equalsIgnoreCase("2")) {
                                if (activity instanceof TeamCreationActivity) {
                                    ((TeamCreationActivity) activity).finishActivity();
                                }
                                Intent maintainIntent = new Intent(CommonMethodActivity.this, MaintainenceActivity.class);
                                maintainIntent.putExtra("pageInd", "2");
                                maintainIntent.putExtra("time", time);
                                context.startActivity(maintainIntent);
                            } else if (value.equalsIgnoreCase("0")) {

                            }

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reached when the reply is not valid JSON, or when "Meta" or "Data" is
                    // missing and the optJSONObject result is null. No "time" extra is sent, only
                    // pageInd "1".
                    Intent maintainIntent = new Intent(CommonMethodActivity.this, MaintainenceActivity.class);
                    maintainIntent.putExtra("pageInd", "1");
                    startActivity(maintainIntent);
                    finish();
                }

            } else {
                Intent maintainIntent = new Intent(CommonMethodActivity.this, MaintainenceActivity.class);
                maintainIntent.putExtra("pageInd", "1");
                startActivity(maintainIntent);

                finish();
            }

        }
    }


    /**
     * Only a task in RUNNING status is cancelled, with thread interruption. A finished or
     * never-run task is simply replaced, and a new check always starts.
     */
    public void checkNRunMaintAsync(Activity activity) {

        if (maintainancePointAsync != null && maintainancePointAsync.getStatus() == AsyncTask.Status.RUNNING) {
            maintainancePointAsync.cancel(true);
            maintainancePointAsync = null;
        }

        maintainancePointAsync = new MaintainancePointAsync(activity);
        maintainancePointAsync.execute();

    }


    /**
     * Shows the dialog_network layout at full width and 70% height. Outside touches do not close
     * it, but the back key can, since setCancelable is not called. OK finishes the whole activity
     * rather than just dismissing the dialog.
     */
    public void dialogMaintainence(String popupInd) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams windowManager = dialog.getWindow().getAttributes();
        windowManager.dimAmount = 0.8f;

        dialog.setContentView(R.layout.dialog_network);

        dialog.setCanceledOnTouchOutside(false);
        DisplayMetrics Metrics = getResources().getDisplayMetrics();

        int screenWitdh = Metrics.widthPixels;
        int screenHeight = (int) (Metrics.heightPixels * 0.70);

        dialog.getWindow().setLayout(screenWitdh, screenHeight);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setTitle("");
        TextView txt_network = (TextView) dialog.findViewById(R.id.txt_network);
        TextView txt_ok = (TextView) dialog.findViewById(R.id.txt_ok);


        txt_network.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        txt_ok.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());

        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing the activity also takes this dialog down, since it belongs to this
                // activity's window.
                finish();
            }
        });

        dialog.show();
    }


}
