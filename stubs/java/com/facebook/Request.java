/*
 * Stand-in for the Facebook SDK 3's Request: one Graph API request, answered by the in-memory
 * Facebook (FacebookServer) with the session's access token. A session that is not open sends
 * nothing and gets an error.
 */
package com.facebook;

import android.os.Bundle;

public class Request {

    public interface Callback {
        void onCompleted(Response response);
    }

    private final Session session;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    void run() {
        Response response;
        if (session == null || !session.isOpened())
            response = new Response(null, new FacebookRequestError(new FacebookException("Session provided to a Request in un-opened state.")));
        else
            response = FacebookServer.get().answer(session.getAccessToken(), httpMethod, graphPath, parameters);
        if (callback != null)
            callback.onCompleted(response);
    }
}
