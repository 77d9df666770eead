/*
 * Stand-in for the Facebook SDK 3's RequestAsyncTask: runs requests after the caller returns and
 * hands each response to its callback on the main thread.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

public class RequestAsyncTask {

    private final Request[] requests;

    public RequestAsyncTask(Request... requests) {
        this.requests = requests;
    }

    public void execute() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Request request : requests)
                    request.run();
            }
        });
    }
}
