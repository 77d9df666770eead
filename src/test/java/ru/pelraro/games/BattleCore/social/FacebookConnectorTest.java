/*
 * Drives the Facebook connector through JniBridge against a fake FacebookServer that holds users,
 * friend lists, posts and a request log. Login takes two LoginActivity rounds, read permission
 * first and then publish permission; each round is answered by building the login activity and
 * returning its result to the app. The game learns the login state through setSocialNetState(1,
 * ...) and other native calls recorded in the game log. Tests cover data requests, posting, asking
 * for a permission again, launch links, keeping the session across pause and resume, and how lost
 * connections and other errors reset the session.
 */
package ru.pelraro.games.BattleCore.social;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.facebook.FacebookServer;
import com.facebook.FacebookServer.Post;
import com.facebook.LoginActivity;
import com.facebook.Session;
import com.facebook.widget.WebDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import ru.pelraro.games.BattleCore.JniBridge;
import ru.pelraro.games.BattleTanks.BattleTanksActivity;
import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
public class FacebookConnectorTest {

    /**
     * The social network id the bridge uses for Facebook; it appears as the first argument of the
     * game calls.
     */
    private static final int FB = 1;
    /**
     * A feed post with every key present; the last test shows that removing link still sends it,
     * while removing caption drops it.
     */
    private static final String FEED_POST = "{\"type\":\"post\",\"title\":\"T\",\"caption\":\"C\",\"description\":\"D\",\"icon\":\"http://i.test/i.png\",\"link\":\"http://l.test/\"}";

    private final FacebookServer fb = FacebookServer.get();
    private ActivityController<BattleTanksActivity> app;

    @Before
    public void fillFacebook() {
        fb.clear();
        // Ann is user 100, with friends 200 and 300, and is the signed-in user.
        fb.addUser("100", "Ann", "200", "300");
        fb.addUser("200", "Bob");
        fb.addUser("300", "Cid");
        fb.signIn("100");
        // The active session is static, so it is cleared before and after each test and no test
        // inherits an open one.
        Session.setActiveSession(null);
    }

    @After
    public void logOut() {
        Session.setActiveSession(null);
    }

    private void start() {
        app = AppRun.controller();
    }

    private IntentForResult startedLogin() {
        IntentForResult started;
        // Skips any other activities started for a result until it reaches the LoginActivity, and
        // returns null once the queue runs out.
        do
            started = shadowOf(app.get()).getNextStartedActivityForResult();
        while (started != null && !started.intent.getComponent().getClassName().equals(LoginActivity.class.getName()));
        return started;
    }

    /** Answers the login activity the SDK started, with what the login screen returns. */
    private void answerLogin() {
        IntentForResult login = startedLogin();
        // Creating the login screen is enough for it to set its result from the fake server's
        // signed-in user and refusals.
        ShadowActivity screen = shadowOf(Robolectric.buildActivity(LoginActivity.class, login.intent).create().get());
        // Delivering the result to the app's activity completes this login step, and idle runs the
        // callbacks that follow.
        shadowOf(app.get()).receiveResult(login.intent, screen.getResultCode(), screen.getResultIntent());
        AppRun.idle();
    }

    private void logIn() {
        JniBridge.login(FB);
        // The first round grants read permission and the second grants publish permission.
        answerLogin();
        answerLogin();
    }

    private List<Post> posts(String edge) {
        List<Post> found = new ArrayList<Post>();
        for (Post post : fb.posts())
            if (post.edge.equals(edge))
                found.add(post);
        return found;
    }

    private String lastState() {
        String last = null;
        for (String told : AppRun.gameLog())
            if (told.startsWith("setSocialNetState(1, "))
                last = told;
        return last;
    }

