/*
 * Renders one squad slot either as a filled player card or as an empty add placeholder, and
 * switches between the two by showing or hiding the info and add layouts. Each of the three fill
 * methods builds the photo and flag URLs from the application's configured addresses and a player
 * or team id, then loads them with Picasso into the circular image and the flag view. Pressing the
 * close button reads the player id that setData stored in its tag and calls onPlayerRemoved. That
 * method empties the slot and, through unSelectRemovedPlayers, updates the shared selected-player
 * list and notifies the hosting activity. setHomePageData also reports each slot's live points to
 * the hosting home activity.
 */
package com.bradara.eqdaily11s.dailymanageTeam;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.bradara.eqdaily11s.DailyPlayerListing.Daily7TeamDataInfo;
import com.bradara.eqdaily11s.DailyPlayerListing.DailyPlayerListDataAccessPlayerInfo;
import com.bradara.eqdaily11s.PickSquad.PlayerInfo;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.Utility.Utils;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.dailypickteam.EQPickTeamActivity;
import com.bradara.eqdaily11s.dailypickteam.HomePageDailySevenActivity;
import com.bradara.eqdaily11s.login.UserSquadInfo;
import com.bradara.eqdaily11s.teamselection.PlayerLivePointsInfo;
import com.bradara.eqdaily11s.teamselection.PlayerLiveStatsNPointsInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Used to set all player Information and shows it on Pickteam Layout.
 */
public class CustomEqPlayerView extends RelativeLayout {

    /**
     * Circular player photo; its border is 5 wide while a player is shown and set to 0 once the
     * slot is emptied.
     */
    CircleImageView img_player;
    ImageView img_injury_ind;
    LinearLayout lin_player_info, lin_player_add;
    TextView tv_playerName, tv_player_fix;
    ImageView img_captain_ind, img_plus;
    RelativeLayout img_close_btn;
    /**
     * Kept from init and used to load animations, colours and images, and through instanceof
     * checks to find the hosting activity to call back.
     */
    Context context;
    ImageView img_player_country;
    /**
     * Slot index set by every fill method; it stays -1 until one runs. setHomePageData compares it
     * to 0 before reporting live points.
     */
    int position = -1;


    /**
     * Both constructors run the same init, so views created in code and views inflated from XML
     * get the same children and listener.
     */
    public CustomEqPlayerView(final Context context) {
        super(context);
        init(context);
    }

    public CustomEqPlayerView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Initialize all UI elements.
     *
     * @param context: Activity component.
     */
    private void init(final Context context) {

        // Inflating with attachToRoot set to true adds the layout's children to this
        // RelativeLayout, so it must run before the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.custom_eq_player_layout, this, true);
        this.context = context;
        img_player = (CircleImageView) findViewById(R.id.img_player_img);
        img_player_country = (ImageView) findViewById(R.id.img_player_country);
        img_captain_ind = (ImageView) findViewById(R.id.img_captain_ind);
        img_plus = (ImageView) findViewById(R.id.img_plus);
        img_close_btn = (RelativeLayout) findViewById(R.id.img_close_btn);
        img_injury_ind = (ImageView) findViewById(R.id.img_injury_ind);
        tv_playerName = (TextView) findViewById(R.id.tv_playerName);
        tv_player_fix = (TextView) findViewById(R.id.tv_player_fix);
        lin_player_info = (LinearLayout) findViewById(R.id.lin_player_info);
        lin_player_add = (LinearLayout) findViewById(R.id.lin_player_add);
        FontTypeSingleton mFontTypeSingleton = FontTypeSingleton.getInstance(context);
        tv_playerName.setTypeface(mFontTypeSingleton.getBoldTypeface());
        tv_player_fix.setTypeface(mFontTypeSingleton.getRegularTypeface());
        // The listener is attached once here; which player it removes is decided at click time
        // from the tag of the clicked view.
        img_close_btn.setOnClickListener(closeButtonClick);
    }

