/*
 * Connects the game's native layer to Facebook through the Facebook Android SDK session API. It
 * logs in with a read permission for friends, then asks for publish permission. It posts feed
 * stories, open graph actions and photos, likes and shares posts, fetches the user id and friend
 * ids, and shows an app-request dialog. All Graph calls work on the static active session from
 * Session.getActiveSession(), and onSessionStatusCallback is where each login or permission
 * request ends. That callback clears the pending-login flags, sends queued feed posts and reports
 * the login state to native code through JniBridge. The activity must forward its lifecycle calls
 * here so UiLifecycleHelper and the session follow the activity; onPause and onResume also save
 * and restore an open session through an intent extra.
 */
package ru.pelraro.games.BattleCore.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.facebook.AppEventsLogger;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.WebDialog;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.games.BattleCore.BattleCoreActivity;
import ru.pelraro.games.BattleCore.JniBridge;

public class FacebookConnector implements ISocialConnector
{
    /**
     * The publish permission that defines "logged in": isOpenedAndHasPublishPermissions and
     * sessionHasPermissions require every entry of this list to be granted.
     */
    private final static List<String> PERMISSIONS = Arrays.asList("publish_actions");
    /**
     * Read permission asked for when a new session is opened in login and by
     * checkFriendsPermissions; onSessionStatusCallback refetches friends only when the session
     * holds it.
     */
    private final static List<String> READ_PERMISSIONS = Arrays.asList("user_friends");
    private static final String facebookTag = "facebook";
    private final static boolean ASK_FOR_PERMISSIONS = false;
    
    /**
     * Set right after openActiveSession in login and cleared by every status callback and by
     * criticalResetSession; while it is true, login and checkFriendsPermissions do nothing, so a
     * second login dialog is not started.
     */
    boolean isLoggingIn = false;
    /**
     * Set by checkFriendsPermissions before it asks for read permissions; the next status callback
     * reads it once, clears it and fetches friend ids if login succeeded.
     */
    boolean requestFriendsAfterLoggedIn = false;
    
    /**
     * Failed responses per getFriendsIds or getUserId call; the public methods reset them to 0.
     * Failures 1 to 3 retry, and the fourth makes the count 4 > 3, so the session is reset: at
     * most four requests with recoverable errors. They are static, so all instances share them.
     */
    static int GET_FRIENDS_IDS_FAILURE_COUNT = 0;
    static int GET_USER_ID_FAILURE_COUNT = 0;
    
    /**
     * Intent extra under which onPause stores the saved open session and from which onResume
     * restores it.
     */
    private static String KEY_EXTRA_SAVED_SESSION = "fb_saved_session";
    private String applicationName;

    /**
     * applicationName becomes the namespace in the open graph path built by sendAction, as in
     * "me/<applicationName>:<action>".
     */
    public FacebookConnector(String applicationName)
    {
        super();
        this.applicationName = applicationName;
    }

    private UiLifecycleHelper uiHelper;

    /**
     * Passed to UiLifecycleHelper, openActiveSession and restoreSession, so every session state
     * change reaches onSessionStatusCallback.
     */
    private Session.StatusCallback openSessionCallback = new Session.StatusCallback() 
    {
        public void call(Session session, SessionState state, Exception exception) 
        {
            onSessionStatusCallback(session, state, exception);
        }

    };

    /**
     * Acts only on an opened session: it clears the pending-login flag and the cached token, so
     * the next login starts a new session. A closed session is left as it is.
     */
    final void criticalResetSession()
    {
        Session session = Session.getActiveSession();
        if (session != null && session.isOpened())
        {
            isLoggingIn = false;
            session.closeAndClearTokenInformation();
        }
    }
    
    /**
     * The login test used by login, isLoggedIn and the status callback: the session must be open
     * and hold every publish permission.
     */
    private boolean isOpenedAndHasPublishPermissions()
    {
        Session session = Session.getActiveSession();
        if (session != null && session.isOpened() && sessionHasPermissions(session))
        {
            return true;
        }
        return false;
    }
    
    /**
     * True when the session was granted every publish permission; a null session has none.
     */
    private static boolean sessionHasPermissions(Session session)
    {
        // The null test comes first, so onStart can call this with no active session and get
        // false.
        return session != null && isSubsetOf(PERMISSIONS, session.getPermissions());
    }
    
