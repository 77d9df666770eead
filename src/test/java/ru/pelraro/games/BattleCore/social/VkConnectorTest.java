/*
 * Robolectric tests for the VK connector against VKServer. Before each test, VKServer is cleared
 * and filled with four users, three friendships of user 10 and the post -5_7, and then the app
 * starts. logIn answers the VK login screen with VKServer.authorize data; each test then calls
 * JniBridge and waits for the lines the game should receive.
 */
package ru.pelraro.games.BattleCore.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.vk.sdk.VKLoginActivity;
import com.vk.sdk.api.VKServer;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import ru.pelraro.games.BattleCore.JniBridge;
import ru.pelraro.games.BattleTanks.BattleTanksActivity;
import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
public class VkConnectorTest {

    /**
     * Social net id that the game log shows as the first argument of each VK call.
     */
    private static final int VK = 3;

    private BattleTanksActivity activity;

    @Before
    public void start() {
        VKServer.clear();
        for (int id : new int[] {10, 20, 30, 40})
            VKServer.addUser(id, "https://vk.test/" + id + ".jpg");
        VKServer.addFriends(10, 20);
        VKServer.addFriends(10, 30);
        VKServer.addFriends(10, 40);
        // Post id 7 on the wall of owner -5, addressed by the game as "-5_7".
        VKServer.addPost(-5, 7);
        activity = AppRun.start();
    }

    private void logIn(int userId) {
        JniBridge.login(VK);
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        // An OK result carrying the authorize data opens the session for that user.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, VKServer.authorize(userId));
        AppRun.idle();
    }

    @Test
    public void loginOpensTheSessionFromTheLoginScreensResult() {
        assertTrue(AppRun.gameLog().contains("setSocialNetState(3, 0)"));

        JniBridge.login(VK);
        IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        // The login screen is VKLoginActivity, started for a result.
        assertEquals(VKLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, VKServer.authorize(10));

        assertTrue(AppRun.gameLog().contains("setSocialNetState(3, 1)"));
    }

    @Test
    public void userIdIsTheSessionsUser() {
        logIn(10);
        JniBridge.getUserId(VK);
        assertTrue(AppRun.gameLog().contains("setSocialNetUserId(3, 10, )"));
    }

    @Test
    public void likeAndShareAPost() {
        logIn(10);
        JniBridge.likePost(VK, "-5_7");
        JniBridge.sharePost(VK, "https://vk.com/wall-5_7");
        // waitForGame blocks until the line reaches the game log; true means the like and the
        // share both succeeded.
        AppRun.waitForGame("setPostLiked(3, -5_7, true)");
        AppRun.waitForGame("setPostShared(3, https://vk.com/wall-5_7, true)");
    }

    @Test
    public void aSecondLoginWhileTheLoginScreenIsOpenDoesNothing() {
        JniBridge.login(VK);
        IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        JniBridge.login(VK);
        // While the login screen is open, a second login starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // Clearing the log drops earlier lines, so the check below sees only what the cancel
        // produces.
        ShadowLog.clear();
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertFalse(AppRun.gameLog().toString(), AppRun.gameLog().contains("setSocialNetState(3, 1)"));
        // After a cancel, a new login opens the login screen again.
        JniBridge.login(VK);
        assertEquals(VKLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aLoggedInLoginReportsStateOneAtOnce() {
        logIn(10);
        ShadowLog.clear();

        JniBridge.login(VK);
        // Both logins run while a session is open; the log must hold state 1 exactly once and no
        // login screen may start.
        new VkConnector(0).login();

        assertEquals(AppRun.gameLog().toString(), 1, Collections.frequency(AppRun.gameLog(), "setSocialNetState(3, 1)"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void friendsWhoUseTheAppAndTheirPhotosReachTheGameJoinedBySemicolons() {
        logIn(10);
        JniBridge.getFriendsIds(VK);
        // None of 10's friends has authorized yet, so the friends list is empty.
        AppRun.waitForGame("setFriendsIds(3, )");

        // Once 20 and 40 have authorized, they count as friends who use the app, while 30 still
        // does not.
        VKServer.authorize(20);
        VKServer.authorize(40);
        JniBridge.getFriendsIds(VK);
        JniBridge.loadPhotosForUsers(VK, "20,40");
        AppRun.waitForGame("setFriendsIds(3, 20;40)");
        // Each photo entry is "id,url" and entries are joined by ';' with no trailing one, as are
        // the friends ids above.
        AppRun.waitForGame("loadUsersPhotosByUrls(3, 20,https://vk.test/20.jpg;40,https://vk.test/40.jpg)");
    }

    @Test
    public void aMalformedPostIdSendsNothingAndAnUnknownPostFails() {
        logIn(10);
        ShadowLog.clear();
        // An id without a numeric owner throws NumberFormatException out of likePost, and no
        // setPostLiked is sent.
        assertThrows(NumberFormatException.class, () -> JniBridge.likePost(VK, "wall-5_7"));
        AppRun.idle();
        assertFalse(AppRun.gameLog().toString(), AppRun.gameLog().stream().anyMatch(call -> call.startsWith("setPostLiked")));

        // A well-formed id for a post VKServer does not hold reports false for both the like and
        // the share.
        JniBridge.likePost(VK, "-5_8");
        JniBridge.sharePost(VK, "https://vk.com/wall-5_8");
        AppRun.waitForGame("setPostLiked(3, -5_8, false)");
        AppRun.waitForGame("setPostShared(3, https://vk.com/wall-5_8, false)");
    }
}
