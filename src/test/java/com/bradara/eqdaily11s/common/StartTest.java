/*
 * Robolectric tests of app start-up, run against the local `server`. They cover the splash loading
 * its feeds and showing get-started, the no-network dialog when the server is down, and the
 * optional and forced update prompts. They also cover the two get-started buttons, and the
 * maintenance screen shown when the app mode switches. Start-up inputs are changed by editing text
 * taken from the server's data files and overriding one path with the edited copy.
 */
package com.bradara.eqdaily11s.common;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.bradara.eqdaily11s.AppTestBase;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.dailypickteam.EQPickTeamActivity;
import com.bradara.eqdaily11s.dailypickteam.HomePageDailySevenActivity;
import com.bradara.eqdaily11s.login.GetStartedActivity;
import com.bradara.eqdaily11s.login.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void launchLoadsTheFeedsAndShowsGetStarted() {
        Activity first = launch();
        assertTrue(first instanceof GetStartedActivity);
        // Each of these six feed paths must have been requested at least once during launch.
        for (String path : new String[]{"app_config", "/feed/translations", "/gameplay/menu", "/feed/countries",
                "/gameplay/teams", "/gameplay/encodedplayers"}) {
            assertTrue("no request for " + path, !server.requests(path).isEmpty());
        }
        assertTrue(texts(first).contains("Get started"));
    }

    @Test
    public void serverDownShowsNoNetworkAndOkClosesTheApp() {
        // With the server down, the splash must show the no-network dialog, and OK must finish the
        // splash.
        server.setDown(true);
        SplashActivity splash = start(SplashActivity.class, null);
        Dialog dialog = dialog();
        assertNotNull(dialog);
        assertEquals("No network available", ((TextView) dialog.findViewById(R.id.txt_network)).getText().toString());
        dialog.findViewById(R.id.txt_ok).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void newerVersionPromptsUpdateAndForcedHasNoCancel() throws Exception {
        // The `replace` needs the data file's exact spacing. If it does not match, nothing
        // changes, no prompt appears, and the test fails.
        String config = server.dataFile("app_config.json").replace("\"AndroidVersionCode\": \"1\"", "\"AndroidVersionCode\": \"99\"");
        server.override("/appspecs/configs/app_config.txt", config);
        start(SplashActivity.class, null);
        Dialog optional = dialog();
        assertTrue(optional.findViewById(R.id.lin_cancel).isShown());

        // The same config with `forceUpdate` "1" must open a different dialog that shows OK and
        // hides cancel.
        server.override("/appspecs/configs/app_config.txt", config.replace("\"forceUpdate\": \"0\"", "\"forceUpdate\": \"1\""));
        start(SplashActivity.class, null);
        Dialog forced = dialog();
        assertTrue(forced != optional && forced.findViewById(R.id.lin_ok).isShown());
        assertTrue(!forced.findViewById(R.id.lin_cancel).isShown());
    }

    @Test
    public void getStartedOpensGuestHomeAndLogin() {
        Activity getStarted = launch();
        // Get-started leads to the guest home, and the second button leads to login.
        tap(getStarted, R.id.tv_getStarted_btn);
        assertEquals(HomePageDailySevenActivity.class.getName(), nextStarted(getStarted).getComponent().getClassName());
        tap(getStarted, R.id.tv_loginN_prizes_btn);
        assertEquals(LoginActivity.class.getName(), nextStarted(getStarted).getComponent().getClassName());
    }

    @Test
    public void appModeOneOpensMaintenanceWithItsMessage() throws Exception {
        Activity home = launch();
        tap(home, R.id.tv_getStarted_btn);
        home = follow(home, HomePageDailySevenActivity.class);
        // The app-mode override is set only after home is open, so it is first seen on the way
        // into pick-team. There `value` "1" must send the user to maintenance, and the maintenance
        // screen must show the given time.
        server.override("/Services/api/offline/appmode/v2", server.dataFile("appmode.json")
                .replace("\"value\": \"0\"", "\"value\": \"1\"").replace("\"time\": \"\"", "\"time\": \"18:00\""));
        tap(home, R.id.tv_pick_your_7);
        Activity pick = follow(home, EQPickTeamActivity.class);
        Activity maintenance = follow(pick, MaintainenceActivity.class);
        assertTrue(texts(maintenance).contains("18:00"));
    }
}
