/*
 * Shows an image through a matrix. Pinch events from the detector multiply both scale and the
 * matrix around the pinch focus. setScale rebuilds the matrix from nothing as the fit-to-view
 * factor times scale. onSizeChanged calls it, so a layout pass re-fits the image at the current
 * zoom with no focus offset.
 */
package com.eltanix.pptp;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that fits its image into the view and zooms it with a pinch.
 */
public class TouchImageView extends ImageView {

	private ScaleGestureDetector scaleDetector;
	private Matrix matrix = new Matrix();
	/**
	 * 1 means fitted; pinches with factors 1.5 and then 2 leave 3.
	 */
	private float scale = 1;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				scale *= detector.getScaleFactor();
				matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// Returning true for every event keeps the view receiving the rest of a gesture after
		// ACTION_DOWN.
		return true;
	}

	/**
	 * Sets the zoom; 1 shows the whole image fitted into the view.
	 */
	public void setScale(float scale) {
		this.scale = scale;
		Drawable image = getDrawable();
		// Before layout the width is 0, and a drawable without a size reports -1, so only scale is
		// stored; onSizeChanged applies it later.
		if (image == null || getWidth() == 0 || image.getIntrinsicWidth() <= 0)
			return;
		// The smaller ratio fits both sides: a 400x300 view and an 800x400 image give min(0.5,
		// 0.75) = 0.5.
		float fit = Math.min((float) getWidth() / image.getIntrinsicWidth(), (float) getHeight() / image.getIntrinsicHeight());
		matrix.setScale(fit * scale, fit * scale);
		setImageMatrix(matrix);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setScale(scale);
	}
}
