/*
 * Bridges the game to Google Play Games through a GameHelper: it signs the player in, reports
 * sign-in state and user or friend ids to native code through JniBridge, and drives achievements,
 * leaderboards and quests. The constructor records the leaderboard ids and makes the object the
 * static instance, and onCreate builds the helper. After that, onStart and onStop forward the
 * activity lifecycle to the helper. The static entry points dispatch through that instance and do
 * nothing or return false while it or its helper is missing. Asynchronous quest results are moved
 * onto the GL thread before native callbacks such as newQuestsAvailable and loadGoogleQuests are
 * called.
 */
package ru.pelraro.games.BattleCore.social;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.quest.Milestone;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestBuffer;
import com.google.android.gms.games.quest.QuestEntity;
import com.google.android.gms.games.quest.QuestUpdateListener;
import com.google.android.gms.games.quest.Quests;
import com.google.android.gms.plus.People.LoadPeopleResult;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.CRC32;

import ru.pelraro.games.BattleCore.BattleCoreActivity;
import ru.pelraro.games.BattleCore.GameHelper;
import ru.pelraro.games.BattleCore.JniBridge;

/**
 * Implements ConnectionCallbacks so that onConnected can open a quest delivered in the connection
 * hint. Implements ResultCallback<LoadPeopleResult> so that getFriendsIds can pass this object as
 * the callback, and the friend list arrives in onResult.
 */
