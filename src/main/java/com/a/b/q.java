package com.a.b;

import com.a.ag;
import com.a.w;

final class q implements w {

    private t a;
    private String b;

    q(t callback, String cacheKey) {
        this.a = callback;
        this.b = cacheKey;
    }

    @Override
    public final void a(ag response) {
        // When response.a() is non-null the callback is skipped; otherwise m.a gets the result
        // first, then the callback.
        if (response.a() != null) {
            response.a().e();
        } else {
            m.a(b, response.b());
            a.a(response.b());
        }
    }
}
