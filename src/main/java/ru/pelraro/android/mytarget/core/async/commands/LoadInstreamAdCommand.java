/*
 * Loads instream ads with the base command, then walks the service's tree of sub-services,
 * requesting each URL and parsing every answer into the same AdData. Sub-services are visited
 * depth first: each successful one is parsed, then its own children are processed. If the instream
 * section gained no banners, a fallback service is tried. One HttpAdRequest is reused for the
 * whole walk.
 */
package ru.pelraro.android.mytarget.core.async.commands;

import android.content.Context;

import java.util.List;

import ru.pelraro.android.mytarget.core.AdParams;
import ru.pelraro.android.mytarget.core.async.Sender;
import ru.pelraro.android.mytarget.core.enums.Sections;
import ru.pelraro.android.mytarget.core.models.AdData;
import ru.pelraro.android.mytarget.core.models.AdService;
import ru.pelraro.android.mytarget.core.models.sections.Section;
import ru.pelraro.android.mytarget.core.parsers.ResponseParser;

public class LoadInstreamAdCommand extends LoadAdCommand{
    public LoadInstreamAdCommand(AdService service, AdParams params, Context context) {
        super(service, params, context);
    }

    private void proccessSubService(AdService subService, AdData data, HttpAdRequest adRequest) {
        adRequest.send(subService.getUrl());
        // A failed request skips the stats, the parsing, the children and the fallback.
        if (adRequest.successfull) {
            Sender.addStat(subService.getServiceStats(), "serviceRequested", context);
            Section section = data.getSection(Sections.INSTREAM);
            // Children are processed before the comparison, so the count covers this service and
            // its children together. For example, 3 banners before and 3 after counts as an empty
            // answer.
            int beforeParsing = section.getBannersCount();
            ResponseParser.parseResponse(adRequest.response, data, adParams, subService, context);
            proccessSubServices(subService.getSubServices(), data, adRequest);
            if (beforeParsing == section.getBannersCount()) {
                Sender.addStat(subService.getServiceStats(), "serviceAnswerEmpty", context);
                AdService adService = subService.getOnEmptyResponseService();
                if(adService != null) {
                    proccessSubService(adService, data, adRequest);
                }
            }
        }
    }

    private void proccessSubServices(List<AdService> subServices, AdData data, HttpAdRequest adRequest) {
        for (AdService subService : subServices) {
            proccessSubService(subService, data, adRequest);
        }
    }

    protected void onExecute() {
        super.onExecute();
        // Sub-services are queried only when the main load produced a result.
        if(result != null) {
            HttpAdRequest adRequest = new HttpAdRequest();
            proccessSubServices(adService.getSubServices(), result, adRequest);
        }
    }

}
