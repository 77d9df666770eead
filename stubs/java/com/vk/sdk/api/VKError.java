/*
 * Stand-in for the VK SDK's error (com.vk.sdk.api): a failed call or a canceled login.
 */
package com.vk.sdk.api;

public class VKError {
}
