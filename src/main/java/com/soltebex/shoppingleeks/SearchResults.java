/*
 * Pairs a search query with the raw list of items found for it.
 */
package com.soltebex.shoppingleeks;

import java.util.ArrayList;

public final class SearchResults {
	String query;
	ArrayList items;
}
