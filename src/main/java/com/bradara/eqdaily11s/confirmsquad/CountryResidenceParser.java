/*
 * Holds one shared copy of the country list and the team list fetched from the service base URL,
 * each also indexed by id in a map. Each update method fetches JSON, parses its "Data" array into
 * ResidenceInfo or TeamInfo objects, and swaps in the new list only when parsing returns non-null.
 * Each parser fills its map while it walks the array.
 */
package com.bradara.eqdaily11s.confirmsquad;

import android.content.Context;

import com.bradara.eqdaily11s.Utility.HandleJson;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.ResidenceInfo;
import com.bradara.eqdaily11s.common.TeamInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountryResidenceParser {
	Context c;
	ArrayList<ResidenceInfo> residenceInfos = new ArrayList<ResidenceInfo>();
	/**
	 * Entries are added or overwritten by id on every parse and never removed, so ids from earlier
	 * fetches stay here even when a later list lacks them.
	 */
	HashMap<String, ResidenceInfo> hMapCountry = new HashMap<String, ResidenceInfo>();

	ArrayList<TeamInfo> teamInfos = new ArrayList<>();
	HashMap<String, TeamInfo> hMapteam = new HashMap<String, TeamInfo>();

	private static CountryResidenceParser singelton;

	/**
	 * Creates the instance on first call; every later call returns that same instance.
	 */
	public static CountryResidenceParser getSingelton(Context c) {

		if (singelton == null) {
			singelton = new CountryResidenceParser();
		}

		return singelton;
	}

	// update the country list from the server
	public void updateResidenceInfo() {
		String servicebaseUrl = GlobalApplication.getInstance().getServicebaseurl();
		String residenceUrl = servicebaseUrl + "/api/feed/countries";

		String response = new HandleJson(residenceUrl).fetchJSON();

		// Callers still holding the old list see it emptied once a new list has parsed. A failed
		// fetch or parse keeps the old list.
		ArrayList<ResidenceInfo> parsed = parseResidenceInfo(response);
		if (parsed != null) {
			residenceInfos.clear();
			residenceInfos = parsed;
		}
	}

	// get information
	public ArrayList<ResidenceInfo> getResidenceInfosList() {
		return residenceInfos;
	}

	public HashMap<String, ResidenceInfo> gethMapCountry() {
		return hMapCountry;
	}

	public void sethMapCountry(HashMap<String, ResidenceInfo> hMapCountry) {
		this.hMapCountry = hMapCountry;
	}

	// call for parsing the formed json string
	private ArrayList<ResidenceInfo> parseResidenceInfo(String response) {

		// A null response, a missing or non-array "Data" key, or any exception yields null, which
		// makes updateResidenceInfo keep its current list.
		ArrayList<ResidenceInfo> residenceList = new ArrayList<ResidenceInfo>();

		if (response == null) {
			return null;
		}

		try {
			ResidenceInfo residenceInfo;

			JSONObject mainObject = new JSONObject(response);

			if (mainObject != null) {

				JSONArray dataArray = mainObject.optJSONArray("Data");

				if (dataArray != null) {
					for (int i = 0; i < dataArray.length(); i++) {
						residenceInfo = new ResidenceInfo();
						// A non-object element gives null here, and the next optString call
						// throws; the catch then returns null, but map entries added for earlier
						// elements remain.
						JSONObject dataObject = dataArray.optJSONObject(i);

						// optString returns "" for a missing key, so these fields are empty rather
						// than null.
						residenceInfo.countryId = dataObject.optString("CountryId");
						residenceInfo.countryCode = dataObject.optString("CountryCode");
						residenceInfo.countryName = dataObject.optString("CountryName");
						residenceInfo.countryLogo = dataObject.optString("CountryLogo");

						residenceList.add(residenceInfo);

						// For a duplicate CountryId, both entries stay in the list but the map
						// keeps the later one.
						hMapCountry.put(residenceInfo.countryId, residenceInfo);
					}
				} else {
					return null;
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		// An empty "Data" array returns an empty list, which is non-null and so replaces the
		// current list.
		return residenceList;
	}

	public void updateTeamInfo() {
		String servicebaseUrl = GlobalApplication.getInstance().getServicebaseurl();
		String teamUrl = servicebaseUrl + "/api/gameplay/teams?language=en&vOptType=1";

		String response = new HandleJson(teamUrl).fetchJSON();

		// As with countries, the old list is emptied in place and replaced only when the new one
		// parses.
		ArrayList<TeamInfo> parsed = parseTeamInfo(response);
		if (parsed != null) {
			teamInfos.clear();
			teamInfos = parsed;
		}
	}

	// get information
	public ArrayList<TeamInfo> getTeamInfosList() {
		return teamInfos;
	}

	public HashMap<String, TeamInfo> gethMapTeam() {
		return hMapteam;
	}

	public void sethMapTeam(HashMap<String, TeamInfo> hMapTeam) {
		this.hMapteam = hMapTeam;
	}

	// call for parsing the formed json string
	private ArrayList<TeamInfo> parseTeamInfo(String response) {

		// Follows the same rules as parseResidenceInfo: null on any failure, "" for missing keys,
		// and the map keyed by Id is filled during the loop.
		ArrayList<TeamInfo> teamList = new ArrayList<TeamInfo>();

		if (response == null) {
			return null;
		}

		try
			{
				TeamInfo teamInfo;

				JSONObject mainObject = new JSONObject(response);

				if (mainObject != null)
					{

						JSONArray dataArray = mainObject.optJSONArray("Data");

						if (dataArray != null)
							{
								for (int i = 0; i < dataArray.length(); i++)
									{
										teamInfo = new TeamInfo();
										JSONObject dataObject = dataArray.optJSONObject(i);

										teamInfo.Id = dataObject.optString("Id");
										teamInfo.webName = dataObject.optString("webName");
										teamInfo.OffName = dataObject.optString("OffName");
										teamInfo.ShortName = dataObject.optString("ShortName");
										teamInfo.CountryCode = dataObject.optString("CountryCode");
										teamInfo.TypeIsNational = dataObject.optString("TypeIsNational");

										teamList.add(teamInfo);

										hMapteam.put(teamInfo.Id, teamInfo);
									}
							}
						else
							{
								return null;
							}

					}
				else
					{
						return null;
					}
			}
		catch (Exception e)
			{
				e.printStackTrace();
				return null;
			}

		return teamList;
	}

}
