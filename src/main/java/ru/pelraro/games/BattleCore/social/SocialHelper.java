/*
 * Connects native code to the social network connectors. Connectors are registered by network id.
 * Lifecycle messages are forwarded to every registered connector. Each social request message
 * names a network by its native int id and becomes a Runnable that runs on the UI thread against
 * that network's connector. Connectors must be added before onCreate, because onCreate is what
 * reports each connector's initial login state back to native code.
 */
package ru.pelraro.games.BattleCore.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.EnumMap;

import ru.pelraro.games.BattleCore.JniBridge;
import ru.pelraro.games.BattleCore.messages.IMessage;
import ru.pelraro.games.BattleCore.messages.IMessageReceiver;
import ru.pelraro.games.BattleCore.messages.OnActivityResultMessage;
import ru.pelraro.games.BattleCore.messages.SaveInstanceStateMessage;
import ru.pelraro.games.BattleCore.messages.SocialHelperMessage;

public class SocialHelper implements IMessageReceiver {

    /**
     * Holds at most one connector per SocialNetId. Iterating over values follows the enum's
     * declaration order, so lifecycle calls reach connectors in that fixed order.
     */
    private EnumMap<SocialNetId, ISocialConnector> connectors;
    /**
     * Used to run connector calls on the UI thread, and passed to connectors with each activity
     * result.
     */
    private Activity parentActivity;


    public SocialHelper(Activity parentActivity)
    {
        this.parentActivity = parentActivity;
        connectors = new EnumMap<SocialNetId, ISocialConnector>(SocialNetId.class);
    }

    /**
     * Does nothing if no connector is registered or the user is not logged in. No login is
     * attempted.
     */
    final void checkLikePost(int nativeSocialNetId, String  postId) {
        ISocialConnector connector = getLoggedInSocialConnector(nativeSocialNetId);

        if (connector != null)
            connector.checkLikeForPost(postId);
    }


    final void checkShareForPost(int nativeSocialNetId, String optionalParam) {
        ISocialConnector connector = getLoggedInSocialConnector(nativeSocialNetId);

        if (connector != null)
            connector.checkShareForPost(optionalParam);
    }

    /**
     * Returns null when no connector has been registered under the id.
     */
    private ISocialConnector getConnectorById(SocialNetId id)
    {
        return connectors.get(id);
    }

    final void getFriendsIds(int nativeSocialNetId) {
        SocialNetId socNetId = SocialNetId.getByInt(nativeSocialNetId);

        ISocialConnector connector = getConnectorById(socNetId);

        // Same rule as getLoggedInSocialConnector, written inline: a missing or logged-out
        // connector means the request is dropped.
        if (connector != null && connector.isLoggedIn()) {
            connector.getFriendsIds();
        }
    }

    /**
     * Treats "not registered" and "not logged in" as the same null result, so callers need only
     * one null check before acting.
     */
    private ISocialConnector getLoggedInSocialConnector(int nativeSocialNetId) {
        SocialNetId socNetId = SocialNetId.getByInt(nativeSocialNetId);

        ISocialConnector connector = getConnectorById(socNetId);

        if (connector != null && !connector.isLoggedIn())
            connector = null;

        return connector;
    }

    final void getUserId(int nativeSocialNetId) {
        SocialNetId socNetId = SocialNetId.getByInt(nativeSocialNetId);

        ISocialConnector connector = getConnectorById(socNetId);

        if (connector != null && connector.isLoggedIn())
            connector.getUserId();
    }


    final void inviteFriends(int nativeSocialNetId, String optionalParam) {
        SocialNetId socNetId = SocialNetId.getByInt(nativeSocialNetId);

        ISocialConnector connector = getConnectorById(socNetId);

        if (connector != null && connector.isLoggedIn())
            connector.inviteFriends(optionalParam);
    }


    final void likePost(int nativeSocialNetId, String optionalParam) {
        ISocialConnector connector = getLoggedInSocialConnector(nativeSocialNetId);

        if (connector != null)
            connector.likePost(optionalParam);
    }
    /**
     * Asks the connector to log in only when it is not already logged in, so repeated login
     * requests for a logged-in network are ignored.
     */
    final void login(int nativeSocialNetId) {
        SocialNetId socNetId = SocialNetId.getByInt(nativeSocialNetId);

        ISocialConnector connector = getConnectorById(socNetId);

        if (connector != null && !connector.isLoggedIn())
            connector.login();
    }

