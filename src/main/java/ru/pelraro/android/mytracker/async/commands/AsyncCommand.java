/*
 * Contract for a Runnable command that reports its result to a listener set through
 * setExecuteListener.
 */
package ru.pelraro.android.mytracker.async.commands;

public interface AsyncCommand extends Runnable {

    ExecuteListener getExecuteListener();

    void setExecuteListener(ExecuteListener executeListener);

    interface ExecuteListener {

        void onExecute(AsyncCommand command, AsyncCommandResult result);

    }
}
