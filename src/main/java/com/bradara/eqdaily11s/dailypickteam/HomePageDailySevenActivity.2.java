package com.bradara.eqdaily11s.dailypickteam;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.SlidingMenu.CustomSlidingMenuActivity;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.Utility.Utils;
import com.bradara.eqdaily11s.dailymanageTeam.CustomEqPlayerView;

/**
 * Home screen of the daily-pick game. It binds the gamer cards, the team card, the performance
 * summary, the prize list and the rules panel, and assigns their typefaces.
 */
public class HomePageDailySevenActivity extends CustomSlidingMenuActivity {
    /**
     * Root view that init() searches for most of its lookups. It must be set before init() runs,
     * or the first findViewById call throws a NullPointerException.
     */
    private View container;
    ImageView img_menuOrBack_icon;
    TextView txt_headerText;
    TextView txt_welcomBack;
    LinearLayout dailyTeamCard, dailySevenUserPointsAfterGameCard, dailySevenUserPointsInGameCard,
            dailySevenBannerAdv, dailySevenTeamsPlayingOnCard, dailySevenPerformanceSoFarCard, dailySevenPickYourSideCard, dailySevenWinExcitingPrizesCard;
    RelativeLayout rly_pbar;
    RelativeLayout lly_crossedDeadline;
    LinearLayout lly_crossedDeadlineFixtures;
    LinearLayout lly_gamercard_end_tour;
    private RelativeLayout rly_noti;
    private TextView txt_noti;

    // gamer cards labels
    TextView txt_Cd_gameday, txt_Oops, txt_missedDeadline, txt_missedDeadlineDesc, tv_time_left, txt_remindMe;
    TextView tvPointsAfterGameDate, tvValueTotalPointsAfterGame, tvTitleTotalPointsAfterGame, tvValueChallengesWon, txt_view_detail, tvTitleOverAllPointsAfterGame;
    LinearLayout afterGameViewPointsButton, afterGameViewChallengesButton;
    TextView tv_live_title, tv_active_title, tvPointsInGameDate, tvTotalPointsInGameValue, tvTotalPointsInGameTitle, tvTotalChallengeInGameValue, tvTotalChallengeInGameTitle, tvPointsInGameSummary;
    TextView txt_end_tour,txt_thanks;
    TextView tv_time_hrs, tv_time_mins, txt_kick_off, tv_pick_your_7, tv_picked_side, tv_today_game_txt, tv_hrs_title, tv_mins_title;

    GridView gridTeamsPlaying;
    TextView tvHeaderStaticTeamsPlayingOn, tvTeamsPlayingOnDesc;

    // performance so far views
    TextView tv_eq_active_challenge_count;
    View view_active_challenge_count;

    TextView tvURPerformanceString, tvValueTotalPoints, tvTitleTotalPoints, tvValueOverAllRank, tvTitleOverAllPoints, tvViewPointsYourPerformance, tvOverAllWinsValue, tvOverAllWinsTitle, tvOverAllTiesValue, tvOverAllTiesTitle, tvOverAllLossesValue, tvOverAllLossTitle, tvViewPointsOverAllChallenges, tvOverAllChallenges;
    LinearLayout llOverAllChallengesViewPoints, llViewPointsYourPerformance;

    // team card view
    private CustomEqPlayerView custom_first, custom_second, custom_third, custom_fourth, custom_fifth, custom_sixth, custom_seventh, custom_eight, custom_nine, custom_ten, custom_eleven;
    TextView tv_challenge_a_friend, tv_manage_team, tv_eq_live_title;
    RelativeLayout rel_challenge_friend, rel_manage_team;
    LinearLayout  lin_live_indicator;

    ImageView img_first_status, img_second_status, img_third_status, img_fourth_status, img_fifth_status, img_sixth_status, img_seventh_status;

    // Winning prizes
    TextView txt_prizes_header, txt_second_header;
    ListView lv_CD_fixtures;

    //Today's Rules
    private LinearLayout lin_rules;
    TextView tv_txt_rules;

