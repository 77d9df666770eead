/*
 * Base for commands run as a Runnable: run calls execute on the calling thread, then posts the
 * result to the main thread for the registered listener. Subclasses override execute and check the
 * inherited result before doing their own work. The listener is held weakly and is read under the
 * command's lock, both when posting and when delivering.
 */
package ru.pelraro.android.mytracker.async.commands;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public abstract class AbstractAsyncCommand implements AsyncCommand {

    /**
     * Weak, so a pending command does not keep its listener alive; ExecuteRunnable also reads this
     * field.
     */
    WeakReference<ExecuteListener> listenerWeakReference;
    /**
     * Bound to the main looper, so the listener is always called on the main thread, whichever
     * thread ran the command.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    protected AsyncCommandResult execute() {
        return new AsyncCommandResult();
    }

    @Override
    public final synchronized ExecuteListener getExecuteListener() {
        return listenerWeakReference != null ? listenerWeakReference.get() : null;
    }

    @Override
    public final void run() {
        onExecute(execute());
    }

    @Override
    public final synchronized void setExecuteListener(final ExecuteListener executeListener) {
        // Passing null clears the listener, and later results are dropped.
        this.listenerWeakReference = null;
        if (executeListener != null) {
            listenerWeakReference = new WeakReference<ExecuteListener>(executeListener);
        }
    }

    private void onExecute(final AsyncCommandResult result) {
        synchronized (this) {
            // With no live listener the result is discarded and nothing is posted.
            if (listenerWeakReference == null || listenerWeakReference.get() == null) {
                return;
            }
            handler.post(new ExecuteRunnable(this, result));
        }
    }

    // Delivers the result to the listener on the main thread
    private static class ExecuteRunnable implements Runnable {

        final AbstractAsyncCommand command;
        private AsyncCommandResult result;

        ExecuteRunnable(final AbstractAsyncCommand command, final AsyncCommandResult result) {
            this.command = command;
            this.result = result;
        }

        @Override
        public void run() {
            // The listener is checked again on the main thread, since it may have been cleared or
            // collected after posting; the callback runs while holding the command's lock.
            synchronized (command) {

                if (command.listenerWeakReference == null) {
                    return;
                }
                ExecuteListener listener = command.listenerWeakReference.get();
                if (listener == null) {
                    return;
                }
                listener.onExecute(command, result);
            }
        }
    }
}
