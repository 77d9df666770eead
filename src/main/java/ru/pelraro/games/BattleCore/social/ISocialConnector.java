/*
 * Declares the contract each social network connector fulfils: it reports which network it serves
 * and whether the user is logged in, follows the host activity's lifecycle callbacks, and performs
 * social actions such as posting, inviting and liking.
 */
package ru.pelraro.games.BattleCore.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface ISocialConnector {

    SocialNetId getSocialNetId();

    boolean isLoggedIn();

    void login();

    void onCreate(Bundle savedState);

    /**
     * The activity is passed in so a connector can use it when handling a result it may have
     * requested itself.
     */
    void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Bundle outState);

    void onStop();

    void onStart();

    void onResume();

    void onPause();

    void onDestroy();



    /**
     * Every action method returns void.
     */
    public void getUserId();

    public void sendPost(String postData);

    public void getFriendsIds();
    public void loadPhotosForUsers(String usersIds);
    public void inviteFriends(String message);
    public void likePost(String postId);
    public void checkLikeForPost(String  postId);
    public void sharePost(String optionalParam);
    public void checkShareForPost(String optionalParam);
    public void checkFriendsPermissions();
    public void sendPicture(String picturePath, String caption);
}
