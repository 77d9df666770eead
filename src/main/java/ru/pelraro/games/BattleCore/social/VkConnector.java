/*
 * Bridges the VK SDK to the native game layer through JniBridge: login state, friends who use the
 * app, the user id, profile photos, likes and reposts. Each request runs asynchronously with
 * executeWithListener, and its outcome is reported by a JniBridge setter tagged with the VK
 * network id. onCreate must run first, since it starts the token tracker and initializes the SDK
 * with appId. After that, the tracker pushes the logged-in state to native code whenever the token
 * changes. login and onActivityResult share the loginActivityStarted flag so that only one login
 * screen is launched at a time.
 */
package ru.pelraro.games.BattleCore.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKAccessTokenTracker;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKApiConst;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.model.VKApiUser;
import com.vk.sdk.api.model.VKList;

import org.json.JSONArray;

import ru.pelraro.games.BattleCore.BattleCoreActivity;
import ru.pelraro.games.BattleCore.CustomApplication;
import ru.pelraro.games.BattleCore.JniBridge;

public class VkConnector implements ISocialConnector {

    private static final String TAG  = "VkConnector";

    /**
     * Permissions requested at login: wall, friends, messages and offline access.
     */
    private static String[] VK_SCOPE = new String[]{com.vk.sdk.VKScope.WALL,
            com.vk.sdk.VKScope.FRIENDS, com.vk.sdk.VKScope.MESSAGES, com.vk.sdk.VKScope.OFFLINE};
    private int appId = 0;
    /**
     * Set when the SDK login screen is launched, and cleared in onActivityResult on either a
     * result or an error; while it is set, login() does nothing, so repeated calls never open a
     * second login screen.
     */
    boolean loginActivityStarted = false;
    private VKAccessTokenTracker vkAccessTokenTracker = new VKAccessTokenTracker() {
        @Override
        public void onVKAccessTokenChanged(VKAccessToken oldToken, VKAccessToken newToken) {
            // Runs on every token change once startTracking has been called in onCreate; it
            // reports 1 or 0 from isLoggedIn rather than inspecting newToken.
            JniBridge.setSocialNetState(getSocialNetId().getId(), isLoggedIn() ? 1 : 0);
        };
    };


    public VkConnector(int _appId){
        appId = _appId;
    }