    /**
     * Looks up every view field. Lookups are scoped to container except the seven status icons and
     * the team-card views, which are searched in the activity window. setTypeFacess() dereferences
     * these fields, so it must run after this method.
     */
    private void init() {
        rly_pbar = (RelativeLayout) container.findViewById(R.id.rly_pbar);
        txt_noti = (TextView) container.findViewById(R.id.txt_noti);
        rly_noti = (RelativeLayout) container.findViewById(R.id.rly_noti);

        txt_headerText = (TextView) container.findViewById(R.id.txt_headerText);
        img_menuOrBack_icon = (ImageView) container.findViewById(R.id.img_menuOrBack_icon);
        txt_welcomBack = (TextView) container.findViewById(R.id.txt_welcomBack);
        // There is no explicit cast here. The type comes from the field, so a layout element of
        // another type throws ClassCastException on this assignment.
        dailyTeamCard = container.findViewById(R.id.dailyTeamCard);
        dailySevenUserPointsAfterGameCard = container.findViewById(R.id.dailySevenUserPointsAfterGameCard);
        dailySevenPickYourSideCard = container.findViewById(R.id.dailySevenPickYourSideCard);
        dailySevenUserPointsInGameCard = container.findViewById(R.id.dailySevenUserPointsInGameCard);
        dailySevenBannerAdv = container.findViewById(R.id.dailySevenBannerAdv);
        // The banner ad is wired up as soon as its holder is found, so a missing
        // R.id.dailySevenBannerAdv reaches setUpAdds as null.
        Utils.setUpAdds(dailySevenBannerAdv, HomePageDailySevenActivity.this);
        dailySevenTeamsPlayingOnCard = container.findViewById(R.id.dailySevenTeamsPlayingOnCard);
        dailySevenPerformanceSoFarCard = container.findViewById(R.id.dailySevenPerformanceSoFarCard);
        dailySevenWinExcitingPrizesCard = container.findViewById(R.id.dailySevenWinExcitingPrizesCard);

        // gamer cards labels
        lly_crossedDeadline = (RelativeLayout) container.findViewById(R.id.lly_crossedDeadline);
        lly_crossedDeadlineFixtures = (LinearLayout) container.findViewById(R.id.lly_crossedDeadlineFixtures);
        lly_gamercard_end_tour = (LinearLayout) container.findViewById(R.id.lly_gamercard_end_tour);

        txt_Cd_gameday = (TextView) container.findViewById(R.id.txt_Cd_gameday);
        // The field and the id have different names. Search by R.id.tv_eq_time_left when tracing
        // this label in the layout.
        tv_time_left = (TextView) container.findViewById(R.id.tv_eq_time_left);
        txt_Oops = (TextView) container.findViewById(R.id.txt_Oops);
        txt_missedDeadline = (TextView) container.findViewById(R.id.txt_missedDeadline);
        txt_missedDeadlineDesc = (TextView) container.findViewById(R.id.txt_missedDeadlineDesc);
        txt_remindMe = (TextView) container.findViewById(R.id.txt_remindMe);

        tvPointsAfterGameDate = (TextView) container.findViewById(R.id.tvPointsAfterGameDate);
        tvValueTotalPointsAfterGame = (TextView) container.findViewById(R.id.tvValueTotalPointsAfterGame);
        tvTitleTotalPointsAfterGame = (TextView) container.findViewById(R.id.tvTitleTotalPointsAfterGame);
        tvValueChallengesWon = (TextView) container.findViewById(R.id.tvValueChallengesWon);
        txt_view_detail = (TextView) container.findViewById(R.id.txt_view_detail);
        tvTitleOverAllPointsAfterGame = (TextView) container.findViewById(R.id.tvTitleOverAllPointsAfterGame);
        afterGameViewPointsButton = (LinearLayout) container.findViewById(R.id.afterGameViewPointsButton);
        afterGameViewChallengesButton = (LinearLayout) container.findViewById(R.id.afterGameViewChallengesButton);

        tv_live_title = (TextView) container.findViewById(R.id.tv_live_title);
        tv_active_title = (TextView) container.findViewById(R.id.tv_active_title);
        tvPointsInGameDate = (TextView) container.findViewById(R.id.tvPointsInGameDate);
        tvTotalPointsInGameValue = (TextView) container.findViewById(R.id.tvTotalPointsInGameValue);
        tvTotalPointsInGameTitle = (TextView) container.findViewById(R.id.tvTotalPointsInGameTitle);
        tvTotalChallengeInGameValue = (TextView) container.findViewById(R.id.tvTotalChallengeInGameValue);
        tvTotalChallengeInGameTitle = (TextView) container.findViewById(R.id.tvTotalChallengeInGameTitle);
        tvPointsInGameSummary = (TextView) container.findViewById(R.id.tvPointsInGameSummary);

        txt_end_tour = (TextView) container.findViewById(R.id.txt_end_tour);
        // This field is bound to R.id.txt_stay_tuned, not to an id named after the field.
        txt_thanks = (TextView) container.findViewById(R.id.txt_stay_tuned);

        tv_time_hrs = (TextView) container.findViewById(R.id.tv_time_hrs);
        tv_time_mins = (TextView) container.findViewById(R.id.tv_time_mins);
        txt_kick_off = (TextView) container.findViewById(R.id.txt_kick_off);
        tv_pick_your_7 = (TextView) container.findViewById(R.id.tv_pick_your_7);
        tv_picked_side = (TextView) container.findViewById(R.id.tv_picked_side);
        tv_today_game_txt = (TextView) container.findViewById(R.id.tv_today_game_txt);
        tv_hrs_title = (TextView) container.findViewById(R.id.tv_hrs_title);
        tv_mins_title = (TextView) container.findViewById(R.id.tv_mins_title);

        tvHeaderStaticTeamsPlayingOn = (TextView) container.findViewById(R.id.tvHeaderStaticTeamsPlayingOn);
        gridTeamsPlaying = (GridView) container.findViewById(R.id.gridTeamsPlaying);
        tvTeamsPlayingOnDesc = (TextView) container.findViewById(R.id.tvTeamsPlayingOnDesc);

        // performance views
        tv_eq_active_challenge_count = (TextView) container.findViewById(R.id.tv_eq_active_challenge_count);
        view_active_challenge_count = (View) container.findViewById(R.id.view_active_challenge_count);

        tvURPerformanceString = (TextView) container.findViewById(R.id.tvURPerformanceString);
        tvValueTotalPoints = (TextView) container.findViewById(R.id.tvValueTotalPoints);
        tvTitleTotalPoints = (TextView) container.findViewById(R.id.tvTitleTotalPoints);
        tvValueOverAllRank = (TextView) container.findViewById(R.id.tvValueOverAllRank);
        tvTitleOverAllPoints = (TextView) container.findViewById(R.id.tvTitleOverAllPoints);
        tvViewPointsYourPerformance = (TextView) container.findViewById(R.id.tvViewPointsYourPerformance);
        tvOverAllWinsValue = (TextView) container.findViewById(R.id.tvOverAllWinsValue);
        tvOverAllWinsTitle = (TextView) container.findViewById(R.id.tvOverAllWinsTitle);
        tvOverAllTiesValue = (TextView) container.findViewById(R.id.tvOverAllTiesValue);
        tvOverAllTiesTitle = (TextView) container.findViewById(R.id.tvOverAllTiesTitle);
        tvOverAllLossesValue = (TextView) container.findViewById(R.id.tvOverAllLossesValue);
        tvOverAllLossTitle = (TextView) container.findViewById(R.id.tvOverAllLossTitle);
        tvViewPointsOverAllChallenges = (TextView) container.findViewById(R.id.tvViewPointsOverAllChallenges);
        tvOverAllChallenges = (TextView) container.findViewById(R.id.tvOverAllChallenges);
        llOverAllChallengesViewPoints = (LinearLayout) container.findViewById(R.id.llOverAllChallengesViewPoints);
        llViewPointsYourPerformance = (LinearLayout) container.findViewById(R.id.llViewPointsYourPerformance);

        // These use the activity's findViewById, not container's. They resolve only if the icons
        // are in the window's view hierarchy when init() runs; otherwise the fields stay null.
        img_first_status = (ImageView) findViewById(R.id.img_first_status);
        img_second_status= (ImageView) findViewById(R.id.img_second_status);
        img_third_status = (ImageView)  findViewById(R.id.img_third_status);
        img_fourth_status = (ImageView)  findViewById(R.id.img_fourth_status);
        img_fifth_status = (ImageView)  findViewById(R.id.img_fifth_status);
        img_sixth_status = (ImageView)  findViewById(R.id.img_sixth_status);
        img_seventh_status = (ImageView)  findViewById(R.id.img_seventh_status);

        txt_prizes_header = (TextView) container.findViewById(R.id.txt_prizes_header);
        txt_second_header = (TextView) container.findViewById(R.id.txt_second_header);
        lv_CD_fixtures = (ListView) container.findViewById(R.id.lv_CD_fixtures);

        //Todays' rules
        lin_rules = (LinearLayout) container.findViewById(R.id.lin_rules);
        tv_txt_rules = (TextView) container.findViewById(R.id.tv_txt_rules);
        // This must stay last. initTeamCard() sets fonts on txt_end_tour, txt_thanks and
        // tv_txt_rules, which are only assigned above.
        initTeamCard();
    }

