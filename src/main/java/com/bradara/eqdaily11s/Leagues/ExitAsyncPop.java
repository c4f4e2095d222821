/*
 * Sends the delete or exit request for the league held by the given ManageLeagueActivity off the
 * main thread, then reads Meta.RetVal from the reply on the main thread. A RetVal of "1" dismisses
 * the dialog, queues an ExitAsyncPopRunnable, refreshes the application's time cache key and
 * replaces the screen with LeagueHomeInTourActivity; anything else shows a toast. The runnable and
 * ExitAsyncPopTask read deleteOrExit and activity back from this object.
 */
package com.bradara.eqdaily11s.Leagues;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.bradara.eqdaily11s.common.GlobalApplication;

import org.json.JSONObject;

class ExitAsyncPop extends AsyncTask<String, Void, String> {
    String response = "";
    /**
     * Holds the execute argument, "1" to delete or "2" to exit as ManageLeagueActivity passes it,
     * so the follow-up task can read it later.
     */
    String deleteOrExit = "";
    String leagueid = "";
    final ManageLeagueActivity activity;
    final Dialog dialog;
    String chatResponse="";

    ExitAsyncPop(ManageLeagueActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    protected String doInBackground(String... params) {
        deleteOrExit = params[0];
        response = LeagueDataAccess.getInstance().postExitLeague(activity.leagueId, params[0]);

        System.out.println("");
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        String responseCode = "";
        try {
            // A null or malformed response, or a reply without Meta, throws here; the catch leaves
            // responseCode empty, so the failure toast runs.
            JSONObject jObj = new JSONObject(response);
            JSONObject dataJsonObject = jObj.optJSONObject("Meta");
            responseCode = dataJsonObject.optString("RetVal");
            leagueid = dataJsonObject.optString("LeagueId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (responseCode.equalsIgnoreCase("1")) {
            dialog.dismiss();

            // A Handler built on the main thread posts to it, so the runnable runs only after this
            // method and the finish call below have returned.
            Handler uiHandler = new Handler();
            uiHandler.post(new ExitAsyncPopRunnable(ExitAsyncPop.this));
            GlobalApplication.getInstance().setTimeCacheKey(System.currentTimeMillis() + "");
            Intent intent = new Intent(activity, LeagueHomeInTourActivity.class);
            activity.startActivity(intent);
            activity.finish();


        } else {
            Toast.makeText(activity, "something went wrong", Toast.LENGTH_SHORT).show();
        }


    }
}
