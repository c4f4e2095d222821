/*
 * Builds an expandable sliding-drawer menu and sends menu taps to other screens. onCreate inflates
 * the drawer layout, loads shared preferences and translations, and calls initSlidingMenu.
 * initSlidingMenu copies the menu list cached in GlobalApplication into slidingMenuData, binds it
 * to AdapterSlidingMenu and wires the group and child click listeners. Group taps launch a screen
 * chosen by the group's Code. Child taps first record a section index in GlobalApplication and
 * then launch by the child's Code, so a later instance of this activity expands that section.
 * MenuAsync can refill the same list from MenuParser, and isUserLoggedIn redraws it after login.
 */
package com.bradara.eqdaily11s.SlidingMenu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradara.eqdaily11s.GamerCards.HomepageFantasyActivity;
import com.bradara.eqdaily11s.Leagues.LeagueHomeCheckActivity;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.StaticPages.DailyPrizesActivity;
import com.bradara.eqdaily11s.StaticPages.DailyRulesNFaqActivity;
import com.bradara.eqdaily11s.StaticPages.HowToPlayActivity;
import com.bradara.eqdaily11s.StaticPages.PrizesActivity;
import com.bradara.eqdaily11s.StaticPages.RulesNFaqActivity;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.challenge.ActivityChallengesLanding;
import com.bradara.eqdaily11s.common.CommonMethodActivity;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.SettingsActivity;
import com.bradara.eqdaily11s.common.TranslationsParser;
import com.bradara.eqdaily11s.dailymanageTeam.DailyMyPointsActivity;
import com.bradara.eqdaily11s.dailymanageTeam.EQManageTeamActivity;
import com.bradara.eqdaily11s.dailypickteam.EQPickTeamActivity;
import com.bradara.eqdaily11s.dailypickteam.HomePageDailySevenActivity;
import com.bradara.eqdaily11s.dailypickteam.daily7Leaderboard.Daily7LeaderBoardActivity;
import com.bradara.eqdaily11s.teamselection.TeamCreationActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomSlidingMenuActivity extends CommonMethodActivity implements LoginCompletedInterface {
    public DrawerLayout drawerLayout;
    public ExpandableListView listview;
    public RelativeLayout drawer_container;
    public ImageView menuBtn;
    public ImageView notificationBtn;
    public ImageView logo;
	/**
	 * Translation strings by key; onCreate reads dailyTitle and presentedBy from it for the drawer
	 * header texts.
	 */
	HashMap<String, String> transMap;
	private TextView tv_sliding_header;
	private TextView tv_presented_by;

	private SharedPreferences prefs;
	SharedPreferences.Editor editor;
    private List<MenuObject> slidingMenuData;
    private AdapterSlidingMenu menuAdapter;
    public static final String url = "";
    /**
     * Group position most recently expanded by this code, or -1 when none is recorded; the group
     * listener collapses it before handling a new tap, so one recorded group is open at a time.
     */
    public int menuGroupPosClicked = -1;
    CustomSlidingMenuActivity instance;
    /**
     * Section index read from GlobalApplication in initSlidingMenu and expanded on start.
     */
    int pos;
    String landing = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setupUI, because initSlidingMenu looks up its views in this layout.
        setContentView(R.layout.slidingmenu_layout);

		prefs = GlobalApplication.getInstance().getAppPreferences();
		editor = prefs.edit();

        // Runs before the header texts are set, since it is what assigns tv_sliding_header and
        // tv_presented_by.
        setupUI();
        instance = this;
		transMap = TranslationsParser.getSingelton(this).getTranslations();
		tv_sliding_header.setText(transMap.get("dailyTitle"));
		tv_presented_by.setText(transMap.get("presentedBy"));

    }

    public void setupUI() {
        initSlidingMenu();
    }

    public void lockDrawer() {
        // LOCK_MODE_LOCKED_CLOSED keeps the drawer shut and stops the user swiping it open, though
        // toggleMenuButton can still open it from code.
        drawerLayout.setDrawerLockMode(
                DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void initSlidingMenu() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_parent);
        drawer_container = (RelativeLayout) findViewById(R.id.drawer_container);
        listview = (ExpandableListView) findViewById(R.id.listView);
		tv_sliding_header = (TextView)findViewById(R.id.tv_sliding_header);
		tv_presented_by = (TextView)findViewById(R.id.tv_presented_by);

		tv_sliding_header.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
		tv_presented_by.setTypeface(FontTypeSingleton.getInstance(this).getBoldTypeface());


        slidingMenuData = new ArrayList<>();
		ArrayList<MenuObject> newdata = getMenuDataFromGlobalApp();
		// Copies only a non-empty cached list; otherwise the menu starts empty and stays so unless
		// MenuAsync refills it.
		if(newdata != null && !newdata.isEmpty()){
			slidingMenuData.addAll(getMenuDataFromGlobalApp());
		}
        // The adapter is given this same slidingMenuData object, which MenuAsync later clears and
        // refills before notifying it.
        menuAdapter = new AdapterSlidingMenu(this, slidingMenuData);


        if (listview != null) {
            listview.setAdapter(menuAdapter);
        }

        // Reopens the section last recorded by a child tap (0 for classic, 1 for daily) and marks
        // it as the open group, so the first group tap collapses it.
        pos = GlobalApplication.getInstance().menuSelectedSectionIndex;
        listview.expandGroup(pos);
        menuGroupPosClicked = pos;

        listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {


                // Collapse the recorded group first. If the tapped group is that same group, it is
                // now collapsed, so the else branch expands it again and relaunches its screen.
                // The collapse below is reached only when the tapped group is open but is not the
                // recorded one. Example: group 2 open, tap 5: group 2 collapses, 5 expands,
                // menuGroupPosClicked becomes 5 and the screen for 5's Code starts.
                if (menuGroupPosClicked != -1) {
                    listview.collapseGroup(menuGroupPosClicked);
                }

                if (listview.isGroupExpanded(groupPosition))
                    listview.collapseGroup(groupPosition);
                else {
                    listview.expandGroup(groupPosition);
                    menuGroupPosClicked = groupPosition;
                    // The parser flattens most sections into top-level items, so group codes name
                    // screens directly. Matching ignores case. An unmatched code only expands the
                    // group.
                    String groupCode = slidingMenuData.get(groupPosition).Code;

                    if (groupCode.equalsIgnoreCase("settings")) {
                        startActivity(new Intent(CustomSlidingMenuActivity.this,
                                SettingsActivity.class));
                    } else if (groupCode.equalsIgnoreCase("daily_home")) {
                        Intent intent = new Intent(CustomSlidingMenuActivity.this, HomePageDailySevenActivity.class);
                        startActivity(intent);

                    } else if (groupCode.equalsIgnoreCase("daily_mydaily")) {

                        Intent intent = new Intent(CustomSlidingMenuActivity.this, EQManageTeamActivity.class);
                        startActivity(intent);

                    } else if (groupCode.equalsIgnoreCase("daily_leagues")) {

                        Intent intent = new Intent(CustomSlidingMenuActivity.this, LeagueHomeCheckActivity.class);
                        startActivity(intent);

                    } else if (groupCode.equalsIgnoreCase("daily_pick7")) {

                        Intent intent = new Intent(CustomSlidingMenuActivity.this, EQPickTeamActivity.class);
                        startActivity(intent);

                    } else if (groupCode.equalsIgnoreCase("daily_challenges")) {

                        Intent intent = new Intent(CustomSlidingMenuActivity.this, ActivityChallengesLanding.class);
                        startActivity(intent);

                    } else if (groupCode.equalsIgnoreCase("daily_leaderboard")) {

                        Intent intent = new Intent(CustomSlidingMenuActivity.this, Daily7LeaderBoardActivity.class);
                        startActivity(intent);

                    } else if (groupCode.equalsIgnoreCase("daily_mypoints")) {

                        Intent intent = new Intent(CustomSlidingMenuActivity.this, DailyMyPointsActivity.class);
						// The child branch for daily_mypoints passes the same userInd extra, so
						// both paths open the screen the same way.
						intent.putExtra("userInd", "user");
                        startActivity(intent);

                    } else if (groupCode.equalsIgnoreCase("daily_faq")) {

                        Intent intent = new Intent(CustomSlidingMenuActivity.this, DailyRulesNFaqActivity.class);
                        startActivity(intent);

                    } else if (groupCode.equalsIgnoreCase("daily_htp")) {

                        Intent intent = new Intent(CustomSlidingMenuActivity.this, HowToPlayActivity.class);
                        startActivity(intent);

                    } else if (groupCode.equalsIgnoreCase("daily_prizes")) {

                        Intent intent = new Intent(CustomSlidingMenuActivity.this, DailyPrizesActivity.class);
                        startActivity(intent);

                    }
                }
                // Returning true marks the tap as handled, so ExpandableListView does not also
                // toggle the group itself.
                return true;
            }

        });

        listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                // Child codes come from the tapped group's subMenuObjects. A group whose Code is
                // neither classic nor daily ignores child taps and records no section.
                String groupCode = slidingMenuData.get(groupPosition).Code;
                String code = slidingMenuData.get(groupPosition).subMenuObjects.get(childPosition).Code;

                if (groupCode.equalsIgnoreCase("classic")) {

                    // Recording the section before launching lets the next initSlidingMenu expand
                    // group 0.
                    GlobalApplication.getInstance().menuSelectedSectionIndex = 0;

                    if(code.equalsIgnoreCase("htp")) {

                        Intent intent = new Intent(CustomSlidingMenuActivity.this, HowToPlayActivity.class);
                        startActivity(intent);

                    } else if(code.equalsIgnoreCase("prizes")) {

                        Intent intent = new Intent(CustomSlidingMenuActivity.this, PrizesActivity.class);
                        startActivity(intent);

                    } else if(code.equalsIgnoreCase("faq")) {

                        Intent intent = new Intent(CustomSlidingMenuActivity.this, RulesNFaqActivity.class);
                        startActivity(intent);

                    } else if(code.equalsIgnoreCase("myteam")) {

                        Intent intent = new Intent(CustomSlidingMenuActivity.this, TeamCreationActivity.class);
                        startActivity(intent);

                    } else if(code.equalsIgnoreCase("leagues")) {

                        Intent intent = new Intent(CustomSlidingMenuActivity.this, LeagueHomeCheckActivity.class);
                        startActivity(intent);

                    } else if(code.equalsIgnoreCase("chat")) {

                        // chat, stats and more open no screen; they show a toast of the form
                        // GroupName :: ChildName.
                        Toast.makeText(CustomSlidingMenuActivity.this, slidingMenuData.get(groupPosition).Name + " :: " + slidingMenuData.get(groupPosition).subMenuObjects.get(childPosition).Name, Toast.LENGTH_SHORT).show();

                    } else if(code.equalsIgnoreCase("stats")) {

                        Toast.makeText(CustomSlidingMenuActivity.this, slidingMenuData.get(groupPosition).Name + " :: " + slidingMenuData.get(groupPosition).subMenuObjects.get(childPosition).Name, Toast.LENGTH_SHORT).show();

                    } else if(code.equalsIgnoreCase("more")) {

                        Toast.makeText(CustomSlidingMenuActivity.this, slidingMenuData.get(groupPosition).Name + " :: " + slidingMenuData.get(groupPosition).subMenuObjects.get(childPosition).Name, Toast.LENGTH_SHORT).show();

                    } else if (code.equalsIgnoreCase("home")) {

                        Intent intent = new Intent(CustomSlidingMenuActivity.this, HomepageFantasyActivity.class);
                        startActivity(intent);

                    }

                } else if (groupCode.equalsIgnoreCase("daily")) {

                    // Same rule as the classic branch: the next initSlidingMenu expands group 1.
                    GlobalApplication.getInstance().menuSelectedSectionIndex = 1;

                    if (code.equalsIgnoreCase("daily_home")) {

                        Intent intent = new Intent(CustomSlidingMenuActivity.this, HomePageDailySevenActivity.class);
                        startActivity(intent);

                    } else if (code.equalsIgnoreCase("daily_mydaily")) {

                        Intent intent = new Intent(CustomSlidingMenuActivity.this, EQManageTeamActivity.class);
                        startActivity(intent);

                    } else if (code.equalsIgnoreCase("daily_pick7")) {

                        Intent intent = new Intent(CustomSlidingMenuActivity.this, EQPickTeamActivity.class);
                        startActivity(intent);

                    } else if (code.equalsIgnoreCase("daily_challenges")) {

                        Intent intent = new Intent(CustomSlidingMenuActivity.this, ActivityChallengesLanding.class);
                        startActivity(intent);

                    } else if (code.equalsIgnoreCase("daily_leaderboard")) {

                        Intent intent = new Intent(CustomSlidingMenuActivity.this, Daily7LeaderBoardActivity.class);
                        startActivity(intent);

                    } else if (code.equalsIgnoreCase("daily_mypoints")) {

                        Intent intent = new Intent(CustomSlidingMenuActivity.this, DailyMyPointsActivity.class);
						intent.putExtra("userInd", "user");
                        startActivity(intent);

                    } else if (code.equalsIgnoreCase("daily_faq")) {

                        Intent intent = new Intent(CustomSlidingMenuActivity.this, DailyRulesNFaqActivity.class);
                        startActivity(intent);

                    } else if (code.equalsIgnoreCase("daily_htp")) {

                        Intent intent = new Intent(CustomSlidingMenuActivity.this, HowToPlayActivity.class);
                        startActivity(intent);

                    } else if (code.equalsIgnoreCase("daily_prizes")) {

                        Intent intent = new Intent(CustomSlidingMenuActivity.this, DailyPrizesActivity.class);
                        startActivity(intent);

                    }
                }
                return true;
            }
        });

    }


    /**
     * @return data for the menu
     */
    public List<MenuGroupItem> getMenuData() {
        List<MenuGroupItem> menuItems = new ArrayList<MenuGroupItem>();

        // Builds ten groups titled Group 0 to Group 9, each holding four children titled
        // ChildItem:0 to ChildItem:3.
        for (int i = 0; i < 10; i++) {
            MenuGroupItem groupItem = new MenuGroupItem();
            List<MenuChildItem> childItems = new ArrayList<MenuChildItem>();
            for (int j = 0; j < 4; j++) {
                MenuChildItem childItem = new MenuChildItem();
                childItem.title = "ChildItem:" + j;
                childItems.add(childItem);
            }
            groupItem.title = "Group " + i;
            groupItem.items = childItems;
            menuItems.add(groupItem);
        }

        return menuItems;
    }

    @Override
    public void isUserLoggedIn() {
        // Redraws the rows from slidingMenuData as it stands; the list itself is not reloaded
        // here.
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * MenuObject with a title and a child list, used by getMenuData to build its ten-group tree.
     */
    public static class MenuGroupItem extends MenuObject {
        public String title;
        public List<MenuChildItem> items = new ArrayList<MenuChildItem>();
    }

    public static class MenuChildItem extends MenuObject {
        public String title;
    }

    public ArrayList<MenuObject> getMenuDataFromGlobalApp() {
        // Returns GlobalApplication's shared list itself, which may be null; initSlidingMenu
        // copies its entries into slidingMenuData instead of keeping this list.
        return GlobalApplication.getInstance().menuData;
    }

    /**
     * Fetches the menu off the UI thread and swaps it in on the UI thread. Start it only after
     * initSlidingMenu, because onPostExecute uses slidingMenuData and menuAdapter.
     */
    public class MenuAsync extends AsyncTask<Void, Void, List<MenuObject>> {

        @Override
        protected List<MenuObject> doInBackground(Void... params) {

            ArrayList<MenuObject> menuData = null;
            try {

                menuData = MenuParser.getMenu(
                        CustomSlidingMenuActivity.this, new String(""));

            } catch (Exception e) {

                // Any failure, including a JSON error thrown by MenuParser, is printed and leaves
                // menuData null.
                e.printStackTrace();
            }

            return menuData;
        }

        @Override
        protected void onPostExecute(List<MenuObject> result) {

            // A null result, from a failure or an empty response, keeps the current menu.
            // Otherwise the list contents are replaced in place and the adapter is told to redraw.
            if (result != null) {
                slidingMenuData.clear();
                slidingMenuData.addAll(result);
                menuAdapter.notifyDataSetChanged();
            }

        }
    }

    public void toggleMenuButton() {

        // Opens or closes drawer_container according to its current state, so repeated calls
        // alternate.
        if (drawerLayout.isDrawerOpen(drawer_container)) {
            drawerLayout.closeDrawer(drawer_container);
        } else {
            drawerLayout.openDrawer(drawer_container);

        }

    }


    /**
     * Converts dp to pixels and rounds to the nearest whole pixel by adding 0.5 before truncating.
     * Example: density 1.5 and 15 dp give 22.5 + 0.5 = 23.
     */
    public int GetPixelFromDips(float pixels) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (pixels * scale + 0.5f);
    }
}
