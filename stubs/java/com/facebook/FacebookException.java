/*
 * Stand-in for the Facebook SDK 3's FacebookException: an error of a Facebook request, login or dialog.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }

    public FacebookException(String message, Throwable cause) {
        super(message, cause);
    }
}
