// Stand-in for the third-party SDK's error classification, used only as a type by com.a.b.s.
package com.a.b;

public final class c {
}
