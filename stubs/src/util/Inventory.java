/*
 * Stand-in for the Play in-app billing helper's inventory (see IabHelper): the purchases owned,
 * by SKU.
 */
package util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    final Map<String, Purchase> mPurchaseMap = new HashMap<>();

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }
}
