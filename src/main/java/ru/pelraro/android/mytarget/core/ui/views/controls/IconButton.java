package ru.pelraro.android.mytarget.core.ui.views.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.Button;

/**
 * A close button: the ad's close icon when one is set, else the word "Close" on a plain shape
 * that turns lighter while pressed.
 */
public class IconButton extends Button {

    public IconButton(Context context) {
        super(context);
        setText("Close");
        setTextColor(Color.WHITE);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.GRAY));
        states.addState(new int[0], new ColorDrawable(Color.DKGRAY));
        setBackground(states);
    }

    public void setImageBitmap(Bitmap icon) {
        setText(null);
        setBackground(new BitmapDrawable(getResources(), icon));
    }
}
