/*
 * Fills an inflated layout that shows one player's jersey, name, an info line and badges for
 * status, captaincy and substitution. Three setters fill it for different screens: setData for
 * squad building, setPlayerLiveData for live match points and setMyPointsData for a user's stored
 * points. A jersey URL is built from the app's base jersey URL and the team id, with a "GK"
 * subfolder when skill is "1", and Picasso loads it with a bundled fallback image. The info line
 * depends on the "isTeamObtained" and "isTransferOn" preference flags, on minutes and points, and
 * on the next fixture's opponent found by getCountryShortName. init runs from both constructors,
 * so the child views and the translation map are ready before any setter is called.
 */
package com.bradara.eqdaily11s.squadcreation;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.bradara.eqdaily11s.PickSquad.PlayerInfo;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.TranslationsParser;
import com.bradara.eqdaily11s.login.UserSquadInfo;
import com.bradara.eqdaily11s.teamselection.PlayerLiveStatsNPointsInfo;

import java.util.HashMap;

public class CustomPlayerView extends RelativeLayout {
    /**
     * Kept from init so colour lookups and Picasso calls in the setters have a Context.
     */
    Context context;
    ImageView img_playerJersey,img_injuryInd,img_captainInd,img_substitute;
    LinearLayout lin_infofPlayers,lin_playerContainer;
    TextView tv_playerName,tv_playerInfo;
    /**
     * Translation strings loaded once in init; only the "vs" key is read, as the prefix for the
     * next opponent.
     */
    HashMap<String,String> transMap;



    public CustomPlayerView(Context context) {
        super(context);
        init(context);
    }

