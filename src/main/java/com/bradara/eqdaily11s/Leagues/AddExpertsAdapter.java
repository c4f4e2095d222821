/*
 * Fills each expert row with name, description, picture and a tick box for choosing experts. The
 * adapter keeps no tick state of its own. getView works out each tick from the shared selection
 * list in LeagueDataAccess, matching experts by GUID. A row click adds or removes that expert in
 * the list, then notifyDataSetChanged redraws every visible row. Rows are recycled through a
 * ViewHolder kept in the view's tag, so every bind must set every child view again.
 */
package com.bradara.eqdaily11s.Leagues;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Experts offered after a league is created. Tapping a row ticks or unticks the expert; the
 * ticked experts are kept in LeagueDataAccess.addnRemoveCelebArray, which the popup's continue
 * step posts.
 */
public class AddExpertsAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    /**
     * The constructor keeps the caller's list without copying it, and getCount and getView read it
     * directly. The owner must call notifyDataSetChanged after changing it.
     */
    ArrayList<CelebrityData> celebrityDataArrayList;

    public AddExpertsAdapter(Context context, ArrayList<CelebrityData> tempCelebrityDataArrayList) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.celebrityDataArrayList = tempCelebrityDataArrayList;
    }

    @Override
    public int getCount() {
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
        // A null convertView means no recycled row is available. A new one is inflated and its
        // child views and fonts are cached in a ViewHolder tag, so later binds skip findViewById
        // and font setup.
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
        // A null or blank URL (spaces only) gets the default picture directly. Setting it here
        // also replaces any picture a recycled row still shows from its previous expert.
        if (celebrityData.getProfilePicURL() != null && !celebrityData.getProfilePicURL().trim().equalsIgnoreCase("")) {
            Picasso.with(context).load(celebrityData.getProfilePicURL()).placeholder(R.drawable.default_circle_player)
                    .error(R.drawable.default_circle_player).into(holder.img_expert);
        } else {
            holder.img_expert.setImageResource(R.drawable.default_circle_player);
        }
        // The tick is worked out again from the shared selection on every bind, so a recycled row
        // never keeps another expert's tick.
        holder.img_expert_select.setImageResource(isSelected(celebrityData) ? R.drawable.check_box_tick2 : R.drawable.check_box2);

        // The whole row is the click target. Each bind sets a new listener tied to this row's
        // expert, replacing the one from the row's previous use.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<CelebrityData> selected = LeagueDataAccess.getInstance().addnRemoveCelebArray;
                // The search is by GUID, so a selected entry that is a different CelebrityData
                // object with the same GUID (ignoring case) is removed, not added a second time.
                int index = indexOfSelected(celebrityData);
                if (index >= 0) {
                    selected.remove(index);
                } else {
                    selected.add(celebrityData);
                }
                // Rebinding all visible rows redraws each tick from the changed list.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private boolean isSelected(CelebrityData celebrityData) {
        return indexOfSelected(celebrityData) >= 0;
    }

    /**
     * Scans the shared selection in order and compares GUIDs ignoring case. It returns the first
     * matching index, or -1 when the expert is not selected; an empty selection returns -1 at
     * once.
     */
    private int indexOfSelected(CelebrityData celebrityData) {
        ArrayList<CelebrityData> selected = LeagueDataAccess.getInstance().addnRemoveCelebArray;
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).getGUID().equalsIgnoreCase(celebrityData.getGUID())) {
                return i;
            }
        }
        return -1;
    }

    public class ViewHolder {
        ImageView img_expert, img_expert_select;
        TextView txt_expert_name, txt_expert_desc;
    }
}
