package com.bradara.eqdaily11s.common;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Holds the translated texts keyed by translation key. The feed is
 * {"Meta":{"RetVal":"1"},"Data":{"key":"text",...}} (Data may also be an array of
 * {"Key":..,"Value":..}). The last good response is kept in a preferences file, so a later start
 * shows the earlier set until the feed is read again.
 */
public class TranslationsParser {

    private static final String PREF_FILE = "translations";
    private static final String PREF_RESPONSE = "response_";

    private static TranslationsParser singelton;

    private final Context context;
    private HashMap<String, String> translations = new HashMap<>();
    private boolean loaded = false;

    private TranslationsParser(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TranslationsParser getSingelton(Context context) {
        if (singelton == null) {
            singelton = new TranslationsParser(context);
        }
        return singelton;
    }

    /**
     * The current texts; never null (empty before any feed was read).
     */
    public synchronized HashMap<String, String> getTranslations() {
        if (!loaded) {
            loaded = true;
            String saved = getPreferences().getString(PREF_RESPONSE + GlobalApplication.LANGUAGE, null);
            HashMap<String, String> map = parse(saved);
            if (map != null) {
                translations = map;
            }
        }
        return translations;
    }

    /**
     * Replaces the texts with the ones in the response and keeps the response. False when the
     * response is null or not a translations feed; the earlier texts then stay.
     */
    public synchronized boolean updateTranslations(String response) {
        HashMap<String, String> map = parse(response);
        if (map == null || map.isEmpty()) {
            return false;
        }
        translations.clear();
        translations.putAll(map);
        loaded = true;
        getPreferences().edit().putString(PREF_RESPONSE + GlobalApplication.LANGUAGE, response).apply();
        return true;
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    private static HashMap<String, String> parse(String response) {
        if (response == null || response.trim().length() == 0) {
            return null;
        }
        try {
            JSONObject main = new JSONObject(response);
            JSONObject meta = main.optJSONObject("Meta");
            if (meta != null && meta.has("RetVal") && !"1".equals(meta.optString("RetVal"))) {
                return null;
            }
            HashMap<String, String> map = new HashMap<>();
            Object data = main.opt("Data");
            if (data instanceof JSONObject) {
                JSONObject dataObject = (JSONObject) data;
                Iterator<String> keys = dataObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, dataObject.optString(key));
                }
            } else if (data instanceof JSONArray) {
                JSONArray dataArray = (JSONArray) data;
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject item = dataArray.optJSONObject(i);
                    if (item != null && item.has("Key")) {
                        map.put(item.optString("Key"), item.optString("Value"));
                    }
                }
            } else {
                return null;
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }
}
