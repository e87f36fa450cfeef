package util;

/** Test code alone makes the billing stand-in report an owned item. */
public class OwnedPurchases {

    public static void own(String sku) {
        IabHelper.OWNED.mPurchaseMap.put(sku, new Purchase(sku, ""));
    }

    public static void clear() {
        IabHelper.OWNED.mPurchaseMap.clear();
    }
}
