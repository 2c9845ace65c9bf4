/*
 * Animates a view from the identity transform to a fixed target matrix by interpolating all nine
 * matrix entries linearly; the target and identity values are read once at construction, and one
 * reused buffer holds each frame's values.
 */
package com.selnoren.common.carddeal;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animation that takes a view from no transformation to the given matrix, blending each of the
 * matrix's values over the run, so a picture is seen being straightened.
 */
public class AdjPicAnimation extends Animation {

	private final float[] mTarget = new float[9];
	private final float[] mValues = new float[9];
	private final float[] mIdentity = new float[9];

	public AdjPicAnimation(Matrix matrix) {
		matrix.getValues(mTarget);
		new Matrix().getValues(mIdentity);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		for (int i = 0; i < 9; i++) {
			// Example: at interpolatedTime 0.5, a target scale of 3 gives 1 + (3 - 1) × 0.5 = 2.
			mValues[i] = mIdentity[i] + (mTarget[i] - mIdentity[i]) * interpolatedTime;
		}
		t.getMatrix().setValues(mValues);
	}
}
