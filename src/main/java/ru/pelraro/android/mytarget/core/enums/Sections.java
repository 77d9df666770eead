package ru.pelraro.android.mytarget.core.enums;

/**
 * Section types of an ad response. Each is read from the response's key of the same name.
 */
public enum Sections {
    STANDARD("standard"),
    FULLSCREEN("fullscreen"),
    NATIVE("appwall"),
    VIDEO("video"),
    INSTREAM("instreamads");

    private final String name;

    Sections(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
