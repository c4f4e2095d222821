/*
 * Shows each expert of the feed with an add icon, a remove icon or no icon, chosen on every bind
 * from the league's mapping rows by GUID. A tap on the icon starts an AsyncTask that posts through
 * LeagueDataAccess.postAddOrRemoveExpert in the background. Its onPostExecute checks Meta.RetVal,
 * edits the mapping list, renews the time cache key, rebinds the rows and calls back
 * ManageLeagueActivity or ViewLeaderBoardsActivity, whichever hosts the adapter. The
 * isRequestRunning flag allows one request at a time, and getCount reads the static
 * ManageLeagueActivity.isViewMoreExperts flag to shorten the list.
 */
package com.bradara.eqdaily11s.Leagues;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Experts of a league for its admin, on the manage screen and on the leaderboard. An expert is in
 * the league when the mapping has his GUID with IsLocked "0"; IsLocked "1" cannot be changed. The
 * add / remove icon posts the change, updates the mapping list in place (the screen reads the
 * same list) and tells the screen.
 */
public class AddExpertsManageLeagueAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    String leagueId;
    ArrayList<CelebrityData> celebrityDataArrayList;
    /**
     * Holds the mapping rows (GUID and IsLocked) for this league. A null argument is replaced by a
     * new empty list that only this adapter holds, so the screen does not see edits made to it.
     */
    ArrayList<MyLeageueDataInfo.MembersInfo> celebrityMappingArrayList;
    /**
     * Set while one add or remove post is in flight. Taps on any row's icon are ignored until
     * onPostExecute clears the flag, so this adapter runs at most one request at a time.
     */
    boolean isRequestRunning = false;

    public AddExpertsManageLeagueAdapter(String leagueId, Context context, ArrayList<CelebrityData> tempCelebrityDataArrayList,
                                         ArrayList<MyLeageueDataInfo.MembersInfo> tempCelebrityMappingArrayList) {
        this.leagueId = leagueId;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.celebrityDataArrayList = tempCelebrityDataArrayList;
        this.celebrityMappingArrayList = tempCelebrityMappingArrayList != null ? tempCelebrityMappingArrayList
                : new ArrayList<MyLeageueDataInfo.MembersInfo>();
    }

    @Override
    public int getCount() {
        // The manage screen shows three experts until "View more" is tapped.
        if (context instanceof ManageLeagueActivity && !ManageLeagueActivity.isViewMoreExperts) {
            // For example, eight experts show as three rows. Other hosts, such as the leaderboard,
            // always get the full list.
            return Math.min(3, celebrityDataArrayList.size());
        }
        return celebrityDataArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return celebrityDataArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.league_expert_listitem, parent, false);
            holder = new ViewHolder();
            holder.img_expert = (ImageView) convertView.findViewById(R.id.img_expert);
            holder.txt_expert_name = (TextView) convertView.findViewById(R.id.txt_expert_name);
            holder.txt_expert_desc = (TextView) convertView.findViewById(R.id.txt_expert_desc);
            holder.img_expert_select = (ImageView) convertView.findViewById(R.id.img_expert_select);
            holder.txt_expert_name.setTypeface(FontTypeSingleton.getInstance(context).getMedium());
            holder.txt_expert_desc.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CelebrityData celebrityData = celebrityDataArrayList.get(position);
        holder.txt_expert_name.setText(celebrityData.getUserName());
        holder.txt_expert_desc.setText(celebrityData.getCelebDesc());
        if (celebrityData.getProfilePicURL() != null && !celebrityData.getProfilePicURL().trim().equalsIgnoreCase("")) {
            Picasso.with(context).load(celebrityData.getProfilePicURL()).placeholder(R.drawable.default_circle_player)
                    .error(R.drawable.default_circle_player).into(holder.img_expert);
        } else {
            holder.img_expert.setImageResource(R.drawable.default_circle_player);
        }

        // The row's action comes from its mapping. IsLocked "1" hides the icon and removes its
        // listener, so a recycled row cannot fire for this expert. No mapping, or any IsLocked
        // value other than "0", shows the add icon.
        MyLeageueDataInfo.MembersInfo mapping = getMapping(celebrityData.getGUID());
        if (mapping != null && "1".equalsIgnoreCase(mapping.IsLocked)) {
            holder.img_expert_select.setVisibility(View.INVISIBLE);
            holder.img_expert_select.setOnClickListener(null);
        } else {
            // isAdded is fixed when the row is bound. After a successful post,
            // notifyDataSetChanged rebinds the row, so the next tap sends the opposite action.
            final boolean isAdded = mapping != null && "0".equalsIgnoreCase(mapping.IsLocked);
            holder.img_expert_select.setVisibility(View.VISIBLE);
            holder.img_expert_select.setImageResource(isAdded ? R.drawable.img_remove : R.drawable.img_add);
            holder.img_expert_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isRequestRunning) {
                        isRequestRunning = true;
                        // Sends the opposite of the current state: a row showing remove posts a
                        // removal, and a row showing add posts an addition.
                        new AddRemoveExpertAsync(celebrityData, !isAdded).execute();
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Returns the first mapping whose GUID matches celebGuid ignoring case, or null. A mapping
     * with a null GUID never matches.
     */
    private MyLeageueDataInfo.MembersInfo getMapping(String celebGuid) {
        for (int i = 0; i < celebrityMappingArrayList.size(); i++) {
            if (celebGuid.equalsIgnoreCase(celebrityMappingArrayList.get(i).GUID)) {
                return celebrityMappingArrayList.get(i);
            }
        }
        return null;
    }

    class AddRemoveExpertAsync extends AsyncTask<String, Void, String> {
        final CelebrityData celebrityData;
        final boolean isAdd;

        AddRemoveExpertAsync(CelebrityData celebrityData, boolean isAdd) {
            this.celebrityData = celebrityData;
            this.isAdd = isAdd;
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on a background thread. The result is the raw response text, or "" when the
            // post throws; onPostExecute treats "" as a failure.
            return LeagueDataAccess.getInstance().postAddOrRemoveExpert(leagueId, celebrityData.getGUID(), isAdd);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The flag is cleared before the response is checked, so the user can tap again even
            // after a failed request.
            isRequestRunning = false;
            String responseCode = "";
            // A response that is empty, not JSON or missing Meta throws here and leaves
            // responseCode as "". Such a response therefore ends in the failure toast below.
            try {
                responseCode = new JSONObject(response).optJSONObject("Meta").optString("RetVal");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!responseCode.equalsIgnoreCase("1")) {
                Toast.makeText(context, "something went wrong", Toast.LENGTH_SHORT).show();
                return;
            }
            // On an add, a missing row is created and any row is set to IsLocked "0". On a
            // removal, the row is deleted, so the next bind shows the add icon.
            MyLeageueDataInfo.MembersInfo mapping = getMapping(celebrityData.getGUID());
            if (isAdd) {
                if (mapping == null) {
                    mapping = new MyLeageueDataInfo.MembersInfo();
                    mapping.GUID = celebrityData.getGUID();
                    mapping.LeagueId = leagueId;
                    celebrityMappingArrayList.add(mapping);
                }
                mapping.IsLocked = "0";
            } else if (mapping != null) {
                celebrityMappingArrayList.remove(mapping);
            }
            // A new time cache key changes the buster on later league URLs, so the screens' next
            // reads show this change.
            GlobalApplication.getInstance().setTimeCacheKey(System.currentTimeMillis() + "");
            notifyDataSetChanged();

            // "1" tells the manage screen an expert was removed, "0" that one was added.
            if (context instanceof ManageLeagueActivity) {
                ((ManageLeagueActivity) context).exitButtonVisibilityOnExpertAddOrRemove(isAdd ? "0" : "1", celebrityData);
            } else if (context instanceof ViewLeaderBoardsActivity) {
                ((ViewLeaderBoardsActivity) context).updateLeaderBoardOnAddNRemoveCeleb();
            }
        }
    }

    public class ViewHolder {
        ImageView img_expert, img_expert_select;
        TextView txt_expert_name, txt_expert_desc;
    }
}
