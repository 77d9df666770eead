/*
 * Stand-in for the VK SDK's method groups (com.vk.sdk.api): friends, users and wall requests.
 */
package com.vk.sdk.api;

import com.vk.sdk.api.model.VKApiUser;
import com.vk.sdk.api.model.VKList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VKApi {

    public static class Friends {
        public VKRequest getAppUsers(VKParameters parameters) {
            return new VKRequest("friends.getAppUsers", parameters);
        }
    }

    public static class Users {
        /** Parses the answer into a VKList of VKApiUser. */
        public VKRequest get(VKParameters parameters) {
            // Each entry of the answer's response array becomes a VKApiUser that keeps only id and
            // photo_100, unlike the VK SDK's user model, which also reads names and other fields.
            return new VKRequest("users.get", parameters) {
                @Override
                Object parse(JSONObject json) {
                    VKList<VKApiUser> users = new VKList<VKApiUser>();
                    JSONArray array = json.optJSONArray("response");
                    for (int i = 0; i < array.length(); i++)
                        users.add(new VKApiUser(array.optJSONObject(i)));
                    return users;
                }
            };
        }
    }

    public static class Wall {
        public VKRequest repost(VKParameters parameters) {
            return new VKRequest("wall.repost", parameters);
        }
    }

    public static Friends friends() {
        return new Friends();
    }

    public static Users users() {
        return new Users();
    }

    public static Wall wall() {
        return new Wall();
    }
}
