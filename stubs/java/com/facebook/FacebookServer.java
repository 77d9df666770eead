/*
 * Stand-in for Facebook itself (its Graph API, login and dialogs): a small in-memory Facebook that
 * runs and tests fill with users and their friends, and that computes every answer of the SDK
 * stand-in from that state. It keeps the posts, photos, actions, likes and app requests made, and
 * each Graph request it receives ("GET me", "POST me/feed", ...).
 */
package com.facebook;

import android.os.Bundle;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FacebookServer {

    /** Something a user published: edge "feed", "photos", "<app>:<action>" or "apprequests". */
    public static final class Post {
        public final String id;
        public final String edge;
        public final Bundle params;
        public final List<String> likes = new ArrayList<String>();

        Post(String id, String edge, Bundle params) {
            this.id = id;
            this.edge = edge;
            this.params = params;
        }
    }

    private static final class User {
        final String id;
        final String name;
        final Set<String> friends = new LinkedHashSet<String>();
        final Set<String> refused = new HashSet<String>();

        User(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private static final FacebookServer instance = new FacebookServer();

    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, String> tokenUsers = new HashMap<String, String>();
    private final Map<String, List<String>> tokenPermissions = new HashMap<String, List<String>>();
    private final List<Post> posts = new ArrayList<Post>();
    private final List<String> requests = new ArrayList<String>();
    private String deviceUser = null;
    private int lostConnections = 0;
    private int nextId = 1;

    public static FacebookServer get() {
        return instance;
    }

    public synchronized void clear() {
        users.clear();
        tokenUsers.clear();
        tokenPermissions.clear();
        posts.clear();
        requests.clear();
        deviceUser = null;
        lostConnections = 0;
    }

    /** Adds a user; friendships go both ways, with users added before or after. */
    public synchronized void addUser(String id, String name, String... friendIds) {
        User user = new User(id, name);
        for (String friendId : friendIds)
            user.friends.add(friendId);
        for (User other : users.values()) {
            if (other.friends.contains(id))
                user.friends.add(other.id);
            if (user.friends.contains(other.id))
                other.friends.add(id);
        }
        users.put(id, user);
    }

    /** The user signed in to Facebook on this device, whom logins log in; null: logins are cancelled. */
    public synchronized void signIn(String userId) {
        deviceUser = userId;
    }

    /** The permissions this user refuses when a login asks for them. */
    public synchronized void refuse(String userId, String... permissions) {
        users.get(userId).refused.clear();
        for (String permission : permissions)
            users.get(userId).refused.add(permission);
    }

    /** The next requests lose their connection before the answer ends. */
    public synchronized void loseConnections(int count) {
        lostConnections = count;
    }

    /** A feed post of this user; returns its id. */
    public synchronized String addPost(String ownerId) {
        return publish(ownerId, "feed", new Bundle()).id;
    }

    public synchronized List<Post> posts() {
        return new ArrayList<Post>(posts);
    }

    public synchronized List<String> requests() {
        return new ArrayList<String>(requests);
    }

    /** Logs in the device's user; a token of the same user keeps its permissions. Null when nobody is signed in. */
    synchronized String logIn(List<String> asked, String currentToken) {
        User user = users.get(deviceUser);
        if (user == null)
            return null;
        List<String> granted = new ArrayList<String>();
        if (user.id.equals(tokenUsers.get(currentToken)))
            granted.addAll(tokenPermissions.get(currentToken));
        for (String permission : asked)
            if (!user.refused.contains(permission) && !granted.contains(permission))
                granted.add(permission);
        String token = "token" + nextId++;
        tokenUsers.put(token, user.id);
        tokenPermissions.put(token, granted);
        return token;
    }

    synchronized List<String> permissions(String token) {
        return tokenPermissions.get(token);
    }

    synchronized Response answer(String token, HttpMethod method, String graphPath, Bundle params) {
        String path = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
        requests.add(method + " " + path);
        try {
            if (lostConnections > 0) {
                lostConnections--;
                throw new FacebookException("Connection lost", new EOFException());
            }
            return new Response(graph(userOf(token), token, method, path, params), null);
        } catch (FacebookException e) {
            return new Response(null, new FacebookRequestError(e));
        } catch (JSONException e) {
            return new Response(null, new FacebookRequestError(new FacebookException(e.getMessage())));
        }
    }

    private JSONObject graph(User user, String token, HttpMethod method, String path, Bundle params) throws JSONException {
        String[] parts = path.split("/");
        if (method == HttpMethod.GET && path.equals("me")) {
            JSONObject me = new JSONObject();
            for (String field : params.getString("fields", "id,name").split(","))
                me.put(field, field.equals("id") ? user.id : field.equals("name") ? user.name : null);
            return me;
        }
        if (method == HttpMethod.GET && path.equals("me/friends")) {
            require(token, "user_friends");
            JSONArray data = new JSONArray();
            for (String friendId : user.friends)
                if (users.containsKey(friendId))
                    data.put(new JSONObject().put("id", friendId).put("name", users.get(friendId).name));
            return new JSONObject().put("data", data);
        }
        if (method == HttpMethod.POST && parts.length == 2 && parts[0].equals("me")
                && (parts[1].equals("feed") || parts[1].equals("photos") || parts[1].contains(":"))) {
            require(token, "publish_actions");
            if (parts[1].equals("photos") && params.getByteArray("picture") == null)
                throw new FacebookException("(#324) Requires upload file");
            return new JSONObject().put("id", publish(user.id, parts[1], new Bundle(params)).id);
        }
        if (method == HttpMethod.POST && parts.length == 2 && parts[1].equals("likes")) {
            require(token, "publish_actions");
            for (Post post : posts)
                if (post.id.endsWith("_" + parts[0])) {
                    post.likes.add(user.id);
                    return new JSONObject().put("success", true);
                }
            throw new FacebookException("(#100) Unsupported post request: no object " + parts[0]);
        }
        // Only the paths above are answered; any other Graph path fails here, while Facebook's
        // Graph API serves many more.
        throw new FacebookException("(#2500) Unknown path components: /" + path);
    }

    /** A dialog of this token's user: "apprequests" sends the request to the friends picked. */
    public synchronized Bundle dialog(String token, String action, Bundle params, String[] to) {
        User user = userOf(token);
        // Only the apprequests dialog is known here; any other dialog, such as Facebook's feed
        // dialog, throws.
        if (!action.equals("apprequests"))
            throw new FacebookException("Unknown dialog: " + action);
        Bundle values = new Bundle();
        for (int i = 0; i < to.length; i++) {
            if (!user.friends.contains(to[i]))
                throw new FacebookException("(#2) " + to[i] + " is not a friend of " + user.id);
            values.putString("to[" + i + "]", to[i]);
        }
        Bundle request = new Bundle(params);
        request.putStringArray("to", to);
        values.putString("request", publish(user.id, action, request).id);
        return values;
    }

    private User userOf(String token) {
        // Tokens here never expire and stay valid until clear(), whereas Facebook access tokens do
        // expire.
        User user = token == null ? null : users.get(tokenUsers.get(token));
        if (user == null)
            throw new FacebookException("(#190) Invalid OAuth access token.");
        return user;
    }

    private void require(String token, String permission) {
        if (!tokenPermissions.get(token).contains(permission))
            throw new FacebookException("(#200) Requires " + permission + " permission");
    }

    private Post publish(String ownerId, String edge, Bundle params) {
        Post post = new Post(ownerId + "_" + nextId++, edge, params);
        posts.add(post);
        return post;
    }
}
