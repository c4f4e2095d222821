/*
 * Fetches menu JSON through HandleJson and turns its Data array into MenuObject entries, recursing
 * through each SubMenus array. getMenu flattens the top level: an entry coded settings is kept as
 * it is, while every other top-level entry is replaced by its own sub-entries. getSubMenu keeps
 * its nesting. A null or empty response yields null rather than an empty list.
 */
package com.bradara.eqdaily11s.SlidingMenu;

import android.app.Activity;

import com.bradara.eqdaily11s.Utility.HandleJson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuParser {

	public static final ArrayList<MenuObject> getMenu(Activity activity,
			String url) throws Exception {
		HandleJson json = new HandleJson(url);
		String res = json.fetchJSON();
		ArrayList<MenuObject> data = null;
		if (res != null && !res.isEmpty()) {
			data = new ArrayList<MenuObject>();
			JSONArray array = new JSONObject(res).optJSONArray("Data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObj = array.optJSONObject(i);
				MenuObject menuObj = new MenuObject();
				// The opt accessors fall back to defaults for missing keys instead of throwing,
				// with false for the flags.
				menuObj.Name = jsonObj.optString("Name");
				menuObj.Code = jsonObj.optString("Code");
				menuObj.OnLoginOnly = jsonObj.optBoolean("OnLoginOnly");
				menuObj.OnIOS = jsonObj.optBoolean("OnIOS");
				menuObj.IOSTabBar = jsonObj.optBoolean("IOSTabBar");
				menuObj.OnAndroid = jsonObj.optBoolean("OnAndroid");
				menuObj.OnMobile = jsonObj.optBoolean("OnMobile");
				menuObj.OnWeb = jsonObj.optBoolean("OnWeb");
				menuObj.IsGameLink = jsonObj.optBoolean("IsGameLink");
				menuObj.IsDisabled = jsonObj.optBoolean("IsDisabled");
				menuObj.Description = jsonObj.optString("Description");
				JSONArray subMenuArray = jsonObj.optJSONArray("SubMenus");
				menuObj.subMenuObjects = getSubMenu(subMenuArray);
				// Example: Data holding settings, then daily with three sub-entries, gives four
				// items, settings first and then the three daily sub-entries. An entry with no
				// SubMenus array adds nothing.
				if (menuObj.Code.equalsIgnoreCase("settings")) {
					data.add(menuObj);
				} else if (menuObj.subMenuObjects != null) {
					data.addAll(menuObj.subMenuObjects);
				}

			}
		}
		return data;
	}

	private static ArrayList<MenuObject> getSubMenu(JSONArray array)
	{
		// A missing array yields null, not an empty list, so subMenuObjects may be null at any
		// depth.
		if (array == null)
			return null;

		ArrayList<MenuObject> data = new ArrayList<MenuObject>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject jsonObj = array.optJSONObject(i);
			MenuObject menuObj = new MenuObject();
			menuObj.Name = jsonObj.optString("Name");
			menuObj.Code = jsonObj.optString("Code");
			menuObj.OnLoginOnly = jsonObj.optBoolean("OnLoginOnly");
			menuObj.OnIOS = jsonObj.optBoolean("OnIOS");
			menuObj.IOSTabBar = jsonObj.optBoolean("IOSTabBar");
			menuObj.OnAndroid = jsonObj.optBoolean("OnAndroid");
			menuObj.OnMobile = jsonObj.optBoolean("OnMobile");
			menuObj.OnWeb = jsonObj.optBoolean("OnWeb");
			menuObj.IsGameLink = jsonObj.optBoolean("IsGameLink");
			menuObj.IsDisabled = jsonObj.optBoolean("IsDisabled");
			menuObj.Description = jsonObj.optString("Description");
			JSONArray subMenuArray = jsonObj.optJSONArray("SubMenus");
			menuObj.subMenuObjects = getSubMenu(subMenuArray);
			data.add(menuObj);

		}
		return data;
	}

}
