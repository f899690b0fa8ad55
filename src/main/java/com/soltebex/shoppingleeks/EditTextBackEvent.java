/*
 * EditText that calls a Refresher when the back key is released, checked in onKeyPreIme before the
 * input method handles the key.
 */
package com.soltebex.shoppingleeks;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class EditTextBackEvent extends EditText {
	public EditTextBackEvent(Context context) {
		super(context);
	}

	public EditTextBackEvent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditTextBackEvent(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Stays null until setBackListener is called; until then back presses call nothing extra.
	 */
	private Refresher backListener = null;
	
	public final void setBackListener(Refresher listener) {
		backListener = listener;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Only the key-up triggers refresh, so one press calls it once. The event then goes
		// through dispatchKeyEvent and that result is returned.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK 
		&&  event.getAction() == KeyEvent.ACTION_UP 
		&&  backListener != null) 
		{
			backListener.refresh();
		}
		return super.dispatchKeyEvent(event);
	}
}
