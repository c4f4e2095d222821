/*
 * Does the follow-up work after a successful league exit or delete, reaching the league, the
 * choice and the activity through the runnable's exitTask. In the background it reads the stored
 * user name and guid and builds a JSON body whose fields depend on whether deleteOrExit is "1" or
 * "2". Any other value builds nothing. On the main thread it shows the message from
 * exitTask.chatResponse when that reply parses and its status is "true".
 */
package com.bradara.eqdaily11s.Leagues;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.bradara.eqdaily11s.common.GlobalApplication;

import org.json.JSONException;
import org.json.JSONObject;

class ExitAsyncPopTask extends AsyncTask<String, Void, String> {
    final ExitAsyncPopRunnable runnable;

    ExitAsyncPopTask(ExitAsyncPopRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    protected String doInBackground(String... params) {

        // The preference reads fall back to empty strings when the keys were never stored.
        SharedPreferences pref=GlobalApplication.getInstance().getAppPreferences();

        String userName=pref.getString("mpsuserName","");
        String userID=pref.getString("guid","");
        try {
            if (runnable.exitTask.deleteOrExit.equalsIgnoreCase("1")) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("league_id", runnable.exitTask.activity.leagueId);
                jsonObject.put("ref", "EXAMPLE");

            } else {
                if (runnable.exitTask.deleteOrExit.equalsIgnoreCase("2")) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("league_id", runnable.exitTask.activity.leagueId);
                    jsonObject.put("user_name", userName);
                    jsonObject.put("user_name", userName);
                    jsonObject.put("user_id", userID);
                    jsonObject.put("ref", "EXAMPLE");
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        try {
            // A null or empty chatResponse skips parsing, so no toast appears; a malformed one is
            // caught below.
            if(runnable.exitTask.chatResponse!=null && !runnable.exitTask.chatResponse.equalsIgnoreCase("")) {
                JSONObject jObj = new JSONObject(runnable.exitTask.chatResponse);
                String status = jObj.optString("status");
                if (status.equalsIgnoreCase("true")) {
                    String message = jObj.optString("message");
                    Toast.makeText(runnable.exitTask.activity, message, Toast.LENGTH_LONG).show();
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
