package ru.pelraro.android.mytarget.core.engines;

import ru.pelraro.android.mytarget.core.facades.MyTargetAd;

/**
 * Shows an ad's views in a root layout and reports the user's clicks to its listener.
 */
public interface AdEngine {
    void pause();

    void resume();

    void start();

    void stop();

    void setAd(MyTargetAd ad);

    void dismiss();

    void destroy();

    void setAdEngineListener(AdEngineListener adEngineListener);

    interface AdEngineListener {
        /**
         * An ad was clicked; close tells whether the ad's view is to be closed.
         */
        void onClick(boolean close);

        void onCloseClick();
    }
}
