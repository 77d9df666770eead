/*
 * Stand-in for the VK SDK's response (com.vk.sdk.api): VK's JSON answer and, for typed methods,
 * the model parsed from it.
 */
package com.vk.sdk.api;

import org.json.JSONObject;

public class VKResponse {
    public final JSONObject json;
    public final Object parsedModel;

    VKResponse(JSONObject json, Object parsedModel) {
        this.json = json;
        this.parsedModel = parsedModel;
    }
}
