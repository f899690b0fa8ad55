/*
 * Holds an enabled flag and a c value, read back through a() and b(); the package constructor with
 * a trailing byte only delegates to the private one.
 */
package com.a.b;

import java.util.Map;

public final class s {
    private boolean enabled;
    private c config;

    private s(boolean enabled, String text, boolean flag, Map map, c config) {
        this.enabled = enabled;
        this.config = config;
    }

    s(boolean enabled, String text, boolean flag, Map map, c config, byte marker) {
        this(enabled, text, flag, map, config);
    }

    public final boolean a() {
        return this.enabled;
    }

    public final c b() {
        return this.config;
    }

}
