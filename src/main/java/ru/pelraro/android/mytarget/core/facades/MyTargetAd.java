package ru.pelraro.android.mytarget.core.facades;

/**
 * An ad that loads itself and that an engine shows.
 */
public interface MyTargetAd {
    void load();
}
