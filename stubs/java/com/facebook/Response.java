/*
 * Stand-in for the Facebook SDK 3's Response: a Graph request's answer, its JSON or its error.
 */
package com.facebook;

import org.json.JSONObject;

public class Response {

    /** The answer's JSON object. */
    public static final class GraphObject {
        private final JSONObject json;

        GraphObject(JSONObject json) {
            this.json = json;
        }

        public JSONObject getInnerJSONObject() {
            return json;
        }
    }

    private final GraphObject graphObject;
    private final FacebookRequestError error;

    Response(JSONObject json, FacebookRequestError error) {
        this.graphObject = json == null ? null : new GraphObject(json);
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }

    public GraphObject getGraphObject() {
        return graphObject;
    }

    @Override
    public String toString() {
        return "{Response: " + (error != null ? "error: " + error : "graphObject: " + graphObject.json) + "}";
    }
}
