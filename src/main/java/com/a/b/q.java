/*
 * When the response's a() is non-null, only e() is called on it; otherwise its b() goes to m.a
 * with the cache key, then to the callback.
 */
package com.a.b;

import com.a.ag;
import com.a.w;

final class q implements w {

    private t callback;
    private String cacheKey;

    q(t callback, String cacheKey) {
        this.callback = callback;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void a(ag response) {
        if (response.a() != null) {
            response.a().e();
        } else {
            m.a(cacheKey, response.b());
            callback.a(response.b());
        }
    }
}
