package ru.pelraro.android.mytarget.core.async.commands;

import android.content.Context;

import java.net.HttpURLConnection;

import ru.pelraro.android.mytarget.core.utils.DiskFileCache;

/**
 * Stores an ad response in the disk cache under its slot id. Only a complete answer (HTTP status
 * 200) is stored; the result tells whether it was.
 */
public class StoreAdDataCommand extends AbstractAsyncCommand<Boolean> {
    private final long id;
    private final int status;
    private final String data;

    public StoreAdDataCommand(long id, int status, String data, Context context) {
        super(context);
        this.id = id;
        this.status = status;
        this.data = data;
    }

    @Override
    protected void onExecute() {
        DiskFileCache cache = DiskFileCache.openCache(context);
        result = status == HttpURLConnection.HTTP_OK && cache != null && cache.put(Long.toString(id), data);
    }
}
