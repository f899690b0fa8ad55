package com.soltebex.shoppingleeks;

import android.view.View;

final class FinishOnClickListener2 implements View.OnClickListener {

	private MiCuenta_miusuario activity;

	FinishOnClickListener2(MiCuenta_miusuario activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
		
	}
}
