/*
 * Names the product group codes as constants and collects them in PRODUCT_GROUP_TABLE.
 */
package com.dorromex.model;

public class ProductGroup {
    public static final String PRODUCT_GROUP_FEE_EXEMPT= "zwolniony";

    public static final String PRODUCT_GROUP_START = "strzelnica";
    public static final String PRODUCT_GROUP_COMPETITION = "konkurencje";
    public static final String PRODUCT_GROUP_AMMUNITION = "amunicja";
    public static final String PRODUCT_GROUP_ENTRY_FEE = "wpisowe";

    /**
     * Holds five entries, in this order, with the fee-exempt group last.
     */
    public static final String[] PRODUCT_GROUP_TABLE = new String[] {
            PRODUCT_GROUP_START,
            PRODUCT_GROUP_COMPETITION,
            PRODUCT_GROUP_AMMUNITION,
            PRODUCT_GROUP_ENTRY_FEE,
            PRODUCT_GROUP_FEE_EXEMPT
    };
}
