/*
 * Stand-in for VK's servers: a small in-memory VK that runs and tests fill with users, friendships
 * and wall posts. authorize() issues a user's token for this app (the answer of the login screen);
 * a user who holds one uses the app. VKRequest asks answer() for each call.
 */
package com.vk.sdk.api;

import android.content.Intent;

import com.vk.sdk.VKAccessToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class VKServer {

    private static final Map<Integer, String> photos = new HashMap<Integer, String>();
    private static final Map<Integer, Set<Integer>> friends = new HashMap<Integer, Set<Integer>>();
    /** "owner_item" of each wall post, with the users who liked it. */
    private static final Map<String, Set<Integer>> posts = new HashMap<String, Set<Integer>>();
    private static final Map<String, Integer> tokens = new HashMap<String, Integer>();
    private static int lastPostId = 0;

    public static synchronized void clear() {
        photos.clear();
        friends.clear();
        posts.clear();
        tokens.clear();
    }

    public static synchronized void addUser(int id, String photo100) {
        photos.put(id, photo100);
        friends.put(id, new LinkedHashSet<Integer>());
    }

    public static synchronized void addFriends(int user, int friend) {
        friends.get(user).add(friend);
        friends.get(friend).add(user);
    }

    public static synchronized void addPost(int ownerId, int postId) {
        posts.put(ownerId + "_" + postId, new HashSet<Integer>());
    }

    /** The login screen's result for this user: the user id and a new token. */
    public static synchronized Intent authorize(int userId) {
        String token = "vk" + userId + "." + tokens.size();
        tokens.put(token, userId);
        return new Intent().putExtra(VKAccessToken.USER_ID, String.valueOf(userId))
                .putExtra(VKAccessToken.ACCESS_TOKEN, token);
    }

    static synchronized JSONObject answer(String method, VKParameters parameters, String token) {
        try {
            Integer user = tokens.get(token);
            if (user == null)
                return error(5, "User authorization failed");
            if (method.equals("friends.getAppUsers")) {
                JSONArray ids = new JSONArray();
                // A friend counts as a user of the app once authorize() has issued any token for
                // them; no other install check is made.
                for (Integer friend : friends.get(user))
                    if (tokens.containsValue(friend))
                        ids.put(friend);
                return new JSONObject().put("response", ids);
            }
            if (method.equals("users.get")) {
                boolean withPhoto = Arrays.asList(String.valueOf(parameters.get(VKApiConst.FIELDS)).split(",")).contains("photo_100");
                JSONArray users = new JSONArray();
                for (String id : String.valueOf(parameters.get(VKApiConst.USER_IDS)).split(",")) {
                    if (!id.trim().matches("\\d+"))
                        return error(113, "Invalid user id");
                    Integer userId = Integer.valueOf(id.trim());
                    if (photos.containsKey(userId)) {
                        JSONObject found = new JSONObject().put("id", userId);
                        users.put(withPhoto ? found.put("photo_100", photos.get(userId)) : found);
                    }
                }
                return new JSONObject().put("response", users);
            }
            if (method.equals("likes.add")) {
                // Unlike VK's likes.add, which requires a type parameter, this stub ignores type
                // and only finds wall posts, keyed "owner_item" from owner_id and item_id.
                Set<Integer> likes = posts.get(parameters.get("owner_id") + "_" + parameters.get("item_id"));
                if (likes == null)
                    return error(100, "One of the parameters specified was missing or invalid: post not found");
                likes.add(user);
                return new JSONObject().put("response", new JSONObject().put("likes", likes.size()));
            }
            if (method.equals("wall.repost")) {
                String object = String.valueOf(parameters.get("object"));
                if (!object.startsWith("wall") || !posts.containsKey(object.substring(4)))
                    return error(100, "One of the parameters specified was missing or invalid: object");
                addPost(user, ++lastPostId);
                // VK's answer to wall.repost also carries reposts_count and likes_count; this stub
                // returns only success and post_id.
                return new JSONObject().put("response", new JSONObject().put("success", 1).put("post_id", lastPostId));
            }
            return error(3, "Unknown method passed");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject error(int code, String message) throws JSONException {
        return new JSONObject().put("error", new JSONObject().put("error_code", code).put("error_msg", message));
    }
}
