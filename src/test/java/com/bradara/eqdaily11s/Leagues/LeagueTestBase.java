package com.bradara.eqdaily11s.Leagues;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.bradara.eqdaily11s.AppTestBase;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.SlidingMenu.MenuObject;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;

/** Signs a user in, opens the leagues as the side menu does, and reads list rows. */
public abstract class LeagueTestBase extends AppTestBase {

    static final String SAM_GUID = "5f3c2a10-0000-4000-8000-00000000a11c";
    static final String NINA_GUID = "9a1e0000-0000-4000-8000-000000000b77";

    /** Launches the app signed in as Sam (USER_ID) or, for any other id, as Nina. */
    LeagueHomeInTourActivity openLeagues(String userId, String name) throws Exception {
        server.clearOverrides();
        if (!userId.equals(USER_ID)) {
            server.override("POST", "/Services/api/user/login", 200, server.dataFile(SESSION)
                    .replace(SAM_GUID, NINA_GUID).replace("Keller's Seven", "Nina's Nine"));
        }
        prefs().edit().putString("user_id", userId).putString("email", userId + "@example.com")
                .putString("mpsuserName", name).commit();
        Activity home = launch();
        ExpandableListView menu = (ExpandableListView) home.findViewById(R.id.listView);
        for (int i = 0; i < menu.getExpandableListAdapter().getGroupCount(); i++) {
            if (((MenuObject) menu.getExpandableListAdapter().getGroup(i)).Code.equals("daily_leagues")) {
                int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i));
                menu.performItemClick(null, flat + menu.getHeaderViewsCount(), i);
            }
        }
        settle();
        Activity check = follow(home, LeagueHomeCheckActivity.class);
        return follow(check, LeagueHomeInTourActivity.class);
    }

    LeagueHomeInTourActivity openLeagues() throws Exception {
        return openLeagues(USER_ID, "Sam");
    }

    /** A fresh row view of the list's adapter showing the text (its listeners bound as on screen). */
    static View row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (texts(v).contains(text)) {
                return v;
            }
        }
        throw new AssertionError("no row showing " + text + " in " + rows(list));
    }

    /** The texts of every row of the list's adapter. */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    void click(View v) {
        assertNotNull(v);
        v.performClick();
        settle();
    }
}
