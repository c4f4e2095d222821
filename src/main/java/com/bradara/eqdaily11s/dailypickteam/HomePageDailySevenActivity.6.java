package com.bradara.eqdaily11s.dailypickteam;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.squareup.picasso.Picasso;
import com.bradara.eqdaily11s.PickSquad.DataAccessPlayerInfo;
import com.bradara.eqdaily11s.PickSquad.PlayerInfo;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.SlidingMenu.CustomSlidingMenuActivity;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.Utility.Utils;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.TeamInfo;
import com.bradara.eqdaily11s.confirmsquad.CountryResidenceParser;
import com.bradara.eqdaily11s.dailymanageTeam.CustomEqPlayerView;
import com.bradara.eqdaily11s.teamselection.UpcomingFixturesDataAccess;
import java.util.HashMap;

/**
 * Activity that shows a full-screen player popup over the sliding-menu screen. The view fields
 * below are reassigned from the popup layout on every createPlayerPopup call, so they always point
 * at the most recently built dialog.
 */
public class HomePageDailySevenActivity extends CustomSlidingMenuActivity {
	
	boolean isPopupClickAvailable=false;
	/**
	 * Translation lookup used for every label in the popup. It must be filled before
	 * createPlayerPopup runs. A missing key passes null to setText, which leaves that label empty.
	 */
	HashMap<String,String> transMap;
	String playerId="";
	ListView lv_nonLoggedList;
	ListView lv_player_stats_points;
	ListView lv_recent_list;
	LinearLayout empty_view;
	LinearLayout lin_recent_empty_view;
	LinearLayout lin_player_training_detail;
	LinearLayout lin_md_points_ind;
	LinearLayout lin_my_team_default,lin_player_points_info;
	LinearLayout lin_below_points_match;
	LinearLayout lly_scoreCard,lly_scoreCard_prematch;
	TextView txt_teamA,txt_teamB,txt_scoresA,txt_scoresB,txt_match_time,txt_match_status;
	TextView tv_match_date;
	TextView tv_last_md_info;
	ImageView img_teamA;
	ImageView img_teamB;
	
