package com.bradara.mps.sdk.util;

import android.net.Uri;

public final class URLUtil
{
    private URLUtil()
    {
    }

    /**
     * Value of the first query parameter called name, percent-decoded ("+" is kept, so e-mail
     * addresses survive). Returns "" when the url is empty, has no query or lacks the parameter.
     */
    public static String getQueryParam(String url, String name)
    {
        if (StringUtil.isEmpty(url) || StringUtil.isEmpty(name))
        {
            return "";
        }
        int queryStart = url.indexOf('?');
        if (queryStart < 0)
        {
            return "";
        }
        String query = url.substring(queryStart + 1);
        int fragmentStart = query.indexOf('#');
        if (fragmentStart >= 0)
        {
            query = query.substring(0, fragmentStart);
        }
        for (String pair : query.split("&"))
        {
            int equals = pair.indexOf('=');
            String key = equals >= 0 ? pair.substring(0, equals) : pair;
            if (name.equals(Uri.decode(key)))
            {
                return equals >= 0 ? Uri.decode(pair.substring(equals + 1)) : "";
            }
        }
        return "";
    }
}
