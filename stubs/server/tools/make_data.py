#!/usr/bin/env python3
# Part of the STAND-IN for the game's server (not part of the app): writes the JSON answers in
# stubs/server/data (config, translations, menu, teams, countries, fixtures, players, the user's
# session and teams, leagues, challenges, leaderboards, notifications, static pages). routes.json and
# the images in data/img are kept by hand. Dates are placeholders (${DAY+N}) filled at serve time.
import json, os
D = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'data')
os.makedirs(D, exist_ok=True)
def w(name, obj, one_line=False):
    p = os.path.join(D, name)
    os.makedirs(os.path.dirname(p), exist_ok=True)
    with open(p, 'w') as f:
        if one_line: f.write(json.dumps(obj, ensure_ascii=False, separators=(',', ':')))
        else: f.write(json.dumps(obj, ensure_ascii=False, indent=1))
        f.write('\n')
META = {"Success": True, "RetVal": "1", "Message": ""}

# ---------- config
w('app_config.json', {
 "MinplayerValue": "7",
 "Android": {
  "AndroidVersionCode": "1",
  "baseurl": "${BASE}",
  "servicebaseurl": "${SERVICE}",
  "playStoreLink": "market://details?id=com.bradara.eqdaily11s",
  "playerJersyUrl": "${BASE}/images/jerseys",
  "formationUrl": "${BASE}/images/formations",
  "teamFlagUrl": "${BASE}/images/flags",
  "mps_baseUrl": "${BASE}/mps",
  "mps_url_scheme": "eqdaily11s",
  "mps_client_Secret": "stand-in-client-secret",
  "inviteMsgUrl": "${BASE}/en/invite",
  "forceUpdate": "0",
  "playerImageUrl": "${BASE}/images/players",
  "challengesShareUrl": "${BASE}/en/challenges/accept"
 },
 "price": ["4.0", "4.5", "5.0", "5.5", "6.0", "6.5", "7.0", "7.5", "8.0", "9.0", "10.0"]
})

