package ru.pelraro.android.mytarget.nativeads.models;

import android.graphics.Bitmap;

/**
 * Image data model; its data is the decoded bitmap.
 */
public class ImageData extends AbstractMediaData<Bitmap> {

    public Bitmap getBitmap() {
        return data;
    }
}