    @Test
    public void loginAsksReadThenPublishPermissionAndTellsTheGame() {
        start();
        // At start the game is told it is logged out.
        assertEquals("setSocialNetState(1, 0)", lastState());

        JniBridge.login(FB);
        answerLogin();
        // After the read round alone the state is still 0; it becomes 1 only once publish
        // permission is granted.
        assertEquals("setSocialNetState(1, 0)", lastState());
        answerLogin();

        assertEquals("setSocialNetState(1, 1)", lastState());
        assertEquals(Arrays.asList("user_friends", "publish_actions"), Session.getActiveSession().getPermissions());
    }

    @Test
    public void userIdFriendsAndInvitedFriendsReachTheGame() {
        start();
        logIn();

        JniBridge.getUserId(FB);
        JniBridge.getFriendsIds(FB);
        JniBridge.inviteFriends(FB, "Join me");
        ((WebDialog) ShadowDialog.getLatestDialog()).send("200", "300");
        AppRun.idle();

        assertTrue(AppRun.gameLog().contains("setSocialNetUserId(1, 100, " + Session.getActiveSession().getAccessToken() + ")"));
        // Friend ids are joined with a trailing ";", while the invited list has no trailing
        // separator.
        assertTrue(AppRun.gameLog().contains("setFriendsIds(1, 200;300;)"));
        assertTrue(AppRun.gameLog().contains("friendsWasInvitedEx(1, 200;300)"));
        assertEquals("Join me", posts("apprequests").get(0).params.getString("message"));
    }

    @Test
    public void likeSharePostAndPictureReachFacebook() throws Exception {
        String pagePost = fb.addPost("555");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        // A three-byte picture in the cache directory, compared later with the uploaded bytes.
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        start();
        logIn();

        JniBridge.likePost(FB, pagePost);
        JniBridge.sharePost(FB, "http://l.test/share");
        JniBridge.sendPost(FB, FEED_POST);
        JniBridge.sendPictureToSocialNet(FB, picture.getPath(), "Look");
        AppRun.idle();

        assertTrue(AppRun.gameLog().contains("setPostLiked(1, " + pagePost + ", true)"));
        assertEquals(Collections.singletonList("100"), fb.posts().get(0).likes);
        assertTrue(AppRun.gameLog().contains("setPostShared(1, http://l.test/share, true)"));
        List<Post> feed = posts("feed");
        // The share and the feed post are stored in call order; the post's title becomes name and
        // its icon becomes picture.
        assertEquals("http://l.test/share", feed.get(1).params.getString("link"));
        assertEquals("T", feed.get(2).params.getString("name"));
        assertEquals("http://i.test/i.png", feed.get(2).params.getString("picture"));
        Post photo = posts("photos").get(0);
        assertEquals("Look", photo.params.getString("message"));
        assertArrayEquals(new byte[] {1, 2, 3}, photo.params.getByteArray("picture"));
    }

    @Test
    public void friendsPermissionIsAskedAgainAndFriendsAreFetchedOnceGranted() {
        // The first login refuses user_friends, so the session opens without it.
        fb.refuse("100", "user_friends");
        start();
        logIn();
        assertFalse(Session.getActiveSession().getPermissions().contains("user_friends"));

        // After this the re-asked permission is granted, so a single login round leads to the
        // friends being fetched.
        fb.refuse("100");
        JniBridge.checkFriendsPermissions(FB);
        answerLogin();

        assertTrue(AppRun.gameLog().contains("setFriendsIds(1, 200;300;)"));
    }

    @Test
    public void theLaunchLinksActionReachesTheGame() {
        // Resets the app so that starting from the link is a fresh first start whose log holds
        // only its own calls.
        AppRun.reset();
        // The game receives the link's host, "win", as the action.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("fb123://win?ref=notif"));
        Robolectric.buildActivity(BattleTanksActivity.class, link).setup();
        assertTrue(AppRun.gameLog().contains("setActionFromFacebook(win)"));
    }