# ---------- translations
# English texts of every translation key the app reads
T = {
"AddPlayer":"Add player","Cancel":"Cancel","Challengenote":"Challenge a friend and see who scores more on the matchday.",
"MakeCaptain":"Make captain","RemovePlayer":"Remove player","SubstitutePlayer":"Substitute player","ViewPlayerProfile":"View player profile",
"about":"About","active":"Active","activeChallenges":"{{active}} active challenges","addExperts":"Add experts","ahoyChallengers":"Ahoy, challengers!",
"allPlayers":"All players","allTeams":"All teams","almostdonetitle":"Almost done!","alredyleaguemember":"You are already a member of this league",
"autoFill":"Auto fill","bestTeamDes":"Pick the best team for the matchday","breakTime":"Break time","cancel":"Cancel","challengeAccepted":"Challenge accepted",
"challengeShareMessage":"I challenge you on Daily 7s! Accept here: {{LINK}} or use the code {{LEAGUE_CODE}}","challengeafriend":"Challenge a friend",
"challengefriendurldesc":"Share this link with a friend to start a challenge","challenges":"Challenges","challengesAcceptchallenge":"Accept challenge",
"challengesChallengecode":"Challenge code","challengesCreatechallenge":"Create challenge","challengesEnterchallengecode":"Enter challenge code",
"challengesHasChallengeYou":"has challenged you","challengesLandingHeader":"Head-to-head challenges","challengesMychallengessummary":"My challenges summary",
"challengesOnAccepetResponseAlreadyAccepted":"You have already accepted this challenge","challengesOnAccepetResponseInvalidChallenge":"This challenge code is not valid",
"challengesOnAccepetSuccessPopupText1":"You are now in a challenge with","challengesOnAccepetSuccessPopupText2":"Good luck on the matchday!",
"challengesSendCodeFriendDesc":"Send this code to a friend","challengesShare":"Share","challengesTieCaps":"TIE","challengesViewTeams":"View teams",
"challengesYoulost":"You lost","challengesYouwon":"You won","challengessummary":"Challenges summary for {{DATE}}","chat":"Chat","checkRules":"Check the rules",
"chooseNameLeague":"Choose a name for your league","classicTitle":"Classic","codeNotAccepted":"This code cannot be accepted","confirm":"Confirm",
"confirmSquad":"Confirm squad","congratulations":"Congratulations!","continue":"Continue","copied":"Copied","copy":"Copy",
"countryNote":"Pick the country you live in","countryupdate":"Country updated","create":"Create","createCardDes":"Create a league and invite your friends",
"createLeague":"Create league","createaLeague":"Create a league","createchatgrp":"Create chat group","createnjoin":"Create & join","creteyourownchat":"Create your own chat",
"dailyTitle":"Daily 7s","days":"days","daystokickoff":"days to kick-off","dbError":"Something went wrong, please try again","deadline":"Deadline",
"deadlinecrossed":"The deadline has passed","deeplink_wo_login_header":"You have been invited!{{BR}}Log in to join","def":"DEF","defender":"Defender",
"deleteThis":"Delete","done":"Done","douaccept":"Do you accept?","douwantoexit":"Do you want to exit?","edit":"Edit","editCountry":"Edit country",
"ediusername":"Edit user name","enterChallengeCode":"Enter challenge code","enterleagueName":"Enter league name","enterleaguecode":"Enter league code",
"enterusername":"Enter user name","eot_footerforplaying":"for playing","eot_footerthanks":"Thanks","eot_header":"The tournament is over",
"exit":"Exit","exitleague":"Exit league","final":"Final","fixtures":"Fixtures","forward":"Forward","fwd":"FWD","gamealerts":"Game alerts",
"getstarted":"Get started","getstarted_login":"Log in","gk":"GK","goalkeeper":"Goalkeeper","goalsScored":"Goals scored","greatGrabPrice":"Great prizes to grab",
"groupstage":"Group stage","gs":"GS","hasusernamedesc":"Your user name is shown on leaderboards","headtohead":"Head to head","hours":"hours",
"howtoplay":"How to play","hrs":"hrs","invite":"Invite","inviteMessageOne":"Join my league on Daily 7s: {{LINK}} (code {{LEAGUE_CODE}})",
"invitefriends":"Invite friends","join":"Join","joinaLeague":"Join a league","knockOut":"Knockout","ko":"KO","latestmatchdaypoints":"Latest matchday points",
"leaderboard":"Leaderboard","leaderboardCountry":"Country leaderboard","league":"League","leagueCodeinvalid":"This league code is not valid",
"leagueEmailSubject":"Join my Daily 7s league","leaguecodecopy":"League code copied","leaguemember":"member","leaguemembers":"members",
"leaguenameexist":"A league with this name already exists","leagues":"Leagues","live":"Live","logout":"Log out","losses":"Losses",
"makeSubstitutions":"Make substitutions","makeTransfers":"Make transfers","manageTeam":"Manage{{BR}}team","matchEnded":"Match ended","matchday":"Matchday",
"maxChars":"Maximum 20 characters","mcdtxt":"I want to hear about partner offers","md":"MD","member":"Member","members":"Members","menu_leagues":"Leagues",
"menu_prizes":"Prizes","mid":"MID","midfielder":"Midfielder","mins":"mins","minstokickoff":"mins to kick-off","missedDeadline":"You missed the deadline",
"missedDeadlineDesc":"The deadline for {{date}} has passed. The next matchday opens on {{opensAtDate}}.","morethan3chars":"Use at least 3 characters",
"myPoints":"My points","myPointsDesc":"Check out my points on Daily 7s!","myTeam":"My team","mydaily7":"My Daily 7","myleague":"My leagues","name":"Name",
"newsletterAgreement":"Send me the newsletter","noChallenges":"No challenges yet","noLeagueUser":"You are not in a league yet.{{BR}}Create or join one!",
"noexperts":"No experts available","nomatchesplayed":"No matches played yet","ok":"OK","oops":"Oops!","opensAtDate":"Opens on {{opensAtDate}}","overall":"Overall",
"overallRank":"Overall rank","overallchallenges":"Overall challenges","overallpoints":"Overall points","overallpts":"Overall pts","pick7":"Pick 7",
"pick7title":"Pick your\\n7 players","pick7titlenocaptain":"Pick your captain{{BR}}to finish","pickyour7":"Pick your 7","pickyourcountry":"Pick your country",
"pickyourside":"Pick your side","playFantasywithfriends":"Play fantasy with friends","playerEliminated":"{{playerNo}} player eliminated",
"playerInjured":"{{playerNo}} player injured","playerSuspended":"{{playerNo}} player suspended","players":"Players","playersEliminated":"{{playerNo}} players eliminated",
"playersInjured":"{{playerNo}} players injured","playersSuspended":"{{playerNo}} players suspended","playwithyourfriend":"Play with your friends",
"pleaseEnternameleague":"Please enter a league name","pleaseusechallengecode":"This is a challenge code, please use it under Challenges",
"pleaseuseleaguecode":"This is a league code, please use it under Leagues","pointScoreTdy":"Points scored today","pointScored":"Points scored","points":"Points",
"pointsdistribution":"Points distribution","popupchalllengecount":"You have {{COUNT}} challenges","postsuccessful":"Posted","postunsuccessful":"Could not post",
"presentedBy":"Presented by","price":"Price","privacypolicy":"Privacy policy","prizesDescription":"Win great prizes{{BR}}every matchday",
"provisionalPoints":"Provisional points for {{date}}","pts":"pts","publicLeagues":"Public leagues","quarter":"Quarter-final","rank":"Rank",
"recentperformances":"Recent performances","remindMe":"Remind me","round16":"Round of 16","savemyTeam":"Save{{BR}}my team","search":"Search","seeAll":"See all",
"selectedBy":"Selected by","selectionPer":"Selection %","selectyourcaptain":"Select your captain","semi":"Semi-final",
"sendoutinvites":"Send out invites\\nto your friends","settings":"Settings","shareLeagueJoin":"Share the league","shareTeamVia":"Share your team via",
"sortBy":"Sort by","statistics":"Statistics","stayTuned":"Stay tuned","substitutionsOpen":"Substitutions open","substitutionsOpenDes":"You can change your team",
"substitutionsOpenN":"Substitutions\\nopen","successfullycreated":"has been created","successfullyjoined":"You have joined the league",
"teamCreationSuccess":"Your team has been created","teamNeedsyou":"Your team needs you","teamSubmitted":"Team submitted","teamnotSubmitted":"Team not submitted",
"teamsPlayingOn":"Teams playing on {{date}}","teamsPlayingOnDesc":"Pick your players from these teams","teamsaved":"Team saved","ties":"Ties",
"timeLeft":"Time left","tnc":"Terms and conditions","tnctxt":"I accept the terms and conditions","tokickoff":"to kick-off","topPerformer":"Top performer",
"totalPoints":"Total points","totalpts":"Total pts","trainingupdatetitle":"Training update","tranCountryNamePlaceholder":"Country",
"transAlmostDone":"Log in or register to submit your team","transCreateteam":"Create team","transGotit":"Got it","transMinCharac":"Minimum 3 characters",
"transOK":"OK","transSkipInvite":"Skip","transTeamAlreadyCreated":"Team already created","transTeamLdes":"Team list","transTeamNameAlready":"This team name is taken",
"transUserName":"User name","transYes":"Yes","transferopen":"Transfers\\nopen","transfersOpenDes":"You can make transfers now","transloginregister":"Log in / Register",
"transrank":"Rank","txtaboveLoginbtnAlmostDone":"Your team is ready","upcomingFixtures":"Upcoming fixtures","updateApp":"A new version of the app is available",
"userNameNote":"You can change your name until {{MD}}","usernameupdated":"User name updated","value":"Value","view":"View","viewChallenges":"View challenges",
"viewDetails":"View details","viewFixturesnPoints":"View fixtures and points","viewPoints":"View points","viewSummary":"View summary",
"viewleaderboard":"View leaderboard","viewmore":"View more","viewpointssummary":"View points summary","vs":"vs","welcomebcktodaily7s":"Welcome back to Daily 7s",
"win":"Win","winExictingPrizes":"Win exciting{{BR}}prizes","wins":"Wins","wishtoacceptChallenge":"Do you wish to accept the challenge from {{USERNAME}}?",
"you":"You","yourPerfomanceSofor":"Your performance so far",
"minutesPlayed":"Minutes played","assists":"Assists","goalsConceded":"Goals conceded","cleanSheets":"Clean sheets","goalsSaved":"Saves",
"penaltiesSaved":"Penalties saved","penaltiesEarned":"Penalties earned","penaltiesConceded":"Penalties conceded","penaltiesMissed":"Penalties missed",
"yellowCards":"Yellow cards","redCards":"Red cards","ownGoals":"Own goals",
}
T["only7"] = "Only 7 players"
CELEBS = [("c0ffee01-0000-4000-8000-000000000001", "Marta Lindqvist", "Former national team captain", "CELEB1"),
          ("c0ffee02-0000-4000-8000-000000000002", "Paolo Renzi", "TV pundit and ex-striker", "CELEB2"),
          ("c0ffee03-0000-4000-8000-000000000003", "Hugo Delacroix", "Tactics writer", "CELEB3")]
