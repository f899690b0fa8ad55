/*
 * Single-method callback, implemented by the owner of an EditTextBackEvent field.
 */
package com.soltebex.shoppingleeks;

/**
 * Called by EditTextBackEvent when back is released while its field has the keyboard.
 */
public interface Refresher {
	void refresh();
}