    /**
     * Returns true for an empty subset and false at the first element the superset lacks.
     */
    private static boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }
    
    // проверка ошибки на непоправимость
    final boolean isUnrecoverableError(FacebookRequestError error)
    {
        // A null error means success, so this returns false. An error whose exception has an
        // EOFException cause counts as recoverable. Every other error, including one with no
        // exception or no cause, is unrecoverable, and callers then reset the session instead of
        // retrying.
        if (error == null)
            return false;
        else if (error.getException() != null && error.getException().getCause() != null)
            if (error.getException().getCause() instanceof EOFException)
                return false;
            
        return true;
    }
    
    /**
     * Feed posts that sendPost queued because the session lacked publish permission. They are sent
     * and cleared only when a status callback finds the session logged in; otherwise they stay
     * queued.
     */
    private LinkedList<String> delayedPosts = new LinkedList<String>();
    
    /**
     * Runs for every session state change. It ends any pending login, sends queued posts or asks
     * for publish permission, reports the state to native code, and may refetch friends.
     */
    final void onSessionStatusCallback(Session session, SessionState state, Exception exception)
    {
        Log.d(facebookTag, "callback");
        
        // The flag is copied before it is cleared, so one friends request made by
        // checkFriendsPermissions is served by this callback alone.
        final boolean isReloadFriends = requestFriendsAfterLoggedIn;
        isLoggingIn = false;
        requestFriendsAfterLoggedIn = false;
        
        // On an error the session is closed and its token cleared, so the check below finds no
        // open session and 0 is reported.
        if (exception != null)
        {
            Log.d(facebookTag, "callback exception " + exception.getMessage() + " " + exception.toString());
            if (session != null)
            {
                Log.d(facebookTag, "clearing session");
                session.closeAndClearTokenInformation();
            }
        }
        
        boolean isLoggedIn = isOpenedAndHasPublishPermissions();
        
        // Logged in means sending the queue. An open session without publish permission (the usual
        // state right after login's read-permission open) asks for publish permission now, and
        // that result comes back as another callback.
        if (isLoggedIn)
        {
            Log.d(facebookTag, "callback success");
            // sessionHasPermissions is true for the same active session here, so sendPost takes
            // its sending branch and never adds to delayedPosts while the list is being iterated.
            for(String postData : delayedPosts)
                sendPost(postData);
            delayedPosts.clear();
        }
        else if (session != null && session.isOpened())
        {
            requestPublishPermissionsOnCurrentSession();
        }
        else
        {
            Log.d(facebookTag, "Facebook session is closed");
        }

        Log.d(facebookTag, "callback set state " + (isLoggedIn ? "1" : "0"));
        // The native side gets 1 or 0 on every callback, including failed ones, so its state
        // follows each attempt.
        JniBridge.setSocialNetState(getSocialNetId().getId(), isLoggedIn ? 1 : 0);
        
        // Friends are fetched again only when three things hold: login succeeded,
        // checkFriendsPermissions set the flag, and user_friends was actually granted.
        if (isLoggedIn && isReloadFriends && session != null && isSubsetOf(READ_PERMISSIONS, session.getPermissions()))
        {
            Log.d(facebookTag, "callback re-requesting friends on login");
            getFriendsIds();
        }
    }

    /**
     * Asks the open active session for publish permission, with single sign-on and a web dialog
     * fallback. The answer arrives later through onSessionStatusCallback. If the request throws,
     * the session is reset so the next login starts fresh.
     */
    private void requestPublishPermissionsOnCurrentSession()
    {
        Session currentSession = Session.getActiveSession();
        if (currentSession != null && currentSession.isOpened()) 
        {
            try
            {
                Log.d(facebookTag, "requestPublishPermissionsOnCurrentSession");
                Session.NewPermissionsRequest newPermissionsRequest = 
                    new Session.NewPermissionsRequest(BattleCoreActivity.getActivity(), PERMISSIONS)
                    .setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
                currentSession.requestNewPublishPermissions(newPermissionsRequest);
            }
            catch (Exception e)
            {
                Log.e(facebookTag, e.toString());
                criticalResetSession();
            }
        }     
    }
  
    /**
     * Sends GET me/friends on the open active session and resends itself on recoverable errors,
     * until the shared failure counter passes 3. With no open session it returns without any
     * request or report.
     */
    final void retryGetFriendsIds()
    {
        Session session = Session.getActiveSession();
        if (session == null || !session.isOpened()) 
            return ;
        
        Bundle params = new Bundle();
        Request request = new Request( session, "me/friends", params, HttpMethod.GET,
                new Request.Callback() 
                {
                    public void onCompleted(Response response) 
                    {
                        FacebookRequestError error = response.getError();
                        if (error != null)
                        {
                            // Each failed response adds one. An unrecoverable error resets the
                            // session at once, whatever the count.
                            GET_FRIENDS_IDS_FAILURE_COUNT += 1;
                            if (isUnrecoverableError(error) || GET_FRIENDS_IDS_FAILURE_COUNT > 3)
                            {
                                criticalResetSession();
                                return ;
                            }
                            retryGetFriendsIds();
                        }
                        else
                        {
                            try {
                                // The response's "data" array holds one object per friend, each
                                // with an "id" string.
                                JSONObject data = response.getGraphObject().getInnerJSONObject();
                                JSONArray friends = data.getJSONArray("data");
                                StringBuilder sb = new StringBuilder();
                                // Every id gets a trailing ';'. For example, friends 11 and 22
                                // give "11;22;", and an empty list gives "" and is still passed to
                                // native code.
                                for (int i = 0; i < friends.length(); i += 1)
                                    sb.append(friends.getJSONObject(i).getString("id")).append(';');
                                
                                String friendsResult = sb.toString();
                                JniBridge.setFriendsIds(getSocialNetId().getId(), friendsResult);
                                Log.d(facebookTag, "getFriendsIds: " + friendsResult);
                            } catch (JSONException e) {
                                // A malformed body is only logged. It is neither retried nor
                                // counted as a failure.
                                Log.d(facebookTag, "getFriendsIds: bad response format");
                            }
                        }
                    }
                }
        );
        
        RequestAsyncTask task = new RequestAsyncTask(request);
        task.execute();
    }

    /**
     * Sends GET me with fields=id and passes the user id and the session's access token to native
     * code. Retries and reset work as in retryGetFriendsIds.
     */
    final void retryGetUserId()
    {
        final Session session = Session.getActiveSession();
        if (session == null || !session.isOpened()) 
            return ;
        
        Bundle params = new Bundle();
        params.putString("fields", "id");
        
        Request request = new Request( session, "me", params, HttpMethod.GET,
                new Request.Callback() 
                {
                    public void onCompleted(Response response) 
                    {
                        FacebookRequestError error = response.getError();
                        if (error != null)
                        {
                            // Shares the four-attempt limit rule with the friends request, using
                            // its own counter that getUserId resets.
                            GET_USER_ID_FAILURE_COUNT += 1;
                            if (isUnrecoverableError(error) || GET_USER_ID_FAILURE_COUNT > 3)
                            {
                                criticalResetSession();
                                return ;
                            }
                            retryGetUserId();
                        }
                        else
                        {
                            try {
                                JSONObject data = response.getGraphObject().getInnerJSONObject();                                
                                String userId = data.getString("id");
                                // The token is read from the session captured when the request was
                                // built, so it matches the session that answered.
                                String accessToken = session.getAccessToken();
                                JniBridge.setSocialNetUserId(getSocialNetId().getId(), userId, accessToken);
                                Log.d(facebookTag, "getUserId: " + userId);
                            } 
                            catch (JSONException e) 
                            {
                                Log.e(facebookTag, "getUserId: bad response format");
                            }
                        }
                    }
                }
        );
        
        RequestAsyncTask task = new RequestAsyncTask(request);
        task.execute();
    }
    
    /**
     * postData must have the string fields action, objectName and objectUrl; a missing field
     * throws JSONException, which sendPost catches. For example, action "win" with applicationName
     * "game" posts to "me/game:win". The request is built on Session.getActiveSession(), and its
     * response is only logged.
     */
    private void sendAction(Session session, JSONObject postData) throws JSONException
    {
        Log.d(facebookTag, "(java sendAction) try to send og action");
        
        Session currentSession = Session.getActiveSession();
        String action = postData.getString("action");
        String objectName = postData.getString("objectName");
        String objectUrl = postData.getString("objectUrl");
        String graphPath = "me/" + applicationName + ":" + action;

        // prepare request params
        Bundle params = new Bundle();
        // The object type from objectName is the parameter name and its URL is the value, so
        // objectName "level" sends level=<objectUrl>.
        params.putString(objectName, objectUrl);
        Request action_request = new Request(currentSession, graphPath, params, HttpMethod.POST, new Request.Callback() {
            @Override
            public void onCompleted(Response response) {
                Log.d(facebookTag, "(java sendActionCallback) response received:");
                Log.d(facebookTag, response.toString());
            }
        });

        RequestAsyncTask task = new RequestAsyncTask(action_request);
        Log.d(facebookTag, "(java sendAction) send action.");
        task.execute();
    }

    /**
     * Native receiver for the host-and-path part of the URI that launched the activity, parsed in
     * onCreate.
     */
    private static native void setActionFromFacebook(String action);

    @Override
    public SocialNetId getSocialNetId()
    {
        return SocialNetId.FACEBOOK;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        try
        {
            // If restoring saved state overflows the stack, a new helper is made and started with
            // no saved state, so the previous session state is lost, not fatal.
            uiHelper = new UiLifecycleHelper(BattleCoreActivity.getActivity(), openSessionCallback);
            uiHelper.onCreate(savedInstanceState);
        }
        catch (StackOverflowError ex)
        {
            uiHelper = new UiLifecycleHelper(BattleCoreActivity.getActivity(), openSessionCallback);
            uiHelper.onCreate(null);
        }
        
        Intent intent = BattleCoreActivity.getActivity().getIntent();
        Uri intentData = intent.getData();

        if (intentData != null) 
        {
            try
            {
                String actionFromFacebook = intentData.toString();
                String pattern = Pattern.quote("://");
                actionFromFacebook = actionFromFacebook.split(pattern)[1];
                pattern = Pattern.quote("?");
                actionFromFacebook = actionFromFacebook.split(pattern)[0];
                Log.d(facebookTag, "url from facebook: " + actionFromFacebook);
                setActionFromFacebook(actionFromFacebook);
            }catch (Exception e){
                Log.e(facebookTag, "failed to parse url: " + intentData);
            }
        }

    }
    

    @Override
    public void onResume()
    {
        // The helper is resumed before the saved session is restored, and app activation is
        // recorded for AppEventsLogger on each resume.
        uiHelper.onResume();
        AppEventsLogger.activateApp(BattleCoreActivity.getContext());
        // The extra is removed once read, so a session closed (e.g. reset) after the pause that
        // saved it is not restored again by a later resume.
        if (BattleCoreActivity.getActivity().getIntent().hasExtra(KEY_EXTRA_SAVED_SESSION))
        {
            Bundle extras = BattleCoreActivity.getActivity().getIntent().getExtras();
            Bundle bundle = extras.getBundle(KEY_EXTRA_SAVED_SESSION);
            BattleCoreActivity.getActivity().getIntent().removeExtra(KEY_EXTRA_SAVED_SESSION);
            // The restored session reports through openSessionCallback and becomes the active
            // session used by every other method.
            Session session = Session.restoreSession(BattleCoreActivity.getActivity(), null, openSessionCallback, bundle);
            Session.setActiveSession(session);
        }
    }

    @Override
    public void onPause()
    {
        // An open session is saved into the launching intent and closed while paused. onResume
        // reopens it from that extra.
        uiHelper.onPause();
        
        AppEventsLogger.deactivateApp(BattleCoreActivity.getContext());
        Session session = Session.getActiveSession();
        if (session != null && session.isOpened())
        {
            Bundle bundle = new Bundle();
            Session.saveSession(session, bundle);
            BattleCoreActivity.getActivity().getIntent().putExtra(KEY_EXTRA_SAVED_SESSION, bundle);
            session.close();
        }
    }

    @Override
    public void onDestroy()
    {
        uiHelper.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // UiLifecycleHelper may throw StackOverflowError here
        try
        {
            uiHelper.onSaveInstanceState(outState);
        }
        catch (StackOverflowError e) 
        {
            Log.d(facebookTag, "FacebookConnector::onSaveInstanceState", e);
        }
    }

    /**
     * Reports the state only when a session is already open: 1 with publish permission, 0 without.
     * With no open session, nothing is reported.
     */
    @Override
    public void onStart()
    {
        Session session = Session.getActiveSession();

        boolean hasActiveSession = session != null && session.isOpened();
        boolean hasPermissions = sessionHasPermissions(session);

        if (hasActiveSession)
        {
            JniBridge.setSocialNetState(getSocialNetId().getId(), hasPermissions ? 1 : 0);
        }
    }

    @Override
    public void onStop()
    {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        // Login and permission dialogs return here. Both the active session and the helper get the
        // result, so the pending request can finish and the status callback can fire.
        Session session = Session.getActiveSession();
        if (session != null)
            session.onActivityResult(activity, requestCode, resultCode, data);
        
        uiHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void login()
    {
        // если уже подключены
        if (isOpenedAndHasPublishPermissions() || isLoggingIn)
            return ;
        
        // An open session that only lacks publish permission is upgraded in place. Otherwise a new
        // session is opened with the friends read permission, allowing UI, and the status callback
        // asks for publish permission after that.
        Session session = Session.getActiveSession();
        if (session != null && session.isOpened() && !sessionHasPermissions(session))
        {
            requestPublishPermissionsOnCurrentSession();   
        }
        else
        {
            Session.openActiveSession(BattleCoreActivity.getActivity(), true, READ_PERMISSIONS, openSessionCallback);
            // Cleared by the status callback that ends this login, and by criticalResetSession.
            isLoggingIn = true;
        }
             
    }

    
    @Override
    public void sendPost(String postData)
    {
        Log.d(facebookTag, "(java sendPost) try to send post");

        // postData is JSON. With "type" set to "og_action" it goes to sendAction without a
        // permission check. Any other type is a feed post that needs title, caption, description
        // and icon, and may have link.
        Session currentSession = Session.getActiveSession();

        // Without any session the post is dropped, not queued. An existing but closed session
        // still goes on to the request, or to the queue for a feed post without publish permission.
        if (currentSession == null)
        {
            Log.d(facebookTag, "(java sendPost) session is null, canceled.");
            return;
        }

        try
        {
            JSONObject dataJson = new JSONObject(postData);

            String type = dataJson.getString("type");
            if (type.equals("og_action"))
            {
                Log.d(facebookTag, "(java sendPost) post is og action");
                sendAction(currentSession, dataJson);
            }
            else
            {
                // Only feed posts wait for permission: the post is queued and publish permission
                // is requested. The queue is sent when a later callback finds the session logged
                // in.
                if (!sessionHasPermissions(currentSession))
                {
                    Log.d(facebookTag, "(java sendPost) has no permissions (delay post and request permissions), canceled.");
                    delayedPosts.add( postData );
                    requestPublishPermissionsOnCurrentSession();
                    return ;
                }
                
                String name = dataJson.getString("title");
                String caption = dataJson.getString("caption");

                String description = dataJson.getString("description");
                String picture = dataJson.getString("icon");
                // A missing or empty link is left out of the request parameters.
                String link = dataJson.has("link") ? dataJson.getString("link") : null;

                Bundle params = new Bundle();
                params.putString("name", name);
                params.putString("caption", caption);
                params.putString("description", description);
                params.putString("picture", picture);

                if (link != null && link.length() > 0)
                    params.putString("link", link);

                Request postRequest = new Request(currentSession, "me/feed", params, HttpMethod.POST, new Request.Callback() {
                    @Override
                    public void onCompleted(Response response) 
                    {
                        Log.d(facebookTag, "(java sendPostCallback) response received:");
                        Log.d(facebookTag, response.toString());
                        
                        FacebookRequestError error = response.getError();
                        // isUnrecoverableError(null) is false, so a successful post does nothing
                        // more. Recoverable errors are not retried.
                        if (isUnrecoverableError(error))
                        {    
                            criticalResetSession();
                            return ;
                        }
                    }
                });

                RequestAsyncTask task = new RequestAsyncTask(postRequest);
                Log.d(facebookTag, "(java sendPost) send post.");
                task.execute();
                
            }
        }
        catch (JSONException ex)
        {
            // Malformed JSON or a missing required field drops the post after logging it.
            Log.d(facebookTag, "(java sendPost) exception.");
            Log.d(facebookTag, ex.getMessage());
        }
    }

    @Override
    public void sendPicture(String pictureAbsolutePath, String caption)
    {
        Log.d(facebookTag, "(java sendPicture) try to send picture");

        Session currentSession = Session.getActiveSession();
        // Unlike sendPost, a picture is never queued. Without publish permission the permission
        // request is started and the picture is dropped.
        if (currentSession == null)
        {
            Log.d(facebookTag, "(java sendPicture) session is null, canceled.");
            return;
        }
        else
        {
            if (!sessionHasPermissions(currentSession))
            {
                Log.d(facebookTag, "(java sendPicture) has no permissions, canceled.");
                requestPublishPermissionsOnCurrentSession();
                return ;
            }
        }

        Bundle params = new Bundle();
        params.putString("message", caption);

        File file = new File(pictureAbsolutePath);
        // The buffer is sized from the file's length in bytes, cast to int. A file that does not
        // exist has length 0, and FileInputStream then throws FileNotFoundException, which cancels
        // the upload.
        byte[] bytes = new byte[(int) file.length()];
        BufferedInputStream buf = null;
        try 
        {
            buf = new BufferedInputStream(new FileInputStream(file));
            buf.read(bytes, 0, bytes.length);
            buf.close();
        } 
        catch (FileNotFoundException e) 
        {
            e.printStackTrace();
            return ;
        }
        catch (IOException e) 
        {
            e.printStackTrace();
            // The stream is open when the read fails, so it is closed before the upload is canceled.
            try { buf.close(); } catch (IOException ignored) {}
            return ;
        }

        // The file bytes go as the "picture" parameter of a POST to me/photos, with the caption as
        // "message".
        params.putByteArray("picture", bytes);
        Request request = new Request(currentSession, "me/photos", params, HttpMethod.POST,
            new Request.Callback() 
            {
                @Override public void onCompleted(Response response) 
                {
                    Log.d(facebookTag, "(java sendPictureCallback) response received:");
                    Log.d(facebookTag, response.toString());
                    
                    FacebookRequestError error = response.getError();
                    if (isUnrecoverableError(error))
                    {    
                        criticalResetSession();
                        return ;
                    }
                }
            }
        );
        
        RequestAsyncTask task = new RequestAsyncTask(request);
        Log.d(facebookTag, "(java sendPicture) send picture.");
        task.execute();
    }

    @Override
    public void getUserId()
    {
        // The counter is reset before the first attempt so the retry limit applies to each call
        // separately.
        GET_USER_ID_FAILURE_COUNT = 0;
        retryGetUserId();
    }

    @Override
    public void getFriendsIds()
    {
        GET_FRIENDS_IDS_FAILURE_COUNT = 0;
        retryGetFriendsIds();
    }

    @Override
    public void loadPhotosForUsers(String idsString)
    {
    }

    /**
     * postNumber is an id of the form "a_b", and only the part after the first '_' names the liked
     * object. For example, "123_456" posts to "/456/likes". A value without '_' has no element
     * [1], and the index exception is thrown to the caller.
     */
    @Override
    public void likePost(final String postNumber)
    {
        Session currentSession = Session.getActiveSession();
        if (currentSession == null || !currentSession.isOpened()) 
            return ;

        final String[] splittedIds = postNumber.split("_");
        
        final Request request = new Request(currentSession, "/" + splittedIds[1] + "/likes", new Bundle(), HttpMethod.POST, new Request.Callback() {
            public void onCompleted(Response response) 
            {
                FacebookRequestError fbError = response.getError();
                // Only an unrecoverable error reports false, after resetting the session. Every
                // other response, including one whose error is recoverable, reports true. Both
                // results reach native code on the GL thread.
                if (fbError != null && isUnrecoverableError(fbError))
                {
                    criticalResetSession();
                    
                    BattleCoreActivity.getActivity().runOnGLThread(new Runnable()
                    {
                        @Override
                        public void run() 
                        {
                            JniBridge.setPostLiked(getSocialNetId().getId(), postNumber, false);
                            return ;
                        }
                    });
                    return ;
                }
                BattleCoreActivity.getActivity().runOnGLThread(new Runnable()
                {
                    @Override
                    public void run() 
                    {
                        JniBridge.setPostLiked(getSocialNetId().getId(), postNumber, true);
                        return ;
                    }
                });
            }
        });

        RequestAsyncTask task = new RequestAsyncTask(request);
        task.execute();
    }

    @Override
    public void sharePost(final String postUrl)
    {
        // Shares postUrl as a link on the user's feed. It needs an open session and reports the
        // result as likePost does.
        Session currentSession = Session.getActiveSession();
        if (currentSession == null || !currentSession.isOpened()) 
            return;
        
        final Bundle params = new Bundle();
        params.putString("link", postUrl);
        Request request = new Request(currentSession, "/me/feed", params, HttpMethod.POST, new Request.Callback() 
        {
            public void onCompleted(Response response) 
            {
                FacebookRequestError fbError = response.getError();
                // As in likePost, only an unrecoverable error reports false and resets the
                // session. Any other response reports the share as done.
                if (fbError != null && isUnrecoverableError(fbError))
                {
                    criticalResetSession();
                    
                    BattleCoreActivity.getActivity().runOnGLThread(new Runnable()
                    {
                        @Override
                        public void run() 
                        {
                            JniBridge.setPostShared(getSocialNetId().getId(), postUrl, false);
                            return ;
                        }
                    });
                    return ;
                }
                
                BattleCoreActivity.getActivity().runOnGLThread(new Runnable()
                {
                    @Override
                    public void run() 
                    {
                        JniBridge.setPostShared(getSocialNetId().getId(), postUrl, true);
                        return ;
                    }
                });
            }
        });

        RequestAsyncTask task = new RequestAsyncTask(request);
        task.execute();
    }

    @Override
    public void checkLikeForPost(String postData)
    {
    }

    @Override
    public void checkShareForPost(String postData)
    {

    }

    @Override
    public void checkFriendsPermissions()
    {
        // Skipped while a login is pending, because that login's callback would consume
        // requestFriendsAfterLoggedIn.
        Session currentSession = Session.getActiveSession();
        if (currentSession == null || !currentSession.isOpened() || isLoggingIn) 
            return ;

        if (!isSubsetOf(READ_PERMISSIONS, currentSession.getPermissions())) 
        {
            try
            {
                // The flag is set before the request so the callback for it fetches friend ids. It
                // is cleared again if the request throws, so a later callback does not act on it.
                requestFriendsAfterLoggedIn = true;
                Log.d(facebookTag, "checkFriendsPermissions -> request new read permissions");
                Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(BattleCoreActivity.getActivity(), READ_PERMISSIONS)
                .setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
                currentSession.requestNewReadPermissions(newPermissionsRequest);
            }
            catch (Exception e)
            {              
                requestFriendsAfterLoggedIn = false;
                Log.e(facebookTag, e.toString());
            }
        }
    }

    @Override
    public boolean isLoggedIn()
    {
        return isOpenedAndHasPublishPermissions();
    }

    @Override
    public void inviteFriends(final String message)
    {
        Bundle params = new Bundle();
        params.putString("message", message);
        
        // Opens the "apprequests" web dialog on the active session with the given message. Only a
        // completed request with at least one recipient reaches native code.
        WebDialog apprequestDialog = (new WebDialog.Builder(BattleCoreActivity.getActivity(), Session.getActiveSession(), "apprequests", params))
                .setOnCompleteListener(
                      new WebDialog.OnCompleteListener() {
                   public void onComplete(Bundle values, FacebookException error) {
                    // An error ends the dialog with nothing reported to native code.
                    if (error != null) 
                    {
                        return ;
                    }

                    final String requestId = values.getString("request");
                    if (requestId != null) 
                    {
                        
                        StringBuilder targetsBuilder = new StringBuilder();
                        int targetNum = 0;
                        String target = null;
                        boolean isFirst = true;
                        
                        String targetKey; 
                        
                        // collect invited ids from "to[0]", "to[1]", ... until a key is missing
                        do
                        {
                            // Recipients come back as keys "to[0]", "to[1]", and so on. The loop
                            // stops at the first missing key, so values to[0]="5" and to[1]="7"
                            // give "5;7", which stops at to[2].
                            targetKey = "to[" + targetNum++ + "]";
                            target = values.getString(targetKey);
                            if (target != null)
                            {
                                if (!isFirst)
                                    targetsBuilder.append(';');
                                else
                                    isFirst = false;
                                
                                targetsBuilder.append(target);
                            }
                            
                            
                        }
                        while (target != null);
                        
                        Log.d("FacebookConnector", " onComplete, requestId: " + requestId + " friendIds: " + targetsBuilder.toString());
                        // send invited friends to native code
                        if (targetsBuilder.length() > 0)
                        {
                            JniBridge.friendsWasInvitedEx(getSocialNetId().getId(), targetsBuilder.toString()); 
                        }
                    } 
                   }
              }).build();
        
        // The dialog window is made fullscreen before show() so it covers the game's full-screen
        // surface.
        apprequestDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        apprequestDialog.show();
        
        
    }
}
