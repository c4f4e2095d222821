/*
 * Fills read-only league member rows from a MembersInfo list supplied by the caller, reusing row
 * views through ViewHolder. Each row shows the member name, team name and an admin tag; the shared
 * row layout's remove icon is always hidden here. The logged-in user's row is found by comparing
 * each member's GUID with the guid in app preferences. That row reads "you" when translated and
 * gets a highlighted background. The list is held by reference, so a caller that changes it needs
 * notifyDataSetChanged.
 */
package com.bradara.eqdaily11s.Leagues;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.TranslationsParser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Read-only member list of the manage screen: member name, team name and an admin tag. The
 * user's own row reads "you" and is highlighted.
 */
public class AdapterLeagueMembers extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    ArrayList<MyLeageueDataInfo.MembersInfo> membersInfoArrayList;
    boolean isUserAdmin;
    String guid;
    HashMap<String, String> transMap;

    public AdapterLeagueMembers(Context context, ArrayList<MyLeageueDataInfo.MembersInfo> tempMembersInfoArrayList, boolean isUserAdmin) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.membersInfoArrayList = tempMembersInfoArrayList;
        this.isUserAdmin = isUserAdmin;
        // Read once, when the adapter is built.
        guid = GlobalApplication.getInstance().getAppPreferences().getString("guid", "");
        transMap = TranslationsParser.getSingelton(context).getTranslations();
    }

    @Override
    public int getCount() {
        return membersInfoArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return membersInfoArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id; ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflation and font setup happen only for new rows; recycled rows get their holder back
        // from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.league_member_listitem, parent, false);
            holder = new ViewHolder();
            holder.lly_member_row = (LinearLayout) convertView.findViewById(R.id.lly_member_row);
            holder.txt_member_name = (TextView) convertView.findViewById(R.id.txt_member_name);
            holder.txt_member_team = (TextView) convertView.findViewById(R.id.txt_member_team);
            holder.txt_member_admin = (TextView) convertView.findViewById(R.id.txt_member_admin);
            holder.img_member_remove = (ImageView) convertView.findViewById(R.id.img_member_remove);
            holder.txt_member_name.setTypeface(FontTypeSingleton.getInstance(context).getMedium());
            holder.txt_member_team.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());
            holder.txt_member_admin.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MyLeageueDataInfo.MembersInfo member = membersInfoArrayList.get(position);
        // An empty stored guid never matches, so no row is treated as the user's own when none is
        // stored.
        boolean isSelf = member.GUID != null && !guid.equalsIgnoreCase("") && member.GUID.equalsIgnoreCase(guid);
        // Without a "you" translation, the user's own row shows its user name like any other row.
        if (isSelf && transMap.get("you") != null) {
            holder.txt_member_name.setText(transMap.get("you"));
        } else {
            holder.txt_member_name.setText(member.UserName == null || member.UserName.equalsIgnoreCase("") ? "-" : member.UserName);
        }
        // Every field and the background are set on each bind, because recycled rows still hold
        // the previous member's state.
        holder.txt_member_team.setText(member.TeamName);
        holder.txt_member_admin.setVisibility(member.IsAdmin ? View.VISIBLE : View.GONE);
        // The row layout is shared with the edit list, where this icon is used for removal.
        holder.img_member_remove.setVisibility(View.GONE);
        if (isSelf) {
            holder.lly_member_row.setBackgroundColor(ContextCompat.getColor(context, R.color.league_listitem_selected));
        } else {
            holder.lly_member_row.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }

    public class ViewHolder {
        LinearLayout lly_member_row;
        TextView txt_member_name, txt_member_team, txt_member_admin;
        ImageView img_member_remove;
    }
}