    /**
     * Binds the eleven player slots and the team-card buttons from the activity window and applies
     * their fixed styling. It also reads fields that init() assigns, so it must not be called
     * before them.
     */
    private void initTeamCard() {
        // These six fields were already assigned from container in init(). They are reassigned
        // here from the window lookup, and this lookup wins because it runs later.
        tvOverAllWinsValue = (TextView) findViewById(R.id.tvOverAllWinsValue);
        tvOverAllWinsTitle = (TextView) findViewById(R.id.tvOverAllWinsTitle);
        tvOverAllTiesValue = (TextView) findViewById(R.id.tvOverAllTiesValue);
        tvOverAllTiesTitle = (TextView) findViewById(R.id.tvOverAllTiesTitle);
        tvOverAllLossesValue = (TextView) findViewById(R.id.tvOverAllLossesValue);
        tvOverAllLossTitle = (TextView) findViewById(R.id.tvOverAllLossTitle);
        custom_first = (CustomEqPlayerView) findViewById(R.id.custom_first);
        custom_second = (CustomEqPlayerView) findViewById(R.id.custom_second);
        custom_third = (CustomEqPlayerView) findViewById(R.id.custom_third);
        custom_fourth = (CustomEqPlayerView) findViewById(R.id.custom_fourth);
        custom_fifth = (CustomEqPlayerView) findViewById(R.id.custom_fifth);
        custom_sixth = (CustomEqPlayerView) findViewById(R.id.custom_sixth);
        custom_seventh = (CustomEqPlayerView) findViewById(R.id.custom_seventh);
        custom_eight = (CustomEqPlayerView) findViewById(R.id.custom_eight);
        custom_nine = (CustomEqPlayerView) findViewById(R.id.custom_nine);
        custom_ten = (CustomEqPlayerView) findViewById(R.id.custom_ten);
        custom_eleven = (CustomEqPlayerView) findViewById(R.id.custom_eleven);

        tv_challenge_a_friend = (TextView) findViewById(R.id.tv_challenge_friend);
        tv_manage_team = (TextView) findViewById(R.id.tv_manage_team);
        tv_eq_live_title = (TextView) findViewById(R.id.tv_eq_live_title);

        rel_challenge_friend = (RelativeLayout) findViewById(R.id.rel_challenge_friend);
        rel_manage_team = (RelativeLayout) findViewById(R.id.rel_manage_team);

        lin_live_indicator = (LinearLayout) findViewById(R.id.lin_live_indicator);

        // The challenge-a-friend button starts with the yellow circle background and white text.
        // Any later state change has to restyle both together.
        rel_challenge_friend.setBackgroundResource(R.drawable.dailypick_yellow_circle);
        tv_challenge_a_friend.setTextColor(ContextCompat.getColor(this, R.color.white_color));


        //text views
        FontTypeSingleton singleton = FontTypeSingleton.getInstance(HomePageDailySevenActivity.this);
        tv_challenge_a_friend.setTypeface(singleton.getMedium());
        tv_manage_team.setTypeface(singleton.getMedium());
        tv_eq_live_title.setTypeface(singleton.getMedium());

        // setTypeFacess() gives the same three value labels the medium face. Whichever of the two
        // methods runs later decides their final font.
        tvOverAllWinsValue.setTypeface(singleton.getBoldTypeface());
        tvOverAllWinsTitle.setTypeface(singleton.getRegularTypeface());
        tvOverAllTiesValue.setTypeface(singleton.getBoldTypeface());
        tvOverAllTiesTitle.setTypeface(singleton.getRegularTypeface());
        tvOverAllLossesValue.setTypeface(singleton.getBoldTypeface());
        tvOverAllLossTitle.setTypeface(singleton.getRegularTypeface());
        txt_end_tour.setTypeface(singleton.getMedium());
        txt_thanks.setTypeface(singleton.getBoldTypeface());

        // rules
        tv_txt_rules.setTypeface(singleton.getRegularTypeface());
    }