for g, n, d, c in CELEBS:
    T["challenge_name_" + g] = n
    T["challenge_desc_" + g] = d
w('translations_en.json', {"Meta": META, "Data": dict(sorted(T.items()))})

# ---------- menu
def item(code, name, sub=None, login=False):
    o = {"Name": name, "Code": code, "OnLoginOnly": login, "OnIOS": True, "IOSTabBar": False, "OnAndroid": True,
         "OnMobile": True, "OnWeb": True, "IsGameLink": False, "IsDisabled": False, "Description": name}
    if sub is not None: o["SubMenus"] = sub
    return o
w('menu.json', {"Meta": META, "Data": [
  item("daily", "Daily 7s", [item("daily_home", "Home", []), item("daily_mydaily", "My Daily 7", [], True),
     item("daily_pick7", "Pick 7", []), item("daily_leagues", "Leagues", [], True), item("daily_challenges", "Challenges", [], True),
     item("daily_leaderboard", "Leaderboard", []), item("daily_mypoints", "My points", [], True), item("daily_prizes", "Prizes", []),
     item("daily_faq", "Rules & FAQ", []), item("daily_htp", "How to play", [])]),
  item("settings", "Settings", [])]})

# ---------- teams & countries
TEAMS = [("1","France","FRA","FR"),("2","Germany","GER","DE"),("3","Spain","ESP","ES"),("4","Italy","ITA","IT"),
         ("5","Portugal","POR","PT"),("6","England","ENG","GB"),("7","Netherlands","NED","NL"),("8","Belgium","BEL","BE")]
TN = {t[0]: t for t in TEAMS}
w('teams.json', {"Meta": META, "Data": [{"Id": i, "webName": n, "OffName": n, "ShortName": s, "CountryCode": s,
   "TypeIsNational": "1"} for i, n, s, cc in TEAMS]})
COUNTRIES = TEAMS + [("9","Switzerland","SUI","CH"),("10","Austria","AUT","AT"),("11","Poland","POL","PL"),("12","Ireland","IRL","IE")]
w('countries.json', {"Meta": META, "Data": [{"CountryId": i, "CountryCode": s, "CountryName": n,
   "CountryLogo": "${BASE}/images/countries/" + s + ".png"} for i, n, s, cc in COUNTRIES]})

# ---------- fixtures (gameday 1 played yesterday, 2 = current (tomorrow, open), 3 = day after)
GDS = {"1": ("${DAY-1}", [("1","2","2","1"),("3","4","0","0"),("5","6","1","3"),("7","8","2","2")]),
       "2": ("${DAY+1}", [("1","3","",""),("2","4","",""),("5","7","",""),("6","8","","")]),
       "3": ("${DAY+2}", [("1","4","",""),("2","3","",""),("5","8","",""),("6","7","","")])}
