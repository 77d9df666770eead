/*
 * Base for media models: a URL and pixel size filled by the parser, plus a typed data slot that
 * subclasses read back, such as a bitmap for images. Width and height stay 0 until set.
 */
package ru.pelraro.android.mytarget.nativeads.models;

/**
 * A media item's URL and size, and its downloaded data (null until loaded).
 */
public abstract class AbstractMediaData<T> implements MediaData {
    protected String url;
    protected T data;
    private int width;
    private int height;

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
