/*
 * Loads appwall ads through the base load command, reusing the slot's disk-cached response when
 * the cache returns one. A cache hit is parsed into a new AdData without a network request. A miss
 * runs the normal load and then stores the new response. A cache period of zero or less skips the
 * cache entirely.
 */
package ru.pelraro.android.mytarget.core.async.commands;

import android.content.Context;

import ru.pelraro.android.mytracker.Tracer;
import ru.pelraro.android.mytarget.core.AdParams;
import ru.pelraro.android.mytarget.core.factories.CommandsFactory;
import ru.pelraro.android.mytarget.core.models.AdData;
import ru.pelraro.android.mytarget.core.models.AdService;
import ru.pelraro.android.mytarget.core.parsers.ResponseParser;
import ru.pelraro.android.mytarget.core.utils.DiskFileCache;

public class LoadAppwallAdCommand extends LoadAdCommand
{
    public LoadAppwallAdCommand(AdService service, AdParams params, Context context)
    {
        super(service, params, context);
    }

    private String loadFromCache(Context context)
    {
        Tracer.d("LoadAppwallAdCommand allowed to check cache record");
        DiskFileCache cache = DiskFileCache.openCache(context);
        if(cache != null) {
            // The slot id string is the cache key and the cache period is passed as the maximum
            // age; a cache that fails to open counts as a miss.
            return cache.get(Integer.toString(adParams.getSlotId()), adParams.getCachePeriod());
        }
        return null;
    }

    @Override
    protected void onExecute()
    {
        if(adParams.getCachePeriod() > 0)
        {
            String response = loadFromCache(context);
            if (response != null)
            {
                Tracer.d("Cache value retrieved successfully");
                result = new AdData(adParams.getCachePeriod());
                result.setUrl(adService.getUrl());
                ResponseParser.parseResponse(response, result, adParams, adService, context);
            } else {
                super.onExecute();
                // A fresh answer is stored, so the next load within the cache period comes from disk.
                CommandsFactory.getStoreAdDataCommand(adParams.getSlotId(), adRequest.status, adRequest.response, context).run();
            }
        } else {
            super.onExecute();
        }
    }
}
