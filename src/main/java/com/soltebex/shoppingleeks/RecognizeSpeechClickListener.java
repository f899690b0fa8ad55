/*
 * Starts the platform speech recognizer with the free-form language model and the prompt from
 * R.string.dielnombredelproducto.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;

/**
 * The recognize button of the photo-and-voice screen: asks for the product name by voice.
 * hacerFoto.onActivityResult takes the answer under request 1889.
 */
final class RecognizeSpeechClickListener implements View.OnClickListener {
	private hacerFoto owner;

	RecognizeSpeechClickListener(hacerFoto owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
		intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
		intent.putExtra("android.speech.extra.PROMPT", owner.getString(R.string.dielnombredelproducto));
		// 1889 must match the request code that hacerFoto.onActivityResult checks, or the
		// recognized text is not picked up there.
		owner.startActivityForResult(intent, 1889);
	}
}
