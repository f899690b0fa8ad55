/*
 * Its constructor takes a Context and keeps no state from it.
 */
package com.soltebex.shoppingleeks;

import android.content.Context;

public final class ContextHelper {
    ContextHelper(Context context) {
    }
}
