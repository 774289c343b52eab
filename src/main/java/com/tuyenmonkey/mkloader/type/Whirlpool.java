/*
 * Draws three concentric arcs as a loading animation. initializeObjects builds the arcs and the
 * rotation array from width, height, center and color, so it must run before setUpAnimation and
 * draw. Each ring gets its own endlessly repeating animator, which writes its angle into rotates
 * and asks for a redraw. draw then rotates the canvas for each ring before drawing its arc.
 */
package com.tuyenmonkey.mkloader.type;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.tuyenmonkey.mkloader.model.Arc;

/**
 * 3 个同心圆弧，逆时针，顺时针，逆时针运动
 */
public class Whirlpool extends LoaderView
{

	/**
	 * Current rotation angle in degrees for each ring. setUpAnimation() writes it and draw reads it.
	 */
	private float[] rotates;

	/**
	 * Sets how many rings there are and the size of both arrays.
	 */
	private int			numberOfArc = 3;

	private Arc[]	arcs;

	@Override
	public void initializeObjects()
	{
		// Half of the shorter side. For example, 200 by 100 gives 50.
		float minValue = Math.min(width, height) / 2f;
		arcs = new Arc[numberOfArc];
		rotates = new float[numberOfArc];
		float radius;

		for (int i = 0; i < numberOfArc; i++)
		{
			// Radii step by a quarter of minValue. With minValue 40 they are 10, 20 and 30, so the
			// rings never overlap.
			radius = minValue / 4 + i * minValue / 4;

			arcs[i] = new Arc();
			arcs[i].setColor(color);
			arcs[i].setOval(new RectF(center.x - radius, center.y - radius, center.x + radius, center.y + radius));
			// Ring i starts at i × 45 degrees and sweeps i × 45 + 90, so the rings cover 90, 135
			// and 180 degrees.
			arcs[i].setStartAngle(i * 45);
			arcs[i].setSweepAngle(i * 45 + 90);
			arcs[i].setStyle(Paint.Style.STROKE);
			// The stroke is a tenth of minValue, e.g. 4 px when minValue is 40.
			arcs[i].setWidth(minValue / 10);
		}
	}

	@Override
	public void setUpAnimation()
	{
		ValueAnimator temp;
		for (int i = numberOfArc - 1; i >= 0; i--)
		{
			int finalI = i;
			// Even indexes sweep -360 and odd ones +360, so neighbouring rings turn opposite ways.
			temp = ValueAnimator.ofFloat(arcs[i].getStartAngle(), arcs[i].getStartAngle() + (i % 2 == 0 ? -1 : 1) * 360);
			temp.setRepeatCount(ValueAnimator.INFINITE);
			// The periods are 500, 1000 and 1500 ms, so the inner ring spins fastest.
			temp.setDuration((i + 1) * 500);
			temp.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
			{
				@Override
				public void onAnimationUpdate(ValueAnimator animation)
				{
					// The array is updated from the animator callback, and draw only reads the
					// latest angle.
					rotates[finalI] = (float) animation.getAnimatedValue();

					if (invalidateListener != null) invalidateListener.reDraw();
				}
			});
			temp.start();
		}
	}

	@Override
	public void draw(Canvas canvas)
	{
		for (int i = 0; i < numberOfArc; i++)
		{
			canvas.save();
			// The rotation is about center, and save/restore keeps each ring's rotation from
			// affecting the next.
			canvas.rotate(rotates[i], center.x, center.y);

			arcs[i].draw(canvas);

			canvas.restore();
		}
	}
}
