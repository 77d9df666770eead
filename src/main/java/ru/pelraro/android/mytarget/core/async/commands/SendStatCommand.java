/*
 * Hits a stat URL and ignores the body; the result is the URL when the server answered below 400.
 */
package ru.pelraro.android.mytarget.core.async.commands;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Calls a stat URL; the result is the URL once the server took it.
 */
public class SendStatCommand extends AbstractAsyncCommand<String> {
    private final String url;

    public SendStatCommand(String url, Context context) {
        super(context);
        this.url = url;
    }

    @Override
    protected void onExecute() {
        try {
            HttpURLConnection connection = HttpAdRequest.open(url);
            int status = connection.getResponseCode();
            connection.disconnect();
            // For example, 302 sets result to the URL, while 404 sets error to "<url> answered
            // 404".
            if (status < HttpURLConnection.HTTP_BAD_REQUEST) {
                result = url;
            } else {
                error = url + " answered " + status;
            }
        } catch (IOException e) {
            error = e.toString();
        }
    }
}
