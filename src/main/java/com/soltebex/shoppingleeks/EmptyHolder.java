/*
 * A public final class with no fields or methods.
 */
package com.soltebex.shoppingleeks;

public final class EmptyHolder {
}
