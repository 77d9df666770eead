/*
 * Stand-in for the VK SDK's login screen (com.vk.sdk). VKSdk.login starts it for result; the host
 * (runs, tests) answers it with VKServer.authorize(userId), or cancels it.
 */
package com.vk.sdk;

import android.app.Activity;

public class VKLoginActivity extends Activity {
}
