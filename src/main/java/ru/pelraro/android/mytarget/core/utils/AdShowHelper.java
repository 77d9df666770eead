package ru.pelraro.android.mytarget.core.utils;

import android.graphics.Rect;
import android.view.View;

/**
 * Watches an ad's view for AdShowHandler; onShow runs once the view is on screen.
 */
public abstract class AdShowHelper {
    private final View view;

    public AdShowHelper(View view) {
        this.view = view;
    }

    /**
     * True once the view is shown; onShow has then run.
     */
    boolean checkShow() {
        if (view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            onShow();
            return true;
        }
        return false;
    }

    protected abstract void onShow();
}
