/*
 * Mutable product record passed between list rows, popups and background tasks; fields are
 * package-visible and set directly, with no checks.
 */
package com.soltebex.shoppingleeks;

import android.os.Handler;

/**
* Base product model used across list and catalog operations.
*/
public final class Product {

    /**
     * Null or empty until the product exists locally; ConfirmQuantityListener uses that to decide
     * whether to import first.
     */
    String productId;
    int ownerId;
    String name;
    String secondName;
    Float price;
    int status;
    String localProviderId;
    String providerName;
    String providerEmail;
    String categoryName;
    String unitName;
    Boolean isOnline;
    Boolean hasPhoto;
    Boolean onPromotion = false;
    Boolean hasSheet;
    Boolean toConsult = false;
    Long onlineId;
    Float packPrice = 0.0f;
    Float unitsPerPack = 0.0f;
    int saleType;
    /**
     * Changed by listeners on the UI thread and read by background tasks when they run.
     */
    Float quantity = 0.0f;
    Boolean checked = false;
    Boolean hidden = false;
    Boolean edited = false;
    Boolean modified = false;
    Boolean fromServer = false;
    String notes = "";
    String searchText = "";
    String packCategory = "";
    String icons = "";
    Long photoTimestamp = 0l;
    int availability = 1;
    int displayMode = 0;
    Handler handler = null;
    Boolean isHeader;
    Boolean readOnly = false;
    Boolean askDistributor = false;
    Boolean showListTitle = false;
    Boolean imageRequested = false;
    Boolean brandProduct = false;
}