TIMES = [("03:00:00 PM","15:00"),("06:00:00 PM","18:00"),("06:00:00 PM","18:00"),("09:00:00 PM","21:00")]
FLAGS = {"1": ("1","0","2","1","1","2"), "2": ("0","1","1","0","0","0"), "3": ("0","0","0","0","0","0")}
# gd: GDIsLocked, GDIsCurrent, GameIsCurrent, GameIsLocked, MatchIsLocked, MatchStatus
fixtures = []; mid = 100
for gd, (day, ms) in GDS.items():
    gl, gc, gic, gil, ml, mst = FLAGS[gd]
    for k, (h, a, hs, as_) in enumerate(ms):
        mid += 1
        t24 = TIMES[k]
        fixtures.append({"MatchId": str(mid), "GamedayId": gd, "Gameday": gd, "GameDate": day + " " + TIMES[0][0],
          "PhaseId": "1", "GDIsLocked": gl, "GDIsCurrent": gc, "MatchIsCurrent": "1" if gd == "2" else "0", "MatchIsLocked": ml,
          "LockedDateTime": day + " 02:00:00 PM", "MatchDate": day + " " + t24[0], "MatchTime": t24[1], "MatchMinute": "90" if gd == "1" else "",
          "HomeTeamId": h, "HomeTeamScore": hs, "HomeTeamName": TN[h][1], "HomeTeamCode": TN[h][2],
          "AwayTeamId": a, "AwayTeamScore": as_, "AwayTeamName": TN[a][1], "AwayTeamCode": TN[a][2],
          "HomeTeamCountryCode": TN[h][2], "AwayTeamCountryCode": TN[a][2], "Matchday": gd,
          "Group": "Group " + ("A" if int(h) <= 4 else "B"), "Round": "Group stage", "SessionId": "1", "VenueId": str(10 + k),
          "VenueName": ["Stade Central", "Arena Nord", "Estadio del Puerto", "Park Stadium"][k], "CountryCode": TN[h][2],
          "GameIsCurrent": gic, "GameIsLocked": gil, "GameNo": gd, "IsLive": "0", "MatchStatus": mst,
          "Deadline": GDS["2"][0] + " 02:00:00 PM" if gd == "2" else day + " 02:00:00 PM", "IsActiveForNewUser": "1" if gd != "1" else "0",
          "DateTime": day + " " + t24[0]})
w('fixtures.json', {"Meta": META, "Data": fixtures})
# plain fixtures list (UpcomingFixturesDataAccess)


# ---------- players (4 per team: GK, DF, MF, FW) -> 32, plus 1 extra MF + FW for teams 1,5 -> 36
FIRST = ["Lucas","Jonas","Mateo","Luca","Tiago","Oliver","Daan","Arthur","Hugo","Felix","Diego","Marco","Rui","Harry","Sem","Victor",
         "Theo","Max","Pablo","Enzo","Nuno","Jack","Milan","Louis","Noah","Leon","Sergio","Davide","Bruno","George","Lars","Emile","Adrien","Rafael"]
LAST = ["Moreau","Becker","Navarro","Ricci","Costa","Whitfield","de Vries","Peeters","Lambert","Krause","Ortega","Bianchi","Ferreira","Ashby",
        "Visser","Claes","Girard","Hoffmann","Serrano","Greco","Almeida","Holloway","Bakker","Dubois","Fournier","Schulz","Iglesias","Conti",
        "Pinto","Marsh","Jansen","Willems","Perrin","Lobo"]
SK = {"1": "Goalkeeper", "2": "Defender", "3": "Midfielder", "4": "Forward"}
players = []; pid = 1000; n = 0
def upcoming(team):
    out = []
    for gd in ("2", "3"):
        for k, (h, a, _, _) in enumerate(GDS[gd][1]):
            if team in (h, a):
                vs = a if team == h else h
                out.append({"TeamId": team, "MatchDate": GDS[gd][0] + " " + TIMES[k][0], "TeamShortCode": TN[team][2],
                            "CountryCode": TN[team][2], "VsTeamId": vs, "VsTeamShortCode": TN[vs][2], "VsCountryCode": TN[vs][2]})
    return out
roster = []
for t in TEAMS:
    for s in ("1", "2", "3", "4"): roster.append((t[0], s))
roster += [("1","3"),("5","4")]
NAMES = {"1": [("Lucas","Moreau"),("Hugo","Lambert"),("Theo","Girard"),("Louis","Dubois"),("Adrien","Perrin")],
 "2": [("Jonas","Becker"),("Felix","Krause"),("Max","Hoffmann"),("Leon","Schulz")],
 "3": [("Mateo","Navarro"),("Diego","Ortega"),("Pablo","Serrano"),("Sergio","Iglesias")],
 "4": [("Luca","Ricci"),("Marco","Bianchi"),("Enzo","Greco"),("Davide","Conti")],
 "5": [("Tiago","Costa"),("Rui","Ferreira"),("Nuno","Almeida"),("Bruno","Pinto"),("Rafael","Lobo")],
 "6": [("Oliver","Whitfield"),("Harry","Ashby"),("Jack","Holloway"),("George","Marsh")],
 "7": [("Daan","de Vries"),("Sem","Visser"),("Milan","Bakker"),("Lars","Jansen")],
 "8": [("Arthur","Peeters"),("Victor","Claes"),("Noah","Mertens"),("Emile","Willems")]}
