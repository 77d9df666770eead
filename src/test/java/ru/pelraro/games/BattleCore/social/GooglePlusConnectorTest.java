/*
 * Robolectric tests for GooglePlusConnector: each test resets PlayGames, drives the connector
 * through JniBridge or its static methods, and checks what the game was told in AppRun.gameLog and
 * what PlayGames recorded. Sign-in always runs the same way. A login starts a screen for a result,
 * pickFirst runs that screen and chooses its first account, and answer feeds the result back and
 * idles the looper so the connector's callbacks run before the asserts.
 */
package ru.pelraro.games.BattleCore.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesActivity;
import com.google.android.gms.games.quest.Milestone;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestEntity;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.CRC32;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ru.pelraro.games.BattleCore.JniBridge;
import ru.pelraro.games.BattleTanks.BattleTanksActivity;
import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
public class GooglePlusConnectorTest {

    /**
     * Social net id passed to JniBridge; it comes back as the first argument of logged calls such
     * as setSocialNetState(2, 1).
     */
    private static final int GOOGLEPLUS = 2;
    private static final String ANN = "ann@example.com";
    /**
     * Leaderboard id that the leaderboard screen opens with and that submitScore posts under;
     * submitRating posts under the "" key instead (see the scores check).
     */
    private static final String EXP_BOARD = "YOUR_GOOGLE_PLAY_GAMES_ID";

    private BattleTanksActivity activity;

    @Before
    public void fillPlayGames() {
        // Clearing first keeps players, quests, scores and availability set by an earlier test
        // from leaking in.
        PlayGames.reset();
        // The first id, p1, becomes the user id and the other two come back as friends ids.
        PlayGames.addPlayer(ANN, "p1", "p2", "p3");
    }

    @After
    public void signOut() {
        PlayGames.reset();
    }

    private void start() {
        activity = AppRun.start();
    }

    /** The next screen the app started for a result, once what is due has run. */
    private Intent nextScreen() {
        // Idling first lets queued work start its screen; null means nothing was started for a
        // result.
        AppRun.idle();
        IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        return next == null ? null : next.intent;
    }

    private void answer(Intent screen, int resultCode, Intent data) {
        shadowOf(activity).receiveResult(screen, resultCode, data);
        // Idling after delivering the result lets the connector's callbacks reach the game log
        // before the caller asserts.
        AppRun.idle();
    }

