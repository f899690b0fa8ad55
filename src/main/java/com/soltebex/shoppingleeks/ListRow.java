/*
 * One shopping-list row: a product when type is "prod" or a supplier heading when it is "prov".
 */
package com.soltebex.shoppingleeks;

public final class ListRow {
	String uuid;
	String productName;
	String supplierName;
	String priceText = "";
	Float quantity;
	Float price;
	int state;
	int important;
	String type = "prod";
	String comments;
	String supplierUuid;
	int imageId = 0;
	String orderNumber = "";
	String orderDay = "";
}
