/*
 * Binds a single fixture row on a player screen: getCount reports one row, so only position 0 of
 * matchPointsList is drawn. getView inflates the layout once per recycled view, caches its
 * children in a ViewHolder kept as the view's tag, and applies the medium font and translated
 * header labels at that point. Each bind then fills stage, group, team codes, flags, date and time
 * from the entry's fixtures, unless the entry is null or its MatchStatus is "1".
 * setUpComingFixturesTitle turns a round code into a translated stage label.
 */
package com.bradara.eqdaily11s.dailymanageTeam;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.TranslationsParser;
import com.bradara.eqdaily11s.teamselection.PlayerDetailInfo;
import com.bradara.eqdaily11s.teamselection.PlayerFixturesInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class PlayerUpcomingFixturesAdapter extends BaseAdapter
{

	Context context;
	LayoutInflater inflater;
	PlayerDetailInfo playerDetailInfo;
	ArrayList<PlayerFixturesInfo> matchPointsList;
	TextView tv_player_stats_title, tv_playerstats_value, tv_playerstats_points_value;
	HashMap<String, String> transMap;

	public PlayerUpcomingFixturesAdapter(Context cntxt, PlayerDetailInfo playerDetailInfo, ArrayList<PlayerFixturesInfo> matchPointslist)
	{
		context = cntxt;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.playerDetailInfo = playerDetailInfo;
		matchPointsList = matchPointslist;
		// Translations are fetched once here and looked up by key in getView and
		// setUpComingFixturesTitle.
		transMap = TranslationsParser.getSingelton(context).getTranslations();
	}

	@Override
	public int getCount()
	{
		// Fixed at one whatever the list size, so only position 0 is requested; an empty list
		// makes getView throw on get(0).
		return 1;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Holds a row's child views so findViewById runs only when a view is first inflated; it is
	 * stored in the view's tag and read back for recycled views.
	 */
	public class ViewHolder
	{
		TextView tv_match_info_title, tv_match_date, tv_points_txt, txt_match_time, tv_points_dstrbn_txt,
				tv_statistics_txt, tv_value_txt, tv_stage_value, txt_teamA, txt_teamB, txt_scoresA,
				txt_scoresB, txt_group, txt_group_no;
		ImageView img_teamA, img_teamB;
		LinearLayout lin_player_md_list, lly_scoreCard_prematch, lly_scoreCard, lin_recent_performance_layout;
		RelativeLayout rel_group;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.player_fixtures_adapter_layout, null);
			holder = new ViewHolder();
			holder.tv_match_info_title = (TextView) convertView.findViewById(R.id.tv_match_info_title);
			holder.tv_match_date = (TextView) convertView.findViewById(R.id.tv_match_date);
			holder.tv_stage_value = (TextView) convertView.findViewById(R.id.tv_stage_value);
			holder.txt_group = (TextView) convertView.findViewById(R.id.txt_group);
			holder.txt_group_no = (TextView) convertView.findViewById(R.id.txt_group_no);
			holder.txt_teamA = (TextView) convertView.findViewById(R.id.txt_teamA);
			holder.txt_teamB = (TextView) convertView.findViewById(R.id.txt_teamB);
			holder.txt_scoresA = (TextView) convertView.findViewById(R.id.txt_scoresA);
			holder.txt_scoresB = (TextView) convertView.findViewById(R.id.txt_scoresB);
			holder.img_teamA = (ImageView) convertView.findViewById(R.id.img_teamA);
			holder.img_teamB = (ImageView) convertView.findViewById(R.id.img_teamB);
			holder.lly_scoreCard = (LinearLayout) convertView.findViewById(R.id.lly_scoreCard);
			holder.lly_scoreCard_prematch = (LinearLayout) convertView.findViewById(R.id.lly_scoreCard_prematch);
			holder.lin_player_md_list = (LinearLayout) convertView.findViewById(R.id.lin_player_md_list);
			holder.lin_recent_performance_layout = (LinearLayout) convertView.findViewById(R.id.lin_recent_performance_layout);
			holder.tv_points_dstrbn_txt = (TextView) convertView.findViewById(R.id.tv_points_dstrbn_txt);
			holder.tv_statistics_txt = (TextView) convertView.findViewById(R.id.tv_statistics_txt);
			holder.tv_value_txt = (TextView) convertView.findViewById(R.id.tv_value_txt);
			holder.tv_points_txt = (TextView) convertView.findViewById(R.id.tv_points_txt);
			holder.txt_match_time = (TextView) convertView.findViewById(R.id.txt_match_time);
			holder.rel_group = (RelativeLayout) convertView.findViewById(R.id.rel_group);

			// Fonts and the four header labels do not depend on the fixture, so they are set once
			// at inflation rather than on every bind.
			Typeface face = FontTypeSingleton.getInstance(context).getMedium();
			holder.tv_match_info_title.setTypeface(face);
			holder.tv_match_date.setTypeface(face);
			holder.tv_stage_value.setTypeface(face);
			holder.txt_teamA.setTypeface(face);
			holder.txt_teamB.setTypeface(face);
			holder.tv_points_dstrbn_txt.setTypeface(face);
			holder.tv_statistics_txt.setTypeface(face);
			holder.tv_value_txt.setTypeface(face);
			holder.tv_points_txt.setTypeface(face);
			holder.txt_scoresA.setTypeface(face);
			holder.txt_scoresB.setTypeface(face);
			holder.txt_group_no.setTypeface(face);

			holder.tv_points_dstrbn_txt.setText(transMap.get("pointsdistribution"));
			holder.tv_statistics_txt.setText(transMap.get("statistics"));
			holder.tv_value_txt.setText(transMap.get("value"));
			holder.tv_points_txt.setText(transMap.get("points"));
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// Hidden on every bind, before the status check, so it stays hidden even for skipped
		// entries.
		holder.lin_recent_performance_layout.setVisibility(View.GONE);

		// A null entry or a MatchStatus of "1", ignoring case, skips all fixture binding, and the
		// other views keep what they held from inflation or an earlier bind. A null fixtures or
		// MatchStatus throws here.
		if(matchPointsList.get(position) != null && !matchPointsList.get(position).fixtures.MatchStatus.equalsIgnoreCase("1"))
		{
			PlayerFixturesInfo.PlayerFixtures fixtures = matchPointsList.get(position).fixtures;

			setUpComingFixturesTitle(fixtures.Round, holder.tv_stage_value);

			// Both an empty Group and the literal text "null" hide the group block; a null Group
			// throws.
			if(fixtures.Group.equalsIgnoreCase("") || fixtures.Group.equalsIgnoreCase("null"))
			{
				holder.rel_group.setVisibility(View.GONE);
			}
			else
			{
				holder.rel_group.setVisibility(View.VISIBLE);
				// Group comes as "<label> <number>"; only the part after the space is shown
				if(fixtures.Group.trim().contains(" "))
				{
					holder.txt_group_no.setText(fixtures.Group.split(" ")[1]);
				}
				else
				{
					holder.rel_group.setVisibility(View.GONE);
				}
			}

			String baseUrl = GlobalApplication.getInstance().getBaseurl();
			// The URL is baseUrl + "/images/flags/" + id + ".png", so team id 12 loads
			// ".../images/flags/12.png"; with a null id no load starts and the image keeps its
			// current drawable.
			if(fixtures.HomeTeamId != null)
			{
				String imgteamAUrl = baseUrl + "/images/flags/" + fixtures.HomeTeamId + ".png";
				Picasso.with(context).load(imgteamAUrl).placeholder(R.drawable.default_flag).into(holder.img_teamA);
			}
			// An empty team code is shown as "TBC"; a null code throws.
			holder.txt_teamA.setText(fixtures.HomeTeamCode.equalsIgnoreCase("") ? "TBC" : fixtures.HomeTeamCode);

			if(fixtures.AwayTeamId != null)
			{
				String imgteamBUrl = baseUrl + "/images/flags/" + fixtures.AwayTeamId + ".png";
				Picasso.with(context).load(imgteamBUrl).placeholder(R.drawable.default_flag).into(holder.img_teamB);
			}
			holder.txt_teamB.setText(fixtures.AwayTeamCode.equalsIgnoreCase("") ? "TBC" : fixtures.AwayTeamCode);

			String formattedDate = "";
			try
			{
				// Input is month/day/year with a 12-hour time; only day, abbreviated month name
				// and year are kept, in the default locale. Any parse failure, including a null
				// DateTime, is printed and leaves the date text empty.
				DateFormat originalFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss");
				DateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy");
				Date date = originalFormat.parse(fixtures.DateTime);
				formattedDate = targetFormat.format(date);

			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			holder.tv_match_date.setText(formattedDate);

			holder.lly_scoreCard_prematch.setVisibility(View.VISIBLE);
			holder.lly_scoreCard.setVisibility(View.GONE);
			holder.txt_match_time.setText(fixtures.MatchTime);
		}
		return convertView;
	}

	/**
	 * Maps GF, RD, QF, SF and FN, ignoring case, to translated stage labels, so "qf" shows the
	 * "quarter" translation. Any other code leaves the text view unchanged; a null code throws.
	 */
	public void setUpComingFixturesTitle(String gameday, TextView txt_group_matchday)
	{
		if(gameday.equalsIgnoreCase("GF"))
		{
			txt_group_matchday.setText(transMap.get("groupstage"));
		}
		else if(gameday.equalsIgnoreCase("RD"))
		{
			txt_group_matchday.setText(transMap.get("round16"));
		}
		else if(gameday.equalsIgnoreCase("QF"))
		{
			txt_group_matchday.setText(transMap.get("quarter"));
		}
		else if(gameday.equalsIgnoreCase("SF"))
		{
			txt_group_matchday.setText(transMap.get("semi"));
		}
		else if(gameday.equalsIgnoreCase("FN"))
		{
			txt_group_matchday.setText(transMap.get("final"));
		}
	}
}
