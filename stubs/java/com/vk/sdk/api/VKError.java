/*
 * Stand-in for the VK SDK's error (com.vk.sdk.api): VK's error code and message, or a canceled login.
 */
package com.vk.sdk.api;

public class VKError {
    public static final int VK_CANCELED = -102;

    public final int errorCode;
    public final String errorMessage;

    public VKError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
