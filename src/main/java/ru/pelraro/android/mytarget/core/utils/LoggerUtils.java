/*
 * Helpers for composing one error report: a UTC timestamp string, the JSON body, an HMAC-SHA1
 * signature over the timestamp and body, and the auth header carrying the signature, timestamp and
 * public key. The signature covers the timestamp as well as the body. The receiver can therefore
 * recompute it only if the same timestamp goes to getSignature and to buildAuthHeader, and the
 * body from buildMessage is the signed message.
 */
package ru.pelraro.android.mytarget.core.utils;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import ru.pelraro.android.mytarget.core.net.Hosts;

/**
 * Builds the error logs sent to the logger (Sentry): the message, its signature and the auth header.
 */
public class LoggerUtils {

    /**
     * UTC, e.g. 2016-03-01T12:30:00.
     */
    public static String getTimestampString(long timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        // Without an explicit zone the formatter would use the device's zone; Locale.US keeps the
        // digits ASCII.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(timestamp));
    }

    /**
     * The log as JSON; null values are left out.
     */
    public static String buildMessage(String errorType, String timestamp, String errorCategory, int slotId,
                                      String errorGroup, Throwable errorThrowable, String info1, String info2,
                                      Hosts.LoggerConfig config) {
        try {
            // JSONObject.put with a null value removes the key, which is how absent info fields
            // and a missing throwable are left out.
            JSONObject extra = new JSONObject().put("slotId", slotId).put("info1", info1).put("info2", info2)
                    .put("stacktrace", errorThrowable != null ? Log.getStackTraceString(errorThrowable) : null);
            return new JSONObject().put("project", config.getProjectId()).put("message", errorType)
                    .put("timestamp", timestamp).put("level", "error").put("logger", errorCategory)
                    .put("culprit", errorGroup).put("extra", extra).toString();
        } catch (JSONException e) {
            // JSON errors are rethrown unchecked, so callers need no try block.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * HMAC-SHA1 (hex) of "timestamp message" with the secret key.
     */
    public static String getSignature(String message, long timestamp, String secretKey) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            StringBuilder signature = new StringBuilder();
            // The signed text is the numeric timestamp, a space, then the message, UTF-8 encoded.
            for (byte b : mac.doFinal((timestamp + " " + message).getBytes(StandardCharsets.UTF_8))) {
                // Two lowercase hex digits per byte, so the 20-byte HMAC-SHA1 gives 40 characters;
                // a negative byte prints as its unsigned value, e.g. -1 as ff.
                signature.append(String.format("%02x", b));
            }
            return signature.toString();
        } catch (GeneralSecurityException e) {
            // Provider failures with the algorithm or key become unchecked errors.
            throw new IllegalStateException(e);
        }
    }

    public static String buildAuthHeader(String signature, long timestamp, String publicKey) {
        return "Sentry sentry_version=2.0, sentry_signature=" + signature + ", sentry_timestamp=" + timestamp
                + ", sentry_key=" + publicKey + ", sentry_client=android";
    }
}
