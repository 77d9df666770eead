/*
 * Stand-in for the VK SDK's request parameters (com.vk.sdk.api): names and values of one call.
 */
package com.vk.sdk.api;

import java.util.HashMap;

public class VKParameters extends HashMap<String, Object> {

    /** Takes name, value, name, value... */
    public static VKParameters from(Object... namesAndValues) {
        VKParameters parameters = new VKParameters();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2)
            parameters.put(String.valueOf(namesAndValues[i]), namesAndValues[i + 1]);
        return parameters;
    }
}
