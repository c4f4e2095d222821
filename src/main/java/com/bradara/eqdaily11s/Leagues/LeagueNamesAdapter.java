/*
 * Feeds a list of plain strings to a list view, one row per string, inflating
 * league_name_list_item rows and recycling them through a view holder so the text view lookup and
 * typeface setup run only when a row is first created.
 */
package com.bradara.eqdaily11s.Leagues;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;

import java.util.ArrayList;

/**
 * Adapter class to supply the league names to a list view.
 */
public class LeagueNamesAdapter extends BaseAdapter {
    LayoutInflater inflater;
    /**
     * Kept by reference, so getCount reads the current size of the caller's list on each call.
     */
    ArrayList<String> leaguesArrayList;
    Context context;

    public LeagueNamesAdapter(Context context, ArrayList<String> templeaguesArrayList) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.leaguesArrayList = templeaguesArrayList;
    }
    @Override
    public int getCount() {
        return leaguesArrayList.size();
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
        final ViewHolder holder;
        // Only new rows inflate and configure the text view; recycled rows reuse the holder stored
        // in their tag and only get their text replaced.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.league_name_list_item, null);
            holder = new ViewHolder();
            holder.txt_leagueNamea=(TextView)convertView.findViewById(R.id.txt_leagueNamee);
            holder.txt_leagueNamea.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Appending an empty string turns a null entry into the text null instead of passing null
        // to setText.
        holder.txt_leagueNamea.setText(leaguesArrayList.get(position) + "");
        return convertView;
    }


    /**
     * Caches the row's text view so findViewById runs once per inflated row.
     */
    public class ViewHolder {
        TextView txt_leagueNamea;
    }
}
