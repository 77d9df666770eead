/*
 * Stand-in for the Facebook SDK 3's SessionState: where a Session is in its life.
 */
package com.facebook;

public enum SessionState {
    OPENING,
    OPENED,
    OPENED_TOKEN_UPDATED,
    CLOSED_LOGIN_FAILED,
    CLOSED
}
