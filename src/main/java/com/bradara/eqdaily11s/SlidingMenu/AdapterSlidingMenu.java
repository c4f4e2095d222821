/*
 * Backs an expandable sliding menu in which each top-level MenuObject is a group and its
 * subMenuObjects are that group's children. Group and child rows both inflate the same row layout,
 * cache its views in a ChildHolder stored as the view tag, and load an icon from the base URL by
 * item code through Picasso. Each row's visibility is then decided by a chain of rules that read
 * shared preferences and the live state of DailySevenUpcomingFixtDataAccess; the rules run in
 * order, so the last matching setVisibility call wins. Preferences are read again on every bind,
 * so a changed value shows up the next time the list redraws a row.
 */
package com.bradara.eqdaily11s.SlidingMenu;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.dailypickteam.DailySevenUpcomingFixtDataAccess;

import java.util.Arrays;
import java.util.List;

/**
 * Any exception while binding a row is caught and printed, and the view is returned as far as it
 * was set up.
 */
public class AdapterSlidingMenu extends BaseExpandableListAdapter {
    /**
     * Top-level entries; the list passed to the constructor is kept as the same reference, not
     * copied.
     */
    private List<MenuObject> items;
    private LayoutInflater inflater;
    private Context context;
    private boolean isLogin;
    /**
     * Taken from the application singleton at construction and read on every row bind.
     */
    SharedPreferences pref;