    public CustomPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    /**
     * Because inflate attaches the layout to this view, findViewById below finds the children on
     * this view itself. Fonts and translations come from singletons, so each instance reuses the
     * same loaded typefaces and map.
     */
    private void init( Context context) {
        // Inflate the layout with this view as its parent
        LayoutInflater.from(context).inflate(R.layout.custom_player_layout, this, true);
        this.context=context;
        img_playerJersey = (ImageView) findViewById(R.id.img_playerJersey);
        tv_playerName = (TextView) findViewById(R.id.tv_playerName);
        tv_playerInfo = (TextView) findViewById(R.id.tv_playerInfo);
        img_injuryInd = (ImageView) findViewById(R.id.img_injuryInd);
        img_captainInd = (ImageView) findViewById(R.id.img_captainInd);
        img_substitute = (ImageView) findViewById(R.id.img_substitute);
        lin_infofPlayers = (LinearLayout) findViewById(R.id.lin_infofPlayers);
        lin_playerContainer= (LinearLayout) findViewById(R.id.lin_playerContainer);
        FontTypeSingleton fontTypeSingleton=FontTypeSingleton.getInstance(context);
        tv_playerName.setTypeface(fontTypeSingleton.getBoldTypeface());
        tv_playerInfo.setTypeface(fontTypeSingleton.getMedium());
        transMap = TranslationsParser.getSingelton(context).getTranslations();

    }
    /**
     * Whether playerInfo is empty picks the slot style: "" draws an empty squad slot, and any
     * other value draws a filled player slot. playername, playerInfo and isCaptain must be
     * non-null because trim and equalsIgnoreCase are called on them. The badge and background
     * steps after the two branches run in every case.
     */
    public void setData(String playername, String playerInfo, boolean isSubstitute,String teamId,
                        boolean isPlayerRemoved, String isCaptain,boolean ClickedForSubstitution,PlayerInfo playerData){
        String jerseyUrl="";
        // Initialize Shared Preferences
        SharedPreferences appPrefs = GlobalApplication.getInstance().getAppPreferences();
        String playerJersyimageURL = GlobalApplication.getInstance().getPlayerJersyUrl();

        tv_playerName.setText(playername.trim());
         // Filled slot: name and info share the value text colour before the branch below chooses
         // the info text.
         if (!playerInfo.equalsIgnoreCase("")){
             tv_playerInfo.setVisibility(VISIBLE);
             tv_playerName.setTextColor(ContextCompat.getColor(context, R.color.custom_view_playernvalue_text_color));
             tv_playerInfo.setTextColor(ContextCompat.getColor(context, R.color.custom_view_playernvalue_text_color));
             // With no player data there is nothing to build a URL from, so the generic bundled
             // jersey is shown and the status badge is hidden.
             if (playerData==null) {
                 img_injuryInd.setVisibility(View.GONE);
                 Picasso.with(context).load(R.drawable.team_player_jersey).
                         placeholder(R.drawable.team_player_jersey).
                         error(R.drawable.team_player_jersey).into(img_playerJersey);
             }
             else {
                 setPlayerStatsIndicator(playerData);

                 // Goalkeepers get a separate jersey folder: with base "B" and team "12", skill
                 // "1" gives "B/GK/12.png" and any other skill gives "B/12.png".
                 if (playerData.getSkill().equalsIgnoreCase("1")){
                     jerseyUrl =playerJersyimageURL +"/"+"GK"+"/"+teamId+".png";
                 }
                 else{
                     jerseyUrl =playerJersyimageURL +"/"+teamId+".png";
                 }
                 Picasso.with(context).load(jerseyUrl).
                         placeholder(R.drawable.team_player_jersey).
                         error(R.drawable.team_player_jersey).
                         into(img_playerJersey);
                 lin_infofPlayers.setBackgroundColor(ContextCompat.getColor(context, R.color.custom_view_playerinfo_layout));


                 // Once the user owns a team, the info line shows the next opponent when transfers
                 // are open, and otherwise shows minutes or points. Before that, "fixtures"
                 // selects the opponent view and any other info shows the price.
                 if (appPrefs.getString("isTeamObtained","").equalsIgnoreCase("1")) {
                     if (GlobalApplication.getInstance().getAppPreferences().
                             getString("isTransferOn", "").equalsIgnoreCase("1")) {

                         if (playerData != null) {
                             // Only the first upcoming fixture is used; an empty or null list
                             // hides the info line completely.
                             if (playerData.upcomingListArrayList != null && playerData.upcomingListArrayList.size() > 0) {
                                 if (!getCountryShortName(playerData.upcomingListArrayList.get(0).teamId).equalsIgnoreCase(""))
                                 {
                                     // Opponent and price together: with short name X and value
                                     // 7.5 the text becomes the translated "vs", then " X | €
                                     // 7.5".
                                     tv_playerInfo.setText(transMap.get("vs") + " " + getCountryShortName(playerData.upcomingListArrayList.get(0).teamId) + " | \u20ac " + playerData.getValue());
                                     tv_playerInfo.setVisibility(VISIBLE);
                                 }
                                 else {
                                     // An unknown opponent leaves only the price, prefixed by a
                                     // space and the euro sign.
                                     tv_playerInfo.setText(" \u20ac " + playerData.getValue());
                                     tv_playerInfo.setVisibility(VISIBLE);
                                 }
                             }
                             else {
                                 // GONE rather than INVISIBLE, so the line gives up its space in
                                 // the slot.
                                 tv_playerInfo.setVisibility(GONE);
                             }
                         }
                     }
                     else {
                         // With transfers closed, minutes played decides the text. A null value,
                         // "-" or the literal string "null" all mean the player has not played
                         // yet, so the next opponent is shown instead.
                         if (playerData.getMinutesPlayed()!=null){
                             if ( playerData.getMinutesPlayed().equalsIgnoreCase("-") ||  playerData.getMinutesPlayed().equalsIgnoreCase("null")){
                                 if (playerData != null) {
                                     if (playerData.upcomingListArrayList != null && playerData.upcomingListArrayList.size() > 0) {
                                         if (!getCountryShortName(playerData.upcomingListArrayList.get(0).teamId).equalsIgnoreCase("")){

                                             // Unlike the transfer branch, only the opponent is
                                             // shown here, with no price.
                                             tv_playerInfo.setText(transMap.get("vs") + " " + getCountryShortName(playerData.upcomingListArrayList.get(0).teamId));
                                             tv_playerInfo.setVisibility(VISIBLE);
                                         }
                                         else {
                                             tv_playerInfo.setVisibility(INVISIBLE);
                                         }
                                     } else {
                                         tv_playerInfo.setVisibility(INVISIBLE);
                                     }
                                 }
                             }
                             else {
                                 // Text that is not a number is logged and counts as 0, so it
                                 // shows "-" like a player with zero minutes.
                                 String minutesPlayed  = playerData.getMinutesPlayed();
                                 int minplayedNumber = 0;
                                 try {
                                     minplayedNumber = Integer.parseInt(minutesPlayed);
                                 }
                                 catch (Exception e){
                                     e.printStackTrace();
                                 }

                                 // 0 minutes shows "-" and any positive value shows the points
                                 // string as given. A negative count sets no text, so the line
                                 // keeps whatever an earlier call put there.
                                 if (minplayedNumber==0) {
                                     tv_playerInfo.setText("-");
                                 }
                                 else if (minplayedNumber>0) {
                                     tv_playerInfo.setText(playerData.getPoints());
                                 }
                             }
                         }
                         else {
                             // Minutes are null: the same opponent lookup as the not-yet-played
                             // case.
                             if (playerData != null) {
                                 if (playerData.upcomingListArrayList != null && playerData.upcomingListArrayList.size() > 0) {
                                     if (!getCountryShortName(playerData.upcomingListArrayList.get(0).teamId).equalsIgnoreCase("")) {
                                         tv_playerInfo.setVisibility(VISIBLE);
                                         tv_playerInfo.setText(transMap.get("vs") + " " + getCountryShortName(playerData.upcomingListArrayList.get(0).teamId));
                                     }
                                     else {
                                         tv_playerInfo.setVisibility(INVISIBLE);
                                     }
                                 }
                                 else {
                                     tv_playerInfo.setVisibility(INVISIBLE);
                                 }
                             }
                         }
                     }


                 }
                 else if (playerInfo.equalsIgnoreCase("fixtures")) {
                     if (playerData != null) {
                         if (playerData.upcomingListArrayList != null && playerData.upcomingListArrayList.size() > 0) {
                             if (!getCountryShortName(playerData.upcomingListArrayList.get(0).teamId).equalsIgnoreCase("")){
                                 tv_playerInfo.setVisibility(VISIBLE);
                                 tv_playerInfo.setText(transMap.get("vs") + " " + getCountryShortName(playerData.upcomingListArrayList.get(0).teamId));
                             }
                             else {
                                 tv_playerInfo.setVisibility(INVISIBLE);
                             }
                         }
                         else {
                             tv_playerInfo.setVisibility(INVISIBLE);
                         }
                     }
                 }
                 else {
                     // Price display, e.g. value "8.5" becomes "€8.5m".
                     tv_playerInfo.setText("\u20ac" + playerData.getValue() + "m");
                 }
             }



        }
         else if (playerInfo.equalsIgnoreCase("")){
             // Empty slot: default background and name colour, no info line or status badge, and
             // the placeholder squad jersey.
             lin_infofPlayers.setBackgroundColor(ContextCompat.getColor(context, R.color.custom_view_playerinfo_default));
             tv_playerName.setTextColor(ContextCompat.getColor(context, R.color.title_colors));
             tv_playerInfo.setVisibility(GONE);
             img_injuryInd.setVisibility(GONE);
             Picasso.with(context).load(R.drawable.default_squad_jersey).
                     placeholder(R.drawable.default_squad_jersey).
                     error(R.drawable.default_squad_jersey).into(img_playerJersey);
         }

        // The substitute badge appears only when the caller marks a substitute and the
        // "isTransferOn" flag is not "1"; while transfers are open it is always hidden.
        if (isSubstitute){
            if (GlobalApplication.getInstance().getAppPreferences().
                    getString("isTransferOn","").equalsIgnoreCase("1")){
                isSubstitute=false;
            }
            else {
                if (!GlobalApplication.getInstance().getAppPreferences().
                        getString("isTransferOn","").equalsIgnoreCase("1")) {
                    isSubstitute=true;
                }
            }
            if (isSubstitute) {
                img_substitute.setVisibility(View.VISIBLE);
            }
            else {
                img_substitute.setVisibility(View.GONE);
            }
        }
        else {
            img_substitute.setVisibility(View.GONE);
        }
        // This runs after the jersey load above, so for a removed player the default jersey
        // replaces the team jersey. The removal colours likewise override the colours set earlier.
        if (isPlayerRemoved){
            tv_playerName.setTextColor(ContextCompat.getColor(context, R.color.custom_view_playernvalue_text_color));
            tv_playerInfo.setTextColor(ContextCompat.getColor(context, R.color.popup_remove_player_txt_color));
            Picasso.with(context).load(R.drawable.default_squad_jersey).
                    placeholder(R.drawable.default_squad_jersey).
                    error(R.drawable.default_squad_jersey).into(img_playerJersey);
        }
        // Captaincy arrives as a string flag; only "1" shows the badge.
        if (isCaptain.equalsIgnoreCase("1")){
            img_captainInd.setVisibility(View.VISIBLE);
        }
        else {
            img_captainInd.setVisibility(View.GONE);
        }
        // A slot picked for substitution gets the resource colour as its container background;
        // otherwise the background is fully transparent.
        if (ClickedForSubstitution){
            lin_playerContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent_color));

        }
        else {
            lin_playerContainer.setBackgroundColor(Color.TRANSPARENT);
        }

    }

    /**
     * Live-match view. A null playerInfo leaves the view untouched, because even the name is set
     * inside the null check. With live points the total is shown, doubled for the captain. Without
     * them the next opponent is shown, as in setData.
     */
    public void setPlayerLiveData(PlayerInfo playerInfo,PlayerLiveStatsNPointsInfo playerPoints){
        String jerseyUrl="";
        // Initialize Shared Preferences
        SharedPreferences appPrefs = GlobalApplication.getInstance().getAppPreferences();
        String playerJersyimageURL = GlobalApplication.getInstance().getPlayerJersyUrl();

        if (playerInfo != null) {
            setPlayerStatsIndicator(playerInfo);
            if (playerInfo.skill.equalsIgnoreCase("1")){
                jerseyUrl =playerJersyimageURL +"/"+"GK"+"/"+playerInfo.teamId+".png";
            }
            else{
                jerseyUrl =playerJersyimageURL +"/"+playerInfo.teamId+".png";
            }
            if (playerInfo.getIsCaptain().equalsIgnoreCase("1")){
                img_captainInd.setVisibility(View.VISIBLE);
            }
            else {
                img_captainInd.setVisibility(View.GONE);
            }

            Picasso.with(context).load(jerseyUrl).
                    placeholder(R.drawable.team_player_jersey).
                    error(R.drawable.team_player_jersey).
                    into(img_playerJersey);


            lin_infofPlayers.setBackgroundColor(ContextCompat.getColor(context, R.color.custom_view_playerinfo_layout));
            tv_playerInfo.setVisibility(VISIBLE);

            if (playerPoints!=null) {

                // TotalPoints is parsed without a try block, so a non-numeric value throws
                // NumberFormatException out of this method.
                int points = Integer.parseInt(playerPoints.playerPoints.TotalPoints);
                // Captain points count double: a total of 6 displays "12".
                if (playerInfo.getIsCaptain().equalsIgnoreCase("1")) {
                    tv_playerInfo.setText(String.valueOf(points * 2));
                }
                else {
                    tv_playerInfo.setText(String.valueOf(points));
                }
                // Match status "3" turns name and points yellow; any other status uses the title
                // colour.
                if (playerPoints.matchStatus.equalsIgnoreCase("3")) {
                    tv_playerInfo.setTextColor(ContextCompat.getColor(context, R.color.league_btn_yellow));
                    tv_playerName.setTextColor(ContextCompat.getColor(context, R.color.league_btn_yellow));
                }
                else {
                    tv_playerInfo.setTextColor(ContextCompat.getColor(context, R.color.title_colors));
                    tv_playerName.setTextColor(ContextCompat.getColor(context, R.color.title_colors));
                }
            }
            else {
                if (playerInfo != null) {
                    if (playerInfo.upcomingListArrayList != null && playerInfo.upcomingListArrayList.size() > 0) {
                        if (!getCountryShortName(playerInfo.upcomingListArrayList.get(0).teamId).equalsIgnoreCase("")) {
                            tv_playerInfo.setVisibility(VISIBLE);
                            tv_playerInfo.setText(transMap.get("vs") + " " + getCountryShortName(playerInfo.upcomingListArrayList.get(0).teamId));
                        }
                        else {
                            tv_playerInfo.setVisibility(INVISIBLE);
                        }
                    }
                    else {
                        tv_playerInfo.setVisibility(INVISIBLE);
                    }
                }
            }



        // The name is set last and only for non-null player data; the trim requires webName to be
        // non-null.
        tv_playerName.setText(playerInfo.webName.trim());
    }
    }

    /**
     * Stored-points view. Points are shown exactly as received, with no captain doubling and no
     * status badge update. Null data leaves the view unchanged. skill, isCaptain and webName must
     * be non-null for the equalsIgnoreCase and trim calls.
     */
    public void setMyPointsData(UserSquadInfo.UsersPlayerInfo playerData){

        String jerseyUrl="";
        // Initialize Shared Preferences
        SharedPreferences appPrefs = GlobalApplication.getInstance().getAppPreferences();
        String playerJersyimageURL = GlobalApplication.getInstance().getPlayerJersyUrl();
        if (playerData != null) {

            if (playerData.skill.equalsIgnoreCase("1")){
                jerseyUrl =playerJersyimageURL +"/"+"GK"+"/"+playerData.teamId+".png";
            }
            else{
                jerseyUrl =playerJersyimageURL +"/"+playerData.teamId+".png";
            }
            if (playerData.isCaptain.equalsIgnoreCase("1")){
                img_captainInd.setVisibility(View.VISIBLE);
            }
            else {
                img_captainInd.setVisibility(View.GONE);
            }

            Picasso.with(context).load(jerseyUrl).
                    placeholder(R.drawable.team_player_jersey).
                    error(R.drawable.team_player_jersey).
                    into(img_playerJersey);


            lin_infofPlayers.setBackgroundColor(ContextCompat.getColor(context, R.color.custom_view_playerinfo_layout));
            tv_playerInfo.setVisibility(VISIBLE);
            // Points arrive already formatted as a string and are not parsed.
            tv_playerInfo.setText(playerData.points);





            tv_playerName.setText(playerData.webName.trim());
        }
    }

    /**
     * Maps a team id to its short country code by scanning the team filter list in order. It
     * compares ids without regard to case and returns the first match's code. The result is ""
     * when the list is null or no id matches, and callers treat "" as an unknown opponent.
     * countryCode must be non-null.
     */
    public String getCountryShortName( String countryCode ) {
        String countryCodeShortName = "";

        if (TeamFilterDataAccess.getInstance().getTeamFilterDialog() != null){
            for (int i=0;i<TeamFilterDataAccess.getInstance().getTeamFilterDialog().size();i++){
                String team = TeamFilterDataAccess.getInstance().getTeamFilterDialog().get(i).id;
                String shortName = TeamFilterDataAccess.getInstance().getTeamFilterDialog().get(i).countryCode;
                if (countryCode.equalsIgnoreCase(team)){
                    countryCodeShortName = shortName;
                    break;
                }
                else {
                    countryCodeShortName = "";
                }
            }
        }
        else {
            countryCodeShortName = "";
        }
        return countryCodeShortName;
    }

    /**
     * The badge is made visible first, then its background drawable chosen. An inactive player
     * (isActive "0") shows eliminated for status "e" and not-active for anything else. An active
     * player maps "i", "d", "e" and "s" to injured, doubtful, eliminated and suspended, and any
     * other status hides the badge. Status and isActive must be non-null for equalsIgnoreCase.
     */
    public void setPlayerStatsIndicator(PlayerInfo playerInfo) {
        if (playerInfo != null) {
            img_injuryInd.setVisibility(View.VISIBLE);
            String playerStatus = playerInfo.getPlayerStatus();
            if (playerInfo.getIsActive().equalsIgnoreCase("0")) {
                if (playerStatus.equalsIgnoreCase("e")) {
                    img_injuryInd.setBackgroundResource(R.drawable.eliminated);
                } else {
                    img_injuryInd.setBackgroundResource(R.drawable.not_active);
                }

            } else {
                if (playerStatus.equalsIgnoreCase("i")) {
                    img_injuryInd.setBackgroundResource(R.drawable.injured);
                } else if (playerStatus.equalsIgnoreCase("d")) {
                    img_injuryInd.setBackgroundResource(R.drawable.doubtful);
                } else if (playerStatus.equalsIgnoreCase("e")) {
                    img_injuryInd.setBackgroundResource(R.drawable.eliminated);
                } else if (playerStatus.equalsIgnoreCase("s")) {
                    img_injuryInd.setBackgroundResource(R.drawable.suspended);
                }  else {
                    // A fit active player gets no badge, so an earlier call's visible badge is
                    // cleared here.
                    img_injuryInd.setVisibility(View.GONE);
                }

            }
        } else {
            img_injuryInd.setVisibility(View.GONE);
        }
    }
}
