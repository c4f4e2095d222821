/*
 * Adapts a list of ViewLeaderBoardDropDown entries into spinner rows, each showing one text label.
 * getView picks the label from each entry's isPhase flag: for a matchday, its date reformatted
 * through getTimeinRequiredFormat; for a phase, a translated phase name; otherwise the translated
 * overall label in upper case. The translation map is loaded once in the constructor and shared by
 * every row. Row views are recycled through a holder stored in each view's tag, so the text view
 * is looked up and given its font only once per inflated view.
 */
package com.bradara.eqdaily11s.dailypickteam.daily7Leaderboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradara.eqdaily11s.Leagues.ViewLeaderBoardDropDown;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.Utility.Utils;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.TranslationsParser;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class MDSpinnerAdapterDaily extends BaseAdapter {
    Context mContext;
    LayoutInflater inflater;
    /**
     * Held by reference, not copied; getCount, getItem and getView all read straight from this
     * list.
     */
    ArrayList<ViewLeaderBoardDropDown> mdPointsArrayList;
    HashMap<String, String> transMap;

    public MDSpinnerAdapterDaily(Context context, ArrayList<ViewLeaderBoardDropDown> tempMDPointsArrayList) {
        mContext = context;
        this.mdPointsArrayList = tempMDPointsArrayList;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        transMap = TranslationsParser.getSingelton(mContext).getTranslations();
    }

    @Override
    public int getCount() {
        return mdPointsArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mdPointsArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are only stable while the list order does not
        // change.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        viewHolder holder = null;
        // A fresh view gets its holder and typeface here; a recycled view reuses the holder from
        // its tag, so each branch below must set the text itself.
        if (convertView == null) {
            holder = new viewHolder();
            convertView = inflater.inflate(R.layout.league_mdpoints_spinner_item, parent, false);
            convertView.setBackgroundColor(Color.TRANSPARENT);
            holder.txt_mdpoints = (TextView) convertView.findViewById(R.id.txt_mdpoints);
            Typeface typeface = FontTypeSingleton.getInstance(mContext).getRegularTypeface();
            holder.txt_mdpoints.setTypeface(typeface);
            convertView.setTag(holder);
        } else {

            holder = (viewHolder) convertView.getTag();

        }
        // matchdays are shown by their date instead of their id
        if (mdPointsArrayList.get(position).isPhase.equalsIgnoreCase("0")) {

            Utils.getDailyDateForParticularMd(Utils.getDailyDateForParticularMd(mdPointsArrayList.get(position).MdOrPhaseId));
            // The date string is parsed as "dd MMM" and rewritten as "dd MMMM", so an English "05
            // Mar" becomes "05 March" when the device locale is English.
            String dateInformat = getTimeinRequiredFormat(mdPointsArrayList.get(position).date, "dd MMM", "dd MMMM");

            holder.txt_mdpoints.setText(dateInformat);

        } else if (mdPointsArrayList.get(position).isPhase.equalsIgnoreCase("1")) {
            // Phase id "1" and "2" map to the "gs" and "ko" translations; any other phase id, or
            // an isPhase value other than "0", "1" or "2", sets no text, so a recycled view keeps
            // the text of its earlier row.
            if (mdPointsArrayList.get(position).MdOrPhaseId.equalsIgnoreCase("1")) {
                holder.txt_mdpoints.setText(transMap.get("gs") + " ");
            } else if (mdPointsArrayList.get(position).MdOrPhaseId.equalsIgnoreCase("2")) {
                holder.txt_mdpoints.setText(transMap.get("ko") + " ");
            }
        } else if (mdPointsArrayList.get(position).isPhase.equalsIgnoreCase("2")) {
            holder.txt_mdpoints.setText(transMap.get("overall").toUpperCase());
        }
        return convertView;
    }

    /**
     * Parses with a German locale when the app language is "de" and English otherwise, but formats
     * with the device's default locale. Any failure, such as a null or unparseable time, is caught
     * and yields the empty string.
     */
    public static String getTimeinRequiredFormat(String time, String originalFormat, String resultFormat) {
        String finalFormatedDate = "";
        try {
            DateFormat originalDateformat;

            if (GlobalApplication.getInstance().LANGUAGE.equalsIgnoreCase("de")) {
                originalDateformat = new SimpleDateFormat(originalFormat, Locale.GERMANY);
            } else {
                originalDateformat = new SimpleDateFormat(originalFormat, Locale.ENGLISH);
            }

            DateFormat targetDateformat = new SimpleDateFormat(resultFormat);
            Date formatdDate = originalDateformat.parse(time);

            finalFormatedDate = targetDateformat.format(formatdDate);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalFormatedDate;
    }

    private class viewHolder {
        public TextView txt_mdpoints;
    }
}