    /**
     * Launches the VK login screen from the current game activity; the flag is set only after
     * VKSdk.login returns without throwing, so a failed launch leaves login() free to try again.
     */
    private void forceLogin(){
        try{
            VKSdk.login(BattleCoreActivity.getActivity(), VK_SCOPE);
            loginActivityStarted = true;
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void checkFriendsPermissions() {
    }

    @Override
    public void checkLikeForPost(String url) {
    }

    @Override
    public void checkShareForPost(String url) {
    }

    @Override
    public void getFriendsIds() {
        VKRequest friendIdsRequest = VKApi.friends().getAppUsers(null);
        friendIdsRequest.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                // The ids are joined with ';' and no trailing separator, for example [12, 34, 56]
                // becomes "12;34;56", and an empty array gives an empty string.
                JSONArray friendIds = response.json.optJSONArray("response");
                StringBuilder friendsIdsFiltered = new StringBuilder();
                for (int x = 0; x < friendIds.length(); x++) {
                    friendsIdsFiltered.append(friendIds.optString(x));
                    if (x < friendIds.length()-1) {
                        friendsIdsFiltered.append(";");
                    }
                }
                JniBridge.setFriendsIds(getSocialNetId().getId(), friendsIdsFiltered.toString());
            }

            // Errors and failed attempts are ignored, so native code receives no friend ids in
            // those cases.
            @Override
            public void onError(VKError error) {}

            @Override
            public void attemptFailed(VKRequest request, int attemptNumber,
                                      int totalAttempts) {}
        });
    }

    @Override
    public SocialNetId getSocialNetId() {
        return SocialNetId.VK;
    }

    @Override
    public void getUserId() {
        final VKAccessToken vktoken = VKSdk.getAccessToken();
        // The user id is read from the token the SDK currently holds and is sent with an empty
        // second value, so this is meant for after login.
        JniBridge.setSocialNetUserId(getSocialNetId().getId(), vktoken.userId, "");
    }

    @Override
    public void inviteFriends(String message) {}

    @Override
    public boolean isLoggedIn() {
        return VKSdk.isLoggedIn();
    }

    @Override
    public void likePost(final String postId) {
        // postId is split as owner_item, for example "-123_45" gives owner_id -123 and item_id 45;
        // the parsed numbers are turned back into strings for the request.
        String[] idParts = postId.split("_");
        Long owner_id = Long.parseLong(idParts[0]);
        Long item_id = Long.parseLong(idParts[1]);

        // Calls likes.add with type post; both success and error are reported to native code under
        // the original postId string.
        VKRequest like = new VKRequest("likes.add", VKParameters.from("owner_id",
                owner_id.toString(), "item_id", item_id.toString(), "type", "post"));
        like.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onError(VKError error) {
                JniBridge.setPostLiked(getSocialNetId().getId(), postId, false);
            }
            @Override
            public void onComplete(VKResponse response) {
                JniBridge.setPostLiked(getSocialNetId().getId(), postId, true);
            }

            @Override
            public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {}
        });

    }

    @Override
    public void loadPhotosForUsers(String id) {
        // Asks only for the photo_100 field of the given user ids.
        VKParameters params = VKParameters.from(VKApiConst.USER_IDS, id, VKApiConst.FIELDS, "photo_100");
        VKRequest mfRequest = VKApi.users().get(params);
        mfRequest.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                VKList<VKApiUser> vkFriendsApp = (VKList<VKApiUser>) response.parsedModel;
                // Each user becomes "id,photoUrl" and entries are joined with ';', for example two
                // users give "1,url1;2,url2".
                StringBuilder photosUrlsString = new StringBuilder();
                for (int i = 0; i < vkFriendsApp.size(); i++) {
                    VKApiUser friend = vkFriendsApp.get(i);
                    photosUrlsString.append(friend.id);
                    photosUrlsString.append(",");
                    photosUrlsString.append(friend.photo_100);
                    if(i < vkFriendsApp.size() - 1)
                        photosUrlsString.append(";");
                }
                JniBridge.loadUsersPhotosByUrls(getSocialNetId().getId(), photosUrlsString.toString());
            }
            // Errors are ignored, so no photo list reaches native code on failure.
            @Override
            public void onError(VKError error) {}

            @Override
            public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {}
        });
    }

    @Override
    public void login() {
        // While a login screen is open, the call is ignored. Otherwise an existing session is
        // reported as state 1 at once, and only a missing session opens the login screen; after
        // that, the token tracker reports the new state.
        if(!loginActivityStarted){
            if(isLoggedIn()){
                JniBridge.setSocialNetState(getSocialNetId().getId(), 1);
            } else {
                forceLogin();
            }
        }

    }

    @Override
    public void onActivityResult(Activity a, int requestCode, int resultCode,
            Intent data) {
        // Hands every activity result to the SDK to complete a pending login; both outcomes clear
        // the flag so login() can run again. The native state is not set here but comes from the
        // token tracker.
        VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {
            public void onResult(VKAccessToken res) {
                loginActivityStarted = false;
            }
            public void onError(VKError error) {
                loginActivityStarted = false;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracker is started before the SDK is initialized with the application context and
        // appId; requests and login in this class depend on this step having run.
        vkAccessTokenTracker.startTracking();
        VKSdk.customInitialize(CustomApplication.getAppContext(), appId, null);
    }

    @Override
    public void onDestroy() {}

    @Override
    public void onPause() {}

    @Override
    public void onResume() {}

    @Override
    public void onSaveInstanceState(Bundle outState) {}

    @Override
    public void onStart() {}

    @Override
    public void onStop() {}

    @Override
    public void sendPicture(String picturePath, String description) {}

    @Override
    public void sendPost(String postText) {}

    @Override
    public void sharePost(final String url) {
        // The object to repost is the last path segment of url, for example ".../wall-1_2" gives
        // "wall-1_2"; the full url, not the segment, is reported back to native code.
        String pathArr[] = url.split("/");
        String objectId = pathArr[pathArr.length-1];
        VKRequest repost = VKApi.wall().repost(VKParameters.from("object", objectId));
        repost.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onError(VKError error) {
                JniBridge.setPostShared(getSocialNetId().getId(), url,
                        false);
            }

            @Override
            public void onComplete(VKResponse response) {
                JniBridge.setPostShared(getSocialNetId().getId(), url,
                        true);
            }

            @Override
            public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {}
        });

    }
}
