package ru.pelraro.android.mytarget.core.net;

import android.content.Context;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.android.mytarget.core.async.commands.AsyncCommand;
import ru.pelraro.android.mytarget.core.factories.CommandsFactory;
import ru.pelraro.android.mytarget.nativeads.models.MediaData;

/**
 * Downloads media items, each by its own command, and reports once all of them are done.
 */
public class MediaLoader {
    private static final MediaLoader instance = new MediaLoader();

    /**
     * Commands hold their listeners weakly, so each load's listener is kept here until it is done.
     */
    private final Set<Loading> loadings = new HashSet<Loading>();

    public static MediaLoader getInstance() {
        return instance;
    }

    /**
     * An empty list is reported loaded at once.
     */
    public void load(List<MediaData> content, Context context, LoadListener listener) {
        if (content.isEmpty()) {
            listener.onLoad();
            return;
        }
        Loading loading = new Loading(content.size(), listener);
        loadings.add(loading);
        for (MediaData mediaData : content) {
            AsyncCommand<MediaData> command = CommandsFactory.getLoadMediaCommand(mediaData, context);
            command.setExecuteListener(loading);
            command.executeSecondary();
        }
    }

    /**
     * Told on the main thread when every item given to MediaLoader.load is loaded, or when one failed.
     */
    public interface LoadListener {
        void onLoad();

        void onError(String error);
    }

    private class Loading implements AsyncCommand.ExecuteListener<MediaData> {
        private int left;
        private String error;
        private final LoadListener listener;

        Loading(int left, LoadListener listener) {
            this.left = left;
            this.listener = listener;
        }

        @Override
        public void onExecute(AsyncCommand<MediaData> command, MediaData result) {
            if (result == null) {
                error = command.getError();
            }
            if (--left == 0) {
                loadings.remove(this);
                if (error == null) {
                    listener.onLoad();
                } else {
                    listener.onError(error);
                }
            }
        }
    }
}
