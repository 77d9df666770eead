package ru.pelraro.android.mytarget.core.ui.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ru.pelraro.android.mytarget.core.models.SectionViewSettings;
import ru.pelraro.android.mytarget.core.ui.views.controls.IconButton;
import ru.pelraro.android.mytarget.core.utils.UIutils;

/**
 * A full-screen image ad: the image for the screen's orientation, a close button in the top right
 * corner and an optional age label in the top left one.
 */
public class FSImageView extends FrameLayout {
    private final ImageView imageView;
    private final IconButton closeButton;

    public FSImageView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        closeButton = new IconButton(context);
        int size = new UIutils(context).dpToPixels(52);
        addView(closeButton, new LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
    }

    public ImageView getImageView() {
        return imageView;
    }

    public IconButton getCloseButton() {
        return closeButton;
    }

    /**
     * Shows the image of the current orientation, or the other one when it is missing; a missing
     * close icon leaves the button's word.
     */
    public void setImages(Bitmap landscape, Bitmap portrait, Bitmap closeIcon) {
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        imageView.setImageBitmap(isLandscape && landscape != null || portrait == null ? landscape : portrait);
        if (closeIcon != null) {
            closeButton.setImageBitmap(closeIcon);
        }
    }

    public void setAgeRestrictions(String ageRestrictions) {
        TextView label = new TextView(getContext());
        int padding = new UIutils(getContext()).dpToPixels(4);
        label.setPadding(padding, 0, padding, 0);
        label.setText(ageRestrictions);
        label.setTextColor(SectionViewSettings.DEFAULT_AGE_RESTRICTIONS_TEXT_COLOR);
        label.setBackgroundColor(SectionViewSettings.DEFAULT_AGE_RESTRICTIONS_BACKGROUND_COLOR);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
    }
}