used = {}
for team, s in roster:
    pid += 1
    k = used.get(team, 0); used[team] = k + 1
    fn, ln = NAMES[team][k]; n += 1
    val = {"1": 5.0, "2": 5.5, "3": 7.0, "4": 8.0}[s] + (n % 3) * 0.5
    pts = (n * 7) % 13
    players.append({"Id": str(pid), "Name": fn + " " + ln, "webName": ln, "webNameAlt": fn[0] + ". " + ln, "Surname": ln,
      "teamId": team, "teamName": TN[team][1], "teamWebName": TN[team][1], "teamShortCode": TN[team][2],
      "skill": s, "skillDesc": SK[s], "value": "%.1f" % val, "isActive": "1", "availStatus": "1",
      "selectionPer": str((n * 11) % 60 + 3), "roundId": "1", "gamedayId": "${query.gamedayid}", "points": str(pts),
      "minutes": "90" if s != "4" else "78", "redCard": "0", "yellowCard": "1" if n % 5 == 0 else "0",
      "goalScored": "1" if s == "4" and n % 2 else "0", "goalByPenalty": "0", "goalAssist": "1" if s == "3" and n % 2 else "0",
      "cleanSheet": "1" if s in ("1", "2") and n % 3 == 0 else "0", "goalConceded": "1" if s in ("1","2") else "0", "ownGoal": "0",
      "penaltySaved": "0", "penaltyMissed": "0", "shotSaved": "3" if s == "1" else "0", "recoveredBalls": str(n % 6),
      "isCaptain": "0", "benchPosition": "0", "CountryCode": TN[team][2], "BarometerPoints": str(pts), "BarometerSlope": "0",
      "CurrGamedayPoints": "0", "CurrGamedayId": "${query.gamedayid}", "CurrGamedayNo": "${query.gamedayid}", "HasPlayedCurrGameday": "0",
      "PlayerStatus": "i" if pid == 1014 else "", "MatchAttendance": "", "TrainingPerformance": "",
      "InjuryType": "Hamstring" if pid == 1014 else "", "UpComingMatchesList": upcoming(team)})
w('players.json', {"Meta": META, "Data": players})

# ---------- app mode
w('appmode.json', {"Meta": META, "Data": {"value": "0", "time": ""}})
# ---------- generic ok
w('ok.json', {"Meta": META, "Data": {}}, True)

# ---------- the signed-in user of the stand-in and other users
ME = {"guid": "5f3c2a10-0000-4000-8000-00000000a11c", "name": "Sam Keller", "team": "Keller's Seven", "country": "6"}
OTHERS = [("9a1e0000-0000-4000-8000-000000000b01", "Nina Berg", "Berg Brigade", "7"),
          ("9a1e0000-0000-4000-8000-000000000b02", "Omar Haddad", "Haddad Hotshots", "3"),
          ("9a1e0000-0000-4000-8000-000000000b03", "Ivy Chen", "Chen Chargers", "6"),
          ("9a1e0000-0000-4000-8000-000000000b04", "Tom Reyes", "Reyes Rockets", "5")]

# ---------- home cards
w('homecard.json', {"Meta": META, "Data": {"Status": "0", "GamedayId": "2", "PhaseId": "1", "GameDate": "${DAY+1} 03:00:00 PM"}})
w('homecardpoints.json', {"Meta": META, "Data": {"Table": [{"GD_POINTS": "38", "CH_GD_ACTIVE_CHALLENGES": "1", "CH_GD_TOTAL_WINS": "1"}]}})

# ---------- challenges
def insight(o, up, op, st, info):
    return {"UserInfo": "u-" + ME["guid"][-4:], "UserTeamName": ME["team"], "UserName": ME["name"], "UserPoints": up, "UserGUID": ME["guid"],
            "UserChallengeStatus": st, "OpponentInfo": info, "OpponentTeamName": o[2], "OpponentName": o[1], "OpponentPoints": op,
            "OpponentGUID": o[0]}
w('challenge_active.json', {"Meta": META, "Data": [
  {"RowNo": "1", "TotalUsers": "1", "Insights": insight(OTHERS[0], "0", "0", "0", "o-" + OTHERS[0][0][-4:])}]})
w('challenge_create.json', {"Meta": META, "Data": {"Code": "CH${SEQ}", "ShareLoad": "${hex:" + ME["name"] + "##CH${SEQ}##1}"}}, True)
w('challenge_accept.json', {"Meta": META, "Data": {"TeamName": OTHERS[1][2], "Code": "${body.Code}"}}, True)
ins = [dict(insight(OTHERS[0], "38", "31", 1, "o-" + OTHERS[0][0][-4:]), IsCelebrity="0"),
       dict(insight(OTHERS[2], "38", "44", 2, "o-" + OTHERS[2][0][-4:]), IsCelebrity="0"),
       dict(insight((CELEBS[0][0], CELEBS[0][1], "Lindqvist Legends"), "38", "38", 0, "o-celeb1"), IsCelebrity="1")]
w('insights.json', {"Meta": META, "Data": {"Challenge": {"GamedayId": "${query.vGamedayId}", "Code": "KEL7Q2"},
   "Summary": {"TotalWins": 1, "TotalTies": 1, "TotalLosses": 1}, "TotalChallenges": 3, "Insight": ins}})
w('insights_more.json', {"Meta": META, "Data": {"Challenge": {"GamedayId": "${query.vGamedayId}", "Code": "KEL7Q2"},
   "Summary": {"TotalWins": 1, "TotalTies": 1, "TotalLosses": 1}, "TotalChallenges": 3, "Insight": []}})
w('celebrities.json', {"Meta": META, "Data": [{"UserName": n, "GUID": g, "CelebDesc": d, "ProfilePicURL": "${BASE}/images/expert-images/" + g + ".jpg",
   "ChallengeCode": c} for g, n, d, c in CELEBS]})
w('celebs_challenged.json', {"Meta": META, "Data": [CELEBS[0][0]]})

