/*
 * Shows daily upcoming fixtures, one row per DailySevenUpcomingFixtInfo in the adapter's own copy
 * of the list. getView inflates a row once, caches its children in a ViewHolder kept in the view's
 * tag and sets the medium font there; each bind then fills group number, venue, team codes,
 * kick-off time and both flags. Flag slots are reset on every bind, so a recycled row does not
 * keep another fixture's flag. setUpComingFixturesTitle maps round codes to translated labels on a
 * given text view.
 */
package com.bradara.eqdaily11s.dailypickteam;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.TranslationsParser;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterDailyUpcomingFixtures extends BaseAdapter
{
    Context context;
    LayoutInflater inflater;
    /**
     * The constructor copies the caller's elements into this list, so later adds or removals on
     * the caller's list do not change the rows, though the element objects are shared.
     */
    ArrayList<DailySevenUpcomingFixtInfo> mainFixtures = new ArrayList<DailySevenUpcomingFixtInfo>();

    /**
     * Loaded once in the constructor and read only by setUpComingFixturesTitle.
     */
    private final HashMap<String, String> transMap;

    public AdapterDailyUpcomingFixtures(Context context, ArrayList<DailySevenUpcomingFixtInfo> mapStudentHashMap)
    {
        this.context = context;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mainFixtures.clear();
        this.mainFixtures.addAll(mapStudentHashMap);

        transMap = TranslationsParser.getSingelton(context).getTranslations();
    }

    @Override
    public int getCount()
    {
        return mainFixtures.size();
    }
    @Override
    public Object getItem(int position)
    {
        return null;
    }
    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0.
        return 0;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        getItemViewType(position);

        ViewHolder viewHolder;
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.daily_upcoming_fixtures_list_item, null);

            viewHolder.rly_group_no = (RelativeLayout)convertView.findViewById(R.id.rly_group_no);
            viewHolder.txt_group_no = (TextView)convertView.findViewById(R.id.txt_group_no);
            viewHolder.txt_teamA = (TextView)convertView.findViewById(R.id.txt_teamA);
            viewHolder.txt_teamB = (TextView)convertView.findViewById(R.id.txt_teamB);
            viewHolder.txt_match_time = (TextView)convertView.findViewById(R.id.txt_match_time);
            viewHolder.img_teamA = (ImageView)convertView.findViewById(R.id.img_teamA);
            viewHolder.img_teamB = (ImageView)convertView.findViewById(R.id.img_teamB);
            viewHolder.txt_venue = (TextView)convertView.findViewById(R.id.txt_venue);
            viewHolder.txt_tourStage = (TextView)convertView.findViewById(R.id.txt_tourStage);

            Typeface face=FontTypeSingleton.getInstance(context).getMedium();
            viewHolder.txt_group_no.setTypeface(face);
            viewHolder.txt_teamA.setTypeface(face);
            viewHolder.txt_teamB.setTypeface(face);
            viewHolder.txt_match_time.setTypeface(face);
            viewHolder.txt_venue.setTypeface(face);
            viewHolder.txt_tourStage.setTypeface(face);

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Any exception while reading the group, such as a null group, is printed and skips the
        // group update, leaving a recycled row's group views as they were.
        try
        {
            if (!mainFixtures.get(position).getGroup().equalsIgnoreCase(""))
            {
                viewHolder.rly_group_no.setVisibility(View.VISIBLE);
                // For example "Group B" splits into ["Group", "B"] and shows "B", while "Group B
                // 2" gives three parts.
                String[] values = mainFixtures.get(position).getGroup().split(" ");
                // Only a value with exactly two space-separated parts sets the number. For any
                // other value the number text is cleared.
                if(values.length==2)
                viewHolder.txt_group_no.setText(mainFixtures.get(position).getGroup().split(" ")[1]);
                else
                viewHolder.txt_group_no.setText("");
            }
            else
            {
                // Clearing the number too means a recycled row shows no old group number if the
                // block is shown again.
                viewHolder.rly_group_no.setVisibility(View.GONE);
                viewHolder.txt_group_no.setText("");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // These fields are set outside the try, so they update even when the group lookup fails.
        viewHolder.txt_venue.setText(mainFixtures.get(position).getVenueName());
        viewHolder.txt_teamA.setText(mainFixtures.get(position).getHomeTeamCountryCode());

        viewHolder.txt_match_time.setText(mainFixtures.get(position).getMatchTime());
        viewHolder.txt_teamB.setText(mainFixtures.get(position).getAwayTeamCountryCode());

        // With an id, Picasso shows the default flag until baseUrl + "/images/flags/<id>.png"
        // arrives; without one, any pending load on this recycled image view is cancelled first so
        // it cannot overwrite the default flag set next.
        if(mainFixtures.get(position).getHomeTeamId()!=null)
        {
            String baseUrl = GlobalApplication.getInstance().getBaseurl();
            String imgteamAUrl = baseUrl + "/images/flags/" + mainFixtures.get(position).getHomeTeamId() + ".png";
            Picasso.with(context).load(imgteamAUrl).placeholder(R.drawable.default_flag).into(viewHolder.img_teamA);
        }
        else
        {
            Picasso.with(context).cancelRequest(viewHolder.img_teamA);
            viewHolder.img_teamA.setImageResource(R.drawable.default_flag);
        }
        if(mainFixtures.get(position).getAwayTeamId()!=null)
        {
            String baseUrl = GlobalApplication.getInstance().getBaseurl();
            String imgteamBUrl = baseUrl + "/images/flags/" + mainFixtures.get(position).getAwayTeamId() + ".png";
            Picasso.with(context).load(imgteamBUrl).placeholder(R.drawable.default_flag).into(viewHolder.img_teamB);
        }
        else
        {
            Picasso.with(context).cancelRequest(viewHolder.img_teamB);
            viewHolder.img_teamB.setImageResource(R.drawable.default_flag);
        }

        return convertView;
    }
    /**
     * Maps GF, RD, QF, SF and FN, ignoring case, to the translation keys groupstage, round16,
     * quarter, semi and final; any other code leaves the text unchanged and a null code throws.
     */
    public void setUpComingFixturesTitle(String gameday, TextView txt_group_matchday)
    {
        if(gameday.equalsIgnoreCase("GF"))
        {
            txt_group_matchday.setText(transMap.get("groupstage"));
        }
        else if(gameday.equalsIgnoreCase("RD"))
        {
            txt_group_matchday.setText(transMap.get("round16"));
        }
        else if(gameday.equalsIgnoreCase("QF"))
        {
            txt_group_matchday.setText(transMap.get("quarter"));
        }
        else if(gameday.equalsIgnoreCase("SF"))
        {
            txt_group_matchday.setText(transMap.get("semi"));
        }
        else if(gameday.equalsIgnoreCase("FN"))
        {
            txt_group_matchday.setText(transMap.get("final"));
        }
    }
    /**
     * Cached child views of one row, stored as the row view's tag so lookups happen only at
     * inflation.
     */
    public class ViewHolder
    {
        public TextView txt_group_no,txt_teamA,txt_teamB,txt_venue,txt_tourStage,txt_match_time;
        public ImageView img_teamA,img_teamB;
        public RelativeLayout rly_group_no;
    }
}
