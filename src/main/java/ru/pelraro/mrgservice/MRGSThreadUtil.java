package ru.pelraro.mrgservice;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class MRGSThreadUtil {
    /** One thread, so background work (e.g. requests to the server) runs in the order it was asked. */
    private static final ExecutorService _background = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(final Runnable runnable) {
            final Thread thread = new Thread(runnable, "MRGSBackground");
            thread.setDaemon(true);
            return thread;
        }
    });

    private MRGSThreadUtil() {
    }

    public static void invokeInBackground(final Runnable runnable) {
        _background.execute(runnable);
    }
}
