/*
 * Queues request maps in one shared buffer. On a flush, it hands a snapshot of the buffer to the
 * single MRGS background thread, which signs each request and POSTs it. A send that throws an
 * IOException puts its request back in the buffer for the next flush. The lock covers only the
 * list, and the network work runs outside it.
 */
package ru.pelraro.mrgservice;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Sends requests ({"GET": query, "POST": form}) to the MRGS server. A request whose
 * "SENDING_PARAMS" hold "SEND_NOW" is sent at once with all that waits in the buffer; the others
 * wait for that or for the app to stop.
 */
public class MRGSTransferManager {
    /** The MRGS server; runs and tests point it at a local server. */
    public static String serverUrl = "https://mrgs.example/api/";

    /**
     * Callers on any thread and the background thread, when it re-adds failures, both touch this
     * list, so every access locks on it.
     */
    private static final List<MRGSMap> _buffer = new ArrayList<MRGSMap>();

    private MRGSTransferManager() {
    }

    public static void addToSendingBuffer(final MRGSMap request) {
        synchronized (_buffer) {
            _buffer.add(request);
        }
        // The request is buffered before the check, so a SEND_NOW flush carries it along with the
        // older waiting ones.
        final Object params = request.valueForKey("SENDING_PARAMS");
        // Only Boolean.TRUE triggers a flush; a string "true" or a missing SENDING_PARAMS map
        // leaves the request waiting.
        if (params instanceof MRGSMap && Boolean.TRUE.equals(((MRGSMap) params).valueForKey("SEND_NOW"))) {
            send();
        }
    }

    /** Sends the buffer in the background, oldest first. */
    static void send() {
        final List<MRGSMap> requests;
        synchronized (_buffer) {
            // Copying and clearing under one lock means a request added at the same moment goes
            // either into this snapshot or into the next one, never into both.
            requests = new ArrayList<MRGSMap>(_buffer);
            _buffer.clear();
        }
        MRGSThreadUtil.invokeInBackground(new Runnable() {
            @Override
            public void run() {
                // Requests of one flush go out in buffer order, one after another, on the same
                // thread.
                for (final MRGSMap request : requests) {
                    sendRequest(request);
                }
            }
        });
    }

    private static void sendRequest(final MRGSMap request) {
        final MRGService service = MRGService.instance();
        // The body and the query are built from the "POST" and "GET" maps in insertion order; a
        // missing or non-map entry gives no pairs.
        final String body = URLEncodedUtils.format(pairs(request.valueForKey("POST")), "UTF-8");
        final List<NameValuePair> query = pairs(request.valueForKey("GET"));
        // appId goes first, then the GET pairs, and sign is appended last, so the signature covers
        // appId and the GET pairs but not itself.
        query.add(0, new BasicNameValuePair("appId", service._appId));
        // The signature hashes the encoded query, the body and the secret joined with no
        // separator. With query "appId=7&action=addMetric" and body "value=3", the hashed text is
        // "appId=7&action=addMetric" + "value=3" + secret.
        query.add(new BasicNameValuePair("sign", md5(URLEncodedUtils.format(query, "UTF-8") + body + service._secret)));

        // The query is encoded again here so that the URL now carries sign as well.
        final HttpPost post = new HttpPost(serverUrl + "?" + URLEncodedUtils.format(query, "UTF-8"));
        post.setEntity(new StringEntity(body, ContentType.APPLICATION_FORM_URLENCODED));
        try {
            final HttpResponse response = new DefaultHttpClient().execute(post);
            MRGSLog.v("Sent " + request + ": " + response.getStatusLine());
            // Any HTTP status counts as sent, and only an IOException puts the request back.
            // Consuming the entity releases the connection.
            EntityUtils.consume(response.getEntity());
        } catch (IOException e) {
            MRGSLog.v("Could not send " + request + ", kept for the next send: " + e.getMessage());
            synchronized (_buffer) {
                // The failed request goes to the end of the buffer, behind requests queued since,
                // and waits for the next SEND_NOW request or send call.
                _buffer.add(request);
            }
        }
    }

    private static List<NameValuePair> pairs(final Object params) {
        final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        if (params instanceof MRGSMap) {
            final MRGSMap map = (MRGSMap) params;
            for (final Object key : map.keySet()) {
                // String.valueOf turns a null value into the text "null".
                pairs.add(new BasicNameValuePair(key.toString(), String.valueOf(map.valueForKey(key))));
            }
        }
        return pairs;
    }

    private static String md5(final String text) {
        try {
            final byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // %032x keeps leading zeros, so a digest whose first byte is 0x0f still gives "0f…"
            // and 32 hex digits in all.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | IOException e) {
            // The Java platform must support MD5 and UTF-8, so these exceptions are rethrown as an
            // unchecked error.
            throw new IllegalStateException(e);
        }
    }
}
