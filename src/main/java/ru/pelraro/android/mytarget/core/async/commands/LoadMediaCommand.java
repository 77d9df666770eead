/*
 * Opens the item's URL with the shared timeouts and branches on the media type. ImageData is
 * decoded straight from the stream, and anything else is treated as VideoData and copied to a
 * file. The stream and connection are closed in finally whether the branch succeeded or threw.
 * Success sets result to the same MediaData object, now holding its data, while failure leaves
 * result null and sets error.
 */
package ru.pelraro.android.mytarget.core.async.commands;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import ru.pelraro.android.mytarget.nativeads.models.ImageData;
import ru.pelraro.android.mytarget.nativeads.models.MediaData;
import ru.pelraro.android.mytarget.nativeads.models.VideoData;

/**
 * Downloads one media item: an image is decoded into its bitmap, a video is saved in the cache
 * directory and its data is the file's path.
 */
public class LoadMediaCommand extends AbstractAsyncCommand<MediaData> {
    private final MediaData mediaData;

    public LoadMediaCommand(MediaData mediaData, Context context) {
        super(context);
        this.mediaData = mediaData;
    }

    @Override
    protected void onExecute() {
        try {
            HttpURLConnection connection = HttpAdRequest.open(mediaData.getUrl());
            // An HTTP error status makes getInputStream throw, which lands in the catch below.
            InputStream in = connection.getInputStream();
            try {
                if (mediaData instanceof ImageData) {
                    // decodeStream returns null when the bytes are not a decodable image; setData
                    // is called with it either way.
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    ((ImageData) mediaData).setData(bitmap);
                    if (bitmap != null) {
                        result = mediaData;
                    } else {
                        error = "Not an image: " + mediaData.getUrl();
                    }
                } else {
                    // The name comes from the URL's hash, so the same URL always maps to the same
                    // file and a reload overwrites it; a negative hash gives names such as
                    // "video-42".
                    File file = new File(context.getCacheDir(), "video" + mediaData.getUrl().hashCode());
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    // read returns -1 at end of stream; each pass copies up to 8192 bytes.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    ((VideoData) mediaData).setData(file.getPath());
                    result = mediaData;
                }
            } finally {
                in.close();
                connection.disconnect();
            }
        } catch (IOException e) {
            // The exception text becomes the error.
            error = e.toString();
        }
    }
}
