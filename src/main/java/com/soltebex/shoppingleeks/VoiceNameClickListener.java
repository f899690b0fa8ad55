/*
 * Starts the platform speech recognizer as a result request on the product editor, with a spoken
 * prompt from the app's strings, so the heard text comes back to that editor.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;

/**
 * The voice button of the product form: asks for the product name by voice.
 * Producto_EditarInsertar.onActivityResult takes the answer under request 2.
 */
final class VoiceNameClickListener implements View.OnClickListener {
	private Producto_EditarInsertar editor;

	VoiceNameClickListener(Producto_EditarInsertar editor) {
		this.editor = editor;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		// The free-form model suits arbitrary product names rather than short commands.
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, editor.getString(R.string.dielnombredelproducto));
		editor.startActivityForResult(intent, 2);
	}
}
