/*
 * Posts the message as a UTF-8 JSON body with an auth header the caller has already built. Only a
 * 200 answer counts as success; otherwise error holds the URL and status, or the exception text.
 */
package ru.pelraro.android.mytarget.core.async.commands;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Posts a signed error log to the logger.
 */
public class SendLogCommand extends AbstractAsyncCommand<Void> {
    private final String url;
    private final String authHeader;
    private final String message;

    public SendLogCommand(String url, String authHeader, String message, Context context) {
        super(context);
        this.url = url;
        this.authHeader = authHeader;
        this.message = message;
    }

    @Override
    protected void onExecute() {
        try {
            HttpURLConnection connection = HttpAdRequest.open(url);
            // Enabling output makes HttpURLConnection send a POST instead of its default GET.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("X-Sentry-Auth", authHeader);
            OutputStream out = connection.getOutputStream();
            out.write(message.getBytes(StandardCharsets.UTF_8));
            // The body is written and closed before getResponseCode, which then sends the request
            // and waits for the answer.
            out.close();
            int status = connection.getResponseCode();
            connection.disconnect();
            // Any other 2xx answer, such as 201, also sets error.
            if (status != HttpURLConnection.HTTP_OK) {
                error = url + " answered " + status;
            }
        } catch (IOException e) {
            error = e.toString();
        }
    }
}
