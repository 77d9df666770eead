/*
 * Builds the asynchronous commands the ad core runs: loading ads and media, sending error logs and
 * stat requests, and storing ad data. Each static method constructs one command and returns it
 * without running it. Ad loading builds a request URL from the host and slot id, wraps it in an
 * AdService and picks a command class by the ad format. Log sending formats, signs and addresses
 * an error report using the logger configuration from Hosts. Both URL builders let a non-empty
 * override field on Hosts replace the computed URL.
 */
package ru.pelraro.android.mytarget.core.factories;

import android.content.Context;
import android.text.TextUtils;

import ru.pelraro.android.mytarget.core.AdParams;
import ru.pelraro.android.mytarget.core.async.commands.AsyncCommand;
import ru.pelraro.android.mytarget.core.async.commands.LoadAdCommand;
import ru.pelraro.android.mytarget.core.async.commands.LoadAppwallAdCommand;
import ru.pelraro.android.mytarget.core.async.commands.LoadInstreamAdCommand;
import ru.pelraro.android.mytarget.core.async.commands.LoadMediaCommand;
import ru.pelraro.android.mytarget.core.async.commands.SendLogCommand;
import ru.pelraro.android.mytarget.core.async.commands.SendStatCommand;
import ru.pelraro.android.mytarget.core.async.commands.StoreAdDataCommand;
import ru.pelraro.android.mytarget.core.models.AdData;
import ru.pelraro.android.mytarget.core.models.AdService;
import ru.pelraro.android.mytarget.core.net.Hosts;
import ru.pelraro.android.mytarget.core.utils.LoggerUtils;
import ru.pelraro.android.mytarget.nativeads.models.MediaData;

public class CommandsFactory {

    /**
     * Compared against AdParams.getFormat() to choose the load command; any other format value
     * falls back to LoadAdCommand.
     */
    private static final String APPWALL_FORMAT = "appwall";
    private static final String INSTREAMADS_FORMAT = "instreamads";

    /**
     * Returns an unstarted load command for the slot. Example: with slot id 1234 the URL is the ad
     * host followed by "1234/". If Hosts.finalAdUrl is non-empty it replaces that URL outright, so
     * the slot id is not appended.
     */
    public static AsyncCommand<AdData> getLoadAdCommand(AdParams adParams, Context context) {
        String url = Hosts.getAdHost() + adParams.getSlotId() + '/';

        if (!TextUtils.isEmpty(Hosts.finalAdUrl)) {
            url = Hosts.finalAdUrl;
        }

        AdService adService = new AdService(url);

        // The constant is the receiver of equals, so a null format does not throw and falls
        // through to LoadAdCommand.
        if (APPWALL_FORMAT.equals(adParams.getFormat()))
            return new LoadAppwallAdCommand(adService, adParams, context);
        else if(INSTREAMADS_FORMAT.equals(adParams.getFormat()))
            return new LoadInstreamAdCommand(adService, adParams, context);
        else
            return new LoadAdCommand(adService, adParams, context);

    }

    public static AsyncCommand<MediaData> getLoadMediaCommand(MediaData mediaData, Context context) {
        return new LoadMediaCommand(mediaData, context);
    }

    /**
     * The single info value is passed in the info2 position, with info1 set to null.
     */
    public static AsyncCommand<Void> getSendLogCommand(String errorType, String errorCategory, int slotId, String errorGroup, Throwable errorThrowable, String info1,  Context context) {
        return getSendLogCommand(errorType, errorCategory, slotId, errorGroup, errorThrowable, null, info1, context);
    }

    public static AsyncCommand<Void> getSendLogCommand(String errorType, String errorCategory, int slotId, String errorGroup, Throwable errorThrowable, String info1, String info2,  Context context) {
        // One timestamp is read and reused for the message text, the signature and the auth
        // header, so all three carry the same time.
        long timestamp = System.currentTimeMillis();
        // With no explicit type, the throwable's class name is used, or an empty string when there
        // is no throwable either.
        if(errorType==null)errorType = errorThrowable != null ? errorThrowable.getClass().getName() : "";
        String timestampStr = LoggerUtils.getTimestampString(timestamp);
        String errorStr = LoggerUtils.buildMessage(errorType, timestampStr, errorCategory, slotId, errorGroup, errorThrowable, info1, info2, Hosts.getLoggerConfig());
        // The signature covers the finished message, so it must be computed after buildMessage and
        // before the header that carries it.
        String signature = LoggerUtils.getSignature(errorStr, timestamp, Hosts.getLoggerConfig().getSecretKey());
        String authHeader = LoggerUtils.buildAuthHeader(signature, timestamp, Hosts.getLoggerConfig().getPublicKey());
        String url = Hosts.getLoggerConfig().getSentryURL();

        // A non-empty debug URL overrides the Sentry URL from the logger configuration.
        if (!TextUtils.isEmpty(Hosts.debugSentryUrl)) {
            url = Hosts.debugSentryUrl;
        }
        return new SendLogCommand(url, authHeader, errorStr, context);
    }

    public static AsyncCommand<String> getSendStatCommand(String url, Context context) {
        return new SendStatCommand(url, context);
    }

    public static AsyncCommand<Boolean> getStoreAdDataCommand(long id, int status, String data, Context context) {
        return new StoreAdDataCommand(id, status, data, context);
    }
}