# ---------- leaderboards (global / country)
def lbrow(rank, g, name, team, pts, total, gd="1"):
    return {"GamedayNo": gd, "GamedayId": gd, "TotalMember": str(total), "RankNo": str(rank), "Rank": str(rank), "TeamName": team,
            "MemberInfo": "m-" + g[-4:], "GUID": g, "FullName": name, "SocialId": "", "ClientId": "1", "GamedayPoints": str(pts),
            "PhasePoints": str(pts), "OverallPoints": str(pts), "Trend": str(rank % 3), "IsCeleb": False}
people = [(OTHERS[2][0], OTHERS[2][1], OTHERS[2][2], 44), (ME["guid"], ME["name"], ME["team"], 38), (OTHERS[0][0], OTHERS[0][1], OTHERS[0][2], 31),
          (OTHERS[1][0], OTHERS[1][1], OTHERS[1][2], 27), (OTHERS[3][0], OTHERS[3][1], OTHERS[3][2], 19)]
rows = [lbrow(i + 1, *p, total=len(people)) for i, p in enumerate(people)]
w('leaderboard_leaders.json', {"Meta": META, "Data": rows})
w('leaderboard_rank.json', {"Meta": META, "Data": [rows[1]]})
w('empty_list.json', {"Meta": META, "Data": []})

# ---------- profile (settings)
w('profile.json', {"Meta": META, "Data": {"IsLocked": "1", "TeamName": ME["team"], "FavTeamId": "6", "CountryId": ME["country"]}})

# ---------- notifications
EV = [("1", "Deadline reminder", "A reminder before the matchday deadline"), ("2", "Points are in", "When the matchday points are ready"),
      ("3", "Challenges", "When a friend accepts your challenge"), ("4", "Leagues", "News from your leagues"), ("5", "Player news", "Injuries and suspensions of your players")]
w('notification_events.json', {"Meta": META, "Data": [{"EventId": i, "EventTypeId": "1", "EventName": n, "EventDesc": d} for i, n, d in EV]})
w('notification_subscriptions.json', {"Meta": META, "Data": [{"EventId": i, "TeamId": "0", "IsActive": i in ("1", "2")} for i, n, d in EV]})
w('notifications.json', {"Meta": META, "Data": {"TotalCount": "3", "UnReadCount": "1", "Notifications": [
  {"NotificationId": "301", "EventId": "1", "Status": "0", "UpdatedDate": "Today", "GamedayId": "2", "NotificationText": "Matchday 2 deadline is tomorrow at 14:00. Pick your 7!"},
  {"NotificationId": "302", "EventId": "2", "Status": "1", "UpdatedDate": "Today", "GamedayId": "1", "NotificationText": "Matchday 1 points are in: you scored 38."},
  {"NotificationId": "303", "EventId": "3", "Status": "1", "UpdatedDate": "Yesterday", "GamedayId": "1", "NotificationText": "Nina Berg accepted your challenge."}]}})

# ---------- static pages
def page(h, paras):
    return {"Meta": META, "Data": {"headline": h, "body": "".join("<p>" + p + "</p>" for p in paras)}}
w('static/howtoplay.json', page("How to play", ["Pick 7 players from the teams playing on the matchday.", "Choose a captain: the captain's points count double.", "At most 3 players from one team."]))
w('static/rules.json', page("Rules & FAQ", ["<b>When is the deadline?</b> One hour before the first match of the matchday.", "<b>How are points scored?</b> Goals, assists, clean sheets and saves earn points; cards cost points."]))
w('static/prizes.json', page("Prizes", ["The best team of every matchday wins a signed ball.", "The overall winner wins a trip to the final."]))
w('static/policy.json', page("Privacy policy", ["We keep your e-mail address and your teams to run the game.", "We never sell your data."]))
w('static/terms.json', page("Terms and conditions", ["The game is free to play.", "One account per person."]))

# ---------- active gameday (constraints) and session
w('activegameday.json', {"Meta": META, "Data": {"PhaseId": "1", "Deadline": "${DAY+1} 02:00:00 PM", "GamedayId": "2", "MDCompId": "1", "GDCompId": "1",
  "UserTeamPlayerList": "", "IsSubAccounted": "0", "PHRank": "", "GDRank": "", "OVRank": "", "PHPoints": "", "GDPoints": "", "OVPoints": "",
  "GDTrend": "", "PHTrend": "", "OVTrend": "", "Balance": "100.0", "TeamValue": "0.0", "MaxTeamValue": "100.0", "MaxTeamPlayers": "3",
  "SubsAllowed": "0", "ActiveTour": "1", "DailyDeadline": "${DAY+1} 02:00:00 PM", "DailyPhaseId": "1", "DailyGamedayId": "2",
  "DailyIsLocked": "0", "DailyIsCurrent": "1", "SubsPending": "0", "ISWildcard": "0"}})
w('session.json', {"Meta": META, "Data": {"GUID": ME["guid"], "SocialId": "${body.SocialId}", "EmailId": "${body.EmailId}",
  "TeamName": ME["team"], "CountryId": ME["country"], "UserGamedays": "1", "UserGamedayPoints": "38",
  "EQ_FAN": "EQ_FAN=eqf-" + ME["guid"][-4:] + "-session", "SEQ_FAN": "SEQ_FAN=seqf-" + ME["guid"][-4:] + "-secure"}})

# ---------- daily teams: the user's gameday-1 team (with points), no team yet, a saved team, another user's team
P = {p["Id"]: p for p in players}
def tp(ids, cap, pts=True):
    return [{"Id": i, "Skill": P[i]["skill"], "IsCaptain": "1" if i == cap else "0", "Points": P[i]["points"] if pts else "0",
             "TeamId": P[i]["teamId"], "WebName": P[i]["webName"], "WebNameAlt": P[i]["webNameAlt"]} for i in ids]