    /**
     * player data are set on ui.
     * @param playerInfo:all player information data.
     * @param playerPosition: player position.
     * @param index :a tag of "-1" plays the entry animations.
     */
    public void setData(PlayerInfo playerInfo, int playerPosition, Object index) {

        // index is compared as text, so both an Integer -1 and the String "-1" start the fade and
        // slide-in animations; null or any other value shows the card without animation.
        if (index != null && index.toString().equalsIgnoreCase("-1")) {
            Utils.setupAnimation(context, android.R.anim.fade_in, img_player, 2000);
            Utils.setupAnimation(context, android.R.anim.fade_in, img_player_country, 2000);
            Utils.setupAnimation(context, R.anim.slide_in_from_bottom, tv_playerName, 800);
            Utils.setupAnimation(context, R.anim.slide_in_from_bottom, tv_player_fix, 800);
        }
        String playerUrl;
        String countryImageUrl;

        /*
        get player image url and country flag image
        */
        String configplayerUrl = GlobalApplication.getInstance().getPlayerImageUrl();
        String baseUrl = GlobalApplication.getInstance().getBaseurl();
        // Switches the slot from the add placeholder to the filled card; onPlayerRemoved makes the
        // reverse switch.
        lin_player_info.setVisibility(View.VISIBLE);
        img_player_country.setVisibility(View.VISIBLE);
        lin_player_add.setVisibility(View.GONE);
        tv_playerName.setText(playerInfo.getSurname());
        img_close_btn.setVisibility(View.VISIBLE);
        // This tag is the id that closeButtonClick later passes to onPlayerRemoved.
        img_close_btn.setTag(playerInfo.getId());
        img_player.setBorderWidth(5);
        img_player.setBorderColor(ContextCompat.getColor(context, R.color.add_player_filter_divider_color));
        this.position = playerPosition;
        setPlayerStatsIndicator(playerInfo, img_injury_ind);
        // For example, a configured image URL X and player id 42 give the photo address X/42.jpg;
        // the flag address uses the team id under /images/flags/ on the base URL.
        playerUrl = configplayerUrl + "/" + playerInfo.getId() + ".jpg";
        countryImageUrl = baseUrl + "/images/flags/" + playerInfo.getTeamId() + ".png ";

        // The captain flag is the text "1" compared ignoring case; any other value hides the
        // badge.
        if (playerInfo.getIsCaptain().equalsIgnoreCase("1")) {
            img_captain_ind.setVisibility(View.VISIBLE);
        } else {
            img_captain_ind.setVisibility(View.GONE);
        }
        /*
        set Upcoming match details on bottom
        */
        if (playerInfo.getUpcomingListArrayList() != null && playerInfo.getUpcomingListArrayList().size() > 0) {
            String vsCountryCode = playerInfo.getUpcomingListArrayList().get(0).getVsCountryCode();
            tv_player_fix.setText(playerInfo.getCountryCode() + " vs " + vsCountryCode);
        }
        /*
        player images get load from url.
        */
        Picasso.with(context).load(playerUrl).placeholder(R.drawable.default_circle_player).resize(Utils.dpToPx(100, context), (Utils.dpToPx(100, context))).error(R.drawable.default_circle_player).into(img_player);
        Picasso.with(context).load(countryImageUrl).placeholder(R.drawable.default_flag).error(R.drawable.default_flag).into(img_player_country);
    }

