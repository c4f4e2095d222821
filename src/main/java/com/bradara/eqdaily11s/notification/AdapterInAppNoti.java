/*
 * Shows in-app notifications as rows with a text and a date, tints unread ones, and grows as
 * further pages arrive. The adapter keeps the list object from the data it was built with. Each
 * later page is appended into that same list through setData, which does not refresh the view, so
 * the caller must call notifyDataSetChanged afterwards. Tapping a row opens a screen chosen by the
 * notification's EventId. For an unread notification it also reports the read to
 * NotificationDataAccess and marks it read locally.
 */
package com.bradara.eqdaily11s.notification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradara.eqdaily11s.Leagues.LeagueHomeCheckActivity;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.challenge.ActivityChallengesLanding;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.TranslationsParser;
import com.bradara.eqdaily11s.dailymanageTeam.DailyMyPointsActivity;
import com.bradara.eqdaily11s.dailymanageTeam.EQManageTeamActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterInAppNoti extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
    HashMap<String, String> transMap;
    String guid;
    InAppNotificationDataInfo data;
    /**
     * This is the list object from the first InAppNotificationDataInfo. Every later page is
     * appended here rather than replacing it.
     */
    ArrayList<InAppNotificationDataInfo.Notifications> arrayList;
    public AdapterInAppNoti(Context context, InAppNotificationDataInfo tempData) {

        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        transMap = TranslationsParser.getSingelton(context).getTranslations();
        guid = pref.getString("guid", "");
        data = tempData;
        arrayList = data.getNotificationsArrayList();
    }
    /**
     * Appends the new page's notifications to the existing list. Example: with 15 rows held, a
     * page of 15 raises getCount to 30 once the caller notifies the view.
     */
    public void setData(InAppNotificationDataInfo data){
        arrayList.addAll(data.getNotificationsArrayList());
    }
    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        return  arrayList != null && arrayList.size() > 0 ? arrayList.size():  0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
             final ViewHolder holder;
            // Inflation, lookups and font setup happen once per row view. A recycled view brings
            // back its ViewHolder through the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.notification_inapp_listitem, null);
                holder = new ViewHolder();
                holder.rly_row = (RelativeLayout)convertView.findViewById(R.id.rly_row);
                holder.txt_notification_title = (TextView) convertView.findViewById(R.id.txt_notification_title);
                holder.txt_notification_date = (TextView) convertView.findViewById(R.id.txt_notification_date);

                holder.txt_notification_title.setTypeface(FontTypeSingleton.getInstance(context).getMedium());
                holder.txt_notification_date.setTypeface(FontTypeSingleton.getInstance(context).getMedium());
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            // This row's notification object is captured by the click listener below. Marking it
            // read therefore changes the same object held in the adapter's list.
            final InAppNotificationDataInfo.Notifications data = arrayList.get(position);
            holder.txt_notification_title.setText(data.NotificationText);
            holder.txt_notification_date.setText(data.UpdatedDate);
            // Only "0", compared without case, counts as unread. "1" or any other value draws the
            // row transparent.
            if(data.getStatus().equalsIgnoreCase("0")){
                //status 0 is for non read
                holder.rly_row.setBackgroundColor(ContextCompat.getColor(context,R.color.league_listitem_selected ));
            }else {//status 1 is for read
                holder.rly_row.setBackgroundColor(ContextCompat.getColor(context,R.color.transparent_color ));
            }

            // The listener is set on every bind, so the handler uses the notification this row
            // shows now, not the one from an earlier position.
            holder.rly_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // EventId "1" and "4" both open the manage-team screen with no extra. "2" opens
                    // my points, "3" opens challenges and "5" opens leagues. Any other id opens
                    // nothing, but the notification is still marked read below.
                    if(data.EventId.equalsIgnoreCase("1")){
                        Intent iManageTeam = new Intent(context, EQManageTeamActivity.class);
                        // Each branch starts its screen from the adapter's context with the same
                        // clear-top and clear-task flags.
                        iManageTeam.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(iManageTeam);
                    }else if(data.EventId.equalsIgnoreCase("2")){
                        //click to my points
                        Intent iManageTeam = new Intent(context, DailyMyPointsActivity.class);
                        iManageTeam.putExtra("tab", "mypoints");
                        iManageTeam.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(iManageTeam);
                    }else if(data.EventId.equalsIgnoreCase("3")){
                        //click to challenges
                        Intent iChallenges = new Intent(context, ActivityChallengesLanding.class);
                        iChallenges.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(iChallenges);
                    }else if(data.EventId.equalsIgnoreCase("4")){
                        //click to my team
                        Intent iManageTeam = new Intent(context, EQManageTeamActivity.class);
                        iManageTeam.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(iManageTeam);
                    }else if(data.EventId.equalsIgnoreCase("5")){
                        //click to leagues
                        Intent iManageTeam = new Intent(context, LeagueHomeCheckActivity.class);
                        iManageTeam.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(iManageTeam);
                    }
                    // The tint above uses getStatus(), while this check reads the Status field.
                    // The local status is set to read here, so the row loses its tint and further
                    // clicks do not post again.
                    if(data.Status.equalsIgnoreCase("0")){
                        //if status = 0 means not read mark it as read with Post Request

                        NotificationDataAccess.getInstance().updateNotiOnReadPost(data.NotificationId,data.EventId);
                        data.Status = "1";
                        // Rebinding the list makes the cleared tint show at once instead of on the
                        // next scroll.
                        AdapterInAppNoti.this.notifyDataSetChanged();
                    }

                }
            });
        } catch (Exception e) {
            // Binding errors are only printed, and the row view is returned as it is.
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Holds the cached child views for one row, kept in the row view's tag.
     */
    public class ViewHolder {
        TextView txt_notification_title, txt_notification_date;
        RelativeLayout rly_row;
    }
}
