// Stand-in for the in-app billing helper's purchase record.
package com.game.billing.iab.util;

public class Purchase {
    public String sku;
}
