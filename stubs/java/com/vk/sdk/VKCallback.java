/*
 * Stand-in for the VK SDK's result callback (com.vk.sdk), told how a login ended.
 */
package com.vk.sdk;

import com.vk.sdk.api.VKError;

public interface VKCallback<T> {
    void onResult(T result);

    void onError(VKError error);
}