CH = {"GamedayWins": "1", "GamedayTies": "0", "GamedayLosses": "0", "GamedayActiveChallenges": "1", "OverallWins": "1", "OverallTies": "1", "OverallLosses": "1"}
gd1 = ["1001", "1002", "1003", "1007", "1010", "1012", "1016"]
w('daily_team_gd1.json', {"Meta": META, "Data": {"TeamName": ME["team"], "GamedayId": "1", "OVPoints": "38", "OVRank": "2", "GDPoints": "38",
  "Challenges": CH, "Players": tp(gd1, "1016")}})
w('daily_team_none.json', {"Meta": {"Success": False, "RetVal": "0", "Message": "no team for this gameday"}, "Data": {}})
w('daily_team_saved.json', {"Meta": META, "Data": {"TeamName": ME["team"], "GamedayId": "${query.gamedayId}", "OVPoints": "38", "OVRank": "2",
  "GDPoints": "0", "Challenges": dict(CH, GamedayWins="0", GamedayActiveChallenges="0"), "Players": []}})
w('daily_team_other.json', {"Meta": META, "Data": {"TeamName": OTHERS[0][2], "GamedayId": "${query.gamedayId}", "OVPoints": "31", "OVRank": "3",
  "Challenges": CH, "Players": tp(["1005", "1006", "1011", "1015", "1019", "1024", "1032"], "1032")}})
w('submit_ok.json', {"Meta": META, "Data": {"TeamName": "${body.TeamName}", "GamedayId": "${body.GamedayId}"}})
w('classic_team_none.json', {"Meta": {"Success": False, "RetVal": "0", "Message": "no classic team"}, "Data": {}})
w('user_gamedays.json', {"Meta": META, "Data": {"Classic": [], "Daily": [{"GamedayId": "1", "Points": "31", "IsWildCard": "0"}]}})

# ---------- player detail and live points
fx = {f["MatchId"]: f for f in fixtures}
STATF = ["OnField", "GoalScored", "Assist", "GoalsCon", "CleanSheet", "GoalsSaved", "PenaltySave", "PenaltyEarned", "PenaltyCon", "PenaltyMiss", "YellowCard", "RedCard", "OwnGoals"]
def pstats(pp, mid):
    v = {"OnField": pp["minutes"], "GoalScored": pp["goalScored"], "Assist": pp["goalAssist"], "GoalsCon": pp["goalConceded"], "CleanSheet": pp["cleanSheet"],
         "GoalsSaved": pp["shotSaved"], "PenaltySave": "0", "PenaltyEarned": "0", "PenaltyCon": "0", "PenaltyMiss": "0", "YellowCard": pp["yellowCard"],
         "RedCard": pp["redCard"], "OwnGoals": "0"}
    return dict(v, MatchId=mid, GamedayId="1", PlayerId=pp["Id"])
