/*
 * Stand-in for MRGS billing over the device's app store, which can't be had here. The store sells
 * what runs and tests put in its catalogue (SKU and price) and answers on the main thread, as the
 * store would; no purchase is ever paid.
 */
package ru.pelraro.mrgservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MRGSBilling {
    private static final Map<String, String> catalogue = new LinkedHashMap<String, String>();
    private static MRGSBilling instance;

    private MRGSBillingDelegate delegate;

    public static synchronized MRGSBilling instance() {
        if (instance == null) {
            instance = new MRGSBilling();
        }
        return instance;
    }

    /** Puts a product on sale at the store's price, e.g. "0.99". */
    public static void sell(String sku, String price) {
        catalogue.put(sku, price);
    }

    public static void clearCatalogue() {
        catalogue.clear();
    }

    /** The store is there when it sells something. */
    public static boolean isBillingAvailable(Context context) {
        return !catalogue.isEmpty();
    }

    public void setDelegate(MRGSBillingDelegate delegate) {
        this.delegate = delegate;
    }

    /** Answers with the products of the list that the store sells, in the list's order. */
    public void getProductsInfo(ArrayList<String> skus) {
        final ArrayList<MRGSPurchaseItem> items = new ArrayList<MRGSPurchaseItem>();
        for (String sku : skus) {
            if (catalogue.containsKey(sku))
                items.add(new MRGSPurchaseItem(sku, catalogue.get(sku)));
        }
        answer(new Runnable() {
            @Override
            public void run() {
                delegate.loadProductsDidFinished(MRGSBilling.this, items);
            }
        });
    }

    /** The purchase is never paid: a product of the store fails with its item, any other without. */
    public void buyItem(final String sku) {
        final MRGSPurchaseItem item = catalogue.containsKey(sku) ? new MRGSPurchaseItem(sku, catalogue.get(sku)) : null;
        answer(new Runnable() {
            @Override
            public void run() {
                delegate.purchaseFail(MRGSBilling.this, item,
                        item == null ? "[Billing] Item unavailable: " + sku : "[Billing] Purchase not paid: " + sku);
            }
        });
    }

    private void answer(final Runnable answer) {
        if (delegate != null)
            new Handler(Looper.getMainLooper()).post(answer);
    }
}
