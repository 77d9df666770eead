/*
 * Stand-in for Cocos2d-x's Java activity (org.cocos2dx.lib), the host of the game engine. It is a
 * plain Activity that shows the stand-in GL view and runs GL-thread work on the main looper.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {

    private static Context sContext = null;

    private final Handler glThread = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        setContentView(new Cocos2dxGLSurfaceView(this));
    }

    /** Runs the task on the engine's GL thread, which is the main looper here. */
    public void runOnGLThread(Runnable runnable) {
        glThread.post(runnable);
    }

    protected void callSuperOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void callSuperOnPause() {
        super.onPause();
    }

    protected void callSuperOnResume() {
        super.onResume();
    }
}
