/*
 * Obtains a Google Cloud Messaging registration id, caches it in the activity's preferences, and
 * passes it to native code through NativeSendRegistrationID. A stored id is sent at once from the
 * constructor. Otherwise registration runs on an AsyncTask, and the new id is stored and then
 * sent.
 */
package ru.pelraro.games.BattleCore;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class GCMService {
    public static native void NativeSendRegistrationID(final String registration_id);

    private static final String PROPERTY_REG_ID = "gcm_registration_id";
    protected final BattleCoreActivity mActivity;
    protected String mRegistrationID;
    protected final GoogleCloudMessaging mGoogleCloudMessaging;


    public GCMService(BattleCoreActivity activity) {
        mActivity = activity;

        mRegistrationID = mActivity.GetPreference(PROPERTY_REG_ID);
        mGoogleCloudMessaging = GoogleCloudMessaging.getInstance(mActivity);

        if (mRegistrationID == null)
            RegisterBackground();
        else
            NativeSendRegistrationID(mRegistrationID);
    }

    private void RegisterBackground() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                String msg = "";
                try {
                    mRegistrationID = mGoogleCloudMessaging.register(Configuration.GCM_SENDER_ID);
                    msg = "Device registered, registration id = " + mRegistrationID;

                    // Persist the regID - no need to register again.
                    mActivity.SetPreference(PROPERTY_REG_ID, mRegistrationID);
                    // In this path the native call runs on the AsyncTask's background thread, not
                    // on the constructor's thread.
                    NativeSendRegistrationID(mRegistrationID);

                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                }
                Log.d("GCMService", msg);
                return null;
            }
        }.execute();
    }
}
