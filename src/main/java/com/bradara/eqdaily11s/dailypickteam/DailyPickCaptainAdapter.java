/*
 * Lists the user's selected players in a dialog so one of them can be made captain. The
 * constructor copies the shared selected-player list held by DailyPlayerListDataAccessPlayerInfo,
 * and getView binds each row with a translated position label, surname, next opponent and a flag
 * image loaded through Picasso. Tapping a row sets isCaptain to "1" on the tapped player and "0"
 * on every other player, in both the adapter's copy and the shared list. It then passes the new
 * captain and its index to whichever supported activity hosts the dialog, and dismisses the
 * dialog.
 */
package com.bradara.eqdaily11s.dailypickteam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.bradara.eqdaily11s.DailyPlayerListing.DailyPlayerListDataAccessPlayerInfo;
import com.bradara.eqdaily11s.PickSquad.PlayerInfo;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.TranslationsParser;
import com.bradara.eqdaily11s.dailymanageTeam.EQManageTeamActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class DailyPickCaptainAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    /**
     * Snapshot of the shared selected list, taken once in the constructor; row positions index
     * into this list and into the shared list alike.
     */
    ArrayList<PlayerInfo> playing7ArrayList = new ArrayList<>();
    Activity activity;
    Dialog dialog;
    /**
     * Translation lookup used for the "vs" word and the position labels; a missing key gives null.
     */
    HashMap<String, String> transMap;

    public DailyPickCaptainAdapter(Context context, Activity activity, Dialog dialog) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.dialog = dialog;
        playing7ArrayList.clear();
        // addAll copies references, so both lists hold the same PlayerInfo objects, and the row
        // count stays at the size the shared list had at construction.
        playing7ArrayList.addAll(DailyPlayerListDataAccessPlayerInfo.getInstance().getG11SelectedPlayerArrayList());
        transMap = TranslationsParser.getSingelton(context).getTranslations();

    }

    @Override
    public int getCount() {
        return playing7ArrayList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Views are looked up and typefaces set only when a row is first inflated; recycled rows
        // get the cached holder back from the view's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pick_captain_list_items, null);
            viewHolder = new ViewHolder();

            viewHolder.txt_player_desig = (TextView) convertView.findViewById(R.id.txt_player_desig);
            viewHolder.txt_player_name = (TextView) convertView.findViewById(R.id.txt_player_name);
            viewHolder.txt_player_country = (TextView) convertView.findViewById(R.id.txt_player_country);
            viewHolder.lly_pick_captain_click = (LinearLayout) convertView.findViewById(R.id.lly_pick_captain_click);

            viewHolder.txt_player_desig.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());
            viewHolder.txt_player_name.setTypeface(FontTypeSingleton.getInstance(context).getBoldTypeface());
            viewHolder.txt_player_country.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());

            viewHolder.img_flag = (ImageView) convertView.findViewById(R.id.img_flag);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        final PlayerInfo playerInfo = playing7ArrayList.get(position);
        // The skill string is turned into a translated label by getTeamShortCode.
        viewHolder.txt_player_desig.setText(getTeamShortCode(playerInfo.getSkill()));
        viewHolder.txt_player_name.setText(playerInfo.getSurname());
        // Only the first upcoming match is used; for example, with the translation "vs" and
        // opponent code "ABC" the text reads "vs ABC", and an empty code blanks the field.
        if (playerInfo != null && playerInfo.upcomingListArrayList != null && playerInfo.upcomingListArrayList.size() > 0) {
            String teamVs = playerInfo.upcomingListArrayList.get(0).getVsCountryCode();
            String vs = transMap.get("vs");

            if (teamVs.equalsIgnoreCase("")) {
                viewHolder.txt_player_country.setText("");
            } else {
                viewHolder.txt_player_country.setText(vs + " " + teamVs);
            }
        }
        String mPlayerUrlPart1 = GlobalApplication.getInstance().getBaseurl();
        // Flag URL is the base URL plus "/images/flags/", the team id and ".png "; the default
        // flag shows while loading and if loading fails.
        String country_image_url = mPlayerUrlPart1 + "/images/flags/" + playerInfo.getTeamId() + ".png ";
        Picasso p = Picasso.with(context);
        p.load(country_image_url).placeholder(R.drawable.default_flag).error(R.drawable.default_flag).into(viewHolder.img_flag);
        // "0" means not captain; any other value colours the row as selected.
        if (playerInfo.isCaptain.equalsIgnoreCase("0")) {
            viewHolder.lly_pick_captain_click.setBackgroundColor(ContextCompat.getColor(context, R.color.add_player_list_unselected));
        } else {
            viewHolder.lly_pick_captain_click.setBackgroundColor(ContextCompat.getColor(context, R.color.add_player_list_selected));
        }
        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.lly_pick_captain_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mark the tapped player as captain and clear the flag on everyone else
                for (int i = 0; i < playing7ArrayList.size(); i++) {
                    // Players are matched by id, ignoring case; index i is also used on the shared
                    // list, which relies on it keeping the order it had when copied.
                    if (playing7ArrayList.get(i).getId().equalsIgnoreCase(playerInfo.getId())) {
                        playing7ArrayList.get(i).isCaptain = "1";
                        ((PlayerInfo) DailyPlayerListDataAccessPlayerInfo.getInstance().getG11SelectedPlayerArrayList().get(i)).isCaptain = "1";
                        // Only these two activity types are told about the new captain; any other
                        // host gets no callback.
                        if (activity instanceof EQPickTeamActivity) {
                            ((EQPickTeamActivity) activity).showCaptain((PlayerInfo) DailyPlayerListDataAccessPlayerInfo.getInstance().getG11SelectedPlayerArrayList().get(i), i);
                        } else if (activity instanceof EQManageTeamActivity) {
                            ((EQManageTeamActivity) activity).showCaptain((PlayerInfo) DailyPlayerListDataAccessPlayerInfo.getInstance().getG11SelectedPlayerArrayList().get(i), i);
                        }
                        finalViewHolder.lly_pick_captain_click.setBackgroundColor(ContextCompat.getColor(context, R.color.add_player_list_unselected));
                    } else {
                        playing7ArrayList.get(i).isCaptain = "0";
                        ((PlayerInfo) DailyPlayerListDataAccessPlayerInfo.getInstance().getG11SelectedPlayerArrayList().get(i)).isCaptain = "0";
                        finalViewHolder.lly_pick_captain_click.setBackgroundColor(ContextCompat.getColor(context, R.color.add_player_list_selected));
                    }
                }
                // The dialog closes only after every player's flag has been rewritten.
                dialog.dismiss();

            }
        });
        return convertView;
    }

    /**
     * Caches a row's views so findViewById runs once per inflated row.
     */
    public class ViewHolder {
        public TextView txt_player_desig;
        public TextView txt_player_name;
        public TextView txt_player_country;
        public LinearLayout lly_pick_captain_click;
        public ImageView img_flag;
    }

    /**
     * Maps skill ids 1 to 4 to the "gk", "def", "mid" and "fwd" translations, so "3" gives the
     * "mid" text; other numbers, and input that fails to parse, return "".
     */
    public String getTeamShortCode(String tempSkillId) {
        String strTeamShortCode = "";
        try {

            int tempId = Integer.parseInt(tempSkillId);

            switch (tempId) {

                case 1:
                    strTeamShortCode = transMap.get("gk");
                    break;
                case 2:
                    strTeamShortCode = transMap.get("def");
                    break;
                case 3:
                    strTeamShortCode = transMap.get("mid");
                    break;
                case 4:
                    strTeamShortCode = transMap.get("fwd");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strTeamShortCode;
    }
}
