package ru.pelraro.android.mytarget.core.net;

/**
 * Told on the main thread when every item given to MediaLoader.load is loaded, or when one failed.
 */
public interface MediaLoader$LoadListener {
    void onLoad();

    void onError(String error);
}
