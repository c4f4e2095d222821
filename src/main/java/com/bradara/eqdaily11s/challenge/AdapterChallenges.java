/*
 * Builds the rows of a list of head-to-head challenges. Each row shows the current user against
 * one opponent, with a won, lost or tie banner, both players' points, and a background picked by
 * outcome and celebrity flag. The constructor reads the user's GUID from app preferences once, and
 * getView compares it with each challenge's userInfo to decide which side is "you". Rows reuse
 * inflated views through a Holder kept in the view's tag, so every part that varies is set again
 * on each bind. Tapping a row opens ActivityChallengeDetail with the opponent's UserInfo and the
 * challenge's GamedayId.
 */
package com.bradara.eqdaily11s.challenge;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.Utility.Utils;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.TranslationsParser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps the list reference it was given rather than a copy of its own, so getCount and getItem
 * read the caller's list as it is at that moment.
 */
public class AdapterChallenges extends BaseAdapter {
    ArrayList<ChallengeInfo.SingleChallenge> challengeInfos;
    /**
     * Read only in the constructor, so a guid saved to preferences after this adapter is built is
     * not seen by it.
     */
    String GUID;
    Context context;
    LayoutInflater layoutInflater;

    /**
     * Caches the child views found when a row is first inflated, so recycled rows skip the
     * findViewById lookups.
     */
    class Holder {
        ImageView imgMyChallengesYourPointsBg;
        RelativeLayout llChallengesContainer;
        LinearLayout llChallengesTie;
        LinearLayout llVSContainer;
        TextView tvMyChallengesVsText;
        TextView tvMyChallengeOpponentsName;
        TextView tvMyChallengeOpponentsPointsTitle;
        TextView tvMyChallengeOpponentsPointsValue;
        TextView tvMyChallengeYourName;
        TextView tvMyChallengesWinLossTieTitle;
        TextView tvMyChallengesYourPointsTitle;
        TextView tvMyChallengesYourPointsValue;
        ImageView imgViewBg;
        LinearLayout llChallengesLost;
        LinearLayout llChallengesWon;
        TextView tvlostPoints;
        TextView tvlostPointsTitle;
        TextView tvwonPoints;
        TextView tvwonPointsTitle;
        TextView tvtiePoints;
        TextView tvtiePointsTitle;

        Holder() {
        }
    }