def ppoints(pp, mid):
    sk = pp["skill"]
    v = {"OnField": "2", "GoalScored": str(int(pp["goalScored"]) * {"1": 6, "2": 6, "3": 5, "4": 4}[sk]), "Assist": str(int(pp["goalAssist"]) * 3),
         "GoalsCon": "0", "CleanSheet": str(int(pp["cleanSheet"]) * (4 if sk in "12" else 1)), "GoalsSaved": str(int(pp["shotSaved"]) // 3),
         "PenaltySave": "0", "PenaltyEarned": "0", "PenaltyCon": "0", "PenaltyMiss": "0", "YellowCard": "-1" if pp["yellowCard"] == "1" else "0",
         "RedCard": "0", "OwnGoals": "0", "TotalPoints": pp["points"]}
    return dict(v, MatchId=mid, GamedayId="1", PlayerId=pp["Id"], PlayerName=pp["Name"], PlayerPos=pp["skillDesc"])
FXF = ["MatchId", "MatchTime", "MatchDate", "DateTime", "VenueId", "VenueName", "IsLive", "MatchStatus", "MatchMinute", "HomeTeamId", "HomeTeamCode",
       "HomeTeamName", "HomeTeamScore", "AwayTeamId", "AwayTeamScore", "AwayTeamCode", "AwayTeamCountryCode", "AwayTeamName", "HomeTeamCountryCode",
       "PhaseId", "Round", "Group", "GameNo", "MatchIsLocked", "MatchIsCurrent", "GameIsLocked", "GameIsCurrent", "Gameday", "GamedayId", "Matchday",
       "GDIsLocked", "GDIsCurrent", "LockedDateTime", "GameDate", "Deadline", "SessionId"]
def pdetail(pp):
    t = pp["teamId"]
    fl = []; mid1 = ""
    for f in fixtures:
        if t in (f["HomeTeamId"], f["AwayTeamId"]):
            played = f["GamedayId"] == "1"
            if played: mid1 = f["MatchId"]
            fxo = {k: f[k] for k in FXF}
            fxo.update(TourId="1", CupId="1", SeasonId="1", header="")
            fl.append({"fixtures": fxo, "stats": pstats(pp, f["MatchId"]) if played else {}, "points": ppoints(pp, f["MatchId"]) if played else {}})
    return {"Meta": META, "Data": {"Id": pp["Id"], "TourId": "1", "Skill": pp["skill"],
       "GamedayStats": [pstats(pp, mid1)], "GamedayPoints": [ppoints(pp, mid1)], "Fixtures": fl}}
w('player_detail.json', {"Meta": {"Success": False, "RetVal": "0", "Message": "unknown player"}, "Data": {}})
for pp in players:
    w('players/' + pp["Id"] + '.json', pdetail(pp))
w('livepoints.json', {"Meta": META, "Data": []})

# ---------- leagues
def member(rank, g, name, team, pts, total, admin=False):
    return {"TotalMembers": str(total), "GUID": g, "UserName": name, "TeamName": team, "IsAdmin": admin, "IsLocked": "0",
            "MemberInfo": "m-" + g[-4:], "LeagueId": "501", "Rank": str(rank), "Points": str(pts), "Trend": "1"}
lm = [member(1, OTHERS[2][0], OTHERS[2][1], OTHERS[2][2], 44, 3, True), member(2, ME["guid"], ME["name"], ME["team"], 38, 3),
      member(3, OTHERS[0][0], OTHERS[0][1], OTHERS[0][2], 31, 3)]
w('leagues_user.json', {"Meta": META, "Data": [{"LeagueId": "501", "LeagueName": "Office Stars", "LeagueCode": "OFS501",
   "TotalMembers": "3", "Notation": "", "ShareLoad": "${hex:Ivy Chen##Office Stars##1##OFS501}", "IsUserAdmin": False, "IsPublic": False,
   "TotalLeagues": "1", "TotalTransfers": "0", "TotalSubstitutions": "0", "Members": lm}]})
w('league_create.json', {"Meta": META, "Data": {"RetVal": "1", "LeagueName": "${body.LeagueName}", "LeagueCode": "LG${SEQ}", "LeagueId": "${SEQ}",
   "ShareLoad": "${hex:${body.UserName}##${body.LeagueName}##1##LG${SEQ}}"}})
w('league_join.json', {"Meta": META, "Data": {"RetVal": "1", "LeagueName": "Friday Five-a-side", "LeagueCode": "${body.LeagueCode}", "LeagueId": "${SEQ}",
   "ShareLoad": "${hex:Nina Berg##Friday Five-a-side##1##${body.LeagueCode}}"}})
w('league_leaderboard.json', {"Meta": META, "Data": {"LeagueId": "${path.5}", "GamedayId": "${query.vGamedayId}", "GamedayNo": "${query.vGamedayId}",
   "TotalMembers": 3, "Rest": [dict(r, IsAdmin="1" if i == 0 else "0", TotalMember="3") for i, r in enumerate([rows[0], rows[1], rows[2]])],
   "Self": [dict(rows[1], IsAdmin="0", TotalMember="3")]}})
w('league_leaderboard_more.json', {"Meta": META, "Data": {"LeagueId": "${path.5}", "TotalMembers": 3, "Rest": [], "Self": []}})
w('league_members.json', {"Meta": META, "Data": lm})
w('league_experts.json', {"Meta": META, "Data": [{"GUID": CELEBS[0][0], "IsLocked": "0", "UserName": CELEBS[0][1]}]})
w('league_exit.json', {"Meta": {"Success": True, "RetVal": "1", "LeagueId": "${path.5}"}, "Data": {}})

# ---------- challenge details and leaderboard
def cp(ids, cap):
    out = []
    for i in ids:
        pp = P[i]; t = pp["teamId"]
        f = next(f for f in fixtures if f["GamedayId"] == "1" and t in (f["HomeTeamId"], f["AwayTeamId"]))
        vs = f["AwayTeamId"] if t == f["HomeTeamId"] else f["HomeTeamId"]
        out.append({"Id": i, "TeamId": t, "TeamName": TN[t][1], "CountryCode": TN[t][2], "VsCountryCode": TN[vs][2], "VsTeamId": vs,
                    "VsTeamName": TN[vs][1], "Surname": pp["Surname"], "WebName": pp["webName"], "WebNameAlt": pp["webNameAlt"],
                    "IsCaptain": "1" if i == cap else "0", "Points": pp["points"]})
    return out
w('challenge_details.json', {"Meta": META, "Data": {"OpponentName": OTHERS[0][1], "OpponentTeamName": OTHERS[0][2], "TotalWins": "1", "TotalTies": "0",
   "TotalLosses": "0", "GamedayId": "1", "UserPlayers": cp(gd1, "1016"), "OpponentPlayers": cp(["1005", "1006", "1011", "1015", "1019", "1024", "1032"], "1032"),
   "Challenges": [{"Gamedate": "${DAY-1} 03:00:00 PM", "GamedayId": "1", "GamedayNo": "1", "OpponentName": OTHERS[0][1], "OpponentTeamName": OTHERS[0][2],
                   "OpponentPoints": "31", "UserPoints": "38", "UserChallengeStatus": "1", "IsCelebrity": "0"}]}})
w('challenge_leaderboard.json', {"Meta": META, "Data": {"Rest": rows[:4], "Self": [rows[1]]}})
w('challenge_leaderboard_more.json', {"Meta": META, "Data": {"Rest": [], "Self": [rows[1]]}})

# ---------- classic gamer card (leftover screen)
w('gamercard.json', {"Meta": META, "Data": {"ScenarioId": "1", "Deadline": "${DAY+1} 02:00:00 PM", "InjuredCount": 1, "SuspendedCount": 0,
   "EliminatedCount": 0, "GamedayNo": "2", "GDPoints": "0", "OVPoints": "38", "GDRank": "-", "OVRank": "2", "MatchdayPoints": "38",
   "WebNameAlt": P["1016"]["webNameAlt"], "ScenarioCards": []}})
w('livescoring.json', {"Meta": META, "Data": {"IsLive": False, "playerPoints": 0, "topPerformer": ""}})
