package com.bradara.eqdaily11s.dailypickteam;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bradara.eqdaily11s.DailyPlayerListing.DailyPlayerListDataAccessPlayerInfo;
import com.bradara.eqdaily11s.Leagues.LeagueHomeInTourActivity;
import com.bradara.eqdaily11s.PickSquad.DataAccessPlayerInfo;
import com.bradara.eqdaily11s.PickSquad.PlayerInfo;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.SlidingMenu.CustomSlidingMenuActivity;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.Utility.Utils;
import com.bradara.eqdaily11s.challenge.ActivityChallengesLanding;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.TranslationsParser;
import com.bradara.eqdaily11s.dailymanageTeam.DailyMyPointsActivity;
import com.bradara.eqdaily11s.dailymanageTeam.EQManageTeamActivity;
import com.bradara.eqdaily11s.login.UserSquadInfo;
import com.bradara.eqdaily11s.notification.InAppNotificationDataInfo;
import com.bradara.eqdaily11s.notification.NotificationDataAccess;
import com.bradara.eqdaily11s.notification.OnUnReadCountAvail;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Shared screen base that adds the create-challenge and step-2 dialogs, player status icons,
 * deep-link routing, the active challenge count and the in-app notification badge.
 */
public class HomePageDailySevenActivity  extends CustomSlidingMenuActivity {

	/**
	 * Static, so the listener and the last unread count outlive this instance and are shared by
	 * every screen of this class.
	 */
	static OnUnReadCountAvail onUnReadCountAvail;
	HashMap<String, String> transMap;
	SharedPreferences pref;
	private TextView txt_noti;
	/**
	 * Only updated when a listener is registered at the moment a notification response arrives.
	 */
	static String tempUnReadCount="";
	String challengeCount = "0";
	View view_active_challenge_count;
	TextView tv_eq_active_challenge_count;

	/**
	 * Full-width, 90%-height dialog that ignores back and outside taps, so only the close view or
	 * Done dismisses it.
	 */
	public void showCreateAChallengeDialog(){


		// Fetched here instead of using the field, so this dialog works without the field being
		// set. "challengesShare", "done" and "challengeShareMessage" must be present, since their
		// values are used without a null check.
		final HashMap<String, String> transMap = TranslationsParser.getSingelton(this).getTranslations();
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.getWindow().getAttributes().dimAmount = 0.8f;

		dialog.setContentView(R.layout.challenges_pop_up_create_challenge);

		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);


		final DisplayMetrics metrics = getResources().getDisplayMetrics();
		int screenWidth = metrics.widthPixels;
		// For example, 1920 px of height gives 1728.
		int screenHeight = (int) (metrics.heightPixels * .90);

		dialog.getWindow().setLayout(screenWidth, screenHeight);//Controlling width and height.
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setTitle("");

		TextView txt_title_create_challenge = (TextView) dialog.findViewById(R.id.txt_title_create_challenge);
		final TextView txt_challenge_link = (TextView) dialog.findViewById(R.id.txt_challenge_link);
		final TextView txt_create_challenge_info = (TextView) dialog.findViewById(R.id.txt_create_challenge_info);
		TextView txt_create_challenge_link = (TextView) dialog.findViewById(R.id.txt_create_challenge_link);

		TextView txt_leaguecode_label = (TextView) dialog.findViewById(R.id.txt_leaguecode_label);
		final TextView txt_challengecode = (TextView) dialog.findViewById(R.id.txt_challengecode);

		LinearLayout lly_copy = (LinearLayout) dialog.findViewById(R.id.lly_copy);
		LinearLayout lly_copy_link = (LinearLayout) dialog.findViewById(R.id.lly_copy_link);
		TextView txt_copy = (TextView) dialog.findViewById(R.id.txt_copy);
		TextView txt_copy_link = (TextView) dialog.findViewById(R.id.txt_copy_link);
		TextView txt_share = (TextView) dialog.findViewById(R.id.txt_share);

		TextView txt_create_challenge_note = (TextView) dialog.findViewById(R.id.txt_create_challenge_note);
		TextView txt_done = (TextView) dialog.findViewById(R.id.txt_done);

        LinearLayout llViewClose = (LinearLayout)dialog.findViewById(R.id.llViewClose);