	/**
	 * Builds and shows the detail popup for one player. playerInfo must not be null, since its id
	 * is read before the null check further down. Its string getters (captain flag, skill, rank,
	 * slope, attendance, gameday flag) must not return null either, because equalsIgnoreCase is
	 * called on them directly. position is passed on to PlayerDetailAsync.
	 */
	public void createPlayerPopup(PlayerInfo playerInfo,int position,CustomEqPlayerView customView) {
		
		UpcomingFixturesDataAccess.GAMETYPE isGameType = UpcomingFixturesDataAccess.getInstance().isGameType;
		
		// The translucent fullscreen theme plus FLAG_DIM_BEHIND at 0.80 darkens everything behind
		// the popup to 80% on a scale from 0 (no dim) to 1 (black).
		final Dialog dialog =  new Dialog(HomePageDailySevenActivity.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.getWindow().getAttributes().dimAmount=0.80f;
		// For setting View

		dialog.setContentView(R.layout.activity_new_player_pop);
		// Tapping outside closes the popup and runs the dismiss listener set below.
		dialog.setCanceledOnTouchOutside(true);

		// Overwritten on every call, so only the id of the last opened player is kept.
		playerId=playerInfo.getId();

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int screenWidth =  metrics.widthPixels;
		// Full width, 75% of the height. For example, a 1080x1920 screen gives a 1080x1440 popup,
		// centred.
		int screenHeight = (int) (metrics.heightPixels * 0.75);
		dialog.getWindow().setLayout(screenWidth, screenHeight);
		dialog.getWindow().setGravity(Gravity.CENTER);

		dialog.getWindow().setTitle("");

		RelativeLayout rel_popup = (RelativeLayout)dialog.findViewById(R.id.rel_popup);
		LinearLayout lin_middle_info_layout = (LinearLayout) dialog.findViewById(R.id.lin_middle_info_layout);
		LinearLayout lin_popup_btns = (LinearLayout) dialog.findViewById(R.id.lin_popup_btns);
		LinearLayout lin_player_md_details = (LinearLayout) dialog.findViewById(R.id.lin_player_md_details);
		LinearLayout lin_player_fixture_details = (LinearLayout) dialog.findViewById(R.id.lin_player_fixture_details);
		LinearLayout lin_remove_player = (LinearLayout) dialog.findViewById(R.id.lin_remove_player);
		LinearLayout lin_add_player = (LinearLayout) dialog.findViewById(R.id.lin_add_player);
		LinearLayout lin_substitute= (LinearLayout) dialog.findViewById(R.id.lin_substitute);
		LinearLayout lin_make_captain = (LinearLayout) dialog.findViewById(R.id.lin_make_captain);
		// Stored in fields rather than locals. Each new popup replaces the references to the
		// previous one.
		lin_player_training_detail = (LinearLayout) dialog.findViewById(R.id.lin_player_training_detail);
		LinearLayout lin_popup_close = (LinearLayout) dialog.findViewById(R.id.lin_popup_close);
		lin_md_points_ind = (LinearLayout) dialog.findViewById(R.id.lin_md_points_ind);
		LinearLayout lin_rank_container = (LinearLayout) dialog.findViewById(R.id.lin_rank_container);
		LinearLayout lin_selectedby_container = (LinearLayout) dialog.findViewById(R.id.lin_selectedby_container);
		LinearLayout lin_totalpts_container = (LinearLayout) dialog.findViewById(R.id.lin_totalpts_container);
		LinearLayout lin_price_container = (LinearLayout) dialog.findViewById(R.id.lin_price_container);
		View view_rank = (View) dialog.findViewById(R.id.view_rank);
		View view_left_price = (View) dialog.findViewById(R.id.view_left_price);
		TextView tv_popupPlayerName = (TextView) dialog.findViewById(R.id.tv_popupPlayerName);
		TextView tv_popupPlayerPosition = (TextView) dialog.findViewById(R.id.tv_popupPlayerPosition);
		TextView tv_player_health_details = (TextView) dialog.findViewById(R.id.tv_player_health_details);
		TextView tv_playerAttribute = (TextView) dialog.findViewById(R.id.tv_playerAttribute);
		TextView tv_viewProfile = (TextView) dialog.findViewById(R.id.tv_viewProfile);
		TextView tv_popupPlayerRankLabel = (TextView) dialog.findViewById(R.id.tv_popupPlayerRankLabel);
		TextView tv_selected_by_title = (TextView) dialog.findViewById(R.id.tv_selected_by_title);
		TextView tv_popupPlayerTpLabel = (TextView) dialog.findViewById(R.id.tv_popupPlayerTpLabel);
		TextView tv_popupPlayerPriceLabel = (TextView) dialog.findViewById(R.id.tv_popupPlayerPriceLabel);
		final TextView tv_selected_by_value = (TextView) dialog.findViewById(R.id.tv_selected_by_value);
		final TextView tv_popupPlayerTp = (TextView) dialog.findViewById(R.id.tv_popupPlayerTp);
		TextView tv_popupPlayerPrice = (TextView) dialog.findViewById(R.id.tv_popupPlayerPrice);
		ImageView img_popupCancelBtn = (ImageView) dialog.findViewById(R.id.img_popupCancelBtn);
		final TextView tv_popupPlayerRank = (TextView) dialog.findViewById(R.id.tv_popupPlayerRank);

		TextView tv_player_training_title =(TextView) dialog.findViewById(R.id.tv_player_training_title);
		TextView tv_player_training_Value =(TextView) dialog.findViewById(R.id.tv_player_training_Value);
		tv_last_md_info = (TextView) dialog.findViewById(R.id.tv_last_md_info);
		TextView tv_latest_md_value = (TextView) dialog.findViewById(R.id.tv_latest_md_value);

		TextView tv_popupRemovelBtn = (TextView) dialog.findViewById(R.id.tv_popupRemovelBtn);
		TextView tv_popupmakeCaptainlBtn = (TextView) dialog.findViewById(R.id.tv_popupmakeCaptainlBtn);
		TextView tv_popupSubstitutelBtn = (TextView) dialog.findViewById(R.id.tv_popupSubstitutelBtn);
		TextView tv_addPlayer_btn = (TextView) dialog.findViewById(R.id.tv_addPlayer_btn);

		TextView tv_recent_performance_txt = (TextView)dialog.findViewById(R.id.tv_recent_performance_txt);
		TextView tv_upcoming_fixtures_txt = (TextView)dialog.findViewById(R.id.tv_upcoming_fixtures_txt);
		TextView tv_footer_txt = (TextView)dialog.findViewById(R.id.tv_footer_txt);
		LinearLayout lin_popupRotate = (LinearLayout) dialog.findViewById(R.id.lin_popupRotate);
		final ImageView img_rank_arrow_down = (ImageView) dialog.findViewById(R.id.img_rank_arrow_down);

		ImageView img_popupPlayer = (ImageView) dialog.findViewById(R.id.img_popupPlayer);
		ImageView img_popupCountry = (ImageView) dialog.findViewById(R.id.img_popupCountry);

		lin_my_team_default = (LinearLayout) dialog.findViewById(R.id.lin_my_team_default);
		lin_player_points_info = (LinearLayout) dialog.findViewById(R.id.lin_player_points_info);

		TextView tv_country_title = (TextView) dialog.findViewById(R.id.tv_country_title);
		final TextView tv_country = (TextView) dialog.findViewById(R.id.tv_country);

		LinearLayout lin_injury_type = (LinearLayout)dialog.findViewById(R.id.lin_injury_type);

		final ImageView img_avail_indicator = (ImageView)dialog.findViewById(R.id.img_avail_indicator);

		lv_nonLoggedList = (ListView)dialog.findViewById(R.id.lv_nonLoggedList);

		lv_recent_list = (ListView)dialog.findViewById(R.id.lv_recent_list);
		lin_recent_empty_view =(LinearLayout) dialog.findViewById(R.id.lin_recent_empty_view);
		empty_view = (LinearLayout) dialog.findViewById(R.id.empty_view);

		RelativeLayout rel_upcoming_fix = (RelativeLayout)dialog.findViewById(R.id.rel_upcoming_fix);

		RelativeLayout rel_recent_fix = (RelativeLayout)dialog.findViewById(R.id.rel_recent_fix);

		lin_below_points_match = (LinearLayout) dialog.findViewById(R.id.lin_below_points_match);

		RelativeLayout rel_group = (RelativeLayout)dialog.findViewById(R.id.rel_group);
		lly_scoreCard = (LinearLayout)dialog.findViewById(R.id.lly_scoreCard);
		lly_scoreCard_prematch = (LinearLayout)dialog.findViewById(R.id.lly_scoreCard_prematch);
		tv_match_date = (TextView)dialog.findViewById(R.id.tv_match_date);
		TextView tv_stage_value = (TextView)dialog.findViewById(R.id.tv_stage_value);
		TextView txt_group = (TextView)dialog.findViewById(R.id.txt_group);
		TextView txt_group_no = (TextView)dialog.findViewById(R.id.txt_group_no);
		txt_teamA = (TextView)dialog.findViewById(R.id.txt_teamA);
		img_teamA = (ImageView)dialog.findViewById(R.id.img_teamA);
		txt_scoresA = (TextView)dialog.findViewById(R.id.txt_scoresA);
		txt_scoresB = (TextView)dialog.findViewById(R.id.txt_scoresB);
		txt_match_time = (TextView)dialog.findViewById(R.id.txt_match_time);
		txt_match_status = (TextView)dialog.findViewById(R.id.txt_match_status);
		img_teamB = (ImageView)dialog.findViewById(R.id.img_teamB);
		txt_teamB = (TextView)dialog.findViewById(R.id.txt_teamB);

		lin_substitute.setVisibility(View.GONE);
		lin_add_player.setVisibility(View.GONE);
		lin_remove_player.setVisibility(View.VISIBLE);

		// The captain flag is expected to be "0" or "1". Any other value leaves the captain button
		// as laid out.
		if(playerInfo.getIsCaptain().equalsIgnoreCase("0")){
			lin_make_captain.setVisibility(View.VISIBLE);
		}else if(playerInfo.getIsCaptain().equalsIgnoreCase("1")){
			lin_make_captain.setVisibility(View.GONE);
		}

		//Points Distribution ListView
		lv_player_stats_points = (ListView) dialog.findViewById(R.id.lv_player_stats_points);

		TextView tv_player_points_dstrbn_txt = (TextView)dialog.findViewById(R.id.tv_player_points_dstrbn_txt);

		FontTypeSingleton fts = FontTypeSingleton.getInstance(this);

		tv_popupPlayerName.setTypeface(fts.getBoldTypeface());

		tv_popupPlayerPosition.setTypeface(fts.getMedium());
		tv_player_health_details.setTypeface(fts.getMedium());
		tv_playerAttribute.setTypeface(fts.getMedium());
		tv_viewProfile.setTypeface(fts.getMedium());
		tv_popupPlayerRankLabel.setTypeface(fts.getBbookTypeFace());
		tv_selected_by_title.setTypeface(fts.getBbookTypeFace());
		tv_popupPlayerTpLabel.setTypeface(fts.getBbookTypeFace());
		tv_popupPlayerPriceLabel.setTypeface(fts.getBbookTypeFace());
		tv_selected_by_value.setTypeface(fts.getRegularTypeface());
		tv_popupPlayerTp.setTypeface(fts.getRegularTypeface());
		tv_popupPlayerPrice.setTypeface(fts.getRegularTypeface());
		tv_popupPlayerRank.setTypeface(fts.getRegularTypeface());

		tv_player_training_title.setTypeface(fts.getRegularTypeface());
		tv_player_training_Value.setTypeface(fts.getRegularTypeface());
		tv_last_md_info.setTypeface(fts.getMedium());
		tv_latest_md_value.setTypeface(fts.getMedium());

		tv_popupRemovelBtn.setTypeface(fts.getRegularTypeface());
		tv_popupmakeCaptainlBtn.setTypeface(fts.getRegularTypeface());
		tv_popupSubstitutelBtn.setTypeface(fts.getRegularTypeface());
		tv_addPlayer_btn.setTypeface(fts.getRegularTypeface());

		tv_footer_txt.setTypeface(fts.getMedium());
		tv_player_points_dstrbn_txt.setTypeface(fts.getBbookTypeFace());
		tv_country_title.setTypeface(fts.getRegularTypeface());
		tv_country.setTypeface(fts.getRegularTypeface());

		tv_match_date.setTypeface(fts.getRegularTypeface());
		tv_stage_value.setTypeface(fts.getRegularTypeface());
		txt_group.setTypeface(fts.getRegularTypeface());
		txt_group_no.setTypeface(fts.getRegularTypeface());
		txt_teamA.setTypeface(fts.getMedium());
		txt_scoresA.setTypeface(fts.getMedium());
		txt_scoresB.setTypeface(fts.getMedium());
		txt_match_time.setTypeface(fts.getRegularTypeface());
		txt_match_status.setTypeface(fts.getRegularTypeface());
		txt_teamB.setTypeface(fts.getMedium());

		// Html.fromHtml needs a non-null string, so a missing key keeps the layout's own text.
		if(transMap.get("ViewPlayerProfile")!=null){
			tv_viewProfile.setText(Html.fromHtml(transMap.get("ViewPlayerProfile")));
		}

		tv_popupPlayerRankLabel.setText(transMap.get("rank"));
		tv_selected_by_title.setText(transMap.get("selectedBy"));
		tv_popupPlayerTpLabel.setText(transMap.get("totalpts"));
		tv_popupPlayerPriceLabel.setText(transMap.get("price"));

		tv_player_training_title.setText(transMap.get("trainingupdatetitle"));

		tv_popupRemovelBtn.setText(transMap.get("RemovePlayer"));
		tv_popupmakeCaptainlBtn.setText(transMap.get("MakeCaptain"));
		tv_popupSubstitutelBtn.setText(transMap.get("SubstitutePlayer"));
		tv_addPlayer_btn.setText(transMap.get("AddPlayer"));

		tv_footer_txt.setText(transMap.get("viewpointssummary"));  
		tv_recent_performance_txt.setText(transMap.get("recentperformances"));
		tv_upcoming_fixtures_txt.setText(transMap.get("upcomingFixtures"));
		tv_country_title.setText(Utils.makeFirstLetterCaps(transMap.get("leaderboardCountry"))+": ");

		if(playerInfo!=null){
			String countryId = playerInfo.getTeamId();
			String countryName;

			// The country name is shown only when the team map exists and has an entry for the
			// player's team id. Otherwise tv_country keeps its layout text.
			if(CountryResidenceParser.getSingelton(this).gethMapTeam()!=null 
					&& CountryResidenceParser.getSingelton(this).gethMapTeam().get(countryId)!=null){
				countryName = ((TeamInfo) CountryResidenceParser.getSingelton(this).gethMapTeam().get(countryId)).webName; 
				tv_country.setText(countryName);
			}
		}

		// This overrides the visibility set above, so the remove and captain buttons end up hidden
		// whatever the captain flag is.
		lin_remove_player.setVisibility(View.GONE);
		lin_make_captain.setVisibility(View.GONE);

		// INVISIBLE rather than GONE keeps the row's space when both values are empty. The shown
		// text joins them as "performance.attendance": "A" and "B" give "A.B", and if only one is
		// empty the text starts or ends with the dot.
		if(playerInfo.getMatchAttendance().equalsIgnoreCase("")  && playerInfo.getTrainingPerformance().equalsIgnoreCase("")){
			lin_player_training_detail.setVisibility(View.INVISIBLE);
		}else{
			lin_player_training_detail.setVisibility(View.VISIBLE);
			tv_player_training_Value.setText(playerInfo.getTrainingPerformance()+"."+playerInfo.getMatchAttendance());
		}

		// The injury type can be null, the literal string "null", or empty. All three hide the
		// injury row. Only a real value sets the indicator and text.
		if(playerInfo.getInjuryType()!=null && !playerInfo.getInjuryType().equalsIgnoreCase("null")){
			if(!playerInfo.getInjuryType().equalsIgnoreCase("")){
				lin_injury_type.setVisibility(View.VISIBLE);

				DataAccessPlayerInfo.getInstance().setPlayerStatsIndicator(playerInfo, img_avail_indicator);
				tv_player_health_details.setText(playerInfo.getInjuryType().equalsIgnoreCase("null")? "" : playerInfo.getInjuryType());
			}else{
				lin_injury_type.setVisibility(View.GONE);
			}	
		}else{
			lin_injury_type.setVisibility(View.GONE);
		}


		String configplayerUrl = GlobalApplication.getInstance().getPlayerImageUrl();
		String playerUrl = configplayerUrl + "/" + playerInfo.getId()+".jpg ";

		// default_player is shown while loading and on failure. noFade draws the loaded image
		// without a fade-in.
		Picasso.with(this)
		.load(playerUrl)
		.placeholder(R.drawable.default_player)
		.error(R.drawable.default_player)
		.noFade()
		.into(img_popupPlayer);

		String baseUrl = GlobalApplication.getInstance().getBaseurl();
		// The flag comes from the base URL under /images/flags/, keyed by team id. default_flag
		// covers loading and failure.
		String countryImageUrl = baseUrl +"/images/flags/" + playerInfo.getTeamId()+".png ";

		Picasso.with(this)
		.load(countryImageUrl)
		.placeholder(R.drawable.default_flag)
		.error(R.drawable.default_flag)
		.into(img_popupCountry);


		tv_popupPlayerName.setText(playerInfo.getWebNameAlt());

		// Skill codes "1" to "4" map to translated positions. Any other code falls back to the
		// player's own skill description.
		if(playerInfo.getSkill().equalsIgnoreCase("1")){
			tv_popupPlayerPosition.setText(transMap.get("goalkeeper"));
		}else if(playerInfo.getSkill().equalsIgnoreCase("2")){
			tv_popupPlayerPosition.setText(transMap.get("defender"));
		}else if(playerInfo.getSkill().equalsIgnoreCase("3")){
			tv_popupPlayerPosition.setText(transMap.get("midfielder"));
		}else if(playerInfo.getSkill().equalsIgnoreCase("4")){
			tv_popupPlayerPosition.setText(transMap.get("forward"));
		}else{
			tv_popupPlayerPosition.setText(playerInfo.getSkillDesc());
		}
		// The price is built as euro sign + value + "m", so "7.5" shows "€7.5m". The price block
		// is hidden further down regardless.
		tv_popupPlayerPrice.setText("\u20AC"+playerInfo.getValue()+"m");
		tv_popupPlayerTp.setText(playerInfo.getTotalPoints());
		// "%" is appended only to a non-empty value: "12.3" shows "12.3%" and "" stays blank.
		tv_selected_by_value.setText(playerInfo.getSelectionPer().equalsIgnoreCase("")? playerInfo.getSelectionPer():playerInfo.getSelectionPer()+"%");

		// The rank block is hidden when the rank is the string "null" or exactly "1000".
		if(!playerInfo.getBarometerRank().equalsIgnoreCase("null") &&
				!playerInfo.getBarometerRank().equalsIgnoreCase("1000")){
			lin_rank_container.setVisibility(View.VISIBLE); 
			view_rank.setVisibility(View.VISIBLE);

			img_rank_arrow_down.setVisibility(View.VISIBLE);
			// The slope must be an integer string, and its sign picks the arrow: 0 equal, positive
			// up, negative down. A non-numeric slope is caught and logged, leaving the arrow
			// visible with its layout background.
			try{
				int baroSlope = Integer.parseInt(playerInfo.getBarometerSlope());
				if(baroSlope == 0){
					img_rank_arrow_down.setBackgroundResource(R.drawable.equalto);
				}else if(baroSlope > 0){
					img_rank_arrow_down.setBackgroundResource(R.drawable.arrow_up);
				}else if(baroSlope < 0){
					img_rank_arrow_down.setBackgroundResource(R.drawable.arrow_dwn);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			lin_rank_container.setVisibility(View.GONE);
			view_rank.setVisibility(View.GONE);
		}
		// The price block is always hidden in this popup.
		view_left_price.setVisibility(View.GONE);
		lin_price_container.setVisibility(View.GONE);

		// The rank text is set even when the rank block is hidden, with "null" shown as blank.
		tv_popupPlayerRank.setText(playerInfo.getBarometerRank().equalsIgnoreCase("null")? "" : playerInfo.getBarometerRank());

		lin_player_points_info.setVisibility(View.VISIBLE);
		lin_my_team_default.setVisibility(View.GONE);


		// Started before the dialog is shown and given the same player and position.
		PlayerDetailAsync playerDetailAsync = new PlayerDetailAsync();
		playerDetailAsync.execute(playerInfo,position);

		rel_upcoming_fix.setVisibility(View.GONE);

		// "0" shows the no-matches text and hides the points row. "1" shows the points row with
		// the current gameday points. Other values leave both as laid out.
		if(playerInfo.getHasPlayedCurrGameday().equalsIgnoreCase("0")){
			tv_last_md_info.setText(transMap.get("nomatchesplayed"));
			lin_md_points_ind.setVisibility(View.GONE);
		}else if(playerInfo.getHasPlayedCurrGameday().equalsIgnoreCase("1")){
			tv_last_md_info.setText(transMap.get("latestmatchdaypoints"));
			lin_md_points_ind.setVisibility(View.VISIBLE);
			tv_latest_md_value.setText(playerInfo.getCurrGamedayPoints());
		}

		// Flips the popup between the matchday details and the fixture details
		lin_popupRotate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Loaded fresh on each tap. flip_out plays first, and the visible half is swapped
				// only when it ends, so the content changes while the popup is turned away.
				// flip_in then plays the popup back in.
				final Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.flip_out);
				final Animation animation1 = AnimationUtils.loadAnimation(getBaseContext(), R.anim.flip_in);

				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Matchday details switch to fixtures with the "viewSummary" footer, and
						// fixtures switch back with "viewFixturesnPoints". If neither half is
						// visible, nothing is swapped, but flip_in still plays.
						if(lin_player_md_details.getVisibility() == View.VISIBLE){
							lin_player_md_details.setVisibility(View.GONE);
							lin_player_fixture_details.setVisibility(View.VISIBLE);
							tv_footer_txt.setText(transMap.get("viewSummary"));
						}else if(lin_player_fixture_details.getVisibility() == View.VISIBLE){
							lin_player_md_details.setVisibility(View.VISIBLE);
							lin_player_fixture_details.setVisibility(View.GONE);
							tv_footer_txt.setText(transMap.get("viewFixturesnPoints"));
						}
						animation1.setStartOffset(0);
						rel_popup.startAnimation(animation1);
					}
				});
				// A zero offset starts the flip at once, whatever offset the animation resource
				// sets.
				animation.setStartOffset(0);
				rel_popup.startAnimation(animation);

				// Attached after flip_out has started. This is still in time, because flip_in only
				// starts when flip_out ends.
				animation1.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
					}
				});
			}
		});

		// The dismiss listener clears the flag as well, so back presses and outside taps also
		// reset it, not only this button.
		lin_popup_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isPopupClickAvailable=false;
				dialog.dismiss();
			}
		});

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				isPopupClickAvailable=false;
			}
		});

		// Shown last, after all content and listeners are in place.
		dialog.show();

	}

}