public class GooglePlusConnector implements ISocialConnector,
		ConnectionCallbacks, ResultCallback<LoadPeopleResult> {

	/**
	 * Set by the constructor, so the most recently built connector receives every static call.
	 * While it is null, the static methods return false or do nothing.
	 */
	private static GooglePlusConnector instance = null;
	/**
	 * Null until onCreate fetches the running activity. onStart checks it before forwarding to the
	 * helper.
	 */
	BattleCoreActivity activity;

	/**
	 * Stays null before onCreate and on devices below Gingerbread. Most methods check it first, so
	 * the connector simply stays inactive without it.
	 */
	GameHelper gameHelper;

	/**
	 * Request codes passed to startActivityForResult. Only the quest code is checked in
	 * onActivityResult, where it triggers a quest reload.
	 */
	final int REQUEST_CODE_ACHIEVEMENTS_UI = 101;
	final int REQUEST_CODE_LEADERBOARD_UI = 102;
	final int REQUEST_CODE_QUEST_UI = 103;

	/**
	 * The experience board serves both submitScore and openLeaderboard. The rating board is
	 * written only by submitRating and is never opened here.
	 */
	private String LEADERBOARD_ID_EXP;
	private String LEADERBOARD_ID_RATING;

	/**
	 * Only records the ids and registers the static instance. No Play Games call works until
	 * onCreate has created gameHelper.
	 */
	public GooglePlusConnector(String leaderBoardExperience,
			String leaderBoardRating) {
		instance = this;
		this.LEADERBOARD_ID_EXP = leaderBoardExperience;
		this.LEADERBOARD_ID_RATING = leaderBoardRating;
		this.loginRequested = false;
	}

	@Override
	public SocialNetId getSocialNetId() {
		return SocialNetId.GOOGLEPLUS;
	}

	/**
	 * Below Gingerbread no helper is created, so isLoggedIn stays false and every Play Games call
	 * is skipped.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		activity = BattleCoreActivity.getActivity();

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {

			gameHelper = new GameHelper(activity, 7);
			gameHelper.setup(new GameHelper.GameHelperListener() {

				// Clears any pending login request. It then reports state 1 and runs the native
				// rating and achievement sync on the GL thread, the same thread the quest results
				// are posted to.
				@Override
				public void onSignInSucceeded() {
					loginRequested = false;

					BattleCoreActivity.getActivity().runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Log.d(BattleCoreActivity.TAG, "GPC sign in ok");
							JniBridge.setSocialNetState(
									SocialNetId.GOOGLEPLUS.getId(), 1);

							Log.d(BattleCoreActivity.TAG,
									"GPC sign synchronizeRating");
							synchronizeRating();
							Log.d(BattleCoreActivity.TAG,
									"GPC sign synchronizeAchievements");
							synchronizeAchievements();
						}
					});

					// The quest listener routes completions through the static questCompleted,
					// which ends in the native onQuestCompleted. Each successful sign-in registers
					// a new listener object.
					if (isGooglePlayServicesAvailable(false)) {
						Games.Quests.registerQuestUpdateListener(
								gameHelper.getApiClient(),
								new QuestUpdateListener() {

									@Override
									public void onQuestCompleted(Quest quest) {
										Log.d(BattleCoreActivity.TAG,
												"GQ onQuestCompleted");
										questCompleted(quest.getQuestId());
									}
								});
					}
				}

				// If login() was called while the helper was still connecting, the sign-in is
				// retried here. The flag is cleared after login() returns, so at most one retry
				// follows each failure. Otherwise native code is told the network is disconnected
				// (state 0).
				@Override
				public void onSignInFailed() {
					Log.w(BattleCoreActivity.TAG, "GPC sign in failed");
					if (loginRequested) {
						login();
						loginRequested = false;
					} else {
						JniBridge.setSocialNetState(
								SocialNetId.GOOGLEPLUS.getId(), 0);
					}
				}
			});

			// Registering here lets onConnected see the connection hint, which may carry a quest.
			gameHelper.getApiClient().registerConnectionCallbacks(
					GooglePlusConnector.this);
		}

	}

	/**
	 * Set by login() when a sign-in is already in progress. It is consumed by either sign-in
	 * callback, so the user's request is not lost when an automatic attempt fails.
	 */
	boolean loginRequested;

	@Override
	public void onStart() {
		if (gameHelper == null || activity == null)
			return;

		gameHelper.onStart(activity);
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {

		if (gameHelper == null)
			return;

		gameHelper.onStop();
	}

	@Override
	public void onDestroy() {
	}

	/**
	 * Returns false whenever the helper was never created, so callers need no separate null check.
	 */
	@Override
	public boolean isLoggedIn() {

		if (gameHelper != null && gameHelper.isSignedIn())
			return true;

		return false;
	}

	/**
	 * While a connection attempt is running, only the wish to log in is recorded, and
	 * onSignInFailed replays it. If starting the user sign-in throws, native code is told the
	 * state is 0 so it does not wait for a callback.
	 */
	@Override
	public void login() {

		Log.e(BattleCoreActivity.TAG, "GPC login");
		if (gameHelper != null) {
			if (gameHelper.isConnecting()) {
				loginRequested = true;
			} else {
				try {
					gameHelper.beginUserInitiatedSignIn();
				} catch (Exception e) {
					JniBridge.setSocialNetState(SocialNetId.GOOGLEPLUS.getId(),
							0);
				}
			}
		}

	}

	/**
	 * Returns nothing: the id is pushed to native code with an empty third argument. If the player
	 * is not signed in, not connected or has no profile, or if anything throws, native code
	 * receives no call at all.
	 */
	@Override
	public void getUserId() {
		try {
			if (gameHelper != null && gameHelper.isSignedIn()
					&& gameHelper.getApiClient().isConnected()
					&& Plus.PeopleApi.getCurrentPerson(gameHelper
							.getApiClient()) != null) {

				Person plusUser = Plus.PeopleApi.getCurrentPerson(gameHelper
						.getApiClient());

				JniBridge.setSocialNetUserId(getSocialNetId().getId(),
						plusUser.getId(), "");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Asynchronous. The result arrives in onResult(LoadPeopleResult) because this object is the
	 * callback. The null page token asks for the list from its start.
	 */
	@Override
	public void getFriendsIds() {

		if (gameHelper == null) {
			Log.e(BattleCoreActivity.TAG, "GPC getFriendsIds no game helper");
			return;
		}

		if (!isLoggedIn()) {
			Log.e(BattleCoreActivity.TAG, "GPC getFriendsIds not logged in");
			return;
		}

		Plus.PeopleApi
				.loadVisible(gameHelper.getApiClient(), null)
				.setResultCallback(GooglePlusConnector.this);

	}

	@Override
	public void loadPhotosForUsers(String friendsList) {
	}

	/**
	 * The helper handles its own sign-in results first. If the returning intent carries an
	 * accepted quest, the state-change popup is shown. Closing the quest UI while logged in
	 * reloads quests with newQuestsPressed set to true.
	 */
	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent intent) {
		Log.d(BattleCoreActivity.TAG, "GooglePlus onActivityResult");
		if (gameHelper != null) {
			gameHelper.onActivityResult(requestCode, resultCode, intent);

			Quest quest = intent != null
					? (Quest) intent.getParcelableExtra(Quests.EXTRA_QUEST)
					: null;
			if (quest != null
					&& quest.getState() == Quest.STATE_ACCEPTED) {
				Games.Quests.showStateChangedPopup(gameHelper.getApiClient(),
						quest.getQuestId());
			}
		}

		if (requestCode == REQUEST_CODE_QUEST_UI && isLoggedIn()) {
			retrieveQuestsImpl(true);
		}
	}

	/**
	 * When the connection hint holds a quest, that quest's screen is opened with the quest request
	 * code. Closing it therefore triggers the reload in onActivityResult.
	 */
	@Override
	public void onConnected(Bundle connectionHint) {
		if (connectionHint != null) {
			QuestEntity acceptedQuest = (QuestEntity) connectionHint
					.getParcelable(Quests.EXTRA_QUEST);

			if (acceptedQuest != null) {
				activity.startActivityForResult(
						Games.Quests.getQuestIntent(gameHelper.getApiClient(),
								acceptedQuest.getQuestId()), REQUEST_CODE_QUEST_UI);
			}
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void checkFriendsPermissions() {
	}

	public static native void synchronizeAchievements();

	public static native void synchronizeRating();

	/**
	 * Sorts the caller's list in place by quest id, so the server's ordering cannot change the
	 * hash. It then concatenates each quest id and event id with no separator. For example, quests
	 * (b, e2) and (a, e1) give "ae1be2".
	 */
	private String questsToHashString(List<GoogleQuest> list) {
        Collections.sort(list, new Comparator<GoogleQuest>() {
            @Override
            public int compare(GoogleQuest q1, GoogleQuest q2) {
                return q1.getQuestId().compareTo(q2.getQuestId());
            }
        });

        String res = "";
        for (GoogleQuest quest : list) {
            res += quest.getQuestId();
            res += quest.getEventId();
        }

        return res;
	}

	/**
	 * Receives only accepted quests, each with its current milestone progress set.
	 */
	final native void loadGoogleQuests(List<GoogleQuest> list);

	/**
	 * Returns true only for a SUCCESS status on Gingerbread or later. Any other status or any
	 * exception gives false. With showDialog, the error dialog is posted to the UI thread, and
	 * this method returns false without waiting for it.
	 */
	final boolean isGooglePlayServicesAvailable(boolean showDialog) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
			return false;

		try {
			final int result = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(activity
							.getApplicationContext());
			Log.d(BattleCoreActivity.TAG, "isGooglePlayServicesAvailable = "
					+ result);

			if (result != ConnectionResult.SUCCESS) {

				if (showDialog) {
					BattleCoreActivity.getActivity().runOnUiThread(
							new Runnable() {

								@Override
								public void run() {
									Dialog errorDialog = GooglePlayServicesUtil
											.getErrorDialog(result, activity,
													1);
									Log.d(BattleCoreActivity.TAG,
											"isGooglePlayServicesAvailable dialog is "
													+ (errorDialog != null));
									if (errorDialog != null) {
										errorDialog.show();
									}
								}
							});
				}
				return false;
			}

			return true;
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * hashCode is 0 when there are no open quests. Otherwise it is the CRC32 of the quest hash
	 * string.
	 */
	final native void newQuestsAvailable(long hashCode, boolean newQuestsPressed);

	final native void onQuestCompleted(String questId);

	public static void openAchievements() {

		if (instance != null)
			instance.innerOpenAchievements();
	}

	public static void openLeaderboard() {
		if (instance != null)
			instance.innerOpenLeaderBoard();
	}

	public static void openQuestUI() {

        Log.d(BattleCoreActivity.TAG, "GQ openQuestUI");
		if (instance != null)
			instance.openQuestUIImpl();
	}

	/**
	 * Each call moves one step forward: start a sign-in, connect the client, or show the quest
	 * list. The sign-in callback does not reopen the UI, so the caller has to call again after
	 * signing in.
	 */
	private void openQuestUIImpl() {

        try {

            if (gameHelper == null || !isGooglePlayServicesAvailable(true)) {
                return;
            }

            Log.d(BattleCoreActivity.TAG, "GQ openQuestUIImpl");
            if (!gameHelper.isSignedIn()) {
                gameHelper.beginUserInitiatedSignIn();
            } else if (!gameHelper.getApiClient().isConnected()) {
                gameHelper.getApiClient().connect();
            } else {
                Intent questsIntent = Games.Quests.getQuestsIntent(
                        gameHelper.getApiClient(),
                        new int[] { Quests.SELECT_OPEN, Quests.SELECT_ACCEPTED, Quests.SELECT_COMPLETED_UNCLAIMED });

                activity.startActivityForResult(questsIntent,
                        REQUEST_CODE_QUEST_UI);
            }
        } catch (Exception e) {
            Log.e(BattleCoreActivity.TAG, e.getMessage() == null ? "null" : e.getMessage());
        }
	}

	/**
	 * True means a load request was issued and quests will arrive later through native callbacks.
	 * False means the player is not logged in, services are unavailable or there is no instance.
	 */
	public static boolean retrieveQuests() {
        Log.d(BattleCoreActivity.TAG, "GQ retrieveQuests");
		return instance != null && instance.retrieveQuestsImpl(false);
	}

	public static void incrementQuestsProgress(final List<GoogleQuest> list) {
        Log.d(BattleCoreActivity.TAG, "GQ incrementQuestsProgress");
		if (instance != null)
			instance.incrementQuestsProgressImpl(list);
	}

	/**
	 * Exceptions from the native callback are logged here so they do not propagate into the quest
	 * listener.
	 */
	public static void questCompleted(final String questId) {

        try {
            Log.d(BattleCoreActivity.TAG, "GQ onQuestCompleted");
            if (instance != null)
                instance.onQuestCompleted(questId);
        } catch (Exception e) {
            Log.e(BattleCoreActivity.TAG, e.getMessage() == null ? "null" : e.getMessage());
        }
	}

	public static void claimReward(final String questId) {

        Log.d(BattleCoreActivity.TAG, "GQ claimReward");
		if (instance != null)
			instance.claimRewardImpl(questId);
	}

	/**
	 * Reloads the quest by id, bypassing cached data. It then claims the current milestone of
	 * every quest returned, and the buffer is released after the loop.
	 */
	private void claimRewardImpl(final String questId) {

        try {
            if (!isLoggedIn() || !isGooglePlayServicesAvailable(false)) {
                Log.e(BattleCoreActivity.TAG, "GQ isLoggedIn not logged in or no GPS");
                return;
            }

            PendingResult<Quests.LoadQuestsResult> results = Games.Quests
                    .loadByIds(
                            gameHelper.getApiClient(),
                            true,
                            questId);

            results.setResultCallback(new ResultCallback<Quests.LoadQuestsResult>() {
                @Override
                public void onResult(Quests.LoadQuestsResult loadQuestsResult) {
                    Log.d(BattleCoreActivity.TAG, "GQ claimRewardImpl");
                    QuestBuffer qb = loadQuestsResult.getQuests();

                    for (Quest quest : qb) {
                        Log.d(BattleCoreActivity.TAG, "GQ claimRewardImpl result : " +
                                "id=" + quest.getQuestId() + ", " +
                                "name=" + quest.getName() + ", " +
                                "milestone=" + quest.getCurrentMilestone().getMilestoneId() + ", " +
                                "progress=" + quest.getCurrentMilestone().getCurrentProgress() + "/" +
                                quest.getCurrentMilestone().getTargetProgress());

                        Games.Quests.claim(gameHelper.getApiClient(),
                                quest.getQuestId(),
                                quest.getCurrentMilestone().getMilestoneId());
                    }
                    qb.release();
                }
            });
        } catch (Exception e) {
            Log.e(BattleCoreActivity.TAG, e.getMessage() == null ? "null" : e.getMessage());
        }
	}

	/**
	 * Builds a list such as "id1;id2;", with a trailing separator. With zero people it sends an
	 * empty string. On a non-success status nothing is sent. The finally block releases the buffer
	 * even if reading a person throws.
	 */
	@Override
	public void onResult(LoadPeopleResult response) {

		String friendIds = null;

		if (response.getStatus().getStatusCode() == CommonStatusCodes.SUCCESS) {
			Log.d(BattleCoreActivity.TAG, "GPC onResult success");
			PersonBuffer personBuffer = response.getPersonBuffer();

			final StringBuilder buffer = new StringBuilder();

			try {
				int count = personBuffer.getCount();
				for (int i = 0; i < count; i++) {

					Person p = personBuffer.get(i);

					buffer.append(p.getId()).append(";");
				}
			} finally {

				personBuffer.release();

			}

			friendIds = buffer.toString();
		} else {
			Log.e(BattleCoreActivity.TAG, "GPC onResult not success");
		}

		if (friendIds != null) {
			Log.d(BattleCoreActivity.TAG, "GPC settings friends " + friendIds);
			JniBridge.setFriendsIds(getSocialNetId().getId(), friendIds);
		} else {
			Log.e(BattleCoreActivity.TAG, "GPC friends is null");
		}
	}

	@Override
	public void inviteFriends(String body) {
	}

	@Override
	public void sendPicture(String fileName, String caption) {
	}

	@Override
	public void likePost(String id) {
	}

	@Override
	public void sendPost(final String message) {
	}

	@Override
	public void checkLikeForPost(String body) {
	}

	@Override
	public void sharePost(String wallId) {
	}

	@Override
	public void checkShareForPost(String body) {
	}

	/**
	 * False only when there is no instance or the client is not connected and signed in. Any other
	 * case returns true.
	 */
	public static boolean setAchievementSteps(final String achievementId,
			final int steps) {

		return instance != null
				&& instance.innerSetAchievementSteps(achievementId, steps);
	}

	public static boolean submitRating(final int rating) {

		return instance != null && instance.innerSubmitRating(rating);
	}

	public static boolean submitScore(final int score) {

		return instance != null && instance.innerSubmitScore(score);
	}

	public static boolean unlockAchievement(final String achievementId) {

		return instance != null && instance.innerUnlockAchievement(achievementId);
	}

	/**
	 * Follows the same sign-in, connect, open sequence as openQuestUIImpl.
	 */
	private void innerOpenAchievements() {

        try {
            if (gameHelper == null
                    || !isGooglePlayServicesAvailable(true)) {
                return;
            }

            if (!gameHelper.isSignedIn()) {
                gameHelper.beginUserInitiatedSignIn();
            } else if (!gameHelper.getApiClient().isConnected()) {
                gameHelper.getApiClient().connect();
            } else {

                activity.startActivityForResult(Games.Achievements
                        .getAchievementsIntent(gameHelper.getApiClient()),
                        REQUEST_CODE_ACHIEVEMENTS_UI);
            }
        } catch (Exception e) {
            Log.e(BattleCoreActivity.TAG, e.getMessage() == null ? "null" : e.getMessage());
        }
	}

	/**
	 * Opens only the experience leaderboard.
	 */
	private void innerOpenLeaderBoard() {

        try {
            if (gameHelper == null
                    || !isGooglePlayServicesAvailable(true)) {
                return;
            }

            if (!gameHelper.isSignedIn()) {
                gameHelper.beginUserInitiatedSignIn();
            } else if (!gameHelper.getApiClient().isConnected()) {
                gameHelper.getApiClient().connect();
            } else {
                activity.startActivityForResult(Games.Leaderboards
                        .getLeaderboardIntent(gameHelper.getApiClient(),
                                LEADERBOARD_ID_EXP),
                        REQUEST_CODE_LEADERBOARD_UI);
            }
        } catch (Exception e) {
            Log.e(BattleCoreActivity.TAG, e.getMessage() == null ? "null" : e.getMessage());
        }
	}

	/**
	 * A false result means "not connected, try later". Non-positive step counts are treated as
	 * done without calling the API, and API exceptions also return true, so callers do not retry
	 * them.
	 */
	private boolean innerSetAchievementSteps(final String achievementID,
			final int achievementSteps) {

		Log.d(BattleCoreActivity.TAG, "GPC innerSetAchievementSteps");

		if (gameHelper == null || !gameHelper.isSignedIn()
				|| !gameHelper.getApiClient().isConnected()) {
			return false;
		}

		if (achievementSteps <= 0) {
			return true;
		}


        try {
            Games.Achievements.setSteps(gameHelper.getApiClient(), achievementID, achievementSteps);
            return true;
        } catch (Exception e) {
            Log.e(BattleCoreActivity.TAG, e.getMessage() == null ? "null" : e.getMessage());
            return true;
        }
	}

	/**
	 * Like innerSubmitScore but writes to the rating board. It returns true even when the submit
	 * throws.
	 */
	private boolean innerSubmitRating(int rating) {

		Log.d(BattleCoreActivity.TAG, "GPC innerSubmitScore");

		if (gameHelper == null || !gameHelper.isSignedIn()
				|| !gameHelper.getApiClient().isConnected()) {
			return false;
		}

        try {
            Games.Leaderboards.submitScore(gameHelper.getApiClient(),
                    LEADERBOARD_ID_RATING, rating);
            return true;
        } catch (Exception e) {
            Log.e(BattleCoreActivity.TAG, e.getMessage() == null ? "null" : e.getMessage());
            return true;
        }
	}

	/**
	 * Returns false only when not connected, so a caller can keep the score and resend it later.
	 */
	private boolean innerSubmitScore(int score) {

		Log.d(BattleCoreActivity.TAG, "GPC innerSubmitScore");

		if (gameHelper == null || !gameHelper.isSignedIn()
				|| !gameHelper.getApiClient().isConnected()) {
			return false;
		}

        try {
            Games.Leaderboards.submitScore(gameHelper.getApiClient(),
                    LEADERBOARD_ID_EXP, score);
            return true;
        } catch (Exception e) {
            Log.e(BattleCoreActivity.TAG, e.getMessage() == null ? "null" : e.getMessage());
            return true;
        }
	}

	/**
	 * Exceptions are logged and still count as success, so only a missing connection makes the
	 * caller retry.
	 */
	private boolean innerUnlockAchievement(String achievementId) {

		Log.d(BattleCoreActivity.TAG, "GPC innerUnlockAchievement");

		if (gameHelper == null || !gameHelper.isSignedIn()
				|| !gameHelper.getApiClient().isConnected()) {
			return false;
		}

        try {
            Games.Achievements.unlock(gameHelper.getApiClient(), achievementId);
        } catch (Exception e) {
            Log.e(BattleCoreActivity.TAG, e.getMessage() == null ? "null" : e.getMessage());
        }

		return true;
	}

	/**
	 * Each entry adds its progress to its event. An exception on one entry stops the remaining
	 * increments, and the exception is only logged.
	 */
	private void incrementQuestsProgressImpl(final List<GoogleQuest> list) {
		try {

            Log.d(BattleCoreActivity.TAG, "GQ incrementQuestsProgressImpl");

            if (!isLoggedIn() || !isGooglePlayServicesAvailable(false)) {
                Log.e(BattleCoreActivity.TAG, "GQ incrementQuestsProgressImpl not logged in or no GPS");
                return;
            }

            for (GoogleQuest q : list) {
                Log.d(BattleCoreActivity.TAG, "GQ increment event : " + q.getEventId() + " by " + q.getGoogleProgress());
                Games.Events.increment(gameHelper.getApiClient(), q.getEventId(), q.getGoogleProgress());
            }

        } catch (Exception e) {
            Log.e(BattleCoreActivity.TAG, e.getMessage() == null ? "null" : e.getMessage());
        }
	}

	/**
	 * Returns false only for the logged-out or no-services check. Once past it, the method returns
	 * true even if issuing the load throws. The load covers open, accepted and completed-unclaimed
	 * quests, with sort 0 and forced reload.
	 */
	public boolean retrieveQuestsImpl(final boolean newQuestsPressed) {

        try {
            Log.d(BattleCoreActivity.TAG, "GQ retrieveQuestsImpl");

            if (!isLoggedIn() || !isGooglePlayServicesAvailable(false)) {
                Log.e(BattleCoreActivity.TAG, "GQ retrieveQuestsImpl not logged in or no GPS");
                return false;
            }

            int[] states = new int[] { Quests.SELECT_OPEN, Quests.SELECT_ACCEPTED, Quests.SELECT_COMPLETED_UNCLAIMED };
            PendingResult<Quests.LoadQuestsResult> results = Games.Quests.load(
                    gameHelper.getApiClient(), states, 0, true);
            results.setResultCallback(new ResultCallback<Quests.LoadQuestsResult>() {
                @Override
                public void onResult(final Quests.LoadQuestsResult loadQuestsResult) {
                    // Classification and every native callback run on the GL thread, not on the
                    // thread the result arrives on.
                    BattleCoreActivity.getActivity().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(BattleCoreActivity.TAG, "GQ LoadQuestsResult");
                            List<GoogleQuest> ongoingList = new ArrayList<GoogleQuest>();
                            List<GoogleQuest> acceptedList = new ArrayList<GoogleQuest>();

                            QuestBuffer qb = loadQuestsResult.getQuests();

                            for (Quest quest : qb) {
                                Log.d(BattleCoreActivity.TAG, "GQ LoadQuestsResult result : " +
                                        "id=" + quest.getQuestId() + ", " +
                                        "name=" + quest.getName() + ", " +
                                        "state=" + quest.getState() + ", " +
                                        "progress=" + quest.getCurrentMilestone().getCurrentProgress() + "/" +
                                        quest.getCurrentMilestone().getTargetProgress());

                                // Open quests go to the hash list with ids only. Their progress is
                                // not needed.
                                if (quest.getState() == Quest.STATE_OPEN) {
                                    GoogleQuest gq = new GoogleQuest();
                                    gq.setQuestId(quest.getQuestId());
                                    gq.setEventId(quest.getCurrentMilestone().getEventId());

                                    ongoingList.add(gq);
                                    continue;
                                }

                                if (quest.getCurrentMilestone().getState() == Milestone.STATE_COMPLETED_NOT_CLAIMED) {
                                    // Quests whose current milestone is completed but not claimed
                                    // are reported as completed and kept out of both lists.
                                    onQuestCompleted(quest.getQuestId());
                                    continue;
                                }

                                GoogleQuest gq = new GoogleQuest();
                                gq.setQuestId(quest.getQuestId());
                                gq.setEventId(quest.getCurrentMilestone().getEventId());

                                // The long progress is cast to int before it is handed to native
                                // code.
                                gq.setGoogleProgress((int) quest.getCurrentMilestone().getCurrentProgress());

                                acceptedList.add(gq);
                            }
                            qb.release();

                            // newQuestsAvailable is called on every load, with 0 when there are no
                            // open quests. loadGoogleQuests is skipped when no accepted quests
                            // remain.
                            long hashCode = 0;
                            if (!ongoingList.isEmpty()) {
                                String hashData = questsToHashString(ongoingList);

                                CRC32 cr = new CRC32();
                                // getBytes uses the platform default charset, so the CRC is
                                // computed over those bytes. For example, "ae1be2" is hashed as
                                // its six bytes.
                                cr.update(hashData.getBytes());
                                hashCode = cr.getValue();
                                Log.d(BattleCoreActivity.TAG, "GQ LoadQuestsResult result hashData=" + hashData + " -> " + hashCode);
                            }

                            newQuestsAvailable(hashCode, newQuestsPressed);

                            if (!acceptedList.isEmpty()) {
                                loadGoogleQuests(acceptedList);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            Log.e(BattleCoreActivity.TAG, e.getMessage() == null ? "null" : e.getMessage());
        }

        return true;
	}
}
