package com.bradara.eqdaily11s.Leagues;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.dailypickteam.DailySevenUpcomingFixtDataAccess;

/**
 * Entry to the leagues from the menu, notifications and pop-ups. Picks which list the league home
 * shows (the user's leagues when signed in, else the public leagues), makes sure the daily fixture
 * state the league screens read is loaded, then opens the league home and closes itself.
 */
public class LeagueHomeCheckActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String guid = GlobalApplication.getInstance().getAppPreferences().getString("guid", "");
        LeagueDataAccess.getInstance().setLeagueWhich(guid.equalsIgnoreCase("") ? "public" : "private");
        new FixtureCheckAsync().execute();
    }

    class FixtureCheckAsync extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                DailySevenUpcomingFixtDataAccess fixtDataAccess = DailySevenUpcomingFixtDataAccess.getInstance();
                if (fixtDataAccess.dailySevenUpcomingFixtInfoArrayList == null
                        || fixtDataAccess.dailySevenUpcomingFixtInfoArrayList.isEmpty()) {
                    fixtDataAccess.parseD7UpcominFix();
                    fixtDataAccess.setMdGd();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            startActivity(new Intent(LeagueHomeCheckActivity.this, LeagueHomeInTourActivity.class));
            finish();
        }
    }
}