		txt_title_create_challenge.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
		txt_create_challenge_info.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
		txt_create_challenge_link.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
		txt_leaguecode_label.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
		txt_challengecode.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
		txt_copy.setTypeface(FontTypeSingleton.getInstance(this).getBoldTypeface());
		txt_copy_link.setTypeface(FontTypeSingleton.getInstance(this).getBoldTypeface());
		txt_leaguecode_label.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());

		txt_share.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
		txt_create_challenge_note.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
		txt_done.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());

		txt_title_create_challenge.setText(transMap.get("challengesCreatechallenge"));
        txt_create_challenge_info.setText(transMap.get("challengesSendCodeFriendDesc"));
		txt_create_challenge_link.setText(transMap.get("challengefriendurldesc"));
		txt_leaguecode_label.setText(transMap.get("challengesChallengecode"));
		txt_copy.setText(transMap.get("copy"));
		txt_share.setText(transMap.get("challengesShare").toUpperCase());
		txt_done.setText(transMap.get("done").toUpperCase());
		txt_create_challenge_note.setText(transMap.get("Challengenote"));

		Drawable img = getResources().getDrawable( R.drawable.share );
		// Width is used for both sides, giving a square at half the intrinsic size: 48 px becomes
		// 24×24.
		int heightWidth = (int) (img.getIntrinsicWidth() * .5);
		img.setBounds( 0, 0, heightWidth, heightWidth);
		txt_share.setCompoundDrawables( null, null, img, null );

		final SharedPreferences sharedPreferences = GlobalApplication.getInstance().getAppPreferences();
		String challengecode = sharedPreferences.getString("CHALLENGE_CODE_PREF", "");
		final String challengeshareLoad = sharedPreferences.getString("CHALLENGE_SHARE_LAOD", "");

		txt_challengecode.setText(challengecode+"");
		String baseurl = GlobalApplication.getInstance().getBaseurl();
		// The link uses the share value from "CHALLENGE_SHARE_LAOD", while the code box shows
		// "CHALLENGE_CODE_PREF", so the two may differ.
		txt_challenge_link.setText(baseurl+"/en/challenges/accept?challengecode="+challengeshareLoad);

		lly_copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// This is the text-only android.text clipboard, which takes a CharSequence
				// directly.
				ClipboardManager clipboard =
						(ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(txt_challengecode.getText());

				Toast.makeText(HomePageDailySevenActivity.this, transMap.get("copied"), Toast.LENGTH_SHORT).show();
			}
		});

		lly_copy_link.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ClipboardManager clipboard =
						(ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(txt_challenge_link.getText());
				Toast.makeText(HomePageDailySevenActivity.this,transMap.get("copied"), Toast.LENGTH_SHORT).show();
			}
		});


		txt_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				String link = txt_challenge_link.getText().toString();
				// Fills both placeholders from what the dialog currently shows, so the shared text
				// matches the copied code and link.
				String sharetext = (transMap.get("challengeShareMessage")).replace("{{LINK}}", link).replace("{{LEAGUE_CODE}}",txt_challengecode.getText());
				shareText(sharetext);
			}
		});

        llViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


		txt_done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Plain-text ACTION_SEND through a chooser, so the user picks the target app each time.
	 */
	public void shareText(String str){

		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setAction(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, str);
		startActivity(Intent.createChooser(shareIntent, "Share with....."));

	}

	/**
	 * Unlike the challenge dialog, this one can be cancelled with back, and it needs the transMap
	 * field to be set.
	 */
	public void accountHasUserNamePopup() {

		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.getWindow().getAttributes().dimAmount = 0.8f;
		dialog.setContentView(R.layout.dialog_step2_complete_popup);
		dialog.setCanceledOnTouchOutside(false);


		final DisplayMetrics metrics = getResources().getDisplayMetrics();
		int screenWidth = metrics.widthPixels;
		int screenHeight = (int) (metrics.heightPixels * .70);


		dialog.getWindow().setLayout(screenWidth, screenHeight);//Controlling width and height.
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setTitle("");

		// The step-2 flag is cleared as soon as the dialog is built, so it shows at most once even
		// if it is dismissed with back.
		DataAccessPlayerInfo.getInstance().setStep2Popup(false);


		TextView tv_team_saved = (TextView)dialog.findViewById(R.id.tv_team_saved);
		TextView tv_note = (TextView)dialog.findViewById(R.id.tv_note);
		TextView tv_step2done_btn = (TextView)dialog.findViewById(R.id.tv_step2done_btn);

		FontTypeSingleton singleton = FontTypeSingleton.getInstance(this);
		tv_team_saved.setTypeface(singleton.getMedium());
		tv_note.setTypeface(singleton.getMedium());
		tv_step2done_btn.setTypeface(singleton.getMedium());

		if(transMap.get("teamsaved")!=null)
			tv_team_saved.setText(Html.fromHtml(transMap.get("teamsaved")));
		if(transMap.get("hasusernamedesc")!=null)
		tv_note.setText(Html.fromHtml(transMap.get("hasusernamedesc")));
		// Not null-guarded like the two lines above, so a missing "transGotit" leaves the button
		// text empty.
		tv_step2done_btn.setText(transMap.get("transGotit"));

		tv_step2done_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	/**
	 * A null player hides the icon. For an inactive player ("0") only "e" is distinguished and any
	 * other status shows not-active. For an active player, statuses other than i/d/e/s hide the
	 * icon. Status letters match in either case. The status and active flag must be non-null when
	 * a player is given.
	 */
	public void setPlayerStatsIndicator( PlayerInfo m_playerinfo,ImageView img_injuryInd){

		if (m_playerinfo != null) {
			img_injuryInd.setVisibility(View.VISIBLE);

			String playerStatus = m_playerinfo.getPlayerStatus();
			if (m_playerinfo.getIsActive().equalsIgnoreCase("0")) {

				if (playerStatus.equalsIgnoreCase("e")) {
					img_injuryInd.setBackgroundResource(R.drawable.eliminated);
				} else {
					img_injuryInd.setBackgroundResource(R.drawable.not_active);
				}
			} else {
				if (playerStatus.equalsIgnoreCase("i")) {
					img_injuryInd.setBackgroundResource(R.drawable.injured);
				} else if (playerStatus.equalsIgnoreCase("d")) {
					img_injuryInd.setBackgroundResource(R.drawable.doubtful);
				} else if (playerStatus.equalsIgnoreCase("e")) {
					img_injuryInd.setBackgroundResource(R.drawable.eliminated);
				} else if (playerStatus.equalsIgnoreCase("s")) {
					img_injuryInd.setBackgroundResource(R.drawable.suspended);
				} else {
					img_injuryInd.setVisibility(View.GONE);
				}
			}
		} else {
			img_injuryInd.setVisibility(View.GONE);
		}

	}

	/**
	 * A link containing both "challengecode" and "leaguecode" is routed as a challenge. The part
	 * used is the text between the first and second "=", so a link without "=" throws.
	 */
	public void navigateDeepLink(boolean isFromDeepLinkingTemp,String deeplinkStringTemp){
		final boolean isFromDeepLinking = isFromDeepLinkingTemp;
		if (isFromDeepLinkingTemp
				) {
			if (deeplinkStringTemp != null
					 && !deeplinkStringTemp.isEmpty()) {

				if (deeplinkStringTemp
						.contains("challengecode")) {

					// Payload after "=" is hex encoded: userName##itemID##extra
					String hexdeeplinkData = deeplinkStringTemp.split("=")[1];

					String deepLinkData = (Utils
							.hexToString(hexdeeplinkData));
					// The challenge payload needs at least three "##" fields and the league
					// payload four, or indexing the split throws.
					String userName = deepLinkData.split("##")[0];

					final String itemID = deepLinkData
							.split("##")[1];
					final String itemExtra = deepLinkData
							.split("##")[2];

					// The stored deep link is cleared before leaving, so a later call from stored
					// state does not open the same screen again.
					DailyPlayerListDataAccessPlayerInfo
							.getInstance()
							.setFromDeepLinking(false);
					DailyPlayerListDataAccessPlayerInfo
							.getInstance().setDeepLinkString(
							"");

					Intent incomingIntent = new Intent(
							HomePageDailySevenActivity.this,
							ActivityChallengesLanding.class);

					incomingIntent.putExtra("isFromDeepLink",
							isFromDeepLinking);
					// Field 1 of a challenge payload and field 3 of a league payload both go out
					// under the "deeplinkString" extra.
					incomingIntent.putExtra("deeplinkString",
							itemID);
					incomingIntent.putExtra("userName", userName);
					startActivity(incomingIntent);
				}
				else if (deeplinkStringTemp
						.contains("leaguecode")) {

					// Payload after "=" is hex encoded: userName##title##type##leagueCode
					String hexdeeplinkData = deeplinkStringTemp.split("=")[1];
					String deepLinkData = (Utils
							.hexToString(hexdeeplinkData));
					String userName = deepLinkData.split("##")[0];
					String leagueTitle = deepLinkData
							.split("##")[1];
					String leagueType = deepLinkData
							.split("##")[2];
					String itemID = deepLinkData
							.split("##")[3];



					DailyPlayerListDataAccessPlayerInfo
							.getInstance()
							.setFromDeepLinking(false);
					DailyPlayerListDataAccessPlayerInfo
							.getInstance().setDeepLinkString(
							"");

					Intent incomingIntent = new Intent(
							HomePageDailySevenActivity.this,
							LeagueHomeInTourActivity.class);

					incomingIntent.putExtra("isFromDeepLink",
							isFromDeepLinking);
					incomingIntent.putExtra("deeplinkString",
							itemID);
					incomingIntent.putExtra("userName", userName);
					startActivity(incomingIntent);

				}
			}
		}
	}

	/**
	 * Returns the index of occurrence n+1, counting from zero, or -1 if there are fewer. For
	 * "a,b,c" with ',' and n=1, the first ',' is at 1, the next search starts at 2 and finds 3. A
	 * negative n returns the first occurrence.
	 */
	public int nthOccurrence(String str, char c, int n) {
		int pos = str.indexOf(c, 0);
		while (n-- > 0 && pos != -1)
			pos = str.indexOf(c, pos+1);
		return pos;
	}

	/**
	 * Null challenges or a count of exactly "0" hides both views. Any other string, including an
	 * empty one, is shown in the "{{active}}" placeholder.
	 */
	public void challengeCountDisplay(UserSquadInfo.Challenges challenges){

		if(challenges!=null){
			challengeCount = challenges.GamedayActiveChallenges;
			if(!challengeCount.equalsIgnoreCase("0")){
				tv_eq_active_challenge_count.setText(transMap.get("activeChallenges").replace("{{active}}",challengeCount));
				tv_eq_active_challenge_count.setVisibility(View.VISIBLE);
				view_active_challenge_count.setVisibility(View.VISIBLE);
			}else{
				tv_eq_active_challenge_count.setVisibility(View.GONE);
				view_active_challenge_count.setVisibility(View.GONE);
			}
		}else{
			tv_eq_active_challenge_count.setVisibility(View.GONE);
			view_active_challenge_count.setVisibility(View.GONE);

		}
	}

	/**
	 * Replays the cached count at once, so a listener registered after the response still gets a
	 * value ("" if none has been cached yet).
	 */
	public void setUnreadCountListener(OnUnReadCountAvail inst){
		onUnReadCountAvail = inst;
		if(onUnReadCountAvail!=null){
			onUnReadCountAvail.unReadCount(tempUnReadCount);
		}
	}

	/**
	 * The null body makes Volley send a GET. Errors are ignored, so the badge keeps whatever state
	 * it had.
	 */
	public void volleyJsonObjectRequest(String url,Context context) {

		String REQUEST_TAG = "inapp_noti";
		JsonObjectRequest jsonObjectReq = new JsonObjectRequest(url,null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						System.out.println("Notification Responses");
						InAppNotificationDataInfo inappNotificationInfo = NotificationDataAccess.getInstance()
								.parseInAppInfo(response);
						if(inappNotificationInfo!=null) {


							// The text is set even while hidden, so the view always holds the
							// latest count.
							if("0".equalsIgnoreCase(inappNotificationInfo.UnReadCount)){
								txt_noti.setVisibility(View.GONE);
								txt_noti.setText(inappNotificationInfo.UnReadCount);
							}else{
								txt_noti.setVisibility(View.VISIBLE);
								txt_noti.setText(inappNotificationInfo.UnReadCount);
							}

						} else{
							txt_noti.setVisibility(View.GONE);
						}

						// The count is cached only when a listener exists, so a response with no
						// listener registered leaves the old cached value.
						if(onUnReadCountAvail!=null && inappNotificationInfo!=null) {
							tempUnReadCount = inappNotificationInfo.UnReadCount;
							onUnReadCountAvail.unReadCount(tempUnReadCount);

						}

					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		}) {

			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> params = new HashMap<String, String>();
				// Uses this activity's pref field, which must be assigned before Volley asks for
				// headers.
				SharedPreferences pref = HomePageDailySevenActivity.this.pref;
				GlobalApplication.getInstance();
				String eqFan = pref.getString("EQ_FAN", "");
				SharedPreferences prefs = HomePageDailySevenActivity.this.pref;
				GlobalApplication.getInstance();
				String seqFan = prefs.getString("SEQ_FAN", "");
				// Both values empty still yields a Cookie header of ";".
				String cookie = eqFan+";" + seqFan;

				params.put("Cookie", cookie);
				return params;

			}
		};
		NotificationDataAccess.getInstance().addToRequestQueue(
				jsonObjectReq, REQUEST_TAG,  this);
	}

	/**
	 * Ids "1", "2" and "4" open screens with CLEAR_TOP|SINGLE_TOP, which reuses an existing
	 * instance on the back stack. Every other id does nothing, and a null id throws.
	 */
	public void fromNotificationNavigation(String nofficationEventID){

		NotificationDataAccess.getInstance();
		if(nofficationEventID.equalsIgnoreCase("1")){
			Intent i = new Intent(HomePageDailySevenActivity.this, EQPickTeamActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(i);
		}else if(nofficationEventID.equalsIgnoreCase("2")){
			Intent i = new Intent(HomePageDailySevenActivity.this, DailyMyPointsActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
			i.putExtra("tab", "mypoints");
			startActivity(i);
		}else if(nofficationEventID.equalsIgnoreCase("3")){
			// no screen opens for this event
		}else if(nofficationEventID.equalsIgnoreCase("4")){
			Intent i = new Intent(HomePageDailySevenActivity.this, EQManageTeamActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(i);
		}else if(nofficationEventID.equalsIgnoreCase("5")){
			// no screen opens for this event
		}
	}

}
