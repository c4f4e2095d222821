/*
 * Lists league members in the admin's edit dialog and lets the admin remove members who are
 * neither admins nor the admin's own row. Tapping a remove icon starts RemoveMemberAsync, which
 * shows the activity's edit loader and posts through LeagueDataAccess with the activity's leagueId
 * and this adapter's code and name. When the post returns, the task hides the loader and, if
 * Meta.RetVal is "1", removes the member from the shared list and refreshes. isRequestRunning
 * allows only one removal at a time across all rows.
 */
package com.bradara.eqdaily11s.Leagues;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.common.GlobalApplication;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Member list of the admin's edit dialog. Every member except admins has a remove icon; removing
 * posts the request behind the dialog's loader and drops the row when the server accepts it. The
 * screen reloads its own list when the dialog is closed with Done.
 */
public class AdapterLeagueMembersEdit extends BaseAdapter {
    LayoutInflater inflater;
    ManageLeagueActivity activity;
    Dialog dialog;
    Context context;
    ArrayList<MyLeageueDataInfo.MembersInfo> membersInfoArrayList;
    String leagueCode, leagueName;
    String guid;
    /**
     * Set when a removal starts and cleared in onPostExecute whether it succeeded or not.
     */
    boolean isRequestRunning = false;

    public AdapterLeagueMembersEdit(ManageLeagueActivity activity, Dialog dialog, Context context,
                                    ArrayList<MyLeageueDataInfo.MembersInfo> tempMembersInfoArrayList,
                                    String leagueCode, String leagueName) {
        this.activity = activity;
        this.dialog = dialog;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.membersInfoArrayList = tempMembersInfoArrayList;
        this.leagueCode = leagueCode;
        this.leagueName = leagueName;
        // Read once; used to hide the remove icon on the admin's own row.
        guid = GlobalApplication.getInstance().getAppPreferences().getString("guid", "");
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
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

        // Final, so the listener and the task act on this exact member object, not on whatever the
        // position holds later.
        final MyLeageueDataInfo.MembersInfo member = membersInfoArrayList.get(position);
        holder.txt_member_name.setText(member.UserName == null || member.UserName.equalsIgnoreCase("") ? "-" : member.UserName);
        holder.txt_member_team.setText(member.TeamName);
        holder.txt_member_admin.setVisibility(member.IsAdmin ? View.VISIBLE : View.GONE);

        boolean isSelf = member.GUID != null && member.GUID.equalsIgnoreCase(guid);
        // INVISIBLE keeps the icon's space so rows stay aligned. The listener is cleared because a
        // recycled view may still carry one from a removable member.
        if (member.IsAdmin || isSelf) {
            holder.img_member_remove.setVisibility(View.INVISIBLE);
            holder.img_member_remove.setOnClickListener(null);
        } else {
            holder.img_member_remove.setVisibility(View.VISIBLE);
            holder.img_member_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps made while a removal is running are ignored, not queued.
                    if (!isRequestRunning) {
                        isRequestRunning = true;
                        new RemoveMemberAsync(member).execute();
                    }
                }
            });
        }
        return convertView;
    }

    class RemoveMemberAsync extends AsyncTask<String, Void, String> {
        final MyLeageueDataInfo.MembersInfo member;

        RemoveMemberAsync(MyLeageueDataInfo.MembersInfo member) {
            this.member = member;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activity.showEditMemberLoader();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread and returns the raw reply text for onPostExecute.
            return LeagueDataAccess.getInstance().postRemoveMember(activity.leagueId, leagueCode, leagueName, member.GUID);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Cleared before the reply is checked, so the user can retry after a failure.
            isRequestRunning = false;
            activity.hideEditMemberLoader();
            String responseCode = "";
            try {
                // A null reply, invalid JSON or missing Meta throws here, is caught, and leaves
                // the code empty, which leads to the toast.
                responseCode = new JSONObject(response).optJSONObject("Meta").optString("RetVal");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (responseCode.equalsIgnoreCase("1")) {
                // Removing from the list shared with the caller also drops the row from the dialog
                // on the next redraw.
                membersInfoArrayList.remove(member);
                // On success, stores the current time in milliseconds as the application's time
                // cache key.
                GlobalApplication.getInstance().setTimeCacheKey(System.currentTimeMillis() + "");
                notifyDataSetChanged();
            } else {
                // Any result other than "1" leaves the member in the list.
                Toast.makeText(context, "something went wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public class ViewHolder {
        LinearLayout lly_member_row;
        TextView txt_member_name, txt_member_team, txt_member_admin;
        ImageView img_member_remove;
    }
}
