/*
 * Fetches text over HTTP in two ways. The blocking helpers run on the caller's thread, so on
 * Android they must stay off the main thread. Each blocking GET goes through get and each POST
 * through postJsonwithCookie; both use the same timeouts, skip caches, add the cookie from two
 * stored prefs when asked, and read the reply through readBody, which unpacks gzip when the server
 * says so. getVolleyDataStringObject instead queues an asynchronous request on one shared Volley
 * queue and reports back through the VolleyRresponse callback.
 */
package com.bradara.eqdaily11s.Utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bradara.eqdaily11s.common.GlobalApplication;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

/**
 * Fetches the game feeds. The plain fetches return null on failure; the ones that carry the session
 * cookie return "" on failure.
 */
public class HandleJson {

    /**
     * In milliseconds: up to 15 s to connect and 30 s of silence between reads; the read limit is
     * not a cap on the whole transfer.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    /**
     * Static so that every HandleJson shares one queue, created on first use.
     */
    private static RequestQueue requestQueue;

    /**
     * Set only by the one-argument constructor. After the no-argument constructor it stays null,
     * so get returns null at once, which the cookie variants turn into "".
     */
    private String url;

    public HandleJson() {
    }

    public HandleJson(String url) {
        this.url = url;
    }

    /**
     * True when the device has a connected network.
     */
    public boolean checkConnection(Context context) {
        // getActiveNetworkInfo is null when there is no default network, and isConnected is false
        // while a network is still connecting.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Plain GET; null on failure.
     */
    public String fetchJSON() {
        return get(url, false, false);
    }

    /**
     * Plain GET used by the config, translations and app-mode checks; null on failure.
     */
    public String fetchJSON1() {
        // The same request as fetchJSON: no cookie and no gzip header.
        return get(url, false, false);
    }

    /**
     * GET that asks for a gzip body and unpacks it; null on failure.
     */
    public String fetchJSONGZip() {
        // Only asks for gzip. readBody unpacks only when the reply's Content-Encoding says gzip,
        // so a plain reply is still read correctly.
        return get(url, false, true);
    }

    /**
     * GET with the session cookie; "" on failure.
     */
    public String fetchJsonWithCookie() {
        // get yields null for an empty URL, a status other than 200 or any exception. All three
        // become "", so callers cannot tell them from an empty body.
        String s = get(url, true, true);
        return s == null ? "" : s;
    }

    /**
     * GET with the session cookie, without asking for gzip; "" on failure.
     */
    public String fetchJsonWithCookieWithoutGZip() {
        String s = get(url, true, false);
        return s == null ? "" : s;
    }

    /**
     * POSTs the JSON body with the session cookie; "" on failure.
     */
    public String postJsonwithCookie(String postUrl, JSONObject body) {
        HttpURLConnection connection = null;
        try {
            // Uses postUrl, not the url field.
            connection = (HttpURLConnection) new URL(postUrl).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // For example, prefs "a=1" and "b=2" give "a=1;b=2"; with neither stored the header is
            // just ";".
            connection.setRequestProperty("Cookie", getCookie());
            // String.valueOf turns a null body into the text null, which is what gets sent.
            byte[] data = String.valueOf(body).getBytes("UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(data);
            out.flush();
            out.close();
            // Unlike get there is no status check. For an error status of 400 or above
            // getInputStream throws, which lands in the catch and returns "".
            return readBody(connection);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // Runs after readBody has produced the return value, so the body is fully read before
            // the connection is dropped.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Volley GET of the url. The body goes to the first argument of volleyResponse and the service
     * type to the second, which is how SplashActivity reads it.
     */
    public void getVolleyDataStringObject(Context context, String volleyUrl, final String serviceType, final VolleyRresponse volleyRresponse) {
        // Volley delivers both callbacks on the main thread, so volleyResponse may update views
        // directly.
        StringRequest request = new StringRequest(Request.Method.GET, volleyUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                volleyRresponse.volleyResponse(response, serviceType);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Passes the error's string form, not the VolleyError itself.
                volleyRresponse.errorResponse(String.valueOf(error), serviceType);
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Always decodes as UTF-8 whatever charset the headers name; Volley's default for
                // StringRequest would follow the header and fall back to ISO-8859-1.
                String parsed;
                try {
                    parsed = new String(response.data, "UTF-8");
                } catch (Exception e) {
                    // If UTF-8 decoding throws, the bytes are decoded with the platform default
                    // charset instead.
                    parsed = new String(response.data);
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        // Each request is fetched fresh, and it is tagged with serviceType so requests of one
        // service can be cancelled together through the queue.
        request.setShouldCache(false);
        request.setTag(serviceType);
        getRequestQueue(context).add(request);
    }

    /**
     * synchronized so two threads calling at once cannot each build a queue. It uses the
     * application context so the queue does not hold on to an Activity.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    private static String getCookie() {
        SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
        return pref.getString("EQ_FAN", "") + ";" + pref.getString("SEQ_FAN", "");
    }

    private static String get(String getUrl, boolean withCookie, boolean gzip) {
        // A null or empty URL returns null without touching the network.
        if (getUrl == null || getUrl.length() == 0) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(getUrl).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod("GET");
            connection.setUseCaches(false);
            if (gzip) {
                connection.setRequestProperty("Accept-Encoding", "gzip");
            }
            if (withCookie) {
                connection.setRequestProperty("Cookie", getCookie());
            }
            // Only exactly 200 counts. Any other code, such as 201 or 304, returns null without
            // reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return readBody(connection);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The first line of the connection's reply. The reader is closed and the connection
     * disconnected whether or not the read succeeds.
     */
    public static String readFirstLine(HttpURLConnection connection) throws IOException {
        // Decodes with the platform default charset and returns null when the reply is empty,
        // because readLine returns null at end of stream.
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            try {
                return reader.readLine();
            } finally {
                reader.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String readBody(HttpURLConnection connection) throws Exception {
        InputStream in = connection.getInputStream();
        if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
            in = new GZIPInputStream(in);
        }
        // Gathers the whole body in memory 8 KB at a time and decodes it as UTF-8 only at the end,
        // so a multibyte character split across two buffers still decodes correctly.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
