/*
 * Stand-in for Cocos2d-x's GL surface view (org.cocos2dx.lib). It draws nothing but a dark area
 * where the game would render, and hands keys to the game, which logs them under tag "game".
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {

    private static Cocos2dxGLSurfaceView instance;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(20, 20, 20));
        instance = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return instance;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("game", "nativeKeyDown(" + keyCode + ")");
        return true;
    }
}