    /**
     * Assigns typefaces to the header, gamer-card, performance and prize labels. Every field used
     * here is assigned in init(), so calling this first throws a NullPointerException.
     */
    private void setTypeFacess() {
        txt_headerText.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        txt_welcomBack.setTypeface(FontTypeSingleton.getInstance(this).getMedium());

        // gamer cards labels
        tv_time_left.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        txt_Cd_gameday.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        txt_Oops.setTypeface(FontTypeSingleton.getInstance(this).getBoldTypeface());
        txt_missedDeadline.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        txt_missedDeadlineDesc.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());

        tvValueTotalPointsAfterGame.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        tvValueChallengesWon.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        tvTitleTotalPointsAfterGame.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        tvTitleOverAllPointsAfterGame.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        txt_view_detail.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        tvPointsAfterGameDate.setTypeface(FontTypeSingleton.getInstance(this).getMedium());

        tvPointsInGameDate.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        tv_live_title.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        tv_active_title.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        tvTotalPointsInGameValue.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        tvTotalChallengeInGameValue.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        tvTotalPointsInGameTitle.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        tvTotalChallengeInGameTitle.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        tvPointsInGameSummary.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());


        tvHeaderStaticTeamsPlayingOn.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        tvTeamsPlayingOnDesc.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());

        tvURPerformanceString.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        tvValueTotalPoints.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        tvTitleTotalPoints.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        tvValueOverAllRank.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        tvTitleOverAllPoints.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        tvViewPointsYourPerformance.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        // These three value labels are also set to bold in initTeamCard(). Medium only sticks if
        // this method runs after it.
        tvOverAllWinsValue.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        tvOverAllWinsTitle.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        tvOverAllTiesValue.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        tvOverAllTiesTitle.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        tvOverAllLossesValue.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        tvOverAllLossTitle.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        tvViewPointsOverAllChallenges.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        tvOverAllChallenges.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());


        txt_prizes_header.setTypeface(FontTypeSingleton.getInstance(this).getBoldTypeface());
        txt_second_header.setTypeface(FontTypeSingleton.getInstance(this).getMedium());

        // gamer card static labels
        FontTypeSingleton singleton = FontTypeSingleton.getInstance(HomePageDailySevenActivity.this);
        tv_time_hrs.setTypeface(singleton.getMedium());
        tv_time_mins.setTypeface(singleton.getMedium());
        // The kick-off label and the two countdown unit titles use the book face, while the
        // countdown numbers above use medium.
        txt_kick_off.setTypeface(singleton.getBbookTypeFace());
        tv_pick_your_7.setTypeface(singleton.getRegularTypeface());
        tv_picked_side.setTypeface(singleton.getBoldTypeface());
        tv_today_game_txt.setTypeface(singleton.getMedium());
        tv_hrs_title.setTypeface(singleton.getBbookTypeFace());
        tv_mins_title.setTypeface(singleton.getBbookTypeFace());

        // performance so far set TypeFaces
        tv_eq_active_challenge_count.setTypeface(singleton.getRegularTypeface());
    }
}
