/*
 * All view geometry lives in one Matrix that the listeners change. viewWidth and viewHeight come
 * from onMeasure, and contentWidth and contentHeight are the fitted image size at scale 1.
 * currentScale times that size gives the on-screen size used for clamping. onMeasure ends with
 * fixTranslation and then setImageMatrix.
 */
package com.soltebex.shoppingleeks;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView with pinch zoom and drag (catalogue pages in include_imageview). The image is fitted
 * and centred at scale 1; TouchImageScaleListener zooms between minScale and maxScale and
 * TouchImageViewTouchListener drags it and reports a tap as a click.
 */
public class TouchImageView extends ImageView {

	ScaleGestureDetector gestureDetector;
	Matrix matrix;
	PointF lastPoint = new PointF();
	PointF startPoint = new PointF();
	int touchMode = 0;
	float currentScale = 1f;
	float minScale = 1f;
	float maxScale = 3f;
	float contentWidth, contentHeight;
	float viewWidth, viewHeight;
	/**
	 * Scratch buffer reused by fixTranslation for the nine matrix entries.
	 */
	private float[] values = new float[9];

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.setClickable(true);
		this.gestureDetector = new ScaleGestureDetector(context, new TouchImageScaleListener(this));
		this.matrix = new Matrix();
		this.setScaleType(ScaleType.MATRIX);
		this.setOnTouchListener(new TouchImageViewTouchListener(this));
	}

	/**
	 * A drag step is kept only when the content is larger than the view on that axis.
	 */
	static float clampTranslation(float delta, float viewSize, float contentSize) {
		// With a 1000 px view, 800 px content turns any drag into 0, while 1500 px content keeps a
		// 40 px drag as 40; fixTranslation then corrects any overshoot.
		if (contentSize <= viewSize)
			return 0;
		return delta;
	}

	/**
	 * Pulls the translation back so the scaled content never leaves the view (or stays inside it
	 * when smaller).
	 */
	void fixTranslation() {
		this.matrix.getValues(this.values);
		// The size used is the fitted size times currentScale, e.g. 800 × 2 = 1600 px; the
		// matrix's own scale is not read, so currentScale has to track it.
		float fixX = fixOffset(this.values[Matrix.MTRANS_X], this.viewWidth, this.contentWidth * this.currentScale);
		float fixY = fixOffset(this.values[Matrix.MTRANS_Y], this.viewHeight, this.contentHeight * this.currentScale);
		if (fixX != 0 || fixY != 0)
			this.matrix.postTranslate(fixX, fixY);
	}

	/**
	 * Returns the shift that brings trans back into range. With view 1000 and content 1600, the
	 * range is -600 to 0, so trans -700 returns 100 and trans 50 returns -50.
	 */
	private static float fixOffset(float trans, float viewSize, float contentSize) {
		float minTrans, maxTrans;
		if (contentSize <= viewSize) {
			minTrans = 0;
			maxTrans = viewSize - contentSize;
		} else {
			minTrans = viewSize - contentSize;
			maxTrans = 0;
		}
		if (trans < minTrans)
			return minTrans - trans;
		if (trans > maxTrans)
			return maxTrans - trans;
		return 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);

		// At scale 1 the image is fitted and centred again, so a bitmap that arrives later is fitted too.
		Drawable drawable = this.getDrawable();
		// A zoomed image keeps its matrix across re-measures; the size checks skip zero or -1
		// intrinsic sizes before dividing.
		if (this.currentScale == 1f && drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
				&& this.viewWidth > 0 && this.viewHeight > 0) {
			// A 2000×1000 image in a 1000×1000 view gives min(0.5, 1) = 0.5: the content becomes
			// 1000×500 and moves 250 px down to centre it.
			float scale = Math.min(this.viewWidth / drawable.getIntrinsicWidth(), this.viewHeight / drawable.getIntrinsicHeight());
			this.contentWidth = scale * drawable.getIntrinsicWidth();
			this.contentHeight = scale * drawable.getIntrinsicHeight();
			this.matrix.setScale(scale, scale);
			this.matrix.postTranslate((this.viewWidth - this.contentWidth) / 2, (this.viewHeight - this.contentHeight) / 2);
		}
		// Runs even when no refit happened, so a zoomed image is pulled back inside the view after
		// its size changes.
		this.fixTranslation();
		this.setImageMatrix(this.matrix);
	}
}
