package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import ru.pelraro.android.mytarget.core.net.Hosts;
import ru.pelraro.android.mytracker.MRMyTracker;
import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;
import ru.pelraro.games.BattleTanks.BattleTanksActivity;
import ru.pelraro.mrgservice.MRGSMyComSupportDialog;
import ru.pelraro.mrgservice.MRGSPromo;
import ru.pelraro.mrgservice.MRGSTransferManager;
import standin.LocalServer;

/**
 * Starts the app as a device would, under Robolectric, and reads what the game was told. Statics
 * live on between tests in one sandbox, so each start clears the ones a new start relies on.
 */
public final class AppRun {

    private AppRun() {
    }

    /** The app's servers, all pointed at the local stand-in server. */
    public static LocalServer server() {
        LocalServer server = LocalServer.get();
        MRMyTracker.trackerUrl = server.url() + "/tracker/";
        MRGSTransferManager.serverUrl = server.url() + "/mrgs/";
        MRGSPromo.promoHost = server.url();
        MRGSMyComSupportDialog.supportUrl = server.url() + "/support/";
        Hosts.adHost = server.url() + "/mobile/";
        Hosts.debugSentryUrl = server.url() + "/sentry/";
        return server;
    }

    /** Builds BattleTanksActivity and takes it through create, start and resume. */
    public static ActivityController<BattleTanksActivity> controller() {
        reset();
        ActivityController<BattleTanksActivity> controller = Robolectric.buildActivity(BattleTanksActivity.class).setup();
        idle();
        return controller;
    }

    public static BattleTanksActivity start() {
        return controller().get();
    }

    public static void reset() {
        server();
        ShadowLog.clear();
        try {
            List<?> receivers = (List<?>) field(SharedMessageDispatcher.class, "receivers").get(SharedMessageDispatcher.getInstance());
            receivers.clear();
            field(Class.forName("ru.pelraro.games.BattleCore.LoadingPopup"), "instance").set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Runs what is due on the main looper, which is also the game's GL thread here. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for work that runs on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** What the game was told, in order, e.g. "setSdkVersion(35)". */
    public static List<String> gameLog() {
        return logged("game");
    }

    /** The messages logged under the tag, in order. */
    public static List<String> logged(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Waits until the game was told exactly this. */
    public static void waitForGame(String call) {
        waitFor(() -> gameLog().contains(call));
    }
}
