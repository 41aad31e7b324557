/*
 * Stand-in for the billing helper's inventory (see IabHelper): the purchases a query found.
 */
package com.mivoza.billingutil;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

    private final Map<String, Purchase> purchases = new HashMap<>();

    public Inventory(Purchase... owned) {
        for (Purchase p : owned) purchases.put(p.getSku(), p);
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }
}
