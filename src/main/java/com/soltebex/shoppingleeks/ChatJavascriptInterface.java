/*
 * Empty type; its constructor drops the chat argument and keeps no state.
 */
package com.soltebex.shoppingleeks;

/**
 * The native object the chat page sees as window.ChatTestAndroid. No method of it is called
 * from the page, so it exposes none.
 */
final class ChatJavascriptInterface {
	ChatJavascriptInterface(chat chatScreen) {
	}
}
