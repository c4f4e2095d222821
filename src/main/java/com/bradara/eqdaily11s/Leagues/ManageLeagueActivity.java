/*
 * Shows the management screen for one league: its name, code and join link with copy and share,
 * the expert list, a paged and searchable member list, an edit-members popup with its own paged
 * list, and an exit or delete action. onCreate reads the league from intent extras, init binds and
 * labels the views, and then MaintainancePointAsync checks the app mode. Mode "0" starts a chain
 * in which AddExpertListAsync loads experts, AddExpertMappingAsync loads their mapping, and
 * LeagueMembersAsync loads members and decides the exit button from both. The member list, its
 * page number and its search text are shared fields, and each reset clears them together before a
 * reload.
 */
package com.bradara.eqdaily11s.Leagues;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tealium.library.Tealium;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.SlidingMenu.CustomSlidingMenuActivity;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.Utility.HandleJson;
import com.bradara.eqdaily11s.Utility.ScrollListView;
import com.bradara.eqdaily11s.Utility.Utils;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.MaintainenceActivity;
import com.bradara.eqdaily11s.common.TranslationsParser;
import com.bradara.eqdaily11s.notification.InAppNotificationActivity;
import com.bradara.eqdaily11s.notification.OnUnReadCountAvail;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ManageLeagueActivity extends CustomSlidingMenuActivity implements OnUnReadCountAvail {

    /**
     * Set in onCreate to what inflate returns with attachToRoot true, which is the
     * content_container frame itself; init finds every view through it.
     */
    View container;
    ManageLeagueActivity actInst;
    OnUnReadCountAvail inst;

    TextView txt_headerText, txt_leagueName, txt_exit, txt_chat_label, txt_chat_desc, txt_chat, txt_invite_label, txt_share_desc, txt_invite_desc, txt_leaguecode_label, txt_leaguecode, txt_copy, txt_league_link, txt_copy_link, txt_share,
            txt_add_experts_label, txt_league_members_label, txt_edit_label, txt_view_more_addExpert, txt_view_more_league_member;

    LinearLayout lly_invite, lly_copy, lly_main_addExperts, lly_edit_league_member, lly_edit, lly_view_more_experts, lly_view_more_leagueMember, lly_copy_link;

    ListView lv_addExpertsManageLeague, lv_leagueMemebers;
    AdapterLeagueMembers adapterLeagueMembers;
    AdapterLeagueMembersEdit adapterLeagueMembersEdit;
    /**
     * These flags are static, so their values outlive this activity; onCreate resets both so a new
     * screen does not start with the previous screen's state. The experts View more tap sets
     * isViewMoreExperts before reloading.
     */
    public static boolean isViewMoreExperts = false, isViewMoreMembers = false;
    private TextView txt_noti;
    private RelativeLayout rly_noti;
    EditText edt_search;
    ImageView img_search;
    RelativeLayout rly_back, rly_pbar_leagMem, rly_pbar_edit_member;

    /**
     * onCreate replaces these with getStringExtra results, which are null for a missing extra;
     * onBackClick passes all four back out unchanged.
     */
    String leagueId = "", leagueName = "", leagueCode = "", ShareLoad = "";
    int memberCount;
    /**
     * AddExpertListAsync refills celebrityDataArrayList in place; AddExpertMappingAsync replaces
     * celebrityMappingArrayList as a whole, and isCelebrityAdded reads it.
     */
    ArrayList<CelebrityData> celebrityDataArrayList = new ArrayList<>();
    ArrayList<MyLeageueDataInfo.MembersInfo> celebrityMappingArrayList = new ArrayList<>();

    /**
     * The adapter built in init keeps this same list object, so every reload clears it or appends
     * to it and then calls notifyDataSetChanged, rather than replacing the reference.
     */
    ArrayList<MyLeageueDataInfo.MembersInfo> leagueMemberList = new ArrayList<>();
    AddExpertListAsync addExpertAsync;
    /**
     * Page number for the main member list, starting at 1: View more increments it, and every
     * clear of leagueMemberList sets it back to 1 so paging restarts.
     */
    private int leaguepageCount = 1;
    LeagueMembersAsync leagueMembersAsync;

    /**
     * Static page counter for the popup list; editMemberInfoPopUp resets it to 1 each time the
     * popup opens.
     */
    static int popLeaguePageCount = 1;
    LeagueMembersAsyncPop leagueMembersAsyncPop;
    ArrayList<MyLeageueDataInfo.MembersInfo> leagueMemberListpop = new ArrayList<>();
    String strSearch = "", strSearchPop = "";
    /**
     * loadMorePop blocks a second bottom-reached request until LeagueMembersAsyncPop finishes. The
     * search icon sets isSearchActive, and after that an empty member result no longer hides the
     * member section.
     */
    boolean loadMorePop = false,IsUserAdmin,isSearchActive=false,isCelebritySelected;
    HashMap<String, String> transMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21 on, so older devices keep the default bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(ManageLeagueActivity.this, R.color.addPlayer_notification_bar));
        }
        final FrameLayout contentContainer = findViewById(R.id.content_container);

        container = LayoutInflater.from(this).inflate(R.layout.activity_manage_league, contentContainer, true);
        actInst = this;
        inst = this;
        isViewMoreExperts = false;
        isViewMoreMembers = false;
        Intent intent = getIntent();
        leagueId = intent.getStringExtra("leagueID");
        leagueName = intent.getStringExtra("LeagueName");
        leagueCode = intent.getStringExtra("LeagueCode");
        ShareLoad = intent.getStringExtra("ShareLoad");
        // Integer.parseInt throws NumberFormatException if the memberCount extra is missing or not
        // numeric; onBackClick sends the value back as a String, so this parse also works on
        // return.
        memberCount=Integer.parseInt(intent.getStringExtra("memberCount"));
        IsUserAdmin=intent.getBooleanExtra("IsUserAdmin",false);
        transMap = TranslationsParser.getSingelton(ManageLeagueActivity.this).getTranslations();
        // init must run after the extras and transMap are set, because it writes leagueName,
        // leagueCode, ShareLoad and the translated labels into the views.
        init();
        // The expert and member lists stay empty until this check finishes with mode "0"; the
        // other outcomes leave for the maintenance screen.
        maintainancePointAsync = new MaintainancePointAsync();
        maintainancePointAsync.execute();

        // Share icon at half its intrinsic width, drawn square
        Drawable img = getResources().getDrawable(R.drawable.share);
        // setCompoundDrawables uses these bounds as given, unlike the WithIntrinsicBounds variant;
        // for example, an intrinsic width of 48 px gives bounds 0,0,24,24 whatever the intrinsic
        // height.
        img.setBounds(0, 0, (int) (img.getIntrinsicWidth() * 0.5), (int) (img.getIntrinsicWidth() * 0.5));
        txt_share.setCompoundDrawables(null, null, img, null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, so coming back from another screen reports the view again.
        Map<String, String> data = new HashMap<String, String>(1);
        data.put("view", "Manage leagues");
        Tealium.getInstance("tealium_main").trackView(null, data);
    }

    private void init() {
        rly_back = (RelativeLayout) container.findViewById(R.id.rly_back);
        rly_pbar_leagMem = (RelativeLayout) container.findViewById(R.id.rly_pbar_leagMem);
        lly_invite = (LinearLayout) container.findViewById(R.id.lly_invite);
        lly_copy = (LinearLayout) container.findViewById(R.id.lly_copy);
        lly_main_addExperts = (LinearLayout) container.findViewById(R.id.lly_main_addExperts);
        lly_edit_league_member = (LinearLayout) container.findViewById(R.id.lly_edit_league_member);

        img_search = (ImageView) container.findViewById(R.id.img_search);
        edt_search = (EditText) container.findViewById(R.id.edt_search);
        txt_noti = (TextView) container.findViewById(R.id.txt_noti);
        rly_noti = (RelativeLayout) container.findViewById(R.id.rly_noti);

        txt_headerText = (TextView) container.findViewById(R.id.txt_headerText);
        txt_leagueName = (TextView) container.findViewById(R.id.txt_leagueName);
        txt_exit = (TextView) container.findViewById(R.id.txt_exit);
        txt_chat_label = (TextView) container.findViewById(R.id.txt_chat_label);
        txt_chat_desc = (TextView) container.findViewById(R.id.txt_chat_desc);
        txt_chat = (TextView) container.findViewById(R.id.txt_chat);
        txt_invite_label = (TextView) container.findViewById(R.id.txt_invite_label);
        txt_share_desc = (TextView) container.findViewById(R.id.txt_share_desc);
        txt_invite_desc = (TextView) container.findViewById(R.id.txt_invite_desc);
        txt_leaguecode_label = (TextView) container.findViewById(R.id.txt_leaguecode_label);
        txt_leaguecode = (TextView) container.findViewById(R.id.txt_leaguecode);
        txt_copy = (TextView) container.findViewById(R.id.txt_copy);
        txt_copy_link = (TextView) container.findViewById(R.id.txt_copy_link);
        txt_share = (TextView) container.findViewById(R.id.txt_share);
        txt_add_experts_label = (TextView) container.findViewById(R.id.txt_add_experts_label);
        txt_league_members_label = (TextView) container.findViewById(R.id.txt_league_members_label);
        txt_edit_label = (TextView) container.findViewById(R.id.txt_edit_label);
        txt_view_more_addExpert = (TextView) container.findViewById(R.id.txt_view_more_addExpert);
        txt_view_more_league_member = (TextView) container.findViewById(R.id.txt_view_more_league_member);
        txt_league_link=(TextView) container.findViewById(R.id.txt_league_link);

        lly_copy_link = (LinearLayout) container.findViewById(R.id.lly_copy_link);

        // Each view's font comes from the FontTypeSingleton instance for this activity: medium for
        // the chat and league-code labels, bold for the invite label and the code itself, and
        // regular for the rest.
        txt_headerText.setTypeface(FontTypeSingleton.getInstance(ManageLeagueActivity.this).getRegularTypeface());
        txt_leagueName.setTypeface(FontTypeSingleton.getInstance(ManageLeagueActivity.this).getRegularTypeface());
        txt_exit.setTypeface(FontTypeSingleton.getInstance(ManageLeagueActivity.this).getRegularTypeface());
        txt_chat_label.setTypeface(FontTypeSingleton.getInstance(ManageLeagueActivity.this).getMedium());
        txt_chat_desc.setTypeface(FontTypeSingleton.getInstance(ManageLeagueActivity.this).getRegularTypeface());
        txt_chat.setTypeface(FontTypeSingleton.getInstance(ManageLeagueActivity.this).getRegularTypeface());
        txt_invite_label.setTypeface(FontTypeSingleton.getInstance(ManageLeagueActivity.this).getBoldTypeface());
        txt_share_desc.setTypeface(FontTypeSingleton.getInstance(ManageLeagueActivity.this).getRegularTypeface());
        txt_invite_desc.setTypeface(FontTypeSingleton.getInstance(ManageLeagueActivity.this).getRegularTypeface());
        txt_leaguecode_label.setTypeface(FontTypeSingleton.getInstance(ManageLeagueActivity.this).getMedium());
        txt_leaguecode.setTypeface(FontTypeSingleton.getInstance(ManageLeagueActivity.this).getBoldTypeface());
        txt_copy.setTypeface(FontTypeSingleton.getInstance(ManageLeagueActivity.this).getRegularTypeface());
        txt_copy_link.setTypeface(FontTypeSingleton.getInstance(ManageLeagueActivity.this).getRegularTypeface());
        txt_share.setTypeface(FontTypeSingleton.getInstance(ManageLeagueActivity.this).getRegularTypeface());
        txt_add_experts_label.setTypeface(FontTypeSingleton.getInstance(ManageLeagueActivity.this).getRegularTypeface());
        txt_league_members_label.setTypeface(FontTypeSingleton.getInstance(ManageLeagueActivity.this).getRegularTypeface());
        txt_edit_label.setTypeface(FontTypeSingleton.getInstance(ManageLeagueActivity.this).getRegularTypeface());
        txt_view_more_addExpert.setTypeface(FontTypeSingleton.getInstance(ManageLeagueActivity.this).getRegularTypeface());
        txt_view_more_league_member.setTypeface(FontTypeSingleton.getInstance(ManageLeagueActivity.this).getRegularTypeface());


        String txt_chat_value = transMap.get("chat");
        // transMap.get returns null for a missing key, and these plain setText calls then show no
        // text.
        txt_headerText.setText(transMap.get("leagues"));
        txt_chat_label.setText(transMap.get("chat"));
        txt_chat_desc.setText(transMap.get("creteyourownchat"));
        txt_chat.setText(transMap.get("createchatgrp"));
        txt_invite_label.setText(transMap.get("invite"));
        txt_share_desc.setText(transMap.get("shareLeagueJoin"));
        // Translations store line breaks as a backslash followed by n, and replace turns each one
        // into a real newline. Unlike the plain setText calls, this key must be present, because
        // replace is called on the value.
        txt_invite_desc.setText(transMap.get("sendoutinvites").replace("\\n", "\n"));
        txt_leaguecode_label.setText(transMap.get("leaguecodecopy"));
        txt_copy.setText(transMap.get("copy"));
        txt_copy_link.setText(transMap.get("copy"));
        txt_share.setText(transMap.get("challengesShare"));
        txt_add_experts_label.setText(transMap.get("addExperts"));
        txt_view_more_addExpert.setText(transMap.get("viewmore"));
        txt_view_more_league_member.setText(transMap.get("viewmore"));
        txt_league_members_label.setText(transMap.get("leaguemembers"));
        txt_edit_label.setText(transMap.get("edit"));

        // Builds the hint from two translations; for example, "Search" and "league member" become
        // "SEARCH LEAGUE MEMBER". A missing key would appear as the text null.
        String hintValue = transMap.get("search");
        hintValue += " ";
        hintValue += transMap.get("leaguemember");
        hintValue=hintValue.toUpperCase();
        edt_search.setHint(hintValue);

        lv_addExpertsManageLeague = container.findViewById(R.id.lv_addExpertsManageLeague);
        lv_leagueMemebers = container.findViewById(R.id.lv_leagueMemebers);
        lly_edit = container.findViewById(R.id.lly_edit);
        lly_view_more_experts = container.findViewById(R.id.lly_view_more_experts);
        lly_view_more_leagueMember = container.findViewById(R.id.lly_view_more_leagueMember);
        txt_leagueName.setText(leagueName);
        txt_leaguecode.setText(leagueCode);
        String baseUrl = GlobalApplication.getInstance().getBaseurl();
        // The link is the base URL, the language, then /leagues/join?leaguecode= with ShareLoad
        // appended as it is; the copy and share handlers read this text back from the view.
        txt_league_link.setText(baseUrl + "/" + GlobalApplication.getInstance().LANGUAGE + "/leagues/join?leaguecode=" + ShareLoad);

        // The adapter is bound to the still-empty leagueMemberList; rows appear only after
        // LeagueMembersAsync appends to it and notifies.
        adapterLeagueMembers = new AdapterLeagueMembers(ManageLeagueActivity.this, leagueMemberList,IsUserAdmin);
        lv_leagueMemebers.setAdapter(adapterLeagueMembers);
        Utils.setListViewHeightBasedOnChildren(lv_leagueMemebers);

        setLayoutVisiblity();
        setClickListeners();
        // The notification entry is hidden here and nothing in this class shows it again, though
        // its click handler and unReadCount stay wired.
        rly_noti.setVisibility(View.GONE);


    }

    private void setLayoutVisiblity(){
        // Only admins see the add-experts section and the edit entry.
        if (IsUserAdmin) {
            lly_main_addExperts.setVisibility(View.VISIBLE);
            lly_edit.setVisibility(View.VISIBLE);
        }else
        {
            lly_main_addExperts.setVisibility(View.GONE);
            lly_edit.setVisibility(View.GONE);

        }

        SharedPreferences pref=GlobalApplication.getInstance().getAppPreferences();
        // activeTour defaults to "1" when it was never stored; "0" hides edit and invite for every
        // user, admin or not, overriding the admin rule above.
        String tour_flag=pref.getString("activeTour","1");
        if(tour_flag.equalsIgnoreCase("0")){
            lly_edit.setVisibility(View.GONE);
            lly_invite.setVisibility(View.GONE);

        }
    }
    private void setClickListeners() {
        lly_view_more_experts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isViewMoreExperts = true;
                // A running expert load is cancelled first so its onPostExecute cannot refill the
                // list with older data; the new load then chains into the mapping and member
                // reloads.
                if (addExpertAsync != null && addExpertAsync.getStatus() == AsyncTask.Status.RUNNING) {
                    addExpertAsync.cancel(true);
                    addExpertAsync = null;
                }
                addExpertAsync = new AddExpertListAsync();
                addExpertAsync.execute();


                // Hidden at once, and nothing in this class shows it again, so the expert list can
                // be expanded only once per screen.
                lly_view_more_experts.setVisibility(View.GONE);

            }
        });
        lly_view_more_leagueMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is not cleared, so the next page is appended after the rows already
                // shown; for example, page 1 with 10 rows followed by page 2 gives 20 rows.
                leaguepageCount++;
                checkNRunLeagueMemberAsync();

            }
        });
        lly_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editMemberInfoPopUp();
            }
        });
        lly_copy_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the displayed link rather than building a fresh one, so the copy matches
                // what the user sees.
                android.content.ClipboardManager cm = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(txt_league_link.getText());
                Toast.makeText(ManageLeagueActivity.this, transMap.get("copied"), Toast.LENGTH_SHORT).show();
            }
        });
        txt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String baseUrl= GlobalApplication.getInstance().getBaseurl();
                String link=txt_league_link.getText().toString();
                // The invite template's {{LINK}} and {{LEAGUE_CODE}} placeholders are filled with
                // the displayed link and the league code before sharing.
                String sharetext =transMap.get("inviteMessageOne").replace("{{LINK}}", link).replace("{{LEAGUE_CODE}}", leagueCode)  ;
                String subject=transMap.get("leagueEmailSubject");
                shareText(sharetext, subject);

            }
        });
        rly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackClick();
            }
        });

        rly_noti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ManageLeagueActivity.this, InAppNotificationActivity.class);
                startActivity(intent);
            }
        });
        lly_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.content.ClipboardManager cm = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(txt_leaguecode.getText());
                Toast.makeText(ManageLeagueActivity.this, transMap.get("copied"), Toast.LENGTH_SHORT).show();
            }
        });
        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set on every tap, whether opening or closing, and nothing in this
                // class sets it back.
                isSearchActive = true;
                // The label and the search box swap places, and the label's visibility tells which
                // state is current.
                if (txt_league_members_label.getVisibility() == View.VISIBLE) {
                    txt_league_members_label.setVisibility(View.GONE);
                    edt_search.setVisibility(View.VISIBLE);
                    img_search.setBackgroundResource(R.drawable.close_search);
                } else {
                    txt_league_members_label.setVisibility(View.VISIBLE);
                    edt_search.setVisibility(View.GONE);
                    img_search.setBackgroundResource(R.drawable.search);
                    leagueMemberList.clear();
                    leaguepageCount = 1;
                    strSearch = "";
                    // Clearing the text fires afterTextChanged with length 0, which already resets
                    // the list and starts a fetch. The checkNRunLeagueMemberAsync call below then
                    // cancels that still running task and starts another, so only one result is
                    // appended.
                    edt_search.setText("");
                    checkNRunLeagueMemberAsync();

                }
            }
        });
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A search runs from three characters up, with the text URL-encoded; for example,
                // "jo d" becomes "jo+d". Zero or one character reloads the full list, and exactly
                // two leave the current results as they are.
                if (s.length() > 2) {
                    leagueMemberList.clear();
                    leaguepageCount = 1;
                    strSearch = s.toString();
                    try {
                        // If encoding fails, strSearch keeps the raw text.
                        String encodeLeagueName = URLEncoder.encode(strSearch, "UTF-8");
                        strSearch = "";
                        strSearch = encodeLeagueName;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Each qualifying keystroke cancels the previous running fetch, so results for
                    // an older query are not appended to the new one.
                    checkNRunLeagueMemberAsync();

                } else {
                    if (s.length() < 2) {
                        leagueMemberList.clear();
                        leaguepageCount = 1;
                        strSearch = "";
                        checkNRunLeagueMemberAsync();

                    }
                }

            }
        });
        txt_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitLeaguePopUp();
            }
        });
        lv_leagueMemebers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

    }

    @Override
    public void unReadCount(String msg) {
        // A count of "0" or an empty string hides the badge; any other text is shown as given.
        if (msg.equalsIgnoreCase("0") || msg.equalsIgnoreCase("")) {
            txt_noti.setVisibility(View.GONE);
        } else {
            txt_noti.setVisibility(View.VISIBLE);
            txt_noti.setText(msg);
        }
    }

    public void editMemberInfoPopUp() {

        // The popup always starts from an empty list at page 1, whatever was loaded the last time
        // it was open.
        leagueMemberListpop.clear();
        popLeaguePageCount=1;
        final Dialog dialog = new Dialog(ManageLeagueActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().getAttributes().dimAmount = 0.8f;
        dialog.setContentView(R.layout.dialog_editleague_member);
        dialog.setCanceledOnTouchOutside(false);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        // The dialog takes the full screen width and 70% of the height; for example, a 1080 by
        // 1920 px screen gives 1080 by 1344.
        int height = (int) (displayMetrics.heightPixels * .7);
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setTitle("");
        final ImageView img_editSearch = dialog.findViewById(R.id.img_editSearch);
        ScrollListView lv_leagueMemeberpop = dialog.findViewById(R.id.lv_leagueMemeberpop);
        TextView txt_edit_league_members_label = dialog.findViewById(R.id.txt_edit_league_members_label);
        final EditText edt_editMemberrs = dialog.findViewById(R.id.edt_editMemberrs);
        TextView txt_done = dialog.findViewById(R.id.txt_done);
        TextView txt_cancel = dialog.findViewById(R.id.txt_cancel);
        // The field now points at this dialog's loader, so showEditMemberLoader,
        // hideEditMemberLoader and LeagueMembersAsyncPop act on the popup that is currently open.
        rly_pbar_edit_member = dialog.findViewById(R.id.rly_pbar);

        txt_edit_league_members_label.setTypeface(FontTypeSingleton.getInstance(ManageLeagueActivity.this).getRegularTypeface());
        txt_done.setTypeface(FontTypeSingleton.getInstance(ManageLeagueActivity.this).getRegularTypeface());
        txt_cancel.setTypeface(FontTypeSingleton.getInstance(ManageLeagueActivity.this).getRegularTypeface());

        txt_edit_league_members_label.setText(transMap.get("leaguemembers"));
        String hintValue = transMap.get("search");
        hintValue += " ";
        hintValue += transMap.get("leaguemember");
        hintValue=hintValue.toUpperCase();
        edt_editMemberrs.setHint(hintValue);
        txt_done.setText(transMap.get("done"));
        txt_cancel.setText(transMap.get("Cancel"));

        // The adapter gets the popup list, the dialog, and the league code and name; it shares
        // leagueMemberListpop with LeagueMembersAsyncPop, which appends to it.
        adapterLeagueMembersEdit = new AdapterLeagueMembersEdit(actInst, dialog, ManageLeagueActivity.this, leagueMemberListpop,leagueCode,leagueName);
        lv_leagueMemeberpop.setAdapter(adapterLeagueMembersEdit);

        // This task must be assigned before any listener can fire, because
        // checkNRunLeagueMemberPopAsync calls getStatus on it without a null check.
        leagueMembersAsyncPop = new LeagueMembersAsyncPop();
        leagueMembersAsyncPop.execute();

        lv_leagueMemeberpop.setOnBottomReachedListener(new ScrollListView.OnBottomReachedListener() {
            @Override
            public void onBottomReached() {
                // The next page loads only when no page load is in progress and more than five
                // rows are shown, so a first page of five rows or fewer never pages on;
                // LeagueMembersAsyncPop.onPostExecute clears loadMorePop.
                if (!loadMorePop && leagueMemberListpop != null && leagueMemberListpop.size() > 5) {
                    loadMorePop = true;
                    popLeaguePageCount += 1;
                    checkNRunLeagueMemberPopAsync();
                }

            }
        });

        edt_editMemberrs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // As in the main search, three or more characters search with URL-encoded text,
                // but here only an empty box reloads the full list; one or two characters change
                // nothing.
                if (s.length() > 2 ) {
                    leagueMemberListpop.clear();
                    popLeaguePageCount = 1;
                    strSearchPop = s.toString();
                    try {
                        String encodeLeagueName = URLEncoder.encode(strSearchPop, "UTF-8");
                        strSearchPop="";
                        strSearchPop=encodeLeagueName;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    checkNRunLeagueMemberPopAsync();

                } else {
                    if (s.length() == 0) {
                        leagueMemberListpop.clear();
                        popLeaguePageCount = 1;
                        strSearchPop = "";
                        checkNRunLeagueMemberPopAsync();
                    }
                }

            }
        });
        img_editSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txt_edit_league_members_label.getVisibility() == View.VISIBLE) {
                    txt_edit_league_members_label.setVisibility(View.GONE);
                    edt_editMemberrs.setVisibility(View.VISIBLE);
                    img_editSearch.setBackgroundResource(R.drawable.close_search);
                    // Opening the search focuses the box and asks for the soft keyboard; closing
                    // it toggles the keyboard again.
                    edt_editMemberrs.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(edt_editMemberrs, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    txt_edit_league_members_label.setVisibility(View.VISIBLE);
                    edt_editMemberrs.setVisibility(View.GONE);
                    img_editSearch.setBackgroundResource(R.drawable.search);
                    leagueMemberListpop.clear();
                    popLeaguePageCount = 1;
                    strSearchPop = "";
                    // As in the main search, clearing the text fires the watcher with length 0 and
                    // starts a fetch, which the call below cancels and replaces.
                    edt_editMemberrs.setText("");
                    checkNRunLeagueMemberPopAsync();

                }
            }
        });
        txt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Shows the member loader before reloading page 1 of the main list. strSearch is
                // left as it is, so an active main search still filters the reload.
                rly_pbar_leagMem.setVisibility(View.VISIBLE);
                leagueMemberList.clear();
                leaguepageCount = 1;
                if (leagueMembersAsync != null && leagueMembersAsync.getStatus() == AsyncTask.Status.RUNNING) {
                    leagueMembersAsync.cancel(true);
                    leagueMembersAsync = null;
                }
                leagueMembersAsync = new LeagueMembersAsync();
                leagueMembersAsync.execute();

            }
        });

        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Clearing and notifying first removes the old rows from the screen at once; the
                // reload then fetches page 1 without showing the loader.
                leagueMemberList.clear();
                adapterLeagueMembers.notifyDataSetChanged();
                leaguepageCount = 1;
                checkNRunLeagueMemberAsync();

            }
        });
        dialog.show();
    }

    public void exitLeaguePopUp() {
        final Dialog dialog = new Dialog(ManageLeagueActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().getAttributes().dimAmount = 0.8f;
        dialog.setContentView(R.layout.dialog_exit_league);
        dialog.setCanceledOnTouchOutside(false);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = (int) (displayMetrics.heightPixels * .7);
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setTitle("");
        ListView view1 = dialog.findViewById(R.id.lv_leagueMemeberpop);
        TextView txt_yes = dialog.findViewById(R.id.txt_yes);
        TextView txt_no = dialog.findViewById(R.id.txt_no);

        txt_yes.setTypeface(FontTypeSingleton.getInstance(ManageLeagueActivity.this).getRegularTypeface());
        txt_no.setTypeface(FontTypeSingleton.getInstance(ManageLeagueActivity.this).getRegularTypeface());

        txt_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request and then passed to ExitAsyncPop,
                // which dismisses it again on success.
                dialog.dismiss();
                // For an admin with any loaded row count other than one, the tap only closes the
                // dialog; non-admins always send the request.
                if (IsUserAdmin) {
                    // "1" deletes the league, only allowed when the admin is the sole member
                    if (leagueMemberList != null && leagueMemberList.size() == 1) {
                        ExitAsyncPop exitAsyncPop = new ExitAsyncPop(ManageLeagueActivity.this, dialog);

                        exitAsyncPop.execute("1");
                    }

                } else {
                    // "2" leaves the league
                    ExitAsyncPop exitAsyncPop = new ExitAsyncPop(ManageLeagueActivity.this, dialog);
                    exitAsyncPop.execute("2");
                }
            }
        });
        txt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Cancels a still running member fetch so its appending onPostExecute never runs, then starts
     * a fresh one that reads leaguepageCount and strSearch when it runs; a pending or finished
     * task is simply replaced.
     */
    public void checkNRunLeagueMemberAsync() {
        if (leagueMembersAsync != null && leagueMembersAsync.getStatus() == AsyncTask.Status.RUNNING) {
            leagueMembersAsync.cancel(true);
            leagueMembersAsync = null;
        }
        leagueMembersAsync = new LeagueMembersAsync();
        leagueMembersAsync.execute();
    }

    /**
     * Replaces the popup task the same way as the main one, but without a null check, so it relies
     * on editMemberInfoPopUp having created leagueMembersAsyncPop.
     */
    public void checkNRunLeagueMemberPopAsync() {
        if (leagueMembersAsyncPop.getStatus() == AsyncTask.Status.RUNNING) {
            leagueMembersAsyncPop.cancel(true);
            leagueMembersAsyncPop = null;
        }

        leagueMembersAsyncPop = new LeagueMembersAsyncPop();
        leagueMembersAsyncPop.execute();

    }

    /**
     * Fetches page popLeaguePageCount with strSearchPop. The rows are appended in onPostExecute,
     * which then refreshes the adapter and allows the next page.
     */
    class LeagueMembersAsyncPop extends AsyncTask<String, Void, String> {
        ArrayList<MyLeageueDataInfo.MembersInfo> templeagueMemberList = new ArrayList<>();

        @Override
        protected String doInBackground(String... params) {

            // The search text is trimmed here but not for the main list; the reply is fetched
            // without gzip and parsed in the background.
            String url = LeagueDataAccess.getInstance().getLeagueMembersUrl(leagueId, popLeaguePageCount, strSearchPop.trim());
            HandleJson handleJson = new HandleJson(url);
            String response = handleJson.fetchJsonWithCookieWithoutGZip();
            System.out.println("log League members  :" + response);
            templeagueMemberList.clear();
            templeagueMemberList = LeagueDataAccess.getInstance().parseLeagueMember(response);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // This appends and never replaces, so callers clear leagueMemberListpop first whenever
            // a new query or page 1 is wanted.
            leagueMemberListpop.addAll(templeagueMemberList);
            adapterLeagueMembersEdit.notifyDataSetChanged();
            // Reopens bottom-reached paging and hides the popup loader.
            loadMorePop = false;
            rly_pbar_edit_member.setVisibility(View.GONE);

        }
    }

    /**
     * Loads page leaguepageCount of the main member list using strSearch; only the fetch runs in
     * the background, while parsing and every view update happen in onPostExecute.
     */
    class LeagueMembersAsync extends AsyncTask<String, Void, String> {
        String response = "";

        @Override
        protected String doInBackground(String... params) {

            String url = LeagueDataAccess.getInstance().getLeagueMembersUrl(leagueId, leaguepageCount, strSearch);
            HandleJson handleJson = new HandleJson(url);
            response = handleJson.fetchJsonWithCookie();

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            ArrayList<MyLeageueDataInfo.MembersInfo> templeagueMemberList = new ArrayList<>();
            System.out.println("log League members  :" + response);
            templeagueMemberList.clear();
            // Parsing happens here on the main thread, and the result is appended to the rows
            // already loaded.
            templeagueMemberList = LeagueDataAccess.getInstance().parseLeagueMember(response);
            leagueMemberList.addAll(templeagueMemberList);
            rly_pbar_leagMem.setVisibility(View.GONE);
            // An empty result before any search hides the whole member section; once search has
            // been used, the section stays visible so the user can change the query.
            if (leagueMemberList.size()==0 && !isSearchActive)
            {
                lly_edit_league_member.setVisibility(View.GONE);
            }
            if (leagueMemberList.size() > 0) {
                // TotalMembers on the first row is the total the server reports; for example, 10
                // rows loaded out of 25 keeps View more visible, while 25 out of 25 hides it.
                // parseInt throws if that field is not numeric.
                int totalmembers = Integer.parseInt(leagueMemberList.get(0).TotalMembers);
                if (leagueMemberList.size() == totalmembers) {
                    lly_view_more_leagueMember.setVisibility(View.GONE);
                } else {
                    lly_view_more_leagueMember.setVisibility(View.VISIBLE);
                }
            }else
            {
                // With no rows at all, View more is hidden.
                if (leagueMemberList.size() < 4) {
                    lly_view_more_leagueMember.setVisibility(View.GONE);
                }
            }



            adapterLeagueMembers.notifyDataSetChanged();
            Utils.setListViewHeightBasedOnChildren(lv_leagueMemebers);
            // The exit button depends on memberCount from the intent, not on this page. An admin
            // who is the only member gets the delete text unless an expert is mapped unlocked; an
            // admin with more members gets no button; a count below 1 falls back to the exit text;
            // non-admins always see the exit text.
            if (IsUserAdmin ) {
                if (leagueMemberList != null && memberCount == 1) {
                    txt_exit.setText(transMap.get("deleteThis"));
                    txt_exit.setVisibility(View.VISIBLE);
                    if (celebrityDataArrayList != null) {
                        for (int i = 0; i < celebrityDataArrayList.size(); i++) {
                            // Any single expert for which isCelebrityAdded is true hides the
                            // delete button, and the loop stops at the first one.
                            if (isCelebrityAdded(celebrityDataArrayList.get(i).getGUID())) {
                                txt_exit.setVisibility(View.GONE);
                                break;
                            }
                        }
                    }
                } else {
                    if (leagueMemberList != null && memberCount > 1) {
                        txt_exit.setVisibility(View.GONE);
                    } else {
                        txt_exit.setVisibility(View.VISIBLE);
                        txt_exit.setText(transMap.get("exitleague"));
                    }

                }
            }else
            {
                txt_exit.setVisibility(View.VISIBLE);
                txt_exit.setText(transMap.get("exitleague"));
            }



        }
    }

    /**
     * Fetches the expert mapping in the background. On completion it builds a new experts adapter
     * from both lists, then reloads the member list from page 1 so the exit button is decided with
     * this mapping.
     */
    class AddExpertMappingAsync extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String url = LeagueDataAccess.getInstance().getCelebrityMappingListUrl(leagueId);
            // This replaces the whole list reference, so isCelebrityAdded sees the new mapping
            // only after this line.
            celebrityMappingArrayList = LeagueDataAccess.getInstance().parseMappingCelebrityDataList(url);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            AddExpertsManageLeagueAdapter addExpertsAdapter = new AddExpertsManageLeagueAdapter(leagueId, ManageLeagueActivity.this, celebrityDataArrayList, celebrityMappingArrayList);
            lv_addExpertsManageLeague.setAdapter(addExpertsAdapter);
            Utils.setListViewHeightBasedOnChildren(lv_addExpertsManageLeague);
            // The reload must follow the mapping, because LeagueMembersAsync calls
            // isCelebrityAdded to hide the delete button.
            leagueMemberList.clear();
            adapterLeagueMembers.notifyDataSetChanged();
            leaguepageCount = 1;
            checkNRunLeagueMemberAsync();
            // The experts label shows only when at least one expert was loaded.
            if (celebrityDataArrayList.size()>0) {
                txt_add_experts_label.setVisibility(View.VISIBLE);
            }else
            {
                txt_add_experts_label.setVisibility(View.GONE);
            }
        }
    }

    MaintainancePointAsync maintainancePointAsync;
    public class MaintainancePointAsync extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String url;

            // App-mode endpoint on the service base URL; its reply decides whether this screen
            // loads at all.
            url = GlobalApplication.getInstance().getServicebaseurl() + "/api/offline/appmode/v2";

            HandleJson handleJson = new HandleJson(url);
            String response = handleJson.fetchJSON1();

            return response;
        }

        protected void onPostExecute(String results) {
            super.onPostExecute(results);
            String time="";
            // A null or empty reply, a parse failure, or a reply without Meta or Data all go to
            // the maintenance screen with pageInd "1". A missing object makes optJSONObject return
            // null, and the next call on it throws.
            if(results!=null && !results.equalsIgnoreCase("")) {
                try {
                    JSONObject mainObject = new JSONObject(results);
                    if (mainObject != null) {

                        JSONObject MetaJson = mainObject.optJSONObject("Meta");
                        String status = MetaJson.optString("RetVal");
                        // A RetVal other than "1", or a value other than "0", "1" or "2", does
                        // nothing, so the lists stay empty.
                        if (status.equalsIgnoreCase("1")) {
                            JSONObject DataJson=mainObject.optJSONObject("Data");
                            String value=DataJson.optString("value");
                            time=DataJson.optString("time");
                            // Values "1" and "2" open the maintenance screen with that value as
                            // pageInd plus the server time, and then close this screen.
                            if(value.equalsIgnoreCase("1")){
                                Intent maintainIntent=new Intent(ManageLeagueActivity.this,MaintainenceActivity.class);
                                maintainIntent.putExtra("pageInd","1");
                                maintainIntent.putExtra("time",time);
                                startActivity(maintainIntent);
                                finish();
                            }else if(value.equalsIgnoreCase("2")){
                                Intent maintainIntent=new Intent(ManageLeagueActivity.this,MaintainenceActivity.class);
                                maintainIntent.putExtra("pageInd","2");
                                maintainIntent.putExtra("time",time);
                                startActivity(maintainIntent);
                                finish();
                            }else if (value.equalsIgnoreCase("0")){
                                // Value "0" is the normal mode and starts the expert, mapping and
                                // member load chain.
                                addExpertAsync = new AddExpertListAsync();
                                addExpertAsync.execute();
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Intent maintainIntent=new Intent(ManageLeagueActivity.this,MaintainenceActivity.class);
                    maintainIntent.putExtra("pageInd","1");
                    maintainIntent.putExtra("time",time);
                    startActivity(maintainIntent);
                    finish();
                }
            }else{
                Intent maintainIntent=new Intent(ManageLeagueActivity.this,MaintainenceActivity.class);
                maintainIntent.putExtra("pageInd","1");
                maintainIntent.putExtra("time",time);
                startActivity(maintainIntent);
                finish();
            }

        }
    }

    /**
     * Fetches the experts in the background and refills celebrityDataArrayList when it finishes.
     * Then fewer than 4 experts hides View more, and the mapping load always starts next.
     */
    class AddExpertListAsync extends AsyncTask<String, Void, String> {
        ArrayList<CelebrityData> tempCelebrityList = new ArrayList<>();

        @Override
        protected String doInBackground(String... params) {

            // Collects into a task-local list so celebrityDataArrayList is changed only on the
            // main thread.
            tempCelebrityList.addAll(LeagueDataAccess.getInstance().parseCelebrityDataList());

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Refills the existing list object in place; the experts adapter built later in the
            // chain receives this same object.
            celebrityDataArrayList.clear();
            celebrityDataArrayList.addAll(tempCelebrityList);
            if (celebrityDataArrayList.size() < 4) {
                lly_view_more_experts.setVisibility(View.GONE);
            }

            AddExpertMappingAsync addExpertMappingAsync = new AddExpertMappingAsync();
            addExpertMappingAsync.execute();


        }
    }

    /**
     * Valid only after editMemberInfoPopUp has set rly_pbar_edit_member; before that, the field is
     * null.
     */
    public void showEditMemberLoader() {
        rly_pbar_edit_member.setVisibility(View.VISIBLE);
    }

    public void hideEditMemberLoader() {
        rly_pbar_edit_member.setVisibility(View.GONE);
    }

    /**
     * Cancels whichever of the maintenance, member and expert loads is still running; the popup
     * task and AddExpertMappingAsync are not tracked here and keep running.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (maintainancePointAsync != null && maintainancePointAsync.getStatus() == AsyncTask.Status.RUNNING) {
            maintainancePointAsync.cancel(true);
            maintainancePointAsync = null;
        }
        if (leagueMembersAsync != null && leagueMembersAsync.getStatus() == AsyncTask.Status.RUNNING) {
            leagueMembersAsync.cancel(true);
            leagueMembersAsync = null;
        }
        if (addExpertAsync != null && addExpertAsync.getStatus() == AsyncTask.Status.RUNNING) {
            addExpertAsync.cancel(true);
            addExpertAsync = null;
        }
    }

   /**
    * Back goes through onBackClick, so the system back key and the header back button lead to the
    * same screen.
    */
   @Override
    public void onBackPressed() {
        onBackClick();
    }

    /**
     * Opens the league leaderboard with the same extras this screen received, with memberCount
     * turned back into a String to match how onCreate parses it, then finishes this screen.
     */
    public void onBackClick() {
        Intent intent=new Intent(ManageLeagueActivity.this,ViewLeaderBoardsActivity.class);
        intent.putExtra("leagueID",leagueId);
        intent.putExtra("LeagueName",leagueName);
        intent.putExtra("LeagueCode",leagueCode);
        intent.putExtra("ShareLoad",ShareLoad);
        intent.putExtra("IsUserAdmin",IsUserAdmin);
        intent.putExtra("memberCount", String.valueOf(memberCount));
        startActivity(intent);
        finish();

    }

   /**
    * Recomputes the exit button after an expert change, using the loaded member rows rather than
    * memberCount. For an admin with exactly one row and status "1", the delete text shows unless
    * another expert is mapped unlocked; every other case hides the button.
    */
   public void exitButtonVisibilityOnExpertAddOrRemove(String status, CelebrityData celebrityData) {
        if (IsUserAdmin) {

            if (leagueMemberList != null && leagueMemberList.size() == 1) {
                if (status.equalsIgnoreCase("1")) {
                    txt_exit.setText(transMap.get("deleteThis"));
                    txt_exit.setVisibility(View.VISIBLE);
                    if (celebrityDataArrayList != null) {
                        for (int i = 0; i < celebrityDataArrayList.size(); i++) {
                            // The expert passed in is skipped, so only the other experts' mapping
                            // decides; for example, with experts A and B, B passed in and A mapped
                            // with IsLocked "0", the button is hidden.
                            if (!celebrityData.getGUID().equalsIgnoreCase(celebrityDataArrayList.get(i).getGUID())) {
                                if (isCelebrityAdded(celebrityDataArrayList.get(i).getGUID())) {
                                    txt_exit.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }else
                {
                    txt_exit.setVisibility(View.GONE);
                }
            } else {
                txt_exit.setVisibility(View.GONE);
            }
        } else {
            txt_exit.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true at the first mapping row whose GUID matches, ignoring case, and whose IsLocked
     * is "0"; a matching locked row does not count, and an empty mapping list gives false.
     */
    public boolean isCelebrityAdded(String celebGuid) {
        boolean isAdded = false;
        for (int i = 0; i < celebrityMappingArrayList.size(); i++) {
            if (celebGuid.equalsIgnoreCase(celebrityMappingArrayList.get(i).GUID)) {
                if (celebrityMappingArrayList.get(i).IsLocked.equalsIgnoreCase("0")) {
                    isAdded=true;
                    break;
                }

            }
        }

        return isAdded;
    }

}
