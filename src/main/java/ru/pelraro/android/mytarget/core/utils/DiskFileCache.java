package ru.pelraro.android.mytarget.core.utils;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Text records in files of the app's cache directory, one file a key; a record's age is its file's.
 */
public class DiskFileCache {
    private final File dir;

    private DiskFileCache(File dir) {
        this.dir = dir;
    }

    /**
     * Null when the directory can't be made.
     */
    public static DiskFileCache openCache(Context context) {
        File dir = new File(context.getCacheDir(), "adcache");
        return dir.isDirectory() || dir.mkdirs() ? new DiskFileCache(dir) : null;
    }

    /**
     * The record, or null when there is none or it is older than period milliseconds.
     */
    public synchronized String get(String key, long period) {
        File file = new File(dir, key);
        if (!file.isFile() || System.currentTimeMillis() - file.lastModified() > period) {
            return null;
        }
        try {
            byte[] record = new byte[(int) file.length()];
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            in.readFully(record);
            in.close();
            return new String(record, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized boolean put(String key, String record) {
        try {
            OutputStream out = new FileOutputStream(new File(dir, key));
            out.write(record.getBytes(StandardCharsets.UTF_8));
            out.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
