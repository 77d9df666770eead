/*
 * Stand-in for the VK SDK's session token (com.vk.sdk): the user and the token that VK issued.
 * A login result carries both as extras under USER_ID and ACCESS_TOKEN.
 */
package com.vk.sdk;

public class VKAccessToken {
    public static final String USER_ID = "user_id";
    public static final String ACCESS_TOKEN = "access_token";

    public final String userId;
    public final String accessToken;

    VKAccessToken(String userId, String accessToken) {
        this.userId = userId;
        this.accessToken = accessToken;
    }
}
