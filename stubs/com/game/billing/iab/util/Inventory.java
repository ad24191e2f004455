// Stand-in for the in-app billing helper's inventory: the purchases owned, by SKU.
package com.game.billing.iab.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    public Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();
}
