package ru.pelraro.android.mytarget.ads;

/**
 * Custom parameters an app may attach to an ad request; AdParams holds them.
 */
public final class CustomParams {
}
