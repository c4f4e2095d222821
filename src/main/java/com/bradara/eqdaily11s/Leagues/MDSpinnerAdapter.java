/*
 * Supplies spinner rows for a leaderboard filter, turning each drop-down entry into a label: a
 * date for a match day, a translated stage name for a phase, or the translated overall label. Rows
 * are recycled through a holder, and labels come from the translation map read once in the
 * constructor.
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
import com.bradara.eqdaily11s.common.TranslationsParser;

import java.util.ArrayList;
import java.util.HashMap;

public class MDSpinnerAdapter extends BaseAdapter {
        LayoutInflater inflater;
        ArrayList<ViewLeaderBoardDropDown> mdPointsArrayList;
        Context mContext;
        HashMap<String, String> transMap;


        public MDSpinnerAdapter(Context context, ArrayList<ViewLeaderBoardDropDown> tempMDPointsArrayList) {
            this.mContext=context;
            this.mdPointsArrayList=tempMDPointsArrayList;
            mContext=context;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            /**
             * get the Translation data from Translation Singleton.
             */
            transMap = TranslationsParser.getSingelton(mContext).getTranslations();
        }
        @Override
        public int getCount() {
            return mdPointsArrayList.size();
        }

        /**
         * Returns the entry itself, and getItemId uses the position as id, so ids are unique only
         * within the current list.
         */
        @Override
        public Object getItem(int position) {
            return mdPointsArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Exceptions while binding are printed and the row is returned as far as it got bound.
            try {
                final viewHolder holder;
                if (convertView == null) {
                    // Inflating with the parent but without attaching gives the root layout params
                    // from the parent; the background is then set to colour 0, fully transparent.
                    convertView = inflater.inflate(R.layout.league_mdpoints_spinner_item, parent, false);
                    convertView.setBackgroundColor(0);
                    holder = new viewHolder();
                    holder.txt_mdpoints = (TextView) convertView.findViewById(R.id.txt_mdpoints);
                    holder.txt_mdpoints.setTypeface(FontTypeSingleton.getInstance(mContext).getRegularTypeface());
                    convertView.setTag(holder);
                } else {
                    holder = (viewHolder) convertView.getTag();
                }

                // isPhase chooses the label: 0 shows the entry's date, 1 shows group stage for
                // MdOrPhaseId 1 or knockout for 2, and 2 shows overall; stage names are
                // upper-cased with a trailing space. Any other combination leaves the text from
                // the row's earlier use.
                if (mdPointsArrayList.get(position).isPhase.equalsIgnoreCase("0")) {
                    holder.txt_mdpoints.setText(mdPointsArrayList.get(position).date);
                } else if (mdPointsArrayList.get(position).isPhase.equalsIgnoreCase("1")) {
                    if (mdPointsArrayList.get(position).MdOrPhaseId.equalsIgnoreCase("1")) {
                        String groupStage = transMap.get("groupstage");
                        // A missing groupstage translation is not upper-cased, so the label
                        // becomes the text null followed by a space.
                        holder.txt_mdpoints.setText((groupStage != null ? groupStage.toUpperCase() : groupStage) + " ");
                    } else if (mdPointsArrayList.get(position).MdOrPhaseId.equalsIgnoreCase("2")) {
                        holder.txt_mdpoints.setText(transMap.get("knockOut").toUpperCase() + " ");
                    }
                } else if (mdPointsArrayList.get(position).isPhase.equalsIgnoreCase("2")) {
                    holder.txt_mdpoints.setText(transMap.get("overall").toUpperCase());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        private class viewHolder{
            public TextView txt_mdpoints;

        }

    }
