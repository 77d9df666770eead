package ru.pelraro.mrgservice;

import java.util.ArrayList;

public interface MRGSBillingDelegate {
    void loadProductsDidFinished(MRGSBilling billing, ArrayList<MRGSPurchaseItem> items);

    void purchaseComplete(MRGSBilling billing, MRGSPurchaseItem item, String error);

    /** The error starts with "[Billing]" for a store failure, "[MRGS]" for one of MRGS. */
    void purchaseFail(MRGSBilling billing, MRGSPurchaseItem item, String error);
}
