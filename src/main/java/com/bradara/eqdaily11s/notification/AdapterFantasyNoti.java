/*
 * Binds a list of fantasy notification events to rows that show a title, a description and an
 * on/off switch image. Each event's switch state is read from a map keyed by EventId. The caller
 * passes this map in, and the adapter also writes to it: getView adds a default entry for any
 * event not yet in it. A tap flips that entry's IsActive flag, redraws the switch at once and
 * posts the new choice for that one event on a background task.
 */
package com.bradara.eqdaily11s.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.TranslationsParser;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterFantasyNoti extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
    HashMap<String, String> transMap;

    ArrayList<FantasyEventInfo> fantasyEventInfoArrayList;
    boolean IsUserAdmin;
    String guid;
    /**
     * This is the same map object the caller passed in, so entries added or toggled here are
     * visible to the caller too.
     */
    HashMap<String, SubscribeInfo> hMapSubscribeInfo;


    public AdapterFantasyNoti(Context context, ArrayList<FantasyEventInfo> tempfantasyEventInfoArrayList, HashMap<String, SubscribeInfo> tempHmapSubscribeInfo) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fantasyEventInfoArrayList = tempfantasyEventInfoArrayList;
        hMapSubscribeInfo = tempHmapSubscribeInfo;

        transMap = TranslationsParser.getSingelton(context).getTranslations();
        guid = pref.getString("guid", "");

    }

    @Override
    public int getCount() {
        // There is one row per event in the list given to the constructor.
        return fantasyEventInfoArrayList.size();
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
            // Inflation, view lookups and font setup run only for a new row view. A recycled view
            // brings back its ViewHolder through the tag, so the fonts are not set again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.notification_itemlist, null);

                holder = new ViewHolder();

                holder.txt_noti = (TextView) convertView
                        .findViewById(R.id.txt_noti);
                holder.txt_noti_desc = (TextView) convertView
                        .findViewById(R.id.txt_noti_desc);
                holder.img_switch = (ImageView) convertView
                        .findViewById(R.id.img_switch);

                holder.txt_noti.setTypeface(FontTypeSingleton.getInstance(context).getBoldTypeface());
                holder.txt_noti_desc.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());


                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            holder.txt_noti.setText(fantasyEventInfoArrayList.get(position).EventName);
            holder.txt_noti_desc.setText(fantasyEventInfoArrayList.get(position).EventDesc);

            // An event missing from the map gets a fresh SubscribeInfo with only EventId set. The
            // lookup below and the one in the click handler then find an entry for this row's
            // event. Its IsActive starts at whatever SubscribeInfo gives by default.
            if (!hMapSubscribeInfo.containsKey(fantasyEventInfoArrayList.get(position).EventId)) {
                SubscribeInfo subscribeInfo = new SubscribeInfo();
                subscribeInfo.EventId = fantasyEventInfoArrayList.get(position).EventId;
                hMapSubscribeInfo.put(subscribeInfo.EventId, subscribeInfo);
            }
            if (hMapSubscribeInfo.get(fantasyEventInfoArrayList.get(position).EventId).IsActive) {
                holder.img_switch.setBackgroundResource(R.drawable.on);
            } else {
                holder.img_switch.setBackgroundResource(R.drawable.off);
            }


            // The listener is set again on every bind, so it captures the current position and
            // holder. A recycled row therefore acts on the event it now shows, not the one it
            // showed before.
            holder.img_switch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    System.out.println();

                    // The flag and the switch image change before the request is sent, and
                    // onPostExecute does nothing with the result. Example: a tap on an event shown
                    // as on sets IsActive to false, draws the off image and calls postRequest with
                    // enableDisable false.
                    if (hMapSubscribeInfo.get(fantasyEventInfoArrayList.get(position).EventId).IsActive) {
                        hMapSubscribeInfo.get(fantasyEventInfoArrayList.get(position).EventId).IsActive = false;
                        holder.img_switch.setBackgroundResource(R.drawable.off);

                        HashMap<String, FantasyEventInfo> hMapPost = new HashMap<>();
                        hMapPost.put(fantasyEventInfoArrayList.get(position).EventId, fantasyEventInfoArrayList.get(position));
                        postRequest(hMapPost, false);
                    } else {
                        hMapSubscribeInfo.get(fantasyEventInfoArrayList.get(position).EventId).IsActive = true;
                        holder.img_switch.setBackgroundResource(R.drawable.on);

                        HashMap<String, FantasyEventInfo> hMapPost = new HashMap<>();
                        hMapPost.put(fantasyEventInfoArrayList.get(position).EventId, fantasyEventInfoArrayList.get(position));
                        postRequest(hMapPost, true);
                    }


                }


                // Sends a one-entry map from EventId to its event, with the chosen flag, through
                // NotificationDataAccess off the main thread. The returned response is only kept
                // in the task's own field.
                private void postRequest(final HashMap<String, FantasyEventInfo> hMapPost, final boolean enableDisable) {

                    new AsyncTask<String, Void, String>() {
                        String response = "";

                        @Override
                        protected String doInBackground(String... params) {
                            response = NotificationDataAccess.getInstance().postSubscribeNotificationFantasy(context, enableDisable, hMapPost);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(String s) {
                            super.onPostExecute(s);

                        }
                    }.execute();

                }
            });

        } catch (Exception e) {
            // Any failure while binding is only printed, and the row view is returned as far as it
            // got.
            e.printStackTrace();
        }

        return convertView;
    }

    public class ViewHolder {
        TextView txt_noti, txt_noti_desc;
        ImageView img_switch;


    }
}
