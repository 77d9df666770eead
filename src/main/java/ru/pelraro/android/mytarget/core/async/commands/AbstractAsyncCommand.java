/*
 * Runs a command's work on one of two static single-thread executors, so commands on the same
 * queue execute one at a time in submission order. run calls the subclass's onExecute, which fills
 * result or error. It then calls onPostExecute, which posts the listener callback to the main
 * thread through a main-looper Handler. The listener is held weakly, so a listener that has been
 * collected simply gets no callback.
 */
package ru.pelraro.android.mytarget.core.async.commands;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.pelraro.android.mytracker.Tracer;

abstract class AbstractAsyncCommand<T> implements AsyncCommand<T> {

    private static ExecutorService mainExecutorService;
    private static ExecutorService secondExecutorService;

    private static Handler handler;

    static {
        mainExecutorService = Executors.newSingleThreadExecutor();
        secondExecutorService = Executors.newSingleThreadExecutor();

        handler = new Handler(Looper.getMainLooper());
    }

    protected String error;
    protected T result;
    protected Context context;

    WeakReference<ExecuteListener<T>> listenerWeakReference;

    public AbstractAsyncCommand(Context context) {
        // Keeping only the application context means a queued command does not hold the caller's
        // own context.
        this.context = context.getApplicationContext();
    }

    protected abstract void onExecute();

    private void onPostExecute() {
        // The listener is checked under the same lock that setExecuteListener uses. The posted
        // runnable reads the reference again under the lock because the listener may be replaced,
        // cleared or collected before the main thread runs it.
        synchronized(this) {
            if(listenerWeakReference != null && listenerWeakReference.get() != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized(AbstractAsyncCommand.this) {
                            if(listenerWeakReference != null) {
                                ExecuteListener listener = listenerWeakReference.get();
                                if(listener != null) {
                                    listener.onExecute(AbstractAsyncCommand.this, result);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    public final void run() {
        onExecute();
        onPostExecute();
    }

    public final void executePrimary() {
        Tracer.d("add command to primary queue");
        mainExecutorService.execute(this);
    }

    public void executeSecondary() {
        Tracer.d("add command to secondary queue");
        secondExecutorService.execute(this);
    }

    public String getError() {
        return error;
    }

    public final synchronized void setExecuteListener(final ExecuteListener<T> listener) {
        // Passing null clears the listener, so onPostExecute posts nothing.
        listenerWeakReference = null;
        if (listener != null) {
            listenerWeakReference = new WeakReference<ExecuteListener<T>>(listener);
        }
    }

    public final synchronized ExecuteListener<T> getExecuteListener() {
        return listenerWeakReference != null ? listenerWeakReference.get() : null;
    }

    public T getResult() {
        return result;
    }
}
