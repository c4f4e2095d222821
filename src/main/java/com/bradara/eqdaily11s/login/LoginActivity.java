/*
 * Signs the user in through the MPS SDK and then sends them to the right game screen. onCreate
 * reads the "isFirstime" preference. If it is unset or "0", it either handles an activation link
 * from the "fromActivation" extra or opens the SDK login screen; if it is "1", it opens
 * GetStartedActivity. A successful SDK login (onActivityResult) or a finished activation
 * (onResume) copies the SDK's stored email and user id into app preferences and starts
 * SendingNGettingUserInfo. That task checks the user's cookie on the server in the background,
 * picks a screen from the game extra and the locally held squads, and onPostExecute loads any
 * server team before opening the last screen. String flags ("0"/"1") in shared preferences carry
 * state across these callbacks and relaunches.
 */
package com.bradara.eqdaily11s.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.bradara.eqdaily11s.DailyPlayerListing.DailyPlayerListDataAccessPlayerInfo;
import com.bradara.eqdaily11s.PickSquad.DataAccessPlayerInfo;
import com.bradara.eqdaily11s.PickSquad.PlayerInfo;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.Utility.Utils;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.TranslationsParser;
import com.bradara.eqdaily11s.confirmsquad.ConfirmSquadActivity;
import com.bradara.eqdaily11s.dailymanageTeam.EQManageTeamActivity;
import com.bradara.eqdaily11s.dailypickteam.DailyConfirmSquadActivity;
import com.bradara.eqdaily11s.dailypickteam.HomePageDailySevenActivity;
import com.bradara.eqdaily11s.notification.App42GCMController;
import com.bradara.eqdaily11s.notification.NotificationDataAccess;
import com.bradara.eqdaily11s.squadcreation.SquadCreationActivity;
import com.bradara.eqdaily11s.teamselection.TeamCreationActivity;
import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.mps.sdk.MPSUIClient;
import com.bradara.mps.sdk.callback.MPSResponseCallback;
import com.bradara.mps.sdk.exception.MPSRuntimeException;
import com.bradara.mps.sdk.model.MPSUserProfile;
import com.bradara.mps.sdk.util.StringUtil;
import com.bradara.mps.sdk.util.URLUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements App42GCMController.App42GCMListener
{
	/**
	 * Chooses the branch SendingNGettingUserInfo follows: it is compared with GlobalApplication's
	 * FANTASY16 and DAILY7, and a value matching neither falls through to the deep-link/home
	 * branch.
	 */
	int game=0;

	ProgressBar pg_loader;

	/**
	 * Passed to MPSUIClient.startLoginActivity; onActivityResult does not compare the returned
	 * requestCode against it.
	 */
	private final static int REQUEST_CODE = 1;
	private static final String CLIENT_ID = "YOUR_CLIENT_ID";
	private static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
	private static final String PROJECT_NUMBER = "YOUR_GCM_SENDER_ID";
	/**
	 * Preference flag set to "1" when the SDK login screen returns anything but RESULT_OK;
	 * onResume resets it to "0" and finishes this activity.
	 */
	public static final String FROM_LOGIN_PAGE ="fromLogin";
	/**
	 * Preference flag set to "1" by checkNewIntent once a link carries a non-empty "c" parameter;
	 * onResume treats "1" plus a stored SDK email as a finished activation, and the login and
	 * cancel paths reset it to "0".
	 */
	private static final String FROM_ACTIVATION_LIINK = "fromActivationLink";
	String code="";

	/**
	 * Only the value "step1" matters: it sends a FANTASY16 user with no saved team name to
	 * SquadCreationActivity instead of SplitScreenActivity.
	 */
	String activityInd = "";

	/**
	 * Translation table; onPostExecute reads "transTeamAlreadyCreated" from it for the
	 * TeamCreationActivity message.
	 */
	HashMap<String,String> transMap;
	/**
	 * Stored as "1" after a login is copied into preferences, and then onCreate opens
	 * GetStartedActivity. Stored as "0" after a cancelled login; "0" or a missing value makes
	 * onCreate show the login or activation flow.
	 */
	private static final String FIRST_TIME_USER = "isFirstime";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			// change the status bar color
			getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.addPlayer_notification_bar));
		}

		if (getIntent().getStringExtra("activityInd")!=null){
			activityInd = getIntent().getStringExtra("activityInd");
		}

		// With no extras the field keeps its default 0, so the task takes whichever branch 0
		// matches.
		if (getIntent().getExtras()!=null){
			game=getIntent().getIntExtra("game",0);
		}
		
		initialise(); 

		// Runs before the translations and any MPS call, and runs again in onResume, so the SDK is
		// set up each time the activity comes to the foreground.
		Utils.initSDK(this);
		transMap = TranslationsParser.getSingelton(this).getTranslations();
		setupnotification();
		SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
		// Empty and "0" are treated alike: no completed login is recorded. For example, a fresh
		// install reads "" and takes this branch.
		if (pref.getString(FIRST_TIME_USER, "").equalsIgnoreCase("") || pref.getString(FIRST_TIME_USER, "").equalsIgnoreCase("0")){
			Intent i = getIntent();
			Bundle s = i.getExtras();
			if(s != null){
				if (getIntent().getStringExtra("fromActivation")!=null){
					SharedPreferences preferences = getSharedPreferences("MPS_SDK", MODE_PRIVATE);
					SharedPreferences.Editor mpseditor = preferences.edit();
					//Clearing the previous userdata if any during reinstall.
					mpseditor.clear();
					mpseditor.commit();
					// The link is parsed only after the MPS_SDK store has been wiped, so any SDK
					// email read later by onResume comes from this activation.
					checkNewIntent(getIntent().getStringExtra("fromActivation"));
				}else{
					// Extras are present but none is an activation link, for example a deep-link
					// launch, so the normal SDK login opens.
					MPSUIClient.startLoginActivity(this, REQUEST_CODE);
				}
			}else{
				MPSUIClient.startLoginActivity(this, REQUEST_CODE);
			}
		}else if (pref.getString(FIRST_TIME_USER, "").equalsIgnoreCase("1")){
			// LoginActivity is not finished here, so it stays on the back stack under
			// GetStartedActivity.
			Intent startIntent = new Intent(this, GetStartedActivity.class);
			startActivity(startIntent);
		}
	}
	
	private void initialise() {
		pg_loader = (ProgressBar)findViewById(R.id.pg_loader);
	}
	public View.OnClickListener buttonClick=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			default:
				break;
			}
		}
	};

	
	/**
	 * Setup notification
	 */
	private void setupnotification() {
		// Asks for a new registration id only when none is stored; the id arrives later through
		// onGCMRegistrationId, which saves it, so later launches skip the request.
		if (App42GCMController.isPlayServiceAvailable(this)) { 
    		String id = App42GCMController.getRegistrationId(this);
    		System.out.println("Device"+id);
    		if(id.equalsIgnoreCase("")){
    			
    			App42GCMController.getRegistrationId(this, PROJECT_NUMBER, LoginActivity.this);
    		}
        } else {
            Log.i("App42PushNotification", "No valid Google Play Services APK found.");
        }
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent lets onResume and the background task read the newest
		// extras, such as a fresh activation link, instead of those of the intent that first
		// created the activity.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("IM HERE");
		Utils.initSDK(this);
		// Two stores are read: the default app preferences for the flags, and the MPS_SDK store
		// where the SDK keeps the logged-in email and user id.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences preferences = getSharedPreferences("MPS_SDK", MODE_PRIVATE);
		SharedPreferences.Editor addingemail = pref.edit();
		String username = preferences.getString("PREF_LOGIN_USERMAIL", "");
		String url1 = getIntent().getStringExtra("fromActivation");
		if(url1!=null){
			
			// The link is parsed only when it carries an email and activation has not yet been
			// marked as "1", so a link already handled is not opened again.
			if(!URLUtil.getQueryParam(url1,"email").equalsIgnoreCase("") && !pref.getString(FROM_ACTIVATION_LIINK, "").equalsIgnoreCase("1") ){
				checkNewIntent(url1);
			}
			// Activation is complete once the flag is "1" and the SDK store holds an email. The
			// credentials are then copied, "isFirstime" becomes "1", the flag goes back to "0",
			// and the server check starts.
			if(pref.getString(FROM_ACTIVATION_LIINK, "").equalsIgnoreCase("1") && !username.equalsIgnoreCase("")) {
				SharedPreferences.Editor editor = pref.edit();
				editor.putString(FROM_ACTIVATION_LIINK, "0");
				editor.commit();
				addingemail.putString("email",preferences.getString("PREF_LOGIN_USERMAIL", ""));
				addingemail.putString("user_id",preferences.getString("PREF_LOGIN_USERID", ""));
				addingemail.putString(FROM_ACTIVATION_LIINK, "0");
				addingemail.putString(FIRST_TIME_USER, "1");
				addingemail.commit();
				SendingNGettingUserInfo sendingNGettingUserInfo = new SendingNGettingUserInfo();
				sendingNGettingUserInfo.execute("login");
			}else {
				// The link is still waiting for activation or login, so only the loader is hidden.
				pg_loader.setVisibility(View.GONE);
			}
		}else if (pref.getString(FROM_LOGIN_PAGE, "").equalsIgnoreCase("1")){ //if appears activation screen after performing login
			SharedPreferences.Editor editor = pref.edit();
			editor.putString(FROM_LOGIN_PAGE, "0");
			editor.commit();
			// The flag is reset before finishing, so a later LoginActivity is not closed as soon
			// as it resumes.
			finish();
		}
	}

	/**
	 * Reads the "c" and "email" query parameters. A non-empty code marks the activation flag, and
	 * a URL starting with the app scheme plus "://registration" opens ActivationActivity with both
	 * values. Any other non-empty URL opens the SDK login, and an empty URL does nothing. For
	 * example, "<scheme>://registration?c=X&email=Y" starts ActivationActivity with code X and
	 * email Y.
	 */
	protected void checkNewIntent(String url1) {
		
		String url = url1;
		if (!StringUtil.isEmpty(url)) {
			// This local hides the field of the same name, so the field keeps its initial empty
			// string.
			String code = URLUtil.getQueryParam(url, "c");
			String email = URLUtil.getQueryParam(url, "email");
			if (!code.equalsIgnoreCase("")){
				SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
				SharedPreferences.Editor editor = pref.edit();
				editor.putString(FROM_ACTIVATION_LIINK, "1");
				editor.commit();
			}
			if (url.startsWith(GlobalApplication.getInstance().getMps_url_scheme() + "://registration")) {
				Intent i = new Intent(this, ActivationActivity.class);
				i.putExtra("email", email);
				i.putExtra("code", code);
				startActivity(i);
			} else {
				MPSUIClient.startLoginActivity(this, REQUEST_CODE);
			}
		}
	}
	/**
	 * Only resultCode is checked. On RESULT_OK the profile fetch starts and credentials are copied
	 * from the MPS store. The activation flag and the activation link extra are cleared so onResume
	 * does not run the activation step again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ( resultCode == RESULT_OK) {
			getUserInfo();
			SharedPreferences preferences = getSharedPreferences("MPS_SDK", MODE_PRIVATE);
			SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
			SharedPreferences.Editor addingemail = pref.edit();
			addingemail.putString("email",preferences.getString("PREF_LOGIN_USERMAIL", ""));
			addingemail.putString("user_id",preferences.getString("PREF_LOGIN_USERID", ""));
			addingemail.putString(FIRST_TIME_USER, "1");
			addingemail.putString(FROM_ACTIVATION_LIINK, "0");
			addingemail.commit();
			getIntent().removeExtra("fromActivation");
			Log.v("","");
		}else{
			// Any result other than RESULT_OK resets the flags and sets FROM_LOGIN_PAGE to "1".
			// The next onResume, which has no activation extra, then finishes this activity.
			SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
			SharedPreferences.Editor editor = pref.edit();
			editor.putString(FIRST_TIME_USER, "0");
			editor.putString(FROM_ACTIVATION_LIINK, "0");
			editor.putString(FROM_LOGIN_PAGE, "1");
			editor.commit();
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
		if (pref.getString(FROM_ACTIVATION_LIINK, "").equalsIgnoreCase("0") && pref.getString(FIRST_TIME_USER, "").equalsIgnoreCase("1")){

		}
	}

	@Override
	public void onGCMRegistrationId(String gcmRegId) {
		// Saving the id makes setupnotification's stored-id check non-empty on later launches.
		App42GCMController.storeRegistrationId(this, gcmRegId);
		System.out.println("Device"+gcmRegId);
	}

	@Override
	public void onError(String errorMsg) {
		
		
	}

	/**
	 * Asynchronous: on success the profile's first name, email and country are written to app
	 * preferences, and only then does the server check start. The email here replaces the one
	 * copied from the SDK store. On error only a message is printed: no screen is opened and the
	 * loader stays visible.
	 */
	public void getUserInfo(){

		MPSApiClient.getUserProfile(new MPSResponseCallback<MPSUserProfile>() {
			@Override
			public void onResponse(MPSUserProfile mpsUserProfile) {
				System.out.println("IM mps here"+mpsUserProfile.getFirstName()+","+mpsUserProfile.getEmail());
				SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
				SharedPreferences.Editor editor = pref.edit();
				//storing user info when after successfull login
				editor.putString("mpsuserName",mpsUserProfile.getFirstName());
				editor.putString("email",mpsUserProfile.getEmail());
				editor.putString("countryShortCode",mpsUserProfile.getCountry());
				editor.commit();
				SendingNGettingUserInfo sendingNGettingUserInfo = new SendingNGettingUserInfo();
				sendingNGettingUserInfo.execute("login");

				System.out.println("Users Name:"+mpsUserProfile.getFirstName());

			}

			@Override
			public void onError(MPSRuntimeException e) {
				System.out.println("UsersMPSException");
			}
		});
	}

	/**
	 * Sending the userId and email id to get the details of the User if UserTeam present
	 */

	public class SendingNGettingUserInfo extends AsyncTask<String, Void, String>{

		String indicator="";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... param) {
			String response ="";
			String response1 = "";
			boolean ifTeamPresentforthatGameDay=false;
			SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
			String gamedayId = pref.getString("dailyGamedayId", "");
			String emailId = pref.getString("email","");
			String userId = pref.getString("user_id","");
			System.out.println("UserSocialId:" + userId);
			// The cache key is the current time in milliseconds as a string, set fresh before this
			// request.
			GlobalApplication.getInstance().setTimeCacheKey("" + System.currentTimeMillis());
			response=  UserInfoDataAccess.getUserInfoDataAccess().getUserCookieDetails(emailId,userId);
			// A response that is not valid JSON, or one without "Meta", ends in the catch block,
			// which relaunches LoginActivity.
			try{
				JSONObject confirmObject= new JSONObject(response);
				if (response != null) {
					confirmObject.optString("Data");
					JSONObject metaObject= confirmObject.optJSONObject("Meta");
					String Success =metaObject.optString("Success");
					String RetVal=metaObject.optString("RetVal");
					// Only RetVal decides success.
					if (RetVal.equalsIgnoreCase("1")){
						if (game==GlobalApplication.getInstance().FANTASY16){
							// A saved team name means the user already has a team, so the
							// FANTASY16 squad is fetched and the branch choice is left to
							// onPostExecute.
							if (!pref.getString("teamName","").equalsIgnoreCase("")){

								response1=UserInfoDataAccess.getUserInfoDataAccess().getUserDetails(gamedayId);

							}else{
								ArrayList<PlayerInfo> usersPlayingxiList = DataAccessPlayerInfo.getInstance().getGteamPlayingXIArrayList();
								ArrayList<PlayerInfo> usersSubList = DataAccessPlayerInfo.getInstance().getgTeamSubsArrayList();
								String captainwithskill = DataAccessPlayerInfo.getInstance().getCaptainIdwithSkillId();
								String matchdayCompositionId = DataAccessPlayerInfo.getInstance().getMatchDayCompositionId();
								// A local team counts as created when both lists exist and the
								// captain/skill and composition ids are non-empty. Both lists must
								// also be non-empty to go to the confirmation screen.
								if (usersPlayingxiList!=null && usersSubList!=null &&
										!captainwithskill.equalsIgnoreCase("") &&
										!matchdayCompositionId.equalsIgnoreCase("")){ //user created a team locall

									if (usersPlayingxiList.size() > 0 && usersSubList.size() > 0) { //user is at confirmation page

										Intent confirmTeamIntent = new Intent(LoginActivity.this, ConfirmSquadActivity.class);
										confirmTeamIntent.putExtra("submitTeam", true);
										startActivity(confirmTeamIntent);
										LoginActivity.this.finish();

									} else { //user is at any other page

										if (activityInd.equalsIgnoreCase("step1")) { //user reached last after clicking edit squad(pick team) button
											Intent SquadCreationIntent = new Intent(LoginActivity.this, SquadCreationActivity.class);
											startActivity(SquadCreationIntent);
											LoginActivity.this.finish();
										} else { //user reached last wihout creating a team
											Intent splitScreenIntent = new Intent(LoginActivity.this, SplitScreenActivity.class);
											startActivity(splitScreenIntent);
											LoginActivity.this.finish();
										}
									}
								}else{ // user reached last without creating a team locally

									if (activityInd.equalsIgnoreCase("step1")) { //user reached last after clicking edit squad(pick team) button
										Intent SquadCreationIntent = new Intent(LoginActivity.this, SquadCreationActivity.class);
										startActivity(SquadCreationIntent);
										LoginActivity.this.finish();
									} else { //user reached last wihout creating a team
										Intent splitScreenIntent = new Intent(LoginActivity.this, SplitScreenActivity.class);
										startActivity(splitScreenIntent);
										LoginActivity.this.finish();
									}
								}
							}
						}else if (game== GlobalApplication.getInstance().DAILY7){

							// Playable gamedays are stored as a comma-separated list. For example,
							// "12,13,15" with current day "13" matches the middle entry. A single
							// value such as "13" is compared whole.
							String playableGamedays =pref.getString(GlobalApplication.getInstance().DAILY_USER_GAMEDAYS,"");
							String currentGamedayId = pref.getString("dailyGamedayId","");

							if (playableGamedays.contains(",")){
								for (int i=0;i<playableGamedays.split(",").length;i++){
									if (playableGamedays.split(",")[i].equalsIgnoreCase(currentGamedayId)){
										ifTeamPresentforthatGameDay=true;
									}
								}
							}else{
								if (currentGamedayId.equalsIgnoreCase(playableGamedays)){
									ifTeamPresentforthatGameDay = true;
								}
							}
							if (ifTeamPresentforthatGameDay) {
								String dailygameday = pref.getString("dailyGamedayId", "");
								String phaseId = pref.getString("dailyPhaseId", "");
								// A team exists for today, so the daily team is fetched and passed
								// to onPostExecute.
								response1 = UserInfoDataAccess.getUserInfoDataAccess().getUserDailyTeamDetails(dailygameday, "1", phaseId);
							}else{
								ArrayList<PlayerInfo> dailyPlayerList = DailyPlayerListDataAccessPlayerInfo.getInstance().getG11SelectedPlayerArrayList();
								String captainId = DailyPlayerListDataAccessPlayerInfo.getInstance().getDailyselectedCaptain();
								// A locally picked daily squad with a captain is submitted.
								// Without a team name the user goes to DailyConfirmSquadActivity;
								// with one, the account is marked as named and
								// EQManageTeamActivity opens instead.
								if (dailyPlayerList!=null && !captainId.equalsIgnoreCase("")){
									String teamname = pref.getString("dailyTeamName","");
									if (teamname.equalsIgnoreCase("")){

										Intent confirmTeamIntent = new Intent(LoginActivity.this, DailyConfirmSquadActivity.class);
										confirmTeamIntent.putExtra("dailysubmitTeam", true);
										startActivity(confirmTeamIntent);
										LoginActivity.this.finish();

									}else{
										DailyPlayerListDataAccessPlayerInfo.getInstance().setIsAccountHasUserName(true);
										Intent confirmTeamIntent = new Intent(LoginActivity.this, EQManageTeamActivity.class);
										confirmTeamIntent.putExtra("dailysubmitTeam", true);
										startActivity(confirmTeamIntent);
										LoginActivity.this.finish();
									}
								}else{
									Intent homeIntent = new Intent(LoginActivity.this, HomePageDailySevenActivity.class);
									startActivity(homeIntent);
									LoginActivity.this.finish();
								}
							}

						}else{
							boolean isFromDeepLinking = getIntent().getBooleanExtra("isFromDeepLink", false);
							if (isFromDeepLinking){
								String deeplinkString = getIntent().getStringExtra("deeplinkString");
								if ((deeplinkString!=null) && !deeplinkString.isEmpty()){
									String teamname = pref.getString("dailyTeamName","");
									// With a team name the deep link travels in the intent extras.
									// Without one it is parked in the
									// DailyPlayerListDataAccessPlayerInfo singleton for the home
									// page to pick up.
									if (!teamname.equalsIgnoreCase("")){
										Intent intent = new Intent(LoginActivity.this, HomePageDailySevenActivity.class);
										intent.putExtra("isFromDeepLink",isFromDeepLinking);
										intent.putExtra("deeplinkString",deeplinkString);
										startActivity(intent);
										LoginActivity.this.finish();
									}else{
										DailyPlayerListDataAccessPlayerInfo.getInstance().setFromDeepLinking(true);
										DailyPlayerListDataAccessPlayerInfo.getInstance().setDeepLinkString(deeplinkString);
										Intent intent = new Intent(LoginActivity.this, HomePageDailySevenActivity.class);
										startActivity(intent);
										LoginActivity.this.finish();
									}
								}else{
									Intent intent = new Intent(LoginActivity.this, HomePageDailySevenActivity.class);
									startActivity(intent);
									LoginActivity.this.finish();
								}
							}else{
								String teamname = pref.getString("dailyTeamName","");
								if (!teamname.equalsIgnoreCase("")) {
									// Notification subscription happens only for users who already
									// have a daily team name.
									NotificationDataAccess.getInstance().subscribeInitialNoti(getApplicationContext());
								}
								Intent intent = new Intent(LoginActivity.this, HomePageDailySevenActivity.class);
								startActivity(intent);
								LoginActivity.this.finish();
							}
						}
					}else{ //login not successful from the server
						// "isFirstime" was set to "1" before this task started, so the relaunched
						// LoginActivity opens GetStartedActivity rather than the SDK login. It
						// also has no extras, so game and activityInd take their defaults.
						Intent loginpage = new Intent(LoginActivity.this, LoginActivity.class);
						startActivity(loginpage);
						LoginActivity.this.finish();
					}
				}else{ //login not successful while updating the mboCookie in the server
					Intent loginpage = new Intent(LoginActivity.this, LoginActivity.class);
					startActivity(loginpage);
					LoginActivity.this.finish();
				}
			}catch (Exception e){
				e.printStackTrace();
				Intent loginpage = new Intent(LoginActivity.this, LoginActivity.class);
				startActivity(loginpage);
				LoginActivity.this.finish();
			}
			// Stays "" whenever a screen was already opened above or the check failed, which makes
			// onPostExecute do nothing.
			return response1;
		}

		@Override

		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {

				if (!result.equalsIgnoreCase("")) {
					JSONObject resposnObject = new JSONObject(result);

					if (resposnObject != null) {

						JSONObject metaObject = resposnObject.optJSONObject("Meta");
						String Success = metaObject.optString("Success");
						String RetVal = metaObject.optString("RetVal");

						if (RetVal.equalsIgnoreCase("1")) { //If the user team obtained from server if any
							if (game == GlobalApplication.getInstance().FANTASY16) {

								// The squad is stored first; the local team lists read next come
								// from that stored data, which decides between
								// TeamCreationActivity and the home page.
								boolean isdataStored = UserInfoDataAccess.getUserInfoDataAccess().updateUserSquadInfo(result);
								if (isdataStored) {
									SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
									SharedPreferences.Editor editor = pref.edit();
									editor.putString(GlobalApplication.getInstance().TEAM_OBTAINED, "1");//Flag to check if gameday team of user available in local after login
									editor.commit();

									ArrayList<PlayerInfo> usersPlayingxiList = DataAccessPlayerInfo.getInstance().getGteamPlayingXIArrayList();
									ArrayList<PlayerInfo> usersSubList = DataAccessPlayerInfo.getInstance().getgTeamSubsArrayList();
									String captainwithskill = DataAccessPlayerInfo.getInstance().getCaptainIdwithSkillId();
									String matchdayCompositionId = DataAccessPlayerInfo.getInstance().getMatchDayCompositionId();

									if (usersPlayingxiList != null && usersSubList != null && !captainwithskill.equalsIgnoreCase("") && !matchdayCompositionId.equalsIgnoreCase("")) {

										Intent teamCreationIntent = new Intent(LoginActivity.this, TeamCreationActivity.class);
										teamCreationIntent.putExtra("teamCreationMsg", transMap.get("transTeamAlreadyCreated"));
										startActivity(teamCreationIntent);
										LoginActivity.this.finish();

									} else {
										Intent homeIntent = new Intent(LoginActivity.this, HomePageDailySevenActivity.class);
										startActivity(homeIntent);
										LoginActivity.this.finish();
									}
								} else { //Squad info could not be stored
									Intent homeIntent = new Intent(LoginActivity.this, HomePageDailySevenActivity.class);
									startActivity(homeIntent);
									LoginActivity.this.finish();
								}
							} else if (game == GlobalApplication.getInstance().DAILY7) {
								// Clears the captain, default captain and each selected player's
								// state, then empties the list, so the server squad replaces any
								// local daily selection.
								DailyPlayerListDataAccessPlayerInfo.getInstance().setDailyselectedCaptain("");
								DailyPlayerListDataAccessPlayerInfo.getInstance().setDefaultCaptain("");
								ArrayList<PlayerInfo> g11selectedList = DailyPlayerListDataAccessPlayerInfo.getInstance().getG11SelectedPlayerArrayList();
								if (g11selectedList != null) {
									for (int i = 0; i < g11selectedList.size(); i++) {
										DailyPlayerListDataAccessPlayerInfo.getInstance().resetPlayerSelectedState(g11selectedList.get(i).getId(), g11selectedList.get(i).getSkill());
									}
									g11selectedList.clear();
								}
								// A screen is opened only when the daily squad is stored; a false
								// result starts nothing and this activity stays open.
								if (UserInfoDataAccess.getUserInfoDataAccess().updateDailyUserSquadInfo(result)) {
									SharedPreferences.Editor editor = GlobalApplication.getInstance().getAppPreferences().edit();
									editor.putString("dailyTeamObtained", "1");
									editor.commit();
									DailyPlayerListDataAccessPlayerInfo.getInstance().setIsAccountHasTeam(true);
									Intent dailyIntent = new Intent(LoginActivity.this, EQManageTeamActivity.class);
									startActivity(dailyIntent);
									LoginActivity.this.finish();
								}
							}
						} else { //If User team not present from server
							// RetVal other than "1" means the server returned no team, so the
							// daily home page opens.
							Intent homeIntent = new Intent(LoginActivity.this, HomePageDailySevenActivity.class);
							startActivity(homeIntent);
							LoginActivity.this.finish();
						}
					} else { //Error getting the status of the User in result
						Intent homeIntent = new Intent(LoginActivity.this, HomePageDailySevenActivity.class);
						startActivity(homeIntent);
						LoginActivity.this.finish();
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}
}
