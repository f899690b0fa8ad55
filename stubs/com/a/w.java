// Stand-in for the third-party SDK's request callback type that com.a.b.q implements (that SDK is not in this build).
package com.a;

public interface w {
    void a(ag response);
}
