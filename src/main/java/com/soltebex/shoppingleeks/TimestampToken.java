/*
 * Each instance keeps the string made at construction, so repeated toString calls return the same
 * 36-character value.
 */
package com.soltebex.shoppingleeks;

import java.util.UUID;

/**
 * A new unique id, made once at construction and given by toString(). It is the uuid of every
 * row and sync record, and the name of product photo files, so it only holds [0-9a-f-].
 */
final class TimestampToken {
	private final String id = UUID.randomUUID().toString();

	@Override
	public String toString() {
		return id;
	}
}
