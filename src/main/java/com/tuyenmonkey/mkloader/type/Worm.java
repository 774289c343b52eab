/*
 * Draws five circles in a row as a loading animation. initializeObjects sizes them from width and
 * places them all at center. One repeating animator per circle then moves its y, and draw shifts
 * each circle sideways by its offset. initializeObjects must run before setUpAnimation, which
 * writes into circles.
 */
package com.tuyenmonkey.mkloader.type;

import android.animation.ValueAnimator;
import android.graphics.Canvas;

import com.tuyenmonkey.mkloader.model.Circle;

/**
 * 5 个图形水平排开，依次上下往复运动
 */
public class Worm extends LoaderView
{
	private int				circlesSize = 5;
	private Circle[]	circles;
	private float			radius;
	/**
	 * The horizontal offset of each circle, in units of its diameter.
	 */
	private int[]			transformations;

	public Worm()
	{
		// The offsets -2 to 2 spread the five shapes evenly on both sides of center.x.
		transformations = new int[]{-2, -1, 0, 1, 2};
	}

	@Override
	public void initializeObjects()
	{
		circles = new Circle[circlesSize];
		// This is width times 0.09. For example, 100 gives 9.0, and in draw it becomes 18 px between
		// neighbours.
		radius = width / 10f - width / 100f;
		for (int i = 0; i < circlesSize; i++)
		{
			circles[i] = new Circle();
			circles[i].setColor(color);
			circles[i].setRadius(radius);
			circles[i].setCenter(center.x, center.y);
		}
	}

	@Override
	public void setUpAnimation()
	{
		ValueAnimator animator;
		for (int i = 0; i < circlesSize; i++)
		{
			int finalI = i;
			// Each cycle runs from the centre to a quarter height, then three quarters, then back
			// to the centre.
			animator = ValueAnimator.ofFloat(center.y, height / 4f, height * 3 / 4f, center.y);
			// Every circle takes one second per cycle, so only the start delays set them apart.
			animator.setDuration(1000);
			// Delays of 0, 120, ... 480 ms stagger the shapes into a wave.
			animator.setStartDelay(i * 120);
			animator.setRepeatCount(ValueAnimator.INFINITE);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
			{
				@Override
				public void onAnimationUpdate(ValueAnimator animation)
				{
					// Only y moves; x stays at center.x, and the sideways spread comes from draw.
					circles[finalI].setCenter(center.x, (float) animation.getAnimatedValue());

					if (invalidateListener != null) invalidateListener.reDraw();
				}
			});
			animator.start();
		}
	}

	@Override
	public void draw(Canvas canvas)
	{
		for (int i = 0; i < circlesSize; i++)
		{
			canvas.save();
			// For example, a radius of 9 shifts the five circles by -36, -18, 0, 18 and 36 px.
			canvas.translate(radius * 2 * transformations[i], 0);

			circles[i].draw(canvas);

			canvas.restore();
		}
	}
}
