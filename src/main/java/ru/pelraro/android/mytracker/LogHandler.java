package ru.pelraro.android.mytracker;

/**
 * Receives the tracker's log output in place of android.util.Log, see {@link Tracer}.
 */
public interface LogHandler {

    void d(String message);

    void e(String message);

    void e(String message, Throwable throwable);

    void i(String message);
}
