/*
 * Builds the feed URLs for the static pages from one singleton. Each method joins the base URL, a
 * feed path and the current language as a query parameter.
 */
package com.bradara.eqdaily11s.StaticPages;

import com.bradara.eqdaily11s.common.GlobalApplication;

public class StaticDataAccess {
    /**
     * The base URL is read once, when the singleton is created at class initialization, so later
     * changes to it are not picked up.
     */
    String servicebaseurl= GlobalApplication.getInstance().getServicebaseurl();
    /**
     * The instance is created eagerly when the class loads, so getInstance needs no locking.
     */
    private static StaticDataAccess ourInstance = new StaticDataAccess();

    public static StaticDataAccess getInstance() {
        return ourInstance;
    }

    private StaticDataAccess() {
    }

    public String getRulesUrl(){

        // With base B and language en, this returns B/api/feed/rules?language=en.
        return  servicebaseurl+"/api/feed/rules?language="+ GlobalApplication.LANGUAGE;
    }

    public String getHowToPlayUrl(){

        return  servicebaseurl+"/api/feed/howtoplay?language="+ GlobalApplication.LANGUAGE;
    }

    public String getPrizesUrl(){

        return  servicebaseurl+ "/api/feed/prizes?language="+ GlobalApplication.LANGUAGE;
    }

    public String getPolicyUrl(){

        return  servicebaseurl+ "/api/feed/policy?language="+ GlobalApplication.LANGUAGE;
    }

    public String getTnCUrl(){

        return  servicebaseurl+ "/api/feed/terms?language="+ GlobalApplication.LANGUAGE;
    }

    /* EQ Daily 11s */

    public String getDailyRulesUrl(){

        // This builds exactly the same URL as getRulesUrl, so both rules screens read one feed.
        return  servicebaseurl+"/api/feed/rules?language="+ GlobalApplication.LANGUAGE;
    }

    public String getDailyPrizesUrl(){

        // This matches getPrizesUrl, so the daily and general prizes screens read the same feed.
        return  servicebaseurl+ "/api/feed/prizes?language="+ GlobalApplication.LANGUAGE;
    }
}
