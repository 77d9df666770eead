package ru.pelraro.android.mytarget.nativeads.models;

/**
 * A media item that is downloaded from its URL before an ad shows it.
 */
public interface MediaData {
    String getUrl();
}
