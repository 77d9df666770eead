/*
 * Stand-in for the Fyber SDK's offer wall request (com.fyber.requesters): it answers with the
 * offer wall activity showing every offer.
 */
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;

import com.fyber.Fyber;
import com.fyber.ads.AdFormat;
import com.fyber.ads.OfferWallActivity;

import java.util.ArrayList;
import java.util.List;

public class OfferWallRequester extends Requester {

    private OfferWallRequester(RequestCallback callback) {
        super(callback, AdFormat.OFFER_WALL);
    }

    public static OfferWallRequester create(RequestCallback callback) {
        return new OfferWallRequester(callback);
    }

    @Override
    Intent intent(Context context, List<String> inventory) {
        return new Intent(context, OfferWallActivity.class).putStringArrayListExtra("offers", new ArrayList<String>(inventory));
    }

    @Override
    List<String> inventory() {
        return Fyber.offers;
    }
}
