/*
 * Runs the final step of a three-step daily team flow: the user enters a team name, ticks consent
 * boxes, picks a country of residence from a searchable dialog, and submits. Submitting runs
 * SubmitYourTeam, and on the success codes it chains into UpdateUserCookies, which fetches and
 * stores the saved squad and then opens the next screen. These two tasks share the activity's
 * progress field, so the spinner from the submit stays up until the follow-up task dismisses it.
 * ResidenceInfoAsync loads the country list in the background when the screen opens. Consent
 * choices and the chosen country are written to the DailyPlayerListDataAccessPlayerInfo singleton
 * rather than sent from here.
 */
package com.bradara.eqdaily11s.dailypickteam;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradara.eqdaily11s.DailyPlayerListing.DailyPlayerListDataAccessPlayerInfo;
import com.bradara.eqdaily11s.PickSquad.DataAccessPlayerInfo;
import com.bradara.eqdaily11s.PickSquad.PlayerInfo;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.StaticPages.TermNConditionActivity;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.Utility.Utils;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.ResidenceInfo;
import com.bradara.eqdaily11s.common.TranslationsParser;
import com.bradara.eqdaily11s.confirmsquad.CountryResidenceAdapter;
import com.bradara.eqdaily11s.confirmsquad.CountryResidenceParser;
import com.bradara.eqdaily11s.dailymanageTeam.EQManageTeamActivity;
import com.bradara.eqdaily11s.login.AlmostDoneActivity;
import com.bradara.eqdaily11s.login.UserInfoDataAccess;
import com.bradara.eqdaily11s.squadcreation.SquadCreationActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class DailyConfirmSquadActivity extends AppCompatActivity
{
    /**
     * Step-indicator icons for the three-step header; this screen is always the third step.
     */
    ImageView img_menuBtn,img_firstPageInd, img_secondPageInd, img_thirdPageInd;
    TextView tv_thirdPageIndtxt, tv_confirmTeamBtn,sp_countryofResidence,tv_tnc,tv_mcd_promotion,tv_news_letter,tv_headertxt,tv_namecntchange;
    EditText ed_teamName;
    /**
     * Clickable header steps, back button, notification bar and the row that opens the country
     * picker.
     */
    RelativeLayout rel_firstIndBtn, rel_secondIndBtn, rel_thirdIndBtn,rel_menuBtn, rly_noti,rel_countryofResidence;
    /**
     * Filled only when the first step is tapped, from DataAccessPlayerInfo; it is expected to hold
     * lists under the keys "1" to "4".
     */
    HashMap<String, ArrayList<PlayerInfo>> squadHashMap = new HashMap<>();
    TextView tv_terms_n_condn_cb, tv_mcd_cb, tv_news_letter_cb;
    /**
     * Checkbox states kept as the strings "0" (off) and "1" (on), toggled in teambuttonClick; only
     * the promotion and newsletter values are copied to the singleton.
     */
    String termsncondn = "0", mcdprom = "0", news_letter = "0";
    /**
     * Id of the country chosen in the picker; stays empty until the user picks one.
     */
    String countryId = "";
    /**
     * Starts empty and is replaced by the parser's list when ResidenceInfoAsync finishes, so a
     * picker opened earlier shows no countries.
     */
    ArrayList<ResidenceInfo> residenceInfosList = new ArrayList<>();
    View header_indicator;
    LinearLayout lin_banner;
    View container;
    /**
     * Upper bound for the team name, enforced by the LengthFilter set in disableSpecialChar.
     */
    private static final int MAX_CHARACTER_LENGTH = 20;
    /**
     * Set by SubmitYourTeam.onPreExecute and dismissed by whichever of SubmitYourTeam or
     * UpdateUserCookies reaches an end state; ResidenceInfoAsync shadows it with its own field and
     * never touches this one.
     */
    private ProgressDialog progress;
    /**
     * Translation key to text map; every message and label on this screen is looked up here.
     */
    HashMap<String, String> transMap;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_squad);
        // setStatusBarColor only exists from API 21, so older devices keep the theme's status bar
        // colour.
        if (Build.VERSION.SDK_INT >= 21)
        {
            Window window = this.getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.addPlayer_notification_bar));
        }
        intialise();
        // Must be loaded before setstaticText, which reads transMap on its first line of use and
        // would throw if it were still null.
        transMap = TranslationsParser.getSingelton(DailyConfirmSquadActivity.this).getTranslations();
        setstaticText();
        rly_noti.setVisibility(View.GONE);
        disableSpecialChar(ed_teamName);
        img_menuBtn.setBackgroundResource(R.drawable.arrow_left);
        // When the activity is started with the extra dailysubmitTeam set to true, the team is
        // submitted at once. The name comes from the singleton, which the confirm button fills
        // before it opens the login flow.
        if (getIntent().getExtras() != null)
        {
            boolean isOpenCoinfirmTeam = getIntent().getBooleanExtra("dailysubmitTeam", false);
            if (isOpenCoinfirmTeam)
            {
                SharedPreferences preferences = GlobalApplication.getInstance().getAppPreferences();
                String teamName = DailyPlayerListDataAccessPlayerInfo.getInstance().getOnDailyTeamName();
                SubmitYourTeam submitYourTeam = new SubmitYourTeam();
                submitYourTeam.execute(teamName);
            }
        }
        // The first two steps show a tick and the third shows its number until a submit succeeds,
        // when UpdateUserCookies swaps it for a tick.
        img_thirdPageInd.setBackgroundResource(R.drawable.three);
        img_firstPageInd.setBackgroundResource(R.drawable.tick);
        img_secondPageInd.setBackgroundResource(R.drawable.tick);
        tv_confirmTeamBtn.setOnClickListener(confirmSquadbuttonClick);
        rel_firstIndBtn.setOnClickListener(teambuttonClick);
        rel_secondIndBtn.setOnClickListener(teambuttonClick);
        // The third step is registered, but teambuttonClick has no case for its id, so tapping it
        // does nothing.
        rel_thirdIndBtn.setOnClickListener(teambuttonClick);
        tv_terms_n_condn_cb.setOnClickListener(teambuttonClick);
        tv_mcd_cb.setOnClickListener(teambuttonClick);
        tv_news_letter_cb.setOnClickListener(teambuttonClick);
        tv_tnc.setOnClickListener(teambuttonClick);
        rel_menuBtn.setOnClickListener(teambuttonClick);

        // Fills the banner container with ads through the shared utility.
        Utils.setUpAdds(lin_banner, this);
        // Started after the submit in the dailysubmitTeam case. Its dialog is its own, so the
        // submit's dialog stays in progress for the submit's results to dismiss.
        ResidenceInfoAsync residenceInfoAsync = new ResidenceInfoAsync();
        // Runs in parallel with any submit started above, because AsyncTask queues are not awaited
        // here; its own non-cancelable spinner blocks input until the country list arrives.
        residenceInfoAsync.execute();

        rel_countryofResidence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Opens a fresh dialog on every tap, built from whatever residenceInfosList holds
                // at that moment.
                createCountryPopupDialog();
            }
        });
    }

    /**
     * initialization of ui element
     **/
    private void intialise()
    {
        // Plain view lookups; the layout must contain every id used here or the later setTypeface
        // and setText calls throw.
        img_firstPageInd = (ImageView) findViewById(R.id.img_firstPageInd);
        img_secondPageInd = (ImageView) findViewById(R.id.img_secondPageInd);
        img_thirdPageInd = (ImageView) findViewById(R.id.img_thirdPageInd);
        tv_thirdPageIndtxt = (TextView) findViewById(R.id.tv_thirdPageIndtxt);
        ed_teamName = (EditText) findViewById(R.id.ed_teamName);
        tv_confirmTeamBtn = (TextView) findViewById(R.id.tv_confirmTeamBtn);
        rel_firstIndBtn = (RelativeLayout) findViewById(R.id.rel_firstIndBtn);
        rel_secondIndBtn = (RelativeLayout) findViewById(R.id.rel_secondIndBtn);
        rel_thirdIndBtn = (RelativeLayout) findViewById(R.id.rel_thirdIndBtn);
        rel_menuBtn = (RelativeLayout) findViewById(R.id.rel_menuBtn);
        rly_noti = (RelativeLayout) findViewById(R.id.rly_noti);
        rel_countryofResidence = (RelativeLayout) findViewById(R.id.rel_countryofResidence);
        sp_countryofResidence= (TextView) findViewById(R.id.sp_countryofResidence);
        tv_terms_n_condn_cb = (TextView) findViewById(R.id.tv_terms_n_condn_cb);
        tv_mcd_cb = (TextView) findViewById(R.id.tv_mcd_cb);
        tv_news_letter_cb = (TextView) findViewById(R.id.tv_news_letter_cb);
        tv_tnc = (TextView) findViewById(R.id.tv_tnc);
        tv_mcd_promotion = (TextView) findViewById(R.id.tv_mcd_promotion);
        tv_news_letter = (TextView) findViewById(R.id.tv_news_letter);
        tv_headertxt = (TextView) findViewById(R.id.tv_headertxt);
        tv_namecntchange = (TextView) findViewById(R.id.tv_namecntchange);
        lin_banner = (LinearLayout) findViewById(R.id.lin_banner);
        img_menuBtn = (ImageView) findViewById(R.id.img_menuBtn);
        header_indicator = findViewById(R.id.header_indicator);
        // The shared header indicator view is hidden on this screen.
        header_indicator.setVisibility(View.GONE);
        // Step label, consent texts and header use the medium face; the username note and confirm
        // button use the regular face.
        FontTypeSingleton fontTypeSingleton = FontTypeSingleton.getInstance(DailyConfirmSquadActivity.this);
        tv_thirdPageIndtxt.setTypeface(fontTypeSingleton.getMedium());
        tv_tnc.setTypeface(fontTypeSingleton.getMedium());
        tv_mcd_promotion.setTypeface(fontTypeSingleton.getMedium());
        tv_news_letter.setTypeface(fontTypeSingleton.getMedium());
        tv_headertxt.setTypeface(fontTypeSingleton.getMedium());
        tv_namecntchange.setTypeface(fontTypeSingleton.getRegularTypeface());
        tv_confirmTeamBtn.setTypeface(fontTypeSingleton.getRegularTypeface());
    }

    /** set static text on ui elements **/
    private void setstaticText()
    {
        SharedPreferences preferences = GlobalApplication.getInstance().getAppPreferences();
        // The stored daily match-day id is turned into a display date that replaces the {{MD}}
        // placeholder in the username note.
        String gameDayId = preferences.getString("dailyGamedayId", "");
        String gameDayDate=Utils.getDailyDateForParticularMd(gameDayId);

        tv_confirmTeamBtn.setText(transMap.get("continue"));
        ed_teamName.setHint(transMap.get("enterusername"));
        // These optional keys are null-checked before use, because calling replace or
        // Html.fromHtml on a missing entry would throw. The keys set without a check simply pass
        // null to the view.
        if (transMap.get("userNameNote") != null) {
            tv_namecntchange.setText(transMap.get("userNameNote").replace("{{MD}}",gameDayDate));
        }
        if (transMap.get("tnctxt") != null) {
            String term = transMap.get("tnctxt");
            // Translations may carry HTML markup, so they are rendered with Html.fromHtml instead
            // of being shown as raw tags.
            tv_tnc.setText(Html.fromHtml(transMap.get("tnctxt")));
        }
        if (transMap.get("mcdtxt") != null) {
            tv_mcd_promotion.setText(Html.fromHtml(transMap.get("mcdtxt")));
        }
        if (transMap.get("newsletterAgreement") != null) {
            tv_news_letter.setText(Html.fromHtml(transMap.get("newsletterAgreement")));
        }
        tv_thirdPageIndtxt.setText(transMap.get("confirmSquad"));
        tv_headertxt.setText(transMap.get("pick7"));

    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    //submit the team
    public View.OnClickListener confirmSquadbuttonClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Only the confirm button uses this listener; any other id reaches default and is
            // ignored.
            switch (v.getId())
            {
                case R.id.tv_confirmTeamBtn:

                    // Requires at least three characters after trimming. For example, "  ab "
                    // trims to "ab", whose length is 2, so it is rejected; the field is reset to
                    // "ab" and the minimum-length toast is shown.
                    if (ed_teamName.getText().toString().trim().length() > 2)
                    {
                        SharedPreferences preferences = GlobalApplication.getInstance().getAppPreferences();
                        // The untrimmed text is stored before the login check. This way the
                        // dailysubmitTeam path in onCreate can read the same name back through
                        // getOnDailyTeamName.
                        DailyPlayerListDataAccessPlayerInfo.getInstance().setOnDailyTeamName(ed_teamName.getText().toString());
                        // A submit is only attempted when both user_id and guid are stored and
                        // non-empty. Otherwise the user is sent to AlmostDoneActivity with the
                        // DAILY7 game marker and this screen stays open.
                        if (!preferences.getString("user_id", "").equalsIgnoreCase("") && !preferences.getString("guid", "").equalsIgnoreCase(""))
                        {
                            SubmitYourTeam submitYourTeam = new SubmitYourTeam();
                            // The raw text is submitted, so leading or trailing spaces typed by
                            // the user reach the server unchanged.
                            submitYourTeam.execute(ed_teamName.getText().toString());
                        } else {
                            Intent leagueEditActivity = new Intent(DailyConfirmSquadActivity.this, AlmostDoneActivity.class);
                            leagueEditActivity.putExtra("game", GlobalApplication.getInstance().DAILY7);
                            startActivity(leagueEditActivity);
                        }
                    } else
                    {
                        ed_teamName.setText(ed_teamName.getText().toString().trim());
                        Toast.makeText(DailyConfirmSquadActivity.this, transMap.get("transMinCharac"), Toast.LENGTH_LONG).show();
                    }
                    break;


                default:
                    break;
            }
        }
    };


    private View.OnClickListener teambuttonClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Handles the checkboxes, the terms link, back navigation and the first two header
            // steps; the third step has no case and falls to default.
            switch (v.getId())
            {
                case R.id.tv_terms_n_condn_cb:
                    // Each checkbox flips between "0" and "1" and swaps its drawable to match. The
                    // terms value stays local, while the promotion and newsletter values are
                    // pushed to the singleton on every toggle.
                    if (termsncondn.equalsIgnoreCase("0")) {
                        termsncondn = "1";
                        tv_terms_n_condn_cb.setBackgroundResource(R.drawable.check_box_tick2);
                    } else {
                        termsncondn = "0";
                        tv_terms_n_condn_cb.setBackgroundResource(R.drawable.check_box2);
                    }
                    break;

                case R.id.tv_tnc:
                    // Opens the terms screen on top of this one, so returning comes back here with
                    // the entered state intact.
                    Intent termNcondn = new Intent(DailyConfirmSquadActivity.this, TermNConditionActivity.class);
                    startActivity(termNcondn);
                    break;

                case R.id.tv_mcd_cb:
                    if (mcdprom.equalsIgnoreCase("0")) {
                        mcdprom = "1";
                        DailyPlayerListDataAccessPlayerInfo.getInstance().setDailyMcdPromotionSelected(mcdprom);
                        tv_mcd_cb.setBackgroundResource(R.drawable.check_box_tick2);
                    } else {
                        mcdprom = "0";
                        DailyPlayerListDataAccessPlayerInfo.getInstance().setDailyMcdPromotionSelected(mcdprom);
                        tv_mcd_cb.setBackgroundResource(R.drawable.check_box2);
                    }
                    break;

                case R.id.tv_news_letter_cb:
                    if (news_letter.equalsIgnoreCase("0")) {
                        news_letter = "1";
                        DailyPlayerListDataAccessPlayerInfo.getInstance().setDailyNewsLetterSelected(news_letter);
                        tv_news_letter_cb.setBackgroundResource(R.drawable.check_box_tick2);
                    } else {
                        news_letter = "0";
                        DailyPlayerListDataAccessPlayerInfo.getInstance().setDailyNewsLetterSelected(news_letter);
                        tv_news_letter_cb.setBackgroundResource(R.drawable.check_box2);
                    }
                    break;

                case R.id.rel_menuBtn:
                    // Back closes the screen, the same as onBackPressed.
                    finish();
                    break;

                case R.id.rel_firstIndBtn:
                    SharedPreferences preferences = GlobalApplication.getInstance().getAppPreferences();
                    // Going back to squad creation is allowed only while the isTeamObtained
                    // preference is not "1"; otherwise the tap does nothing.
                    String isSubmitTeam = preferences.getString("isTeamObtained", "");
                    if (!isSubmitTeam.equalsIgnoreCase("1"))
                    {
                        int i = 0;

                        // Clears the captain flag on every player in groups "1" to "4" of the
                        // shared selection. A missing group key would make get return null and
                        // throw before navigation.
                        squadHashMap = DataAccessPlayerInfo.getInstance().getG15SelectedPlayerHashMap();
                        for (i = 0; i < squadHashMap.get("1").size(); i++) {
                            if (squadHashMap.get("1").get(i).getIsCaptain().equalsIgnoreCase("1")) {
                                squadHashMap.get("1").get(i).setIsCaptain("0");
                            }
                        }
                        for (i = 0; i < squadHashMap.get("2").size(); i++) {
                            if (squadHashMap.get("2").get(i).getIsCaptain().equalsIgnoreCase("1")) {
                                squadHashMap.get("2").get(i).setIsCaptain("0");
                            }
                        }
                        for (i = 0; i < squadHashMap.get("3").size(); i++) {
                            if (squadHashMap.get("3").get(i).getIsCaptain().equalsIgnoreCase("1")) {
                                squadHashMap.get("3").get(i).setIsCaptain("0");
                            }
                        }
                        for (i = 0; i < squadHashMap.get("4").size(); i++) {
                            if (squadHashMap.get("4").get(i).getIsCaptain().equalsIgnoreCase("1")) {
                                squadHashMap.get("4").get(i).setIsCaptain("0");
                            }
                        }
                        // Resets the captain, composition and formation held by
                        // DataAccessPlayerInfo so squad creation starts without a previous captain
                        // choice.
                        DataAccessPlayerInfo.getInstance().setCaptainIdwithSkillId("");
                        DataAccessPlayerInfo.getInstance().setMatchDayCompositionId("");
                        DataAccessPlayerInfo.getInstance().setDefaultFormation("");


                        Intent squadCreationActivity = new Intent(DailyConfirmSquadActivity.this, SquadCreationActivity.class);
                        startActivity(squadCreationActivity);
                        // Finishing here removes this screen from the back stack, so back from
                        // squad creation does not return to it.
                        DailyConfirmSquadActivity.this.finish();
                    }
                    break;

                case R.id.rel_secondIndBtn:
                    // The second step is the previous screen, so finishing this one returns to it.
                    finish();
                    break;


                default:
                    break;
            }
        }
    };


    /** This method is used to disable special character on any edit text**/
    private void disableSpecialChar(EditText editText)
    {
        InputFilter filter = new InputFilter()
        {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
            {
                // The checks run in the order <, >, \, /, ", ', | and only the first type found is
                // removed from the inserted text. Each typed character therefore gets dropped, but
                // a pasted "a<b>" becomes "ab>". When nothing matches, the original source is
                // returned so its styling is kept.
                return source.toString().contains("<") ? source.toString().replace("<", "") :
                        source.toString().contains(">") ? source.toString().replace(">", "") :
                                source.toString().contains("\\") ? source.toString().replace("\\", "") :
                                        source.toString().contains("/") ? source.toString().replace("/", "") :
                                                source.toString().contains("\"") ? source.toString().replace("\"", "") :
                                                        source.toString().contains("'") ? source.toString().replace("'", "") :
                                                                source.toString().contains("|") ? source.toString().replace("|", "") : source;
            }
        };

        // Filters run in array order, so the 20-character LengthFilter limits the text left after
        // character removal.
        editText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(MAX_CHARACTER_LENGTH)});
    }


    @Override
    public void onBackPressed()
    {
        // Closes the screen without any other back handling.
        finish();
    }

    /*Set the Clickable String for T&C*/
    public CharSequence clickableString(CharSequence text)
    {
        CharSequence twmpText = text;
        SpannableStringBuilder ssb = new SpannableStringBuilder(twmpText);
        // The reluctant (.*?) makes each match stop at the nearest closing </u>, so two underlined
        // parts give two separate matches instead of one span over both.
        Pattern pattern = Pattern.compile("<u>(.*?)</u>");

        if (pattern != null)
        {
            Matcher m = pattern.matcher(twmpText);

            // Every match gets a span that opens the terms screen and draws underlined, then its
            // three-character opening tag is deleted from the builder. Offsets come from the
            // matcher on the original text, so they do not shift after earlier deletions.
            while (m.find())
            {
                int start = m.start() + 0;
                int end = m.end() + 0;
                // The cast requires the caller to pass a String; any other CharSequence would
                // throw ClassCastException on the first match.
                String withInnerTagStr = ((String) twmpText).substring(start + 1, end - 1);
                ClickableSpan clickableSpan = new ClickableSpan()
                {
                    @Override
                    public void onClick(View widget)
                    {
                        Intent intent = new Intent(DailyConfirmSquadActivity.this, TermNConditionActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds)
                    {
                        super.updateDrawState(ds);

                        ds.setUnderlineText(true);
                    }

                };
                ssb.setSpan(clickableSpan, start, end, 0);
                // remove the opening "<u>" tag
                ssb.delete(start, start + 3);
                ssb.delete(end - 1, end - 1);
                twmpText = ssb.toString();
            }
        }
        // The builder is returned rather than a String so the clickable spans survive; a TextView
        // needs its own link movement setup for the taps to register.
        return ssb;
    }


    public void createCountryPopupDialog()
    {
        // A translucent full-screen theme plus FLAG_DIM_BEHIND at 0.8 darkens the screen behind
        // the picker, and outside taps do not close it.
        final Dialog dialog = new Dialog(DailyConfirmSquadActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().getAttributes().dimAmount = 0.8f;
        dialog.setContentView(R.layout.dialog_country_select);
        dialog.setCanceledOnTouchOutside(false);

        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int width = displaymetrics.widthPixels;
        int height = (int) (displaymetrics.heightPixels * .7);
        // The picker takes the full screen width and wraps its content height; ADJUST_RESIZE lets
        // the window shrink when the keyboard opens for the search field.
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setTitle("");
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final ListView countryList = (ListView) dialog.findViewById(R.id.counryList);
        // The adapter is built around this copy, so filtering changes its contents in place and
        // calls notifyDataSetChanged instead of creating a new adapter.
        final ArrayList<ResidenceInfo> dispCountry = new ArrayList<ResidenceInfo>();
        if (residenceInfosList != null)
        {
            dispCountry.addAll(residenceInfosList);
        }
        final CountryResidenceAdapter searchAdapter = new CountryResidenceAdapter(DailyConfirmSquadActivity.this, dispCountry);
        countryList.setAdapter(searchAdapter);
        final EditText countrySearch = (EditText) dialog.findViewById(R.id.searchCountry);
        FontTypeSingleton fontTypeSingleton = FontTypeSingleton.getInstance(DailyConfirmSquadActivity.this);
        countrySearch.setTypeface(fontTypeSingleton.getMedium());

        TextView country_select_heading = (TextView) dialog.findViewById(R.id.country_select_heading);
        country_select_heading.setTypeface(fontTypeSingleton.getMedium());
        countrySearch.addTextChangedListener(new TextWatcher()
        {
            ArrayList<ResidenceInfo> tempSearchArray = new ArrayList<ResidenceInfo>();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // The match is a case-insensitive substring, so "ind" keeps any name containing
                // "Ind" and an empty search restores the full list. The source is always the
                // current residenceInfosList field, which can differ from the snapshot the dialog
                // opened with.
                String searchCountry = countrySearch.getText().toString();
                tempSearchArray.clear();
                if (residenceInfosList != null)
                {
                    for (ResidenceInfo temp : residenceInfosList)
                    {
                        if (temp.countryName.toLowerCase().contains(searchCountry.toLowerCase()))
                        {
                            tempSearchArray.add(temp);
                        }
                    }
                }
                // The adapter's list is cleared and refilled, not replaced, because the adapter
                // keeps a reference to this list object.
                dispCountry.clear();
                dispCountry.addAll(tempSearchArray);
                searchAdapter.notifyDataSetChanged();
            }
        });

        countryList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The item is read through the ListView so the position maps onto the filtered
                // list the user is looking at, not the full country list.
                ResidenceInfo item = (ResidenceInfo) countryList.getItemAtPosition(position);
                dialog.dismiss();
                sp_countryofResidence.setText(item.countryName);
                countryId = item.countryId;
                // The chosen id is kept both in countryId and in the singleton; the singleton
                // value is what other code can read after this screen.
                DailyPlayerListDataAccessPlayerInfo.getInstance().setDailyCountryOfResidence(countryId);
            }
        });
        dialog.show();
    }

    /**
     * Loads the country list once per screen open while its own spinner blocks input, then
     * publishes the result into residenceInfosList.
     */
    public class ResidenceInfoAsync extends AsyncTask<String, Void, String>
    {
        /**
         * Kept separate from the activity's progress field so a submit running at the same time
         * keeps its own dialog.
         */
        private ProgressDialog progress;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progress = new ProgressDialog(DailyConfirmSquadActivity.this);
            progress.show();
            progress.setCancelable(false);
            progress.setContentView(R.layout.custom_progress_bar);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        @Override
        protected String doInBackground(String... params)
        {
            // Refreshes the parser singleton off the main thread; the result is read back from the
            // singleton in onPostExecute instead of being returned.
            CountryResidenceParser.getSingelton(DailyConfirmSquadActivity.this).updateResidenceInfo();
            return null;
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            if (progress != null)
            {
                if (progress.isShowing())
                {
                    progress.dismiss();
                }
            }
            // The list is assigned after the spinner closes, so the country picker only shows
            // countries once this has run.
            residenceInfosList = CountryResidenceParser.getSingelton(DailyConfirmSquadActivity.this).getResidenceInfosList();
        }
    }


    /**
     * Confirms the session and reloads the user's saved daily team after a submit, then updates
     * preferences and navigates. The string passed to execute is the submit result code ("1", "6"
     * or "2") and decides the next screen.
     */
    public class UpdateUserCookies extends AsyncTask<String, Void, String>
    {
        String indicator = "";

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params)
        {
            // Kept so onPostExecute can choose the next screen once the fetch completes.
            indicator = params[0];
            SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
            String dailyMatchDayId = pref.getString("dailyGamedayId", "");
            String emailId = pref.getString("email", "");
            String userId = pref.getString("user_id", "");
            String phaseId = pref.getString("dailyPhaseId", "");
            // A two-stage fetch: the cookie call must report RetVal "1" before the team details
            // are requested for the stored match day and phase. Any other result or any exception
            // turns the response into "-1".
            String response = UserInfoDataAccess.getUserInfoDataAccess().getUserCookieDetails(emailId, userId);
            try {
                JSONObject confirmObject = new JSONObject(response);
                if (confirmObject != null) {
                    String data = confirmObject.optString("Data");
                    JSONObject jsonMeta = confirmObject.optJSONObject("Meta");
                    String status = jsonMeta.optString("Success");
                    String message = jsonMeta.optString("RetVal");

                    // Only the second call's response is returned, so onPostExecute parses the
                    // team details and never the cookie reply.
                    if (message.equalsIgnoreCase("1")) {
                        response= UserInfoDataAccess.getUserInfoDataAccess().getUserDailyTeamDetails(dailyMatchDayId,"1",phaseId);
                    } else
                    {
                        response = "-1";
                    }
                } else {
                    response = "-1";
                }
            }catch (Exception e){
                e.printStackTrace();
                response = "-1";
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);

            try
            {

                // "-1" marks a failed fetch and only shows the not-submitted toast. Every branch
                // below dismisses the shared spinner left open by SubmitYourTeam.
                if (!s.equalsIgnoreCase("-1")) {
                    JSONObject confirmObject = new JSONObject(s);
                    if (confirmObject != null) {
                        String data = confirmObject.optString("Data");
                        JSONObject jsonMeta = confirmObject.optJSONObject("Meta");
                        String status = jsonMeta.optString("Success");
                        String message = jsonMeta.optString("RetVal");

                        if (message.equalsIgnoreCase("1"))
                        {
                            // A new cache key is set from the current time on each successful
                            // fetch; the same is done in SubmitYourTeam before this task starts.
                            GlobalApplication.getInstance().setTimeCacheKey("" + System.currentTimeMillis());
                            SharedPreferences preferences = GlobalApplication.getInstance().getAppPreferences();
                            String dailyTeamName = preferences.getString("dailyTeamName", "");
                            // The stored squad is only written when a dailyTeamName preference
                            // already exists; with it empty, the user only sees the not-submitted
                            // toast.
                            if (!dailyTeamName.equalsIgnoreCase("")) {
                                boolean isdataStored =  UserInfoDataAccess.getUserInfoDataAccess().updateDailyUserSquadInfo(s);
                                if (isdataStored) {
                                    if (progress != null) {
                                        if (progress.isShowing()) {
                                            progress.dismiss();
                                        }
                                    }
                                    SharedPreferences pref1 = GlobalApplication.getInstance().getAppPreferences();
                                    SharedPreferences.Editor editor1 = pref1.edit();
                                    // Marks the daily team as obtained, and commit writes it
                                    // synchronously before the screen changes.
                                    editor1.putString("dailyTeamObtained", "1");
                                    editor1.commit();

                                    // The third step turns into a tick and the confirm button is
                                    // hidden, so the same screen cannot submit again.
                                    img_thirdPageInd.setBackgroundResource(R.drawable.tick);
                                    tv_confirmTeamBtn.setVisibility(View.GONE);
                                    Toast.makeText(DailyConfirmSquadActivity.this, transMap.get("teamSubmitted"), Toast.LENGTH_LONG).show();
                                    // Result "1" together with a pending deep link goes to the
                                    // daily home screen with the link data. Result "6" marks the
                                    // account as having a user name and opens team management with
                                    // dailysubmitTeam. Any other result, including "2", opens the
                                    // plain daily home screen.
                                    if(indicator.equalsIgnoreCase("1") && DailyPlayerListDataAccessPlayerInfo.getInstance().isFromDeepLinking()){
                                        Intent manageTeam = new Intent(DailyConfirmSquadActivity.this, HomePageDailySevenActivity.class);
                                        manageTeam.putExtra("isFromDeepLink",DailyPlayerListDataAccessPlayerInfo.getInstance().isFromDeepLinking());
                                        manageTeam.putExtra("deeplinkString",DailyPlayerListDataAccessPlayerInfo.getInstance().getDeepLinkString());
                                        startActivity(manageTeam);
                                        finish();
                                    }else if(indicator.equalsIgnoreCase("6")){
                                        DailyPlayerListDataAccessPlayerInfo.getInstance().setIsAccountHasUserName(true);
                                        Intent confirmTeamIntent = new Intent(DailyConfirmSquadActivity.this, EQManageTeamActivity.class);
                                        confirmTeamIntent.putExtra("dailysubmitTeam",true);
                                        startActivity(confirmTeamIntent);
                                        finish();
                                    }else {
                                        Intent manageTeam = new Intent(DailyConfirmSquadActivity.this, HomePageDailySevenActivity.class);
                                        startActivity(manageTeam);
                                        finish();
                                    }
                                }else {
                                    if (progress != null) {
                                        if (progress.isShowing()) {
                                            progress.dismiss();
                                        }
                                    }
                                    Toast.makeText(DailyConfirmSquadActivity.this, transMap.get("teamnotSubmitted"), Toast.LENGTH_LONG).show();
                                }
                            } else
                            {
                                if (progress != null)
                                {
                                    if (progress.isShowing())
                                    {
                                        progress.dismiss();
                                    }
                                }
                                Toast.makeText(DailyConfirmSquadActivity.this, transMap.get("teamnotSubmitted"), Toast.LENGTH_LONG).show();
                            }


                            //Once Team is Submitted then disable the button click functionality on Indicator button
                            rel_firstIndBtn.setOnClickListener(null);
                            // This runs for every RetVal "1" reply, even when storing failed or no
                            // team name was saved, so the header steps stop responding after any
                            // successful fetch.
                            rel_secondIndBtn.setOnClickListener(null);
                            rel_thirdIndBtn.setOnClickListener(null);

                        } else
                        {
                            if (progress != null)
                            {
                                if (progress.isShowing())
                                {
                                    progress.dismiss();
                                }
                            }

                            // A RetVal other than "1" from the team-details call counts as a
                            // failed submit for the user.
                            Toast.makeText(DailyConfirmSquadActivity.this, transMap.get("teamnotSubmitted"), Toast.LENGTH_LONG).show();
                        }

                    } else {
                        if (progress != null) {
                            if (progress.isShowing()) {
                                progress.dismiss();
                            }
                        }
                        Toast.makeText(DailyConfirmSquadActivity.this, transMap.get("teamnotSubmitted"), Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (progress != null)
                    {
                        if (progress.isShowing())
                        {
                            progress.dismiss();
                        }
                    }

                    Toast.makeText(DailyConfirmSquadActivity.this, transMap.get("teamnotSubmitted"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // Parsing errors, such as a reply without a Meta object, end here; the spinner is
                // dismissed but no toast is shown.
                e.printStackTrace();
                if (progress != null)
                {
                    if (progress.isShowing())
                    {
                        progress.dismiss();
                    }
                }

            }
        }
    }


    /**
     * Sends the team name to the server and branches on the RetVal code in the reply's Meta
     * object. Codes "1" and "6" count as success, "26" means the name is taken, "2" means the
     * deadline passed, and anything else counts as failure.
     */
    public class SubmitYourTeam extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Assigns the activity's shared progress field, so UpdateUserCookies can later dismiss
            // this same dialog.
            progress = new ProgressDialog(DailyConfirmSquadActivity.this);
            progress.show();
            progress.setCancelable(false);
            progress.setContentView(R.layout.custom_progress_bar);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        @Override
        protected String doInBackground(String... params)
        {
            // Blocking network call on the background thread; params[0] is the team name exactly
            // as passed to execute.
            String response = UserInfoDataAccess.getUserInfoDataAccess().submitYourDailyTeam(params[0]);
            return response;
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            try
            {
                if (s != null) {
                    JSONObject confirmObject = new JSONObject(s);
                    if (confirmObject != null) {
                        String data = confirmObject.optString("Data");
                        JSONObject jsonMeta = confirmObject.optJSONObject("Meta");
                        String status = jsonMeta.optString("Success");
                        String message = jsonMeta.optString("RetVal");

                        // On "1" and "6" the spinner is left open because UpdateUserCookies takes
                        // over and dismisses it. On "26", "2" and any other code it is dismissed
                        // here.
                        if (message.equalsIgnoreCase("1"))
                        {//Team submitted Successfully
                            SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
                            SharedPreferences.Editor editor = pref.edit();
                            // squad_confirmed is committed before the follow-up fetch so it is
                            // already set while that task runs.
                            editor.putBoolean("squad_confirmed", true);
                            editor.commit();

                            GlobalApplication.getInstance().setTimeCacheKey("" + System.currentTimeMillis());
                            UpdateUserCookies updateUserCookies = new UpdateUserCookies();
                            // The code "1" is passed on so UpdateUserCookies can decide between
                            // the deep-link home screen and the plain one.
                            updateUserCookies.execute("1");
                        } else if (message.equalsIgnoreCase("26")) {
                            // This Team name is already used please select another one
                            if (progress != null) {
                                if (progress.isShowing()) {
                                    progress.dismiss();
                                }
                            }

                            // The name-taken case leaves the user on this screen to edit the name
                            // and submit again.
                            Toast.makeText(DailyConfirmSquadActivity.this, transMap.get("transTeamNameAlready"), Toast.LENGTH_LONG).show();
                        } else if (message.equalsIgnoreCase("6")) {
                            //Team submitted Successfully

                            SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putBoolean("squad_confirmed", true);
                            editor.commit();

                            GlobalApplication.getInstance().setTimeCacheKey("" + System.currentTimeMillis());
                            UpdateUserCookies updateUserCookies = new UpdateUserCookies();
                            // Passing "6" makes UpdateUserCookies open team management after
                            // storing the squad.
                            updateUserCookies.execute("6");
                        }
                        else if (message.equalsIgnoreCase("2")) {
                            // Submission deadline has passed

                            if (progress != null) {
                                if (progress.isShowing()) {
                                    progress.dismiss();
                                }
                            }

                            // After the deadline toast the saved team is still fetched and stored,
                            // and the user lands on the home screen; no new spinner covers this
                            // fetch because progress was already dismissed.
                            Toast.makeText(DailyConfirmSquadActivity.this, transMap.get("deadlinecrossed"), Toast.LENGTH_LONG).show();
                            UpdateUserCookies updateUserCookies = new UpdateUserCookies();
                            updateUserCookies.execute("2");
                        } else {
                            if (progress != null) {
                                if (progress.isShowing()) {
                                    progress.dismiss();
                                }
                            }

                            // Any unlisted RetVal, including an empty one when Meta has no RetVal,
                            // ends with the not-submitted toast.
                            Toast.makeText(DailyConfirmSquadActivity.this, transMap.get("teamnotSubmitted"), Toast.LENGTH_LONG).show();
                        }

                    } else {
                        if (progress != null) {
                            if (progress.isShowing()) {
                                progress.dismiss();
                            }
                        }

                        Toast.makeText(DailyConfirmSquadActivity.this, transMap.get("teamnotSubmitted"), Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (progress != null) {
                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                    }

                    // A null reply from the submit call gets the same not-submitted toast as a
                    // rejected one.
                    Toast.makeText(DailyConfirmSquadActivity.this, transMap.get("teamnotSubmitted"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e)
            {
                // A reply that is not valid JSON, or one without Meta, only closes the spinner and
                // shows no message.
                e.printStackTrace();
                if (progress != null)
                {
                    if (progress.isShowing())
                    {
                        progress.dismiss();
                    }
                }
            }
        }
    }


}
