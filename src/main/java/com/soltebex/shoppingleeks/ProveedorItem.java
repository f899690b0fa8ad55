/*
 * Mutable data for one supplier entry in a list; callers set every package-private field directly.
 */
package com.soltebex.shoppingleeks;

/**
 * Defaults: does not open the ficha, not new, empty header title, status 3. hasPhoto starts null,
 * so unboxing it before it is assigned throws.
 */
public final class ProveedorItem {
    int onlineId;
    String title;
    String uuid;
    int productCount = 0;
    Boolean opensFicha = false;
    Boolean hasPhoto;
    String headerTitle = "";
    int status = 3;
    Boolean isNew = false;
}
