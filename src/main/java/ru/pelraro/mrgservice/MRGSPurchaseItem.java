package ru.pelraro.mrgservice;

/** A store product: its SKU and the store's price for it. */
public class MRGSPurchaseItem {
    public final String sku;
    public final String price;

    public MRGSPurchaseItem(final String sku, final String price) {
        this.sku = sku;
        this.price = price;
    }
}
