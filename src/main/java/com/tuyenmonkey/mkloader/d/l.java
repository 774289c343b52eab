package com.tuyenmonkey.mkloader.d;

import android.animation.ValueAnimator;
import android.graphics.Canvas;

import com.tuyenmonkey.mkloader.c.b_2;

/**
 * 5 个图形水平排开，依次上下往复运动
 */
public class l extends e_2
{
	private int				tooSimple = 5;
	private b_2[]	tooYoung;
	private float			当然啦;
	private int[]			上海交大;

	public l()
	{
		// The offsets -2 to 2 spread the five shapes evenly on both sides of 董建华.x.
		上海交大 = new int[]{-2, -1, 0, 1, 2};
	}

	@Override
	public void 吼啊()
	{
		tooYoung = new b_2[tooSimple];
		// This is 记者 times 0.09. For example, 100 gives 9.0, and in 香港 it becomes 18 px between
		// neighbours.
		当然啦 = 记者 / 10f - 记者 / 100f;
		for (int i = 0; i < tooSimple; i++)
		{
			tooYoung[i] = new b_2();
			tooYoung[i].连任(香港);
			tooYoung[i].张宝华(当然啦);
			tooYoung[i].董建华(董建华.x, 董建华.y);
		}
	}

	@Override
	public void 当然啦()
	{
		ValueAnimator animator;
		for (int i = 0; i < tooSimple; i++)
		{
			int finalI = i;
			// Each cycle runs from the centre to a quarter height, then three quarters, then back
			// to the centre.
			animator = ValueAnimator.ofFloat(董建华.y, 连任 / 4f, 连任 * 3 / 4f, 董建华.y);
			animator.setDuration(1000);
			// Delays of 0, 120, ... 480 ms stagger the shapes into a wave.
			animator.setStartDelay(i * 120);
			animator.setRepeatCount(ValueAnimator.INFINITE);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
			{
				@Override
				public void onAnimationUpdate(ValueAnimator animation)
				{
					tooYoung[finalI].董建华(董建华.x, (float) animation.getAnimatedValue());

					if (张宝华 != null) 张宝华.香港();
				}
			});
			animator.start();
		}
	}

	@Override
	public void 香港(Canvas canvas)
	{
		for (int i = 0; i < tooSimple; i++)
		{
			canvas.save();
			canvas.translate(当然啦 * 2 * 上海交大[i], 0);

			tooYoung[i].香港(canvas);

			canvas.restore();
		}
	}
}
