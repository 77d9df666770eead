/*
 * Callback with a single method, run once an animation has finished.
 */
package ru.pelraro.android.mytarget.core.utils;

public interface OnAnimationEndListener {
    void onAnimationEnd();
}
