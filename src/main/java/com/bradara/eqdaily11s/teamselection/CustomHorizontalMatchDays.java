/*
 * Shows the played matchdays as a row of tappable items and, on a tap, asks the host screen to
 * load that matchday's team. setData builds the items and highlights the last one without loading
 * it. Each later tap moves the highlight through select, then starts a load whose route depends on
 * the host's class. On the league screen the load runs in OtherUserPointsAsync, which keeps the
 * selected and previous indexes of the tap so it can move the highlight back when no team comes
 * back. One list of entries and one list of item views share indexes, so item i always stands for
 * entry i.
 */
package com.bradara.eqdaily11s.teamselection;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradara.eqdaily11s.Leagues.LeaguesPlayerPointsActivity;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.common.TranslationsParser;
import com.bradara.eqdaily11s.dailymanageTeam.DailyMyPointsActivity;
import com.bradara.eqdaily11s.login.UserInfoDataAccess;
import com.bradara.eqdaily11s.login.UserSquadInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Horizontal strip of played matchdays, one item per matchday with its points. The last item is
 * selected at first (the hosts load it themselves); tapping another item loads that matchday's
 * team into the host screen.
 */
public class CustomHorizontalMatchDays extends HorizontalScrollView {
    Context context;
    LinearLayout lin_matchdays;
    /**
     * setData fills this list and itemViews in the same loop, and select and the click handlers
     * look items up by the entry index.
     */
    ArrayList<MyPointsMdInfo> mdList = new ArrayList<>();
    ArrayList<View> itemViews = new ArrayList<>();
    Activity host;
    String memberInfo = "";
    /**
     * Both start at -1, meaning nothing is selected yet; select moves the old selection into
     * previousIndex before storing the new one, so a failed league fetch can fall back to it.
     */
    int selectedIndex = -1;
    int previousIndex = -1;

    public CustomHorizontalMatchDays(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setHorizontalScrollBarEnabled(false);
        lin_matchdays = new LinearLayout(context);
        lin_matchdays.setOrientation(LinearLayout.HORIZONTAL);
        // This single horizontal row is the scroll view's only child, and every matchday item is
        // added to it rather than to the scroll view.
        addView(lin_matchdays, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Builds one item per entry. memberInfo is the other user whose points a league screen shows
     * ("" for the user's own points).
     */
    public void setData(ArrayList<MyPointsMdInfo> list, Activity hostActivity, String member) {
        host = hostActivity;
        // A null member becomes "", so the league task always receives a non-null first parameter.
        memberInfo = member == null ? "" : member;
        mdList = list == null ? new ArrayList<MyPointsMdInfo>() : list;
        // Old items are removed first, so calling setData again replaces the strip instead of
        // appending to it.
        lin_matchdays.removeAllViews();
        itemViews.clear();
        HashMap<String, String> transMap = TranslationsParser.getSingelton(context).getTranslations();
        String mdLabel = (transMap != null && transMap.get("matchday") != null) ? transMap.get("matchday") : "Matchday";
        // The padding is 10dp turned into pixels: at a density of 2.0 it is 20 px on the sides and
        // 10 px at top and bottom.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);

        for (int i = 0; i < mdList.size(); i++) {
            // The loop index is copied into a final local so each click listener keeps its own
            // entry index.
            final int index = i;
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding / 2, padding, padding / 2);

            TextView tv_md = new TextView(context);
            tv_md.setText(mdLabel + " " + mdList.get(i).mdValue);
            tv_md.setTextColor(ContextCompat.getColor(context, R.color.white_color));
            tv_md.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());
            tv_md.setGravity(Gravity.CENTER);

            TextView tv_points = new TextView(context);
            tv_points.setText(mdList.get(i).md_scored_Points);
            tv_points.setTextColor(ContextCompat.getColor(context, R.color.white_color));
            tv_points.setTypeface(FontTypeSingleton.getInstance(context).getBoldTypeface());
            tv_points.setGravity(Gravity.CENTER);

            item.addView(tv_md);
            item.addView(tv_points);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the item that is already selected does nothing, so the same
                    // matchday is not fetched again.
                    if (index != selectedIndex) {
                        select(index);
                        loadMatchday(mdList.get(index).mdValue);
                    }
                }
            });
            lin_matchdays.addView(item);
            itemViews.add(item);
        }
        if (mdList.size() > 0) {
            // The last entry is highlighted without calling loadMatchday, because the hosts show
            // that matchday themselves.
            select(mdList.size() - 1);
            // The scroll is posted so it runs after the new items are laid out, when the full
            // width to the right is known.
            post(new Runnable() {
                @Override
                public void run() {
                    fullScroll(FOCUS_RIGHT);
                }
            });
        }
    }

    /**
     * Every item is recoloured, and only the one at index gets the selected colour; an index
     * outside the list leaves all items in the default colour.
     */
    private void select(int index) {
        previousIndex = selectedIndex;
        selectedIndex = index;
        for (int i = 0; i < itemViews.size(); i++) {
            itemViews.get(i).setBackgroundColor(ContextCompat.getColor(context,
                    i == index ? R.color.overall_selected : R.color.eq_default_color));
        }
    }

    /**
     * Only the two known host classes start a load; with any other host a tap only moves the
     * highlight.
     */
    private void loadMatchday(String gamedayId) {
        if (host instanceof DailyMyPointsActivity) {
            DailyMyPointsActivity myPointsActivity = (DailyMyPointsActivity) host;
            myPointsActivity.new GetDailyTeamAsyncTask().execute(gamedayId);
        } else if (host instanceof LeaguesPlayerPointsActivity) {
            OtherUserPointsAsync task = new OtherUserPointsAsync((LeaguesPlayerPointsActivity) host);
            task.strip = this;
            // The task records the indexes of this tap when it is created, so its result can be
            // matched to the tap that started it.
            task.requestedIndex = selectedIndex;
            task.previousIndex = previousIndex;
            task.execute(memberInfo, gamedayId);
        }
    }

    /**
     * Reads another user's team for one matchday and hands it to the league points screen.
     */
    private static class OtherUserPointsAsync extends AsyncTask<String, Void, UserSquadInfo> {
        LeaguesPlayerPointsActivity activity;
        String gamedayId;
        CustomHorizontalMatchDays strip;
        int requestedIndex = -1;
        int previousIndex = -1;

        OtherUserPointsAsync(LeaguesPlayerPointsActivity activity) {
            this.activity = activity;
        }

        @Override
        protected UserSquadInfo doInBackground(String... params) {
            // params[0] is the member and params[1] the gameday id, in the order loadMatchday
            // passes them.
            gamedayId = params[1];
            try {
                String response = UserInfoDataAccess.getUserInfoDataAccess().getOtherUserDetails(params[0], gamedayId);
                if (response != null && !response.equalsIgnoreCase("")) {
                    JSONObject meta = new JSONObject(response).optJSONObject("Meta");
                    // Only a RetVal of "1" counts as success; any other reply, an empty response
                    // or an exception gives null.
                    if (meta != null && meta.optString("RetVal").equalsIgnoreCase("1")) {
                        return UserInfoDataAccess.getUserInfoDataAccess().getMyPointsUserSquadInfo(response);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(UserSquadInfo userSquadInfo) {
            if (userSquadInfo != null && userSquadInfo.usersPlayerInfoArrayList != null && !activity.isFinishing()) {
                activity.showLeaguesMyPoints(userSquadInfo, gamedayId);
            } else if (strip != null && strip.selectedIndex == requestedIndex) {
                strip.select(previousIndex);
            }
        }
    }
}
