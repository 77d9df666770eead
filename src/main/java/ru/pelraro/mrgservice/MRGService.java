/*
 * Keeps one process-wide service object plus a static application context. service() must run
 * before anything that reads preferences, because it sets the context that getSharedPreferences
 * uses. It also stores the app id and secret on the singleton and creates the tracker for that id.
 * onStart and onStop switch _isAppActive. onStop also writes the stop time in seconds to the
 * "session" store, and the next onStart hands that value to MRMyTracker.trackLaunch. Requests are
 * MRGSMap objects with the action under "GET" and the parameters under "POST", queued with
 * MRGSTransferManager.addToSendingBuffer.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import ru.pelraro.android.mytracker.MRMyTracker;

public class MRGService {
    /**
     * Created lazily by instance(). MRMyTrackerTest sets it back to null by reflection to imitate
     * a fresh process.
     */
    private static MRGService _instance;
    /**
     * Null until service() or setAppContext runs; getSharedPreferences dereferences it and would
     * throw NullPointerException before then.
     */
    private static Context _appContext;

    /** Drawable names of the push notification's icons. */
    public String _pushIcon = "icon_ntf";
    public String _pushLargeIcon = null;
    /** Whether an activity of the app is started; pushes then show no notification. */
    public boolean _isAppActive = false;

    /** MRGS's store of when an activity of the app last stopped, in seconds; 0 before the first stop. */
    private static final String SESSION_PREF_NAME = "session";
    private static final String LAST_STOP_KEY = "lastStopTimestamp";
    /**
     * Package-private; every call to service() overwrites both on the shared instance.
     */
    String _appId;
    String _secret;

    private MRGService() {
    }

    /**
     * Synchronized so that two threads making the first call at once still end up with a single
     * instance.
     */
    public static synchronized MRGService instance() {
        if (_instance == null) {
            _instance = new MRGService();
        }
        return _instance;
    }

    public static void service(final Context context, final MRGSServerData.MRGSServerDataDelegate delegate,
                               final String appId, final String secret) {
        // The application context is kept rather than the passed activity, so the stored context
        // does not tie the service to one activity's lifetime.
        setAppContext(context.getApplicationContext());
        final MRGService service = instance();
        service._appId = appId;
        service._secret = secret;
        // MRMyTrackerTest checks that the launch payload carries this same id as app_id.
        MRMyTracker.createTracker(appId, context);
        MRGSLog.vp("MRGService started for app " + appId);
    }

    public static void setAppContext(final Context context) {
        _appContext = context;
    }

    public static Context getAppContext() {
        return _appContext;
    }

    /** MRGS's own stores, apart from the app's preferences. */
    public static SharedPreferences getSharedPreferences(final String name) {
        // The prefix keeps these files apart from the app's own; getSharedPreferences("session"),
        // for example, opens the file "MRGService.session".
        return _appContext.getSharedPreferences("MRGService." + name, Context.MODE_PRIVATE);
    }

    public void initPush(final MRGSPushNotificationHandler.MRGSPushNotificationDelegate delegate) {
        // Static, so a later call replaces the delegate for every instance.
        MRGSPushNotificationHandler._delegate = delegate;
    }

    public void sendGAScreen(final String screenName) {
        final MRGSMap request = new MRGSMap();
        request.put("GET", new MRGSMap("action", "sendGAScreen"));
        request.put("POST", new MRGSMap("screen", screenName));
        MRGSTransferManager.addToSendingBuffer(request);
    }

    public void onStart(final Activity activity) {
        _isAppActive = true;
        // Reads 0 when no stop has been recorded yet.
        MRMyTracker.trackLaunch(getSharedPreferences(SESSION_PREF_NAME).getLong(LAST_STOP_KEY, 0));
    }

    /** The app leaves the screen: what waits in the sending buffer goes now. */
    public void onStop(final Activity activity) {
        _isAppActive = false;
        // Milliseconds divided down to whole seconds, e.g. 1050999 ms becomes 1050. apply() writes
        // without blocking the stopping activity.
        getSharedPreferences(SESSION_PREF_NAME).edit().putLong(LAST_STOP_KEY, System.currentTimeMillis() / 1000).apply();
        MRGSTransferManager.send();
    }

    public static void markUserAsCheater(final int userId, final int number) {
        final MRGSMap post = new MRGSMap("userId", userId);
        post.put("number", number);
        final MRGSMap request = new MRGSMap();
        request.put("GET", new MRGSMap("action", "markUserAsCheater"));
        request.put("POST", post);
        // Apart from the "userId" and "number" POST fields, this extra SENDING_PARAMS entry with
        // SEND_NOW true is the only way this request differs in shape from sendGAScreen's.
        request.put("SENDING_PARAMS", new MRGSMap("SEND_NOW", true));
        MRGSTransferManager.addToSendingBuffer(request);
    }
}