    /** Runs the screen the app started, picks its first line as the user does and hands back its result. */
    private void pickFirst(Intent screen) {
        // setup takes the screen through create, start and resume so its list is laid out and can
        // be clicked.
        PlayGamesActivity shown = Robolectric.buildActivity(PlayGamesActivity.class, screen).setup().get();
        // The list is the first child of the content view; clicking position 0 is the first line.
        ListView lines = (ListView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        lines.performItemClick(null, 0, 0);
        answer(screen, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
    }

    private void signIn() {
        start();
        JniBridge.login(GOOGLEPLUS);
        pickFirst(nextScreen());
    }

    private static void addQuest(String id, String eventId, int state, long progress, int milestoneState) {
        // Every quest gets one milestone named "m" plus the quest id, tied to eventId, starting at
        // progress, with 5 as its fourth argument.
        PlayGames.addQuest(new QuestEntity(id, id, state, new Milestone("m" + id, eventId, progress, 5, milestoneState)));
    }

    /**
     * Builds the GoogleQuest shape that incrementQuestsProgress takes.
     */
    private static GoogleQuest progress(String questId, String eventId, int progress) {
        GoogleQuest quest = new GoogleQuest();
        quest.setQuestId(questId);
        quest.setEventId(eventId);
        quest.setGoogleProgress(progress);
        return quest;
    }

    private static void retrieveQuests() {
        // The call must be accepted; idling then lets the quest results reach the game log.
        assertTrue(GooglePlusConnector.retrieveQuests());
        AppRun.idle();
    }

    private static long crc(String data) {
        CRC32 crc = new CRC32();
        // Uses the default charset bytes, so crc("q1kills") is the expected hash for an open quest
        // q1 with event kills.
        crc.update(data.getBytes());
        return crc.getValue();
    }

    private static long told(String call) {
        // Counts exact matches so a test can prove that a call was not repeated.
        return AppRun.gameLog().stream().filter(call::equals).count();
    }

    private static void assertTold(String... calls) {
        // containsAll ignores order and repeats; the whole log is the failure message.
        assertTrue(AppRun.gameLog().toString(), AppRun.gameLog().containsAll(List.of(calls)));
    }

    @Test
    public void loginSignsInWithTheAccountPickedOnTheSignInScreen() {
        start();
        // Before any login, net 2 reports state 0.
        assertTold("setSocialNetState(2, 0)");

        JniBridge.login(GOOGLEPLUS);
        Intent signIn = nextScreen();
        assertEquals(PlayGamesActivity.SIGN_IN, signIn.getAction());
        pickFirst(signIn);

        assertTold("setSocialNetState(2, 1)", "synchronizeRating()", "synchronizeAchievements()");
    }

    @Test
    public void anAccountSignedInBeforeConnectsOnStart() {
        // With an account already signed in, start connects without showing a sign-in screen.
        PlayGames.signedInAccount = ANN;
        start();
        assertTold("setSocialNetState(2, 1)");
        assertNull(nextScreen());
    }

    @Test
    public void userIdAndFriendsIdsAreThePlayerAndThePeopleTheySee() {
        signIn();
        JniBridge.getUserId(GOOGLEPLUS);
        JniBridge.getFriendsIds(GOOGLEPLUS);
        AppRun.idle();
        // Both ids are reported; the second field of the user id is empty, and every friend id is
        // followed by ';', so the list is "p2;p3;".
        assertTold("setSocialNetUserId(2, p1, )", "setFriendsIds(2, p2;p3;)");
    }

    @Test
    public void achievementsAndLeaderboardsReachPlayGames() {
        signIn();
        GooglePlusConnector.openAchievements();
        assertEquals(PlayGamesActivity.ACHIEVEMENTS, nextScreen().getAction());
        GooglePlusConnector.openLeaderboard();
        assertEquals(EXP_BOARD, nextScreen().getStringExtra(PlayGamesActivity.EXTRA_ID));

        assertTrue(GooglePlusConnector.unlockAchievement("first_win"));
        assertTrue(GooglePlusConnector.setAchievementSteps("wins", 3));
        // Zero steps still returns true but leaves no entry, as the achievementSteps check below
        // shows.
        assertTrue(GooglePlusConnector.setAchievementSteps("losses", 0));
        assertTrue(GooglePlusConnector.submitScore(500));
        assertTrue(GooglePlusConnector.submitRating(40));

        assertEquals(Set.of("first_win"), PlayGames.unlockedAchievements);
        assertEquals(Map.of("wins", 3), PlayGames.achievementSteps);
        assertEquals(Map.of(EXP_BOARD, 500L, "", 40L), PlayGames.scores);
    }

    @Test
    public void questsAreRetrievedAdvancedCompletedAndClaimed() {
        // q1 is accepted at progress 2, and no quest is open, so the hash is 0.
        addQuest("q1", "kills", Quest.STATE_ACCEPTED, 2, Milestone.STATE_NOT_COMPLETED);
        signIn();
        retrieveQuests();
        assertTold("newQuestsAvailable(0, false)", "loadGoogleQuests([q1:kills:2])");

        // Raising q1's progress by the GoogleQuest value 3 makes the connector report it
        // completed.
        GooglePlusConnector.incrementQuestsProgress(List.of(progress("q1", "kills", 3)));
        AppRun.idle();
        assertTold("onQuestCompleted(q1)");

        GooglePlusConnector.claimReward("q1");
        AppRun.idle();
        assertEquals(Milestone.STATE_CLAIMED, PlayGames.quests.get("q1").milestone.state);
    }

    @Test
    public void questScreensOpenAndTheirResultRefreshesQuests() {
        addQuest("q1", "kills", Quest.STATE_OPEN, 0, Milestone.STATE_NOT_COMPLETED);
        addQuest("q2", "wins", Quest.STATE_OPEN, 0, Milestone.STATE_NOT_COMPLETED);
        // With q2 accepted in Play Games, signing in opens the quest screen for q2 without any
        // other call.
        PlayGames.acceptedInPlayGames = PlayGames.accept("q2");
        signIn();
        Intent quest = nextScreen();
        assertEquals("q2", quest.getStringExtra(PlayGamesActivity.EXTRA_ID));
        answer(quest, Activity.RESULT_CANCELED, null);
        // After cancelling, only q1 is still open, so the hash is crc("q1kills"), and only the
        // accepted q2 is loaded.
        assertTold("newQuestsAvailable(" + crc("q1kills") + ", true)", "loadGoogleQuests([q2:wins:0])");

        GooglePlusConnector.openQuestUI();
        Intent quests = nextScreen();
        assertEquals(PlayGamesActivity.QUESTS, quests.getAction());
        // Picking the first line accepts q1: its id is toasted, no open quest is left (hash 0),
        // and both quests are loaded.
        pickFirst(quests);

        assertEquals("q1", ShadowToast.getTextOfLatestToast());
        assertTold("newQuestsAvailable(0, true)", "loadGoogleQuests([q1:kills:0, q2:wins:0])");
    }

    @Test
    public void aLoginWhileConnectingWaitsForThatAttemptsFailure() {
        start();
        JniBridge.login(GOOGLEPLUS);
        Intent first = nextScreen();
        // A second login while the first sign-in screen is pending starts no new screen.
        JniBridge.login(GOOGLEPLUS);
        assertNull(nextScreen());

        long loggedOut = told("setSocialNetState(2, 0)");
        // Cancelling the first attempt opens the waiting login's screen instead of reporting state
        // 0.
        answer(first, Activity.RESULT_CANCELED, null);
        Intent second = nextScreen();
        assertEquals(PlayGamesActivity.SIGN_IN, second.getAction());
        assertEquals(loggedOut, told("setSocialNetState(2, 0)"));

        answer(second, Activity.RESULT_CANCELED, null);
        // Only the failure of the last attempt reports state 0, exactly once.
        assertEquals(loggedOut + 1, told("setSocialNetState(2, 0)"));
    }

    @Test
    public void theScreenOpenersTakeOneStepPerCall() {
        start();
        // Signed out, the opener only signs in; after the sign-in no achievements screen follows
        // until it is called again.
        GooglePlusConnector.openAchievements();
        Intent signIn = nextScreen();
        assertEquals(PlayGamesActivity.SIGN_IN, signIn.getAction());
        pickFirst(signIn);
        assertNull(nextScreen());

        GooglePlusConnector.openAchievements();
        assertEquals(PlayGamesActivity.ACHIEVEMENTS, nextScreen().getAction());

        // When the service is missing, openQuestUI starts no screen and shows an alert dialog.
        PlayGames.availability = ConnectionResult.SERVICE_MISSING;
        GooglePlusConnector.openQuestUI();
        assertNull(nextScreen());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void theQuestHashIsTheCrc32OfTheOpenQuestsSortedById() {
        signIn();
        retrieveQuests();
        assertTold("newQuestsAvailable(0, false)");

        addQuest("qb", "wins", Quest.STATE_OPEN, 0, Milestone.STATE_NOT_COMPLETED);
        // qa is added after qb but comes first in the hash: CRC32 of "qakillsqbwins", the id and
        // event of each open quest joined in id order.
        addQuest("qa", "kills", Quest.STATE_OPEN, 0, Milestone.STATE_NOT_COMPLETED);
        retrieveQuests();
        assertTold("newQuestsAvailable(" + crc("qakillsqbwins") + ", false)");
    }

    @Test
    public void acceptedQuestsGoToTheGameAndCompletedUnclaimedOnesAreReported() {
        addQuest("open", "e", Quest.STATE_OPEN, 0, Milestone.STATE_NOT_COMPLETED);
        addQuest("accepted", "e", Quest.STATE_ACCEPTED, 4, Milestone.STATE_NOT_COMPLETED);
        // Of the four quests, only "accepted" goes to loadGoogleQuests and only "done" (completed,
        // not claimed) is reported through onQuestCompleted; "open" and "claimed" appear in
        // neither, and the report comes before the load.
        addQuest("done", "e", Quest.STATE_COMPLETED, 5, Milestone.STATE_COMPLETED_NOT_CLAIMED);
        addQuest("claimed", "e", Quest.STATE_COMPLETED, 5, Milestone.STATE_CLAIMED);
        signIn();
        retrieveQuests();

        List<String> quests = AppRun.gameLog().stream()
                .filter(call -> call.startsWith("loadGoogleQuests") || call.startsWith("onQuestCompleted"))
                .collect(Collectors.toList());
        assertEquals(List.of("onQuestCompleted(done)", "loadGoogleQuests([accepted:e:4])"), quests);
    }

    @Test
    public void submitAndUnlockCallsAnswerFalseWhenSignedOut() {
        start();
        // Signed out, every call returns false and PlayGames records nothing.
        assertFalse(GooglePlusConnector.submitScore(500));
        assertFalse(GooglePlusConnector.submitRating(40));
        assertFalse(GooglePlusConnector.unlockAchievement("first_win"));
        assertFalse(GooglePlusConnector.setAchievementSteps("wins", 3));
        assertTrue(PlayGames.scores.isEmpty() && PlayGames.unlockedAchievements.isEmpty()
                && PlayGames.achievementSteps.isEmpty());
    }
}
