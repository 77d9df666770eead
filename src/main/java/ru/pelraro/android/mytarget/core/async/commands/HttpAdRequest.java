/*
 * Performs a GET on an ad URL and keeps the outcome in package fields (status code, success flag,
 * body text) that LoadAdCommand reads once send returns. The static open method is also used by
 * the media, log and stat commands, so all of them get the same connect and read timeouts.
 */
package ru.pelraro.android.mytarget.core.async.commands;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import ru.pelraro.android.mytracker.Tracer;

/**
 * Asks an ad URL. Each send replaces the status, success flag and response of the last one.
 */
class HttpAdRequest {
    /**
     * The timeout applies separately to connecting and to each read, 10 seconds each.
     */
    private static final int TIMEOUT_MS = 10000;

    int status;
    boolean successfull;
    String response;

    void send(String url) {
        // Resetting first keeps a failed send from leaving the previous call's values behind.
        status = 0;
        successfull = false;
        response = null;
        try {
            HttpURLConnection connection = open(url);
            status = connection.getResponseCode();
            // Only 200 has its body read; any other code leaves response null and successfull
            // false, but status stays set for the caller's error text.
            if (status == HttpURLConnection.HTTP_OK) {
                response = read(connection.getInputStream());
                successfull = true;
            }
            connection.disconnect();
        } catch (IOException e) {
            // If the connection failed, status is still 0; if the code was 200 but reading failed,
            // status is 200 while successfull stays false.
            Tracer.d("Ad request to " + url + " failed: " + e);
        }
    }

    static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        return connection;
    }

    /**
     * The whole stream as UTF-8 text; the stream is closed.
     */
    private static String read(InputStream in) {
        // The "\A" delimiter matches only at the start of input, so next() returns the whole
        // stream, and an empty stream gives "".
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        String text = scanner.hasNext() ? scanner.next() : "";
        // Closing the scanner also closes the stream it wraps.
        scanner.close();
        return text;
    }
}
