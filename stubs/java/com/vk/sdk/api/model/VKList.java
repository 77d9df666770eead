/*
 * Stand-in for the VK SDK's model list (com.vk.sdk.api.model).
 */
package com.vk.sdk.api.model;

import java.util.ArrayList;

public class VKList<T> extends ArrayList<T> {
}