    /**
     * All UI transitions For player remove From the Pickteam ui.
     * @param playerId :player Id.
     */
    public void onPlayerRemoved(String playerId) {
        // These fades start on views that are hidden or shown just below, so the card fades out
        // while the add placeholder fades in.
        Utils.setupAnimation(context, R.anim.abc_fade_out, img_player_country, 1500);
        Utils.setupAnimation(context, R.anim.abc_fade_out, lin_player_info, 1500);
        Utils.setupAnimation(context, R.anim.abc_fade_in, lin_player_add, 1500);
        // An empty id, which closeButtonClick passes when the tag is missing, only resets the view
        // and leaves the shared list untouched.
        if (!playerId.equalsIgnoreCase("")) {
            unSelectRemovedPlayers(playerId);
        }

        lin_player_info.setVisibility(View.GONE);
        img_player_country.setVisibility(View.GONE);
        lin_player_add.setVisibility(View.VISIBLE);
        img_close_btn.setVisibility(View.GONE);
        img_player.setBorderWidth(0);
        img_captain_ind.setVisibility(View.GONE);

        // Resets the photo to the default image through Picasso, at the same 100dp size the fill
        // methods use.
        Picasso.with(context).load(R.drawable.default_circle_player).placeholder(R.drawable.default_circle_player).resize(Utils.dpToPx(100, context), (Utils.dpToPx(100, context))).error(R.drawable.default_circle_player).into(img_player);
        final Animation animationFlipOut = AnimationUtils.loadAnimation(context, R.anim.flip_out);
        final Animation animationFlipIn = AnimationUtils.loadAnimation(context, R.anim.flip_in);
        animationFlipOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animationFlipOut.setDuration(800);
        animationFlipIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    /**
     * player is removed from the list .
     * @param playerId: player Id.
     */
    public void unSelectRemovedPlayers(String playerId) {

        // Walks the shared selected list by index and handles every entry whose id matches
        // ignoring case. The loop does not stop at the first match, so each duplicate entry is
        // handled too.
        if (DailyPlayerListDataAccessPlayerInfo.getInstance().getG11SelectedPlayerArrayList() != null) {
            for (int i = 0; i < DailyPlayerListDataAccessPlayerInfo.getInstance().getG11SelectedPlayerArrayList().size(); i++) {
                PlayerInfo playerInfo = DailyPlayerListDataAccessPlayerInfo.getInstance().getG11SelectedPlayerArrayList().get(i);
                if (playerInfo != null && playerInfo.getId().equalsIgnoreCase(playerId)) {
                    // The matching index goes to whichever host is in use, EQPickTeamActivity or
                    // EQManageTeamActivity, before the entry is changed; any other context gets no
                    // callback.
                    if (context instanceof EQPickTeamActivity) {
                        ((EQPickTeamActivity) context).onRemoveChanges(i);
                    } else if (context instanceof EQManageTeamActivity) {
                        ((EQManageTeamActivity) context).onRemoveChanges(i);
                    }
                    // The entry stays in the list but is marked unselected and removed, so indexes
                    // of the other entries do not shift.
                    DailyPlayerListDataAccessPlayerInfo.getInstance().getG11SelectedPlayerArrayList().get(i).setIsPlayerSelected("false");
                    DailyPlayerListDataAccessPlayerInfo.getInstance().getG11SelectedPlayerArrayList().get(i).isRemoved = true;

                    // Removing the captain also clears the entry's captain flag and the shared
                    // daily captain id, and fades out the badge.
                    if (playerInfo.getIsCaptain().equalsIgnoreCase("1")) {
                        DailyPlayerListDataAccessPlayerInfo.getInstance().getG11SelectedPlayerArrayList().get(i).setIsCaptain("0");
                        DailyPlayerListDataAccessPlayerInfo.getInstance().setDailyselectedCaptain("");

                        Utils.setupAnimation(context, R.anim.abc_fade_out, img_captain_ind, 1500);
                    }
                }
            }
        }
    }
/**
 * player status like injured, doubtful, eliminated, suspended or not active.
 * @param playerInfo:player Information data
 * @param  img_injuryInd player status indicator Image View
 */
    public void setPlayerStatsIndicator(PlayerInfo playerInfo, ImageView img_injuryInd) {
        // A null player hides the indicator. For an inactive player (isActive "0"), status "e"
        // shows eliminated and any other status shows not-active. For an active player, "i", "d",
        // "e" and "s" map to injured, doubtful, eliminated and suspended, and any other code hides
        // the indicator. For example, isActive "1" with status "D" shows doubtful, because the
        // comparison ignores case.
        if (playerInfo != null) {

            // Made visible first, so each branch that sets a drawable needs no visibility call;
            // only the fallback branches hide it.
            img_injuryInd.setVisibility(VISIBLE);
            String playerStatus = playerInfo.getPlayerStatus();
            if (playerInfo.getIsActive().equalsIgnoreCase("0")) {
                if (playerStatus.equalsIgnoreCase("e"))
                    img_injuryInd.setBackgroundResource(R.drawable.eliminated);
                else
                    img_injuryInd.setBackgroundResource(R.drawable.not_active);
            } else {
                if (playerStatus.equalsIgnoreCase("i")) {
                    img_injuryInd.setBackgroundResource(R.drawable.injured);
                } else if (playerStatus.equalsIgnoreCase("d")) {
                    img_injuryInd.setBackgroundResource(R.drawable.doubtful);
                } else if (playerStatus.equalsIgnoreCase("e")) {
                    img_injuryInd.setBackgroundResource(R.drawable.eliminated);
                } else if (playerStatus.equalsIgnoreCase("s")) {
                    img_injuryInd.setBackgroundResource(R.drawable.suspended);
                } else {
                    img_injuryInd.setVisibility(View.GONE);
                }
            }

        } else {
            img_injuryInd.setVisibility(View.GONE);
        }

    }

    /**
     * Uses an empty id when the clicked view or its tag is null, so onPlayerRemoved still resets
     * the slot.
     */
    private View.OnClickListener closeButtonClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            String playerId = "";
            if (v != null && v.getTag() != null) {
                playerId = v.getTag().toString();
            }
            onPlayerRemoved(playerId);
        }
    };

