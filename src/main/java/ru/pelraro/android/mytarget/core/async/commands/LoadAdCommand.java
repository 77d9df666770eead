/*
 * Runs the ad request when the command executes and turns the outcome into either a result or an
 * error string.
 */
package ru.pelraro.android.mytarget.core.async.commands;

import android.content.Context;

import ru.pelraro.android.mytarget.core.AdParams;
import ru.pelraro.android.mytarget.core.models.AdData;
import ru.pelraro.android.mytarget.core.models.AdService;
import ru.pelraro.android.mytarget.core.parsers.ResponseParser;

/**
 * Asks the service's URL and parses the answer into AdData. A failed request gives a null result
 * and an error.
 */
public class LoadAdCommand extends AbstractAsyncCommand<AdData> {
    protected AdService adService;
    protected AdParams adParams;
    final HttpAdRequest adRequest = new HttpAdRequest();

    public LoadAdCommand(AdService service, AdParams params, Context context) {
        super(context);
        adService = service;
        adParams = params;
    }

    @Override
    protected void onExecute() {
        // send resets the request's fields first, so a reused command reports only this run.
        adRequest.send(adService.getUrl());
        if (adRequest.successfull) {
            result = new AdData(adParams.getCachePeriod());
            // The data is tagged with its source URL before the parser fills it.
            result.setUrl(adService.getUrl());
            ResponseParser.parseResponse(adRequest.response, result, adParams, adService, context);
        } else {
            // Status 0 here means no HTTP answer came at all, giving for example "No ad: <url>
            // answered 0".
            error = "No ad: " + adService.getUrl() + " answered " + adRequest.status;
        }
    }
}