    /**
     * GlobalApplication must already be set up, because the GUID is read from its preferences
     * here.
     */
    public AdapterChallenges(Context context, ArrayList<ChallengeInfo.SingleChallenge> challengeInfos) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.challengeInfos = challengeInfos;
        this.GUID = GlobalApplication.getInstance().getAppPreferences().getString("guid", "");
    }

    @Override
    public int getCount() {
        return this.challengeInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return this.challengeInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the list slot, not the challenge in it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        final ChallengeInfo.SingleChallenge singleChallengeInfo = this.challengeInfos.get(position);
        boolean isMyUserWon = false;
        boolean isTie = false;
        boolean isLive = false;
        // Only a new row is inflated and looked up; a recycled convertView already carries its
        // Holder in its tag.
        if (convertView == null) {
            holder = new Holder();
            // Passing parent with false gives the row layout params from the list without
            // attaching it, because ListView adds the returned view itself.
            convertView = this.layoutInflater.inflate(R.layout.challenges_my_challenges_lost_card, parent, false);
            holder.llChallengesContainer = (RelativeLayout) convertView.findViewById(R.id.llChallengesContainer);
            holder.tvMyChallengesWinLossTieTitle = (TextView) convertView.findViewById(R.id.tvMyChallengesWinLossTieTitle);
            holder.tvMyChallengesVsText = (TextView) convertView.findViewById(R.id.tvMyChallengesVsText);
            holder.tvMyChallengeOpponentsPointsValue = (TextView) convertView.findViewById(R.id.tvMyChallengeOpponentsPointsValue);
            holder.tvMyChallengeOpponentsPointsTitle = (TextView) convertView.findViewById(R.id.tvMyChallengeOpponentsPointsTitle);
            holder.tvMyChallengeYourName = (TextView) convertView.findViewById(R.id.tvMyChallengeYourName);
            holder.tvMyChallengeOpponentsName = (TextView) convertView.findViewById(R.id.tvMyChallengeOpponentsName);
            holder.llChallengesLost = (LinearLayout) convertView.findViewById(R.id.llChallengesLost);
            holder.llChallengesWon = (LinearLayout) convertView.findViewById(R.id.llChallengesWon);
            holder.llChallengesTie = (LinearLayout) convertView.findViewById(R.id.llChallengesTie);
            holder.tvlostPoints = (TextView) convertView.findViewById(R.id.tvlostPoints);
            holder.tvlostPointsTitle = (TextView) convertView.findViewById(R.id.tvlostPointsTitle);
            holder.tvwonPoints = (TextView) convertView.findViewById(R.id.tvwonPoints);
            holder.tvwonPointsTitle = (TextView) convertView.findViewById(R.id.tvwonPointsTitle);
            holder.tvtiePoints=(TextView)convertView.findViewById(R.id.tvtiePoints);
            holder.tvtiePointsTitle=(TextView)convertView.findViewById(R.id.tvtiePointsTitle);
            holder.llVSContainer = (LinearLayout) convertView.findViewById(R.id.llVSContainer);
            holder.imgViewBg = (ImageView) convertView.findViewById(R.id.imgViewBg);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // All three outcome panels are hidden first because a recycled row may still show the last
        // item's panel. The chain below then shows exactly one, since status 1, 2 or 0, or else
        // the points being greater, smaller or equal, covers every case.
        holder.llChallengesLost.setVisibility(View.GONE);
        holder.llChallengesWon.setVisibility(View.GONE);
        holder.llChallengesTie.setVisibility(View.GONE);
        // The current user is always shown on the left, the opponent on the right
        final ChallengeInfo.PlayerInfo leftMyUser;
        final ChallengeInfo.PlayerInfo rightOpponentUser;
        // The match ignores case. For example, with a stored GUID "abc" and userInfo.UserGUID
        // "ABC", userInfo goes on the left; if they differ, the two players swap so the left side
        // is still the current user.
        if (singleChallengeInfo.userInfo.UserGUID.equalsIgnoreCase(this.GUID)) {
            leftMyUser = singleChallengeInfo.userInfo;
            rightOpponentUser = singleChallengeInfo.opponentInfo;
        } else {
            leftMyUser = singleChallengeInfo.opponentInfo;
            rightOpponentUser = singleChallengeInfo.userInfo;
        }
        // Status 1 = won, 2 = lost, 0 = tie; otherwise decided by points
        if (singleChallengeInfo.UserChallengeStatus == 1) {
            isMyUserWon = true;
            holder.llChallengesWon.setVisibility(View.VISIBLE);
        } else if (singleChallengeInfo.UserChallengeStatus == 2) {
            // Leaving both flags false sends this case to the lost styling further down.
            isMyUserWon = false;
            holder.llChallengesLost.setVisibility(View.VISIBLE);
        } else if (singleChallengeInfo.UserChallengeStatus == 0) {
            isTie = true;
            holder.llChallengesTie.setVisibility(View.VISIBLE);
        } else if (leftMyUser.UserPoints > rightOpponentUser.UserPoints) {
            isMyUserWon = true;
            holder.llChallengesWon.setVisibility(View.VISIBLE);
        } else if (leftMyUser.UserPoints < rightOpponentUser.UserPoints) {
            isMyUserWon = false;
            holder.llChallengesLost.setVisibility(View.VISIBLE);
        } else if (leftMyUser.UserPoints == rightOpponentUser.UserPoints) {
            isTie = true;
            holder.llChallengesTie.setVisibility(View.VISIBLE);
        }
        // Fetched on each bind. Every label below comes from this map by key and is upper-cased.
        HashMap<String, String> transMap = TranslationsParser.getSingelton(this.context).getTranslations();
        // Typefaces are applied on every bind from the shared FontTypeSingleton, not only when a
        // row is first inflated.
        holder.tvMyChallengesWinLossTieTitle.setTypeface(FontTypeSingleton.getInstance(this.context).getBoldTypeface());
        holder.tvlostPoints.setTypeface(FontTypeSingleton.getInstance(this.context).getMedium());
        holder.tvlostPointsTitle.setTypeface(FontTypeSingleton.getInstance(this.context).getRegularTypeface());
        holder.tvwonPoints.setTypeface(FontTypeSingleton.getInstance(this.context).getMedium());
        holder.tvwonPointsTitle.setTypeface(FontTypeSingleton.getInstance(this.context).getRegularTypeface());
        holder.tvtiePoints.setTypeface(FontTypeSingleton.getInstance(this.context).getMedium());
        holder.tvtiePointsTitle.setTypeface(FontTypeSingleton.getInstance(this.context).getRegularTypeface());
        holder.tvMyChallengeOpponentsPointsValue.setTypeface(FontTypeSingleton.getInstance(this.context).getMedium());
        holder.tvMyChallengeOpponentsPointsTitle.setTypeface(FontTypeSingleton.getInstance(this.context).getRegularTypeface());
        holder.tvMyChallengesVsText.setTypeface(FontTypeSingleton.getInstance(this.context).getBoldTypeface());
        // The order of checks follows the flags set above: won, then tie, else lost. Celebrity
        // challenges get a green, grey or red background, and other challenges all use
        // challenges_info_bg.
        if (isMyUserWon) {
            holder.tvMyChallengesWinLossTieTitle.setBackgroundColor(ContextCompat.getColor(this.context, R.color.challenge_win_value));
            holder.tvMyChallengesWinLossTieTitle.setTextColor(ContextCompat.getColor(this.context, R.color.chellenges_title_text_white));
            holder.tvMyChallengesWinLossTieTitle.setText(transMap.get("challengesYouwon").toUpperCase());
            if (singleChallengeInfo.isCelebrity) {
                holder.imgViewBg.setBackgroundResource(R.drawable.celeb_green);
            } else {
                holder.imgViewBg.setBackgroundResource(R.drawable.challenges_info_bg);
            }
        } else if (isTie) {
            holder.tvMyChallengesWinLossTieTitle.setBackgroundColor(ContextCompat.getColor(this.context, R.color.challenge_tie_value));
            holder.tvMyChallengesWinLossTieTitle.setTextColor(ContextCompat.getColor(this.context, R.color.chellenges_title_text_white));
            holder.tvMyChallengesWinLossTieTitle.setText(transMap.get("challengesTieCaps").toUpperCase());
            if (singleChallengeInfo.isCelebrity) {
                holder.imgViewBg.setBackgroundResource(R.drawable.celeb_grey);
            } else {
                holder.imgViewBg.setBackgroundResource(R.drawable.challenges_info_bg);
            }
        } else if (isLive) {
            holder.tvMyChallengesWinLossTieTitle.setBackgroundColor(ContextCompat.getColor(this.context, R.color.challenge_loss_value));
            holder.tvMyChallengesWinLossTieTitle.setTextColor(ContextCompat.getColor(this.context, R.color.chellenges_title_text_white));
            holder.tvMyChallengesWinLossTieTitle.setText(transMap.get("live").toUpperCase());
            holder.imgViewBg.setBackgroundResource(R.drawable.challenges_info_bg);
        } else {
            holder.tvMyChallengesWinLossTieTitle.setBackgroundColor(ContextCompat.getColor(this.context, R.color.challenge_loss_value));
            holder.tvMyChallengesWinLossTieTitle.setTextColor(ContextCompat.getColor(this.context, R.color.chellenges_title_text_white));
            holder.tvMyChallengesWinLossTieTitle.setText(transMap.get("challengesYoulost").toUpperCase());
            if (singleChallengeInfo.isCelebrity) {
                holder.imgViewBg.setBackgroundResource(R.drawable.celeb_red);
            } else {
                holder.imgViewBg.setBackgroundResource(R.drawable.challenges_info_bg);
            }
        }
        // Each of the three outcome panels gets the current user's points, so whichever panel is
        // visible shows them. Joining with "" turns the int into text before it goes to the
        // dash-fallback helper.
        holder.tvlostPoints.setText(Utils.isStringOkToUseAndRet_dash_if_null_or_blank("" + leftMyUser.UserPoints));
        holder.tvlostPointsTitle.setText(transMap.get("pts").toUpperCase());
        holder.tvwonPoints.setText(Utils.isStringOkToUseAndRet_dash_if_null_or_blank("" + leftMyUser.UserPoints));
        holder.tvwonPointsTitle.setText(transMap.get("pts").toUpperCase());
        holder.tvtiePoints.setText(Utils.isStringOkToUseAndRet_dash_if_null_or_blank("" + leftMyUser.UserPoints));
        holder.tvtiePointsTitle.setText(transMap.get("pts").toUpperCase());
        holder.tvMyChallengesVsText.setText(transMap.get("vs").toUpperCase());
        // The right-hand side shows the opponent's points, taken from whichever player was not
        // matched to the GUID.
        holder.tvMyChallengeOpponentsPointsValue.setText(Utils.isStringOkToUseAndRet_dash_if_null_or_blank("" + rightOpponentUser.UserPoints));
        holder.tvMyChallengeOpponentsPointsTitle.setText(transMap.get("pts").toUpperCase());
        holder.tvMyChallengeYourName.setTypeface(FontTypeSingleton.getInstance(this.context).getMedium());
        holder.tvMyChallengeOpponentsName.setTypeface(FontTypeSingleton.getInstance(this.context).getMedium());
        holder.tvMyChallengeYourName.setText(transMap.get("you").toUpperCase());
        // Stays empty if reading the opponent's name throws.
        String opponentName = "";
        try {
            opponentName = rightOpponentUser.UserName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.tvMyChallengeOpponentsName.setText(opponentName);
        // A new listener is set on every bind and replaces the one left by the recycled row's
        // previous item, so a tap always uses this row's opponent and game day.
        holder.llChallengesContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdapterChallenges.this.context, ActivityChallengeDetail.class);
                // Only the opponent's UserInfo and the game day go in the intent, not the current
                // user's data.
                intent.putExtra("opponentUserInfo", rightOpponentUser.UserInfo);
                intent.putExtra("GamedayId", singleChallengeInfo.GamedayId);
                // Starts the activity from the adapter's context, which should therefore be an
                // Activity, because Android needs FLAG_ACTIVITY_NEW_TASK when starting from any
                // other context.
                AdapterChallenges.this.context.startActivity(intent);
            }
        });
        return convertView;
    }
}
