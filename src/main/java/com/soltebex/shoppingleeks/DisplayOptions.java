package com.soltebex.shoppingleeks;

/**
 * Defaults: not selected, not expanded, empty filter, limit 3. visible starts null, so unboxing it
 * before it is assigned throws.
 */
public final class DisplayOptions {
    int position;
    String title;
    String subtitle;
    int offset = 0;
    Boolean selected = false;
    Boolean visible;
    String filter = "";
    int limit = 3;
    Boolean expanded = false;
}