    @Test
    public void theSessionIsKeptAcrossPauseAndResumeAndResetAfterFourLostConnections() {
        start();
        logIn();
        ShadowLog.clear();
        app.pause().resume();
        AppRun.idle();
        assertEquals("setSocialNetState(1, 1)", lastState());

        // Three lost connections are retried and the fourth attempt succeeds, so the session
        // survives.
        fb.loseConnections(3);
        JniBridge.getUserId(FB);
        AppRun.idle();
        assertTrue(AppRun.gameLog().contains("setSocialNetUserId(1, 100, " + Session.getActiveSession().getAccessToken() + ")"));

        fb.loseConnections(4);
        JniBridge.getFriendsIds(FB);
        AppRun.idle();
        // The first four requests are the getUserId attempts, three lost and one answered; the
        // next four are the friends request, lost every time, after which the session is reset.
        assertEquals(Collections.nCopies(4, "GET me"), fb.requests().subList(0, 4));
        assertEquals(Collections.nCopies(4, "GET me/friends"), fb.requests().subList(4, 8));
        assertEquals(8, fb.requests().size());
        assertEquals("setSocialNetState(1, 0)", lastState());

        app.pause().resume();
        AppRun.idle();
        // After the reset, resuming does not reopen the session.
        assertFalse(Session.getActiveSession().isOpened());
        assertEquals("setSocialNetState(1, 0)", lastState());
    }

    @Test
    public void otherErrorsResetTheSessionAtOnce() {
        start();
        logIn();

        JniBridge.likePost(FB, "555_999");
        AppRun.idle();

        // A non-connection error is sent once with no retry; the id after "_" in "555_999" becomes
        // the post id, and the failure resets the session at once.
        assertEquals(Collections.singletonList("POST 999/likes"), fb.requests());
        assertTrue(AppRun.gameLog().contains("setPostLiked(1, 555_999, false)"));
        assertEquals("setSocialNetState(1, 0)", lastState());
    }

    @Test
    public void aPostWhileLoggedOutLogsInAndIsSentOnceThePublishPermissionIsGranted() {
        start();
        // A post made while logged out starts a login, and nothing is sent until the publish round
        // completes.
        JniBridge.sendPost(FB, FEED_POST);
        answerLogin();
        assertTrue(fb.posts().isEmpty());

        answerLogin();
        assertEquals(1, posts("feed").size());

        // Resuming does not send the pending post a second time.
        app.pause().resume();
        AppRun.idle();
        assertEquals(1, posts("feed").size());
    }

    @Test
    public void requestsWhileLoggedOutAreDropped() {
        start();

        JniBridge.getUserId(FB);
        JniBridge.getFriendsIds(FB);
        JniBridge.likePost(FB, "555_1");
        JniBridge.sharePost(FB, "http://l.test/");
        JniBridge.inviteFriends(FB, "Join me");
        JniBridge.checkFriendsPermissions(FB);
        JniBridge.sendPictureToSocialNet(FB, "/none.png", "Look");
        AppRun.idle();

        // No request reaches the server, no login is started and no invite dialog is shown.
        assertTrue(fb.requests().isEmpty());
        assertNull(startedLogin());
        assertFalse(ShadowDialog.getLatestDialog() instanceof WebDialog);
    }

    @Test
    public void aPostIsAnOpenGraphActionOrAFeedPostAndAMissingKeyDropsIt() {
        start();
        logIn();

        // An og_action is posted to me/<namespace>:<action>, with objectName as the parameter key
        // holding objectUrl.
        JniBridge.sendPost(FB, "{\"type\":\"og_action\",\"action\":\"win\",\"objectName\":\"level\",\"objectUrl\":\"http://o.test/1\"}");
        JniBridge.sendPost(FB, FEED_POST.replace(",\"link\":\"http://l.test/\"", ""));
        JniBridge.sendPost(FB, FEED_POST.replace("\"caption\":\"C\",", ""));
        AppRun.idle();

        assertEquals(Arrays.asList("POST me/irondesert:win", "POST me/feed"), fb.requests());
        assertEquals("http://o.test/1", posts("irondesert:win").get(0).params.getString("level"));
        // Only the post without link is sent as a feed post, so the caption is required while link
        // is optional.
        assertFalse(posts("feed").get(0).params.containsKey("link"));
    }
}