    /**
     * Every registered connector receives every activity result, whatever the requestCode. Each
     * connector has to ignore codes it did not issue.
     */
    private void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ISocialConnector connector : connectors.values())
        {
            connector.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    private void onDestroy() {
        for (ISocialConnector connector : connectors.values())
        {
            connector.onDestroy();
        }
    }

    private void onPause() {
        for (ISocialConnector connector : connectors.values())
        {
            connector.onPause();
        }
    }

    private void onResume() {
        for (ISocialConnector connector : connectors.values())
        {
            connector.onResume();
        }
    }

    private void onSaveInstanceState(Bundle outState) {
        for (ISocialConnector connector : connectors.values())
        {
            connector.onSaveInstanceState(outState);
        }
    }

    private void onStart() {
        for (ISocialConnector connector : connectors.values())
        {
            connector.onStart();
        }
    }

    private void onStop() {
        for (ISocialConnector connector : connectors.values())
        {
            connector.onStop();
        }
    }

    /**
     * Unlike the other actions, sendPost does not drop the request when logged out. It calls
     * login() and then calls sendPost in the same pass, right after login() returns.
     */
    final void sendPost(int nativeSocialNetId, String postData) {
        SocialNetId socNetId = SocialNetId.getByInt(nativeSocialNetId);

        ISocialConnector connector = getConnectorById(socNetId);

        if (connector != null) {
            if (!connector.isLoggedIn())
                connector.login();


            connector.sendPost(postData);
        }
    }

    final void sharePost(int nativeSocialNetId, String optionalParam) {
        ISocialConnector connector = getLoggedInSocialConnector(nativeSocialNetId);

        if (connector != null)
            connector.sharePost(optionalParam);
    }

    /**
     * The key comes from the connector's own getSocialNetId(). Adding a second connector with the
     * same id replaces the first.
     */
    public void addConnector(ISocialConnector connector)
    {
        connectors.put(connector.getSocialNetId(),connector);
    }

    protected void checkFriendsPermissions(int nativeSocialNetId) {
        ISocialConnector connector = getLoggedInSocialConnector(nativeSocialNetId);

        if (connector != null)
            connector.checkFriendsPermissions();
    }

    /**
     * Two separate checks run on each message. The first compares type strings for lifecycle
     * events. The second runs when the message is a SocialHelperMessage and turns it into a
     * connector call. The method returns false whatever the message was.
     */
    @Override
    public boolean handleMessage(IMessage message) {

        if (message.getType().equals("CoreMessageType.ON_START"))
        {
            onStart();
        }
        else if (message.getType().equals("CoreMessageType.ON_STOP"))
        {
            onStop();
        }
        else if (message.getType().equals("CoreMessageType.ON_PAUSE"))
        {
            onPause();
        }
        else if (message.getType().equals("CoreMessageType.ON_RESUME"))
        {
            onResume();
        }
        else if (message.getType().equals("CoreMessageType.ON_DESTROY"))
        {
            onDestroy();
        }
        else if (message.getType().equals("SaveInstanceStateMessage.MESSAGE_TYPE"))
        {
            // The cast relies on the type string matching the message class. A mismatch throws
            // ClassCastException.
            onSaveInstanceState(((SaveInstanceStateMessage)message).getOutState());
        }
        else if (message.getType().equals("OnActivityResultMessage.MESSAGE_TYPE"))
        {
            int requestCode = ((OnActivityResultMessage)message).getRequestCode();
            int resultCode = ((OnActivityResultMessage)message).getResultCode();
            Intent data = ((OnActivityResultMessage)message).getData();

            // The stored parentActivity is passed on, not anything carried by the message.
            onActivityResult(parentActivity, requestCode, resultCode, data);
        }

        // For example, a LIKE_POST_REQUEST_FROM_USER message with a raw id and a post id string
        // becomes a Runnable. On the UI thread it calls likePost, which resolves the logged-in
        // connector and passes the post id to connector.likePost.
        if (message instanceof SocialHelperMessage) {
            final SocialHelperMessage socialMessage = (SocialHelperMessage)message;

            // Stays null for a type not matched below, so nothing is posted.
            Runnable postLoginRunnable = null;

            if (socialMessage.getType().equals("SocialHelperMessage.LOGIN_REQUEST_FROM_USER")) {
                postLoginRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The captured final socialMessage is read when the Runnable runs, not
                        // when it is built.
                        login(socialMessage.getRawSocialNetId());
                    }
                };
            } else if (socialMessage.getType().equals("SocialHelperMessage.SEND_POST_REQUEST_FROM_USER")) {
                postLoginRunnable = new Runnable() {
                    @Override
                    public void run() {
                        sendPost(socialMessage.getRawSocialNetId(), socialMessage.getStringParameter());
                    }
                };
            } else if (socialMessage.getType().equals("SocialHelperMessage.GET_FRIENDS_IDS_REQUEST_FROM_USER")) {
                postLoginRunnable = new Runnable() {
                    @Override
                    public void run() {
                        getFriendsIds(socialMessage.getRawSocialNetId());
                    }
                };
            } else if (socialMessage.getType().equals("SocialHelperMessage.INVITE_FRIEND_REQUEST_FROM_USER")) {
                postLoginRunnable = new Runnable() {
                    @Override
                    public void run() {
                        inviteFriends(socialMessage.getRawSocialNetId(), socialMessage.getStringParameter());
                    }
                };
            } else if (socialMessage.getType().equals("SocialHelperMessage.GET_USER_ID_REQUEST_FROM_USER")) {
                postLoginRunnable = new Runnable() {
                    @Override
                    public void run() {
                        getUserId(socialMessage.getRawSocialNetId());
                    }
                };
            } else if (socialMessage.getType().equals("SocialHelperMessage.LIKE_POST_REQUEST_FROM_USER")) {
                postLoginRunnable = new Runnable() {
                    @Override
                    public void run() {
                        likePost(socialMessage.getRawSocialNetId(), socialMessage.getStringParameter());
                    }
                };
            } else if (socialMessage.getType().equals("SocialHelperMessage.CHECK_LIKE_FOR_POST_REQUEST_FROM_USER")) {
                postLoginRunnable = new Runnable() {
                    @Override
                    public void run() {
                        checkLikePost(socialMessage.getRawSocialNetId(), socialMessage.getStringParameter());
                    }
                };
            } else if (socialMessage.getType().equals("SocialHelperMessage.SHARE_POST_REQUEST_FROM_USER")) {
                postLoginRunnable = new Runnable() {
                    @Override
                    public void run() {
                        sharePost(socialMessage.getRawSocialNetId(), socialMessage.getStringParameter());
                    }
                };
            } else if (socialMessage.getType().equals("SocialHelperMessage.CHECK_SHARE_FOR_POST_REQUEST_FROM_USER")) {
                postLoginRunnable = new Runnable() {
                    @Override
                    public void run() {
                        checkShareForPost(socialMessage.getRawSocialNetId(), socialMessage.getStringParameter());
                    }
                };
            } else if (socialMessage.getType().equals("SocialHelperMessage.LOAD_PHOTOS_FOR_USERS")) {
                postLoginRunnable = new Runnable() {
                    @Override
                    public void run() {
                        loadPhotosForUsers(socialMessage.getRawSocialNetId(), socialMessage.getStringParameter());
                    }
                };
            } else if (socialMessage.getType().equals("SocialHelperMessage.SEND_PICTURE")) {
                postLoginRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The second string parameter is used as the picture caption.
                        sendPicture(socialMessage.getRawSocialNetId(), socialMessage.getStringParameter(), socialMessage.getSecondStringParameter());
                    }
                };
            } else if (socialMessage.getType().equals("SocialHelperMessage.CHECK_FRIENDS_PERMISSIONS")) {
                postLoginRunnable = new Runnable() {
                    @Override
                    public void run() {
                        checkFriendsPermissions(socialMessage.getRawSocialNetId());
                    }
                };
            }



            // Connector calls are made on the UI thread
            if (postLoginRunnable != null) {
                // runOnUiThread runs the Runnable at once when called on the UI thread, and
                // otherwise queues it on that thread.
                parentActivity.runOnUiThread(postLoginRunnable);
            }


        }

        // False is returned even after a message has been handled.
        return false;
    }

    /**
     * usersIds is passed to the connector unchanged as one string. Nothing happens when the user
     * is not logged in.
     */
    protected void loadPhotosForUsers(int nativeSocialNetId, String usersIds) {
        ISocialConnector connector = getLoggedInSocialConnector(nativeSocialNetId);

        if (connector != null)
            connector.loadPhotosForUsers(usersIds);
    }

    /**
     * Call this after all connectors have been added. Connectors added later get neither onCreate
     * nor a state report.
     */
    public void onCreate(Bundle savedState) {
        for (ISocialConnector connector : connectors.values()) {
            connector.onCreate(savedState);
            // Runs after the connector's own onCreate, so any login state it restores from
            // savedState is included. Native code receives the network's int id with 1 for logged
            // in and 0 otherwise.
            JniBridge.setSocialNetState(connector.getSocialNetId().getId(), connector.isLoggedIn() ? 1 : 0);
        }
    }

    /**
     * Like the other gated actions, the picture is dropped without a login attempt when the
     * connector is missing or logged out.
     */
    protected void sendPicture(int nativeSocialNetId, String picturePath, String caption) {
        ISocialConnector connector = getLoggedInSocialConnector(nativeSocialNetId);

        if (connector != null) {
            connector.sendPicture(picturePath, caption);
        }
    }
}