/**
 *
 * @param countryId:id
 * @return  : country  from country id.
 */
    public String getVSCountryCode(String countryId) {
        // Searches the team list from getDaily7SpinnerData in order for a team id that matches
        // ignoring case. It returns the first match's country code, or an empty string when the
        // list is null or nothing matches.
        String countryCode = "";
        ArrayList<Daily7TeamDataInfo> teamList = DailyPlayerListDataAccessPlayerInfo.getInstance().getDaily7SpinnerData(context);
        if (teamList != null) {
            for (int i = 0; i < teamList.size(); i++) {
                Daily7TeamDataInfo dailySevenTeamData = teamList.get(i);
                if (dailySevenTeamData.getTeamId().equalsIgnoreCase(countryId)) {

                    countryCode = dailySevenTeamData.getCountryCode();
                    break;
                }
            }
        }

        return countryCode;
    }

    /**
     * single players details  set on the listing Ui.
     * @param playerInfo playerInfo.
     * @param playerPosition playerPosition.
     * @param index index
     * @param livePointsTeam livePointsTeam
     */
    public void setHomePageData(PlayerInfo playerInfo, int playerPosition, Object index, ArrayList<PlayerLivePointsInfo> livePointsTeam) {
        // Same "-1" animation rule as setData.
        if (index != null && index.toString().equalsIgnoreCase("-1")) {
            Utils.setupAnimation(context, android.R.anim.fade_in, img_player, 2000);
            Utils.setupAnimation(context, android.R.anim.fade_in, img_player_country, 2000);
            Utils.setupAnimation(context, R.anim.slide_in_from_bottom, tv_playerName, 800);
            Utils.setupAnimation(context, R.anim.slide_in_from_bottom, tv_player_fix, 800);
        }
        String playerUrl;
        String countryImageUrl;
        /*
        get player image url and country flag image
        */
        String configplayerUrl = GlobalApplication.getInstance().getPlayerImageUrl();
        String baseUrl = GlobalApplication.getInstance().getBaseurl();
        lin_player_info.setVisibility(View.VISIBLE);
        img_player_country.setVisibility(View.VISIBLE);
        lin_player_add.setVisibility(View.GONE);
        tv_playerName.setText(playerInfo.getSurname());
        // Unlike setData, this hides the close button, so the card cannot be removed from here
        // even though its tag is still set.
        img_close_btn.setVisibility(View.GONE);
        img_close_btn.setTag(playerInfo.getId());
        img_player.setBorderWidth(5);
        img_player.setBorderColor(ContextCompat.getColor(context, R.color.add_player_filter_divider_color));
        tv_playerName.setTextColor(Color.BLACK);
        this.position = playerPosition;
        // Slot 0 calls calculateLivePoints with 0 and true before any points for this slot are
        // reported; each slot with live stats later calls it with its own points and false.
        if (this.position == 0 && context instanceof HomePageDailySevenActivity) {
            ((HomePageDailySevenActivity) context).calculateLivePoints(0, true);
        }
        setPlayerStatsIndicator(playerInfo, img_injury_ind);
        playerUrl = configplayerUrl + "/" + playerInfo.getId() + ".jpg";
        countryImageUrl = baseUrl + "/images/flags/" + playerInfo.getTeamId() + ".png ";

        if (playerInfo.getIsCaptain().equalsIgnoreCase("1")) {
            img_captain_ind.setVisibility(View.VISIBLE);

        } else {
            img_captain_ind.setVisibility(View.GONE);
        }
        /*
        set upcoming matched detailed on bottom.
        */
        if (playerInfo.getUpcomingListArrayList() != null && playerInfo.getUpcomingListArrayList().size() > 0) {
            String vsCountryCode = playerInfo.getUpcomingListArrayList().get(0).getVsCountryCode();
            if (!vsCountryCode.equalsIgnoreCase("")) {
                tv_player_fix.setText(playerInfo.getCountryCode() + " vs " + vsCountryCode);
                tv_player_fix.setTextColor(Color.BLACK);
            } else {
                tv_player_fix.setText(playerInfo.getPoints());
                tv_player_fix.setTextColor(ContextCompat.getColor(context, R.color.league_btn_yellow));
            }
        } else {
            tv_player_fix.setText(playerInfo.getPoints());

        }
        /*
        player and country images get load from url.
        */
        Picasso.with(context).load(playerUrl).placeholder(R.drawable.default_circle_player).resize(Utils.dpToPx(100, context), (Utils.dpToPx(100, context))).error(R.drawable.default_circle_player).into(img_player);
        Picasso.with(context).load(countryImageUrl).placeholder(R.drawable.default_flag).error(R.drawable.default_flag).into(img_player_country);
        // set live match status on player based on the live match status.
        PlayerLiveStatsNPointsInfo playerLiveStatsNPointsInfo = null;
        // The first live-points team whose map holds this player's id is used. If no team holds
        // it, the fixture or points text set above stays.
        if (livePointsTeam != null && livePointsTeam.size() > 0) {
            for (int i = 0; i < livePointsTeam.size(); i++) {
                if (livePointsTeam.get(i).playerLiveStatsNPointsInfoHashMap.get(playerInfo.getId()) != null) {
                    playerLiveStatsNPointsInfo = livePointsTeam.get(i).playerLiveStatsNPointsInfoHashMap.get(playerInfo.getId());
                    break;
                }
            }

            if (playerLiveStatsNPointsInfo != null) {
                // TotalPoints is parsed as an int, so text that is not a number throws
                // NumberFormatException. A captain's points are doubled: 7 becomes 14, and the
                // doubled value is both reported to the home activity and displayed.
                int playerzpoints = Integer.parseInt(playerLiveStatsNPointsInfo.playerPoints.TotalPoints);
                if (playerInfo.isCaptain.equalsIgnoreCase("1")) {
                    playerzpoints = playerzpoints * 2;
                }
                if (context instanceof HomePageDailySevenActivity) {
                    ((HomePageDailySevenActivity) context).calculateLivePoints(playerzpoints, false);
                }

                // Match status "3" paints both the points and the name in the live colour; any
                // other status shows the points in yellow and leaves the name black as set above.
                if (playerLiveStatsNPointsInfo.matchStatus.equalsIgnoreCase("3")) {
                    tv_player_fix.setText("" + playerzpoints);
                    tv_player_fix.setTextColor(ContextCompat.getColor(context, R.color.live_indicator));
                    tv_playerName.setTextColor(ContextCompat.getColor(context, R.color.live_indicator));
                } else {
                    tv_player_fix.setText("" + playerzpoints);
                    tv_player_fix.setTextColor(ContextCompat.getColor(context, R.color.league_btn_yellow));
                }
            }

        }
    }

    /**
     * single players details  set on the listing Ui.
     * @param playerInfo playerInfo.
     * @param playerPosition playerPosition.
     */
    public void setMyPointsData(PlayerInfo playerInfo, int playerPosition, Object index, UserSquadInfo.UsersPlayerInfo usersPlayerInfo) {
        // Every value shown comes from usersPlayerInfo: the alternate web name, its id and team id
        // for the images, its captain flag and its points. The status indicator and the close
        // button are hidden, and no animation plays.
        String playerUrl;
        String countryImageUrl;
        String configplayerUrl = GlobalApplication.getInstance().getPlayerImageUrl();
        String baseUrl = GlobalApplication.getInstance().getBaseurl();
        lin_player_info.setVisibility(View.VISIBLE);
        img_player_country.setVisibility(View.VISIBLE);
        lin_player_add.setVisibility(View.GONE);
        tv_playerName.setText(usersPlayerInfo.webNameAlt);
        img_close_btn.setVisibility(View.GONE);
        img_injury_ind.setVisibility(GONE);
        img_close_btn.setTag(usersPlayerInfo.id);
        img_player.setBorderWidth(5);
        img_player.setBorderColor(ContextCompat.getColor(context, R.color.add_player_filter_divider_color));
        this.position = playerPosition;
        playerUrl = configplayerUrl + "/" + usersPlayerInfo.id + ".jpg";
        countryImageUrl = baseUrl + "/images/flags/" + usersPlayerInfo.teamId + ".png ";

        if (usersPlayerInfo.isCaptain.equalsIgnoreCase("1")) {
            img_captain_ind.setVisibility(View.VISIBLE);
        } else {
            img_captain_ind.setVisibility(View.GONE);
        }
        // Points are shown as stored, in the my-points colour, with no captain doubling.
        tv_player_fix.setText(usersPlayerInfo.points);
        tv_player_fix.setTextColor(ContextCompat.getColor(context, R.color.my_points_color));
        Picasso.with(context).load(playerUrl).placeholder(R.drawable.default_circle_player).resize(Utils.dpToPx(100, context), (Utils.dpToPx(100, context))).error(R.drawable.default_circle_player).into(img_player);
        Picasso.with(context).load(countryImageUrl).placeholder(R.drawable.default_flag).error(R.drawable.default_flag).into(img_player_country);
    }
}