    /**
     * The inflater is created from the given context and reused for every row.
     */
    public AdapterSlidingMenu(Context context, List<MenuObject> data) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = data;
        pref = GlobalApplication.getInstance().getAppPreferences();
    }

    @Override
    public int getGroupCount() {
        // A null list yields an empty menu rather than a crash.
        return items != null ? items.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An out-of-range group index throws inside the try and falls through to 0 children.
        try {
            if (items != null && items.get(groupPosition) != null && items.get(groupPosition).subMenuObjects != null) {
                return items.get(groupPosition).subMenuObjects.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public MenuObject getGroup(int groupPosition) {
        // Unlike getChildrenCount, an out-of-range position is not caught here and throws.
        return items != null ? items.get(groupPosition) : null;
    }

    @Override
    public MenuObject getChild(int groupPosition, int childPosition) {
        try {
            // Returns null for a missing group, a null or empty submenu, or an out-of-range child
            // index.
            if (items != null && items.get(groupPosition) != null && items.get(groupPosition).subMenuObjects != null && items.get(groupPosition).subMenuObjects.size() > 0) {
                return items.get(groupPosition).subMenuObjects.get(childPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they describe where a row sits, not which item it holds.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the child's index within its own group only, so children at the same index in
        // different groups share an id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        try {
            MenuObject item = getGroup(groupPosition);
            ChildHolder childHolder;

            // A fresh row is inflated only when there is no recycled view; otherwise the holder
            // saved in the tag is reused and no views are looked up again.
            if (convertView == null) {
                childHolder = new ChildHolder();
                convertView = inflater.inflate(R.layout.sliding_menu_child_item, parent, false);
                childHolder.lly_child_row = (LinearLayout) convertView.findViewById(R.id.lly_child_row);
                childHolder.title = (TextView) convertView.findViewById(R.id.textTitle);
                childHolder.icon = (ImageView) convertView.findViewById(R.id.menuitem_icon);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }

            // All values default to empty strings when the preference is missing.
            String dailygamedayId = pref.getString("dailyGamedayId", "");
            // The comma list becomes whole ids, e.g. "11,12" gives ["11","12"]; with the
            // preference unset, "".split(",") gives [""], which contains the default empty
            // dailyGamedayId.
            List<String> dailyusergamedays = Arrays.asList(pref.getString(GlobalApplication.DAILY_USER_GAMEDAYS, "").split(","));
            String dailyusergamedayspoints = pref.getString(GlobalApplication.DAILY_USER_GAMEDAY_POINTS, "");
            String teamName = pref.getString("dailyTeamName", "");


            childHolder.title.setText(item.Name);
            childHolder.title.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());
            if (item != null) {
                String baseUrl = GlobalApplication.getInstance().getBaseurl();
                // Icon URL is the base URL plus /appspecs/images/ and the item code, e.g. code
                // "myteam" gives base + "/appspecs/images/myteam.png".
                String url = baseUrl + "/appspecs/images/" + item.Code + ".png";

                // Rows coded daily_more or more get no icon request; every other row shows
                // default_flag until the download finishes or if it fails.
                if (!item.Code.equalsIgnoreCase("daily_more") && !item.Code.equalsIgnoreCase("more")) {
                    Picasso.with(context)
                            .load(url)
                            .placeholder(R.drawable.default_flag)
                            .into(childHolder.icon);
                }
                // Only items flagged OnAndroid go through the rules below; any other item's row is
                // hidden.
                if (item.OnAndroid) {
                    if (item.Code.equalsIgnoreCase("daily_more") || !item.Code.equalsIgnoreCase("more")) {
                        childHolder.lly_child_row.setVisibility(View.GONE);
                    }
                    // An empty user_id shows a row only if it is OnLoginOnly and isTeamObtained is
                    // "1"; a non-empty user_id shows every row except myteam when no team is
                    // obtained.
                    if (pref.getString("user_id", "").equalsIgnoreCase("")) {
                        if (item.OnLoginOnly && pref.getString("isTeamObtained", "").equalsIgnoreCase("1") ) {
                            childHolder.lly_child_row.setVisibility(View.VISIBLE);
                        } else {
                            childHolder.lly_child_row.setVisibility(View.GONE);

                        }
                    } else {
                        if (item.Code.equalsIgnoreCase("myteam") && !pref.getString("isTeamObtained", "").equalsIgnoreCase("1")) {
                            childHolder.lly_child_row.setVisibility(View.GONE);
                        } else {
                            childHolder.lly_child_row.setVisibility(View.VISIBLE);
                        }
                    }
                    // Group rows check dailyTeamName against the daily_leagues code, overriding
                    // the login result above.
                    if (pref.getString("dailyTeamName", "").equalsIgnoreCase("") && item.Code.equalsIgnoreCase("daily_leagues")) {
                        childHolder.lly_child_row.setVisibility(View.GONE);
                    }
                    // A row coded more ends up hidden whatever the earlier rules set.
                    if (item.Code.equalsIgnoreCase("more")) {
                        childHolder.lly_child_row.setVisibility(View.GONE);
                    }

                    // While live, pick7 and mydaily rows are hidden; otherwise membership of the
                    // current gameday in the user's gameday list picks one of the two.
                    if(DailySevenUpcomingFixtDataAccess.getInstance().isLive()){
                        if ((item.Code.equalsIgnoreCase("daily_pick7")) || (item.Code.equalsIgnoreCase("daily_mydaily"))) {
                            childHolder.lly_child_row.setVisibility(View.GONE);
                        }
                    }
                    else {
                        if ((item.Code.equalsIgnoreCase("daily_mydaily"))) {
                            // Whole ids of the comma list are compared, so gameday "1" does not
                            // match "11,12".
                            if (dailyusergamedays.contains(dailygamedayId)) {
                                childHolder.lly_child_row.setVisibility(View.VISIBLE);
                            } else {
                                childHolder.lly_child_row.setVisibility(View.GONE);
                            }
                        }
                        // Pick7 is the opposite of mydaily: with gamedays "11,12" and current id
                        // "12", mydaily is shown and pick7 hidden; with id "13", the reverse.
                        if (item.Code.equalsIgnoreCase("daily_pick7") && dailyusergamedays.contains(dailygamedayId)) {
                            childHolder.lly_child_row.setVisibility(View.GONE);

                        } else if (item.Code.equalsIgnoreCase("daily_pick7") && !dailyusergamedays.contains(dailygamedayId)) {
                            childHolder.lly_child_row.setVisibility(View.VISIBLE);
                        }

                    }
                    if (item.Code.equalsIgnoreCase("daily_mypoints")) {
                        if (dailyusergamedayspoints.length() >= 0) {
                            childHolder.lly_child_row.setVisibility(View.VISIBLE);
                        } else {
                            childHolder.lly_child_row.setVisibility(View.GONE);
                        }
                    }
                    // Challenges follows the dailyTeamName preference alone, replacing any earlier
                    // decision for that row.
                    if (item.Code.equalsIgnoreCase("daily_challenges")) {
                        if (teamName.equalsIgnoreCase("")) {
                            childHolder.lly_child_row.setVisibility(View.GONE);
                        } else {
                            childHolder.lly_child_row.setVisibility(View.VISIBLE);
                        }
                    }

                    if(item.Code.equalsIgnoreCase("daily_leaderboard")){
                        if(pref.getString(GlobalApplication.DAILY_USER_GAMEDAY_POINTS, "").equalsIgnoreCase("")) {
                            childHolder.lly_child_row.setVisibility(View.VISIBLE);
                        } else {

                            childHolder.lly_child_row.setVisibility(View.VISIBLE);
                        }
                    }

                    //start tour related
                    if ((pref.getString("activeTour", "1").equalsIgnoreCase("0"))
                            &&
                            ((item.Code.equalsIgnoreCase("daily_pick7"))
                                    || (item.Code.equalsIgnoreCase("daily_mydaily"))))
                    {
                        // activeTour defaults to "1", so only an explicit "0" hides these two
                        // rows; this runs after the live and gameday rules and overrides them.
                        childHolder.lly_child_row.setVisibility(View.GONE);
                    }
                    //end tour

                } else {
                    // Items not flagged OnAndroid are always hidden.
                    childHolder.lly_child_row.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex){
            // If the failure happens before or during inflation, convertView may still be the
            // value passed in, including null.
            ex.printStackTrace();

        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        try {
            // Null when the child position is out of range or the group has no submenu, per
            // getChild.
            MenuObject item = getChild(groupPosition, childPosition);
            ChildHolder holder;
            // Same holder pattern as group rows, using the same layout, so recycled group and
            // child views carry the same tag type.
            if (convertView == null) {
                holder = new ChildHolder();
                convertView = inflater.inflate(R.layout.sliding_menu_child_item, parent, false);
                holder.lly_child_row = (LinearLayout) convertView.findViewById(R.id.lly_child_row);
                holder.title = (TextView) convertView.findViewById(R.id.textTitle);
                holder.icon = (ImageView) convertView.findViewById(R.id.menuitem_icon);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }

            String dailygamedayId = pref.getString("dailyGamedayId", "");
            List<String> dailyusergamedays = Arrays.asList(pref.getString(GlobalApplication.DAILY_USER_GAMEDAYS, "").split(","));
            String dailyusergamedayspoints = pref.getString(GlobalApplication.DAILY_USER_GAMEDAY_POINTS, "");
            String teamName = pref.getString("dailyTeamName", "");


            holder.title.setText(item.Name);
            holder.title.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());
            if (item != null) {
                String baseUrl = GlobalApplication.getInstance().getBaseurl();
                String url = baseUrl + "/appspecs/images/" + item.Code + ".png";
                if (!item.Code.equalsIgnoreCase("daily_more") && !item.Code.equalsIgnoreCase("more")) {
                    Picasso.with(context)
                            .load(url)
                            .placeholder(R.drawable.default_flag)
                            .into(holder.icon);
                }
                if (item.OnAndroid) {
                    if (item.Code.equalsIgnoreCase("daily_more") || !item.Code.equalsIgnoreCase("more")) {
                        holder.lly_child_row.setVisibility(View.GONE);
                    }
                    // Same login rule as group rows: with an empty user_id only OnLoginOnly rows
                    // with an obtained team stay visible.
                    if (pref.getString("user_id", "").equalsIgnoreCase("")) {
                        if (item.OnLoginOnly && pref.getString("isTeamObtained", "").equalsIgnoreCase("1") ) {
                            holder.lly_child_row.setVisibility(View.VISIBLE);
                        } else {
                            holder.lly_child_row.setVisibility(View.GONE);

                        }
                    } else {
                        if (item.Code.equalsIgnoreCase("myteam") && !pref.getString("isTeamObtained", "").equalsIgnoreCase("1")) {
                            holder.lly_child_row.setVisibility(View.GONE);
                        } else {
                            holder.lly_child_row.setVisibility(View.VISIBLE);
                        }
                    }
                    // Child rows check the teamName preference against the leagues code, while
                    // group rows check dailyTeamName against daily_leagues.
                    if (pref.getString("teamName", "").equalsIgnoreCase("") && item.Code.equalsIgnoreCase("leagues")) {
                        holder.lly_child_row.setVisibility(View.GONE);
                    }
                    if (item.Code.equalsIgnoreCase("more")) {
                        holder.lly_child_row.setVisibility(View.GONE);
                    }

                    // Live state comes from the DailySevenUpcomingFixtDataAccess singleton each
                    // time a row binds.
                    if(DailySevenUpcomingFixtDataAccess.getInstance().isLive()){
                        if ((item.Code.equalsIgnoreCase("daily_pick7")) || (item.Code.equalsIgnoreCase("daily_mydaily"))) {
                            holder.lly_child_row.setVisibility(View.GONE);
                        }
                    }
                    else {
                        // Same whole-id rule as the group rows.
                        if ((item.Code.equalsIgnoreCase("daily_mydaily"))) {
                            if (dailyusergamedays.contains(dailygamedayId)) {
                                holder.lly_child_row.setVisibility(View.VISIBLE);
                            } else {
                                holder.lly_child_row.setVisibility(View.GONE);
                            }
                        }
                        // With both gameday preferences unset, the list [""] contains the empty
                        // id, so pick7 is hidden and mydaily shown.
                        if (item.Code.equalsIgnoreCase("daily_pick7") && dailyusergamedays.contains(dailygamedayId)) {
                            holder.lly_child_row.setVisibility(View.GONE);

                        } else if (item.Code.equalsIgnoreCase("daily_pick7") && !dailyusergamedays.contains(dailygamedayId)) {
                            holder.lly_child_row.setVisibility(View.VISIBLE);
                        }

                    }
                    // Points row shows only when the stored points string is non-empty.
                    if (item.Code.equalsIgnoreCase("daily_mypoints")) {
                        if (dailyusergamedayspoints.length() > 0) {
                            holder.lly_child_row.setVisibility(View.VISIBLE);
                        } else {
                            holder.lly_child_row.setVisibility(View.GONE);
                        }
                    }
                    // Challenges is shown only when dailyTeamName is set.
                    if (item.Code.equalsIgnoreCase("daily_challenges")) {
                        if (teamName.equalsIgnoreCase("")) {
                            holder.lly_child_row.setVisibility(View.GONE);
                        } else {
                            holder.lly_child_row.setVisibility(View.VISIBLE);
                        }
                    }

                    //start tour related
                    if ((pref.getString("activeTour", "1").equalsIgnoreCase("0"))
                            &&
                            ((item.Code.equalsIgnoreCase("daily_pick7"))
                                    || (item.Code.equalsIgnoreCase("daily_mydaily"))))
                    {
                        // Tour rule runs last among the code checks, so an inactive tour hides
                        // pick7 and mydaily even after the gameday rules showed them.
                        holder.lly_child_row.setVisibility(View.GONE);
                    }
                    //end tour

                } else {
                    holder.lly_child_row.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }

        // The returned view is the one Android reuses later, with its visibility left as the rules
        // set it.
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row accepts clicks, even one whose row is hidden.
        return true;
    }

    private int getMenuIconForMenuId(int id) {
        int icon = -1;
        switch (id) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                icon = R.drawable.default_flag;
                break;
        }
        return icon;
    }

    private static class GroupHolder {
        LinearLayout container;
        ImageView img_group_indicator_icon;
        TextView title;
    }

    /**
     * Views looked up once per inflated row and stored as its tag, so rebinding skips
     * findViewById.
     */
    private static class ChildHolder {
        LinearLayout lly_child_row;
        TextView title;
        ImageView icon;
    }
}
