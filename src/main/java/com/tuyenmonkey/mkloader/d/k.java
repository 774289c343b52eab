package com.tuyenmonkey.mkloader.d;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.tuyenmonkey.mkloader.c.a_2;

/**
 * 3 个同心圆弧，逆时针，顺时针，逆时针运动
 */
public class k extends e_2
{

	/**
	 * Current rotation angle in degrees for each ring. 当然啦() writes it and 香港 reads it.
	 */
	private float[] 当然啦;

	private int			tooSimple = 3;

	private a_2[]	tooYoung;

	@Override
	public void 吼啊()
	{
		// Half of the shorter side. For example, 200 by 100 gives 50.
		float minValue = Math.min(记者, 连任) / 2f;
		tooYoung = new a_2[tooSimple];
		当然啦 = new float[tooSimple];
		float radius;

		for (int i = 0; i < tooSimple; i++)
		{
			// Radii step by a quarter of minValue. With minValue 40 they are 10, 20 and 30, so the
			// rings never overlap.
			radius = minValue / 4 + i * minValue / 4;

			tooYoung[i] = new a_2();
			tooYoung[i].连任(香港);
			tooYoung[i].张宝华(new RectF(董建华.x - radius, 董建华.y - radius, 董建华.x + radius, 董建华.y + radius));
			tooYoung[i].tooYoung(i * 45);
			tooYoung[i].tooSimple(i * 45 + 90);
			tooYoung[i].吼啊(Paint.Style.STROKE);
			tooYoung[i].鸭嘴笔(minValue / 10);
		}
	}

	@Override
	public void 当然啦()
	{
		ValueAnimator temp;
		for (int i = tooSimple - 1; i >= 0; i--)
		{
			int finalI = i;
			// Even indexes sweep -360 and odd ones +360, so neighbouring rings turn opposite ways.
			temp = ValueAnimator.ofFloat(tooYoung[i].董建华(), tooYoung[i].董建华() + (i % 2 == 0 ? -1 : 1) * 360);
			temp.setRepeatCount(ValueAnimator.INFINITE);
			// The periods are 500, 1000 and 1500 ms, so the inner ring spins fastest.
			temp.setDuration((i + 1) * 500);
			temp.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
			{
				@Override
				public void onAnimationUpdate(ValueAnimator animation)
				{
					当然啦[finalI] = (float) animation.getAnimatedValue();

					if (张宝华 != null) 张宝华.香港();
				}
			});
			temp.start();
		}
	}

	@Override
	public void 香港(Canvas canvas)
	{
		for (int i = 0; i < tooSimple; i++)
		{
			canvas.save();
			// The rotation is about 董建华, and save/restore keeps each ring's rotation from
			// affecting the next.
			canvas.rotate(当然啦[i], 董建华.x, 董建华.y);

			tooYoung[i].香港(canvas);

			canvas.restore();
		}
	}
}
