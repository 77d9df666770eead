/*
 * Stand-in for the Facebook SDK 3's SessionLoginBehavior: which login UI a permission request may
 * use. The stand-in has one login activity, which every behaviour uses.
 */
package com.facebook;

public enum SessionLoginBehavior {
    SSO_WITH_FALLBACK
}
