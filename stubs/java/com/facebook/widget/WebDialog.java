/*
 * Stand-in for the Facebook SDK 3's WebDialog: a Facebook dialog (here "apprequests") over the
 * in-memory Facebook. The user picks friends and sends (send), or cancels (the dialog's cancel);
 * either way the listener hears the outcome: the request id and the "to[i]" ids, or the error.
 */
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookServer;
import com.facebook.Session;

public class WebDialog extends Dialog {

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    public static class Builder {
        private final Context context;
        private final Session session;
        private final String action;
        private final Bundle parameters;
        private OnCompleteListener listener;

        public Builder(Context context, Session session, String action, Bundle parameters) {
            this.context = context;
            this.session = session;
            this.action = action;
            this.parameters = parameters;
        }

        public Builder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(this);
        }
    }

    private final Builder builder;

    private WebDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        setTitle(builder.action);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                complete(null, new FacebookOperationCanceledException("User canceled the dialog"));
            }
        });
    }

    /** The user picks these friends and sends. */
    public void send(String... friendIds) {
        Bundle values = null;
        FacebookException error = null;
        try {
            values = FacebookServer.get().dialog(builder.session == null ? null : builder.session.getAccessToken(),
                    builder.action, builder.parameters, friendIds);
        } catch (FacebookException e) {
            error = e;
        }
        dismiss();
        complete(values, error);
    }

    private void complete(Bundle values, FacebookException error) {
        if (builder.listener != null)
            builder.listener.onComplete(values, error);
    }
}
