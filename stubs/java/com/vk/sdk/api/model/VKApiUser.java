/*
 * Stand-in for the VK SDK's user model (com.vk.sdk.api.model): the id and the 100 px photo.
 */
package com.vk.sdk.api.model;

import org.json.JSONObject;

public class VKApiUser {
    public final int id;
    public final String photo_100;

    public VKApiUser(JSONObject json) {
        id = json.optInt("id");
        photo_100 = json.optString("photo_100", null);
    }
}
