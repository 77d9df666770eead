/*
 * Lays out the app-wall header as a horizontal row, with a bold single-line label taking all spare
 * width and a close button as tall as the row. A 3 dp stripe is painted along the bottom edge in
 * onDraw. Colours arrive through the setters, and only the stripe's setter has to request a
 * redraw, because the stripe is not a child view.
 */
package ru.pelraro.android.mytarget.core.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.pelraro.android.mytarget.core.engines.AdEngine;
import ru.pelraro.android.mytarget.core.ui.views.controls.IconButton;
import ru.pelraro.android.mytarget.core.utils.UIutils;

/**
 * The title bar of an app-wall dialog: its label, a close button and a stripe along the bottom.
 */
public class AdTitle extends LinearLayout {
    private final TextView label;
    private final IconButton closeButton;
    private final Paint stripePaint = new Paint();
    private final int stripeHeight;

    public AdTitle(Context context) {
        super(context);
        UIutils uiUtils = new UIutils(context);
        stripeHeight = uiUtils.dpToPixels(3);
        setGravity(Gravity.CENTER_VERTICAL);
        // Without this a LinearLayout skips onDraw, and the stripe would never be painted.
        setWillNotDraw(false);

        label = new TextView(context);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        label.setTypeface(Typeface.DEFAULT_BOLD);
        label.setSingleLine();
        label.setPadding(uiUtils.dpToPixels(16), 0, 0, 0);
        // Zero width with weight 1 lets the label take whatever width the close button leaves.
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        closeButton = new IconButton(context);
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setLabel(String text) {
        label.setText(text);
    }

    public void setCloseClickListener(final AdEngine.AdEngineListener listener) {
        // Each call replaces the previous click handler.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCloseClick();
            }
        });
    }

    public void setStripeColor(int color) {
        stripePaint.setColor(color);
        // The stripe is painted by hand, so a colour change needs an explicit redraw; the other
        // setters go through a child view or the background.
        invalidate();
    }

    public void setMainColor(int color) {
        setBackgroundColor(color);
    }

    public void setTitleColor(int color) {
        label.setTextColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stripe covers the full width and the bottom stripeHeight pixels, inside the view's
        // own bounds.
        canvas.drawRect(0, getHeight() - stripeHeight, getWidth(), getHeight(), stripePaint);
    }
}
