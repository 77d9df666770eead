/*
 * Stand-in for the VK SDK's permission names (com.vk.sdk), asked for at login.
 */
package com.vk.sdk;

public class VKScope {
    public static final String WALL = "wall";
    public static final String FRIENDS = "friends";
    public static final String MESSAGES = "messages";
    public static final String OFFLINE = "offline";
}
