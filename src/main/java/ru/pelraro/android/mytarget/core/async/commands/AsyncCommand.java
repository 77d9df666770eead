/*
 * Contract for a runnable command that can be queued on a primary or secondary queue and reports
 * its result or error to an optional listener.
 */
package ru.pelraro.android.mytarget.core.async.commands;

public interface AsyncCommand<T> extends Runnable {

    void executePrimary();

    void executeSecondary();

    T getResult();

    String getError();

    void setExecuteListener(final ExecuteListener<T> listener);

    ExecuteListener<T> getExecuteListener();

    public interface ExecuteListener<T> {

        void onExecute(final AsyncCommand<T> command, final T result);
    }
}
