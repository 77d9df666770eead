package ru.pelraro.android.mytarget.core.models;

/**
 * A statistics URL that is called when its event (e.g. "show", "click") happens.
 */
public class Stat extends AbstractModel {
    private final String event;
    private final String url;

    public Stat(String event, String url) {
        this.event = event;
        this.url = url;
    }

    public String getEvent() {
        return event;
    }

    public String getUrl() {
        return url;
    }
}
