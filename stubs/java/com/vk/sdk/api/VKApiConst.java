/*
 * Stand-in for the VK SDK's parameter names (com.vk.sdk.api).
 */
package com.vk.sdk.api;

public class VKApiConst {
    public static final String USER_IDS = "user_ids";
    public static final String FIELDS = "fields";
}
