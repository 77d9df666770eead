/*
 * Keeps the set of user ids registered on this device, and the current user's id, in an MRGS
 * preferences file. Each register, login and logout queues a request with SEND_NOW to the MRGS
 * server. Register and login also log a MyTracker event.
 */
package ru.pelraro.mrgservice;

import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import ru.pelraro.android.mytracker.MRMyTracker;
import ru.pelraro.android.mytracker.enums.Events;

/** The app's users: the ids registered on this device and the one logged in, kept in MRGS's store. */
public class MRGSUsers {
    private static final String PREF_NAME = "users";
    private static final String USERS_KEY = "registered";
    private static final String CURRENT_USER_KEY = "current";
    private static MRGSUsers _instance;

    private MRGSUsers() {
    }

    public static synchronized MRGSUsers instance() {
        if (_instance == null) {
            _instance = new MRGSUsers();
        }
        return _instance;
    }

    /**
     * The preferences are fetched from MRGService on every call and never cached.
     */
    private static SharedPreferences prefs() {
        return MRGService.getSharedPreferences(PREF_NAME);
    }

    /** The profiles of the registered users by id, each with its "userId". */
    public MRGSMap getUsersInfo() {
        final MRGSMap users = new MRGSMap();
        // The order follows the stored set, which has none of its own; an empty store gives an
        // empty map.
        for (final String userId : prefs().getStringSet(USERS_KEY, Collections.<String>emptySet())) {
            users.addObject(userId, new MRGSMap("userId", userId));
        }
        return users;
    }

    public void registerNewUser(final String userId) {
        // The set is copied because the one getStringSet returns must not be modified, and edits
        // to it may not be saved.
        final Set<String> users = new HashSet<String>(prefs().getStringSet(USERS_KEY, Collections.<String>emptySet()));
        // A duplicate id leaves the set unchanged, but the server request and the tracker event
        // still go out.
        users.add(userId);
        // commit writes synchronously, so the id is stored before the server request is queued.
        prefs().edit().putStringSet(USERS_KEY, users).commit();
        sendUserAction("registerUser", userId);
        MRMyTracker.trackEvent(Events.REGISTRATION);
    }

    public void authorizationUserWithId(final String userId) {
        // This replaces any current user without sending a logout for that user, and the id need
        // not be registered.
        prefs().edit().putString(CURRENT_USER_KEY, userId).commit();
        sendUserAction("loginUser", userId);
        MRMyTracker.trackEvent(Events.LOGIN);
    }

    public void logoutCurrentUser() {
        final String userId = prefs().getString(CURRENT_USER_KEY, null);
        // With no current user, logout changes nothing and sends nothing.
        if (userId != null) {
            prefs().edit().remove(CURRENT_USER_KEY).commit();
            sendUserAction("logoutUser", userId);
        }
    }

    private static void sendUserAction(final String action, final String userId) {
        final MRGSMap request = new MRGSMap();
        request.put("GET", new MRGSMap("action", action));
        request.put("POST", new MRGSMap("userId", userId));
        request.put("SENDING_PARAMS", new MRGSMap("SEND_NOW", true));
        MRGSTransferManager.addToSendingBuffer(request);
    }
}
