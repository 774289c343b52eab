/*
 * A floating action button the user can drag inside its parent, with a short tap still handled as
 * a click and a text label painted over the button. It registers itself as its own touch listener,
 * so onTouch receives every touch before the button's own handling. ACTION_DOWN records the finger
 * position and the offset from the view's origin, ACTION_MOVE repositions the view from that
 * offset and clamps it to the parent, and ACTION_UP decides between click and drag by the total
 * distance moved.
 */
package com.torvinor.waykitimes.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torvinor.waykitimes.util.ActivityUtils;

public class MovableFloatingActionButton extends FloatingActionButton implements View.OnTouchListener {

    /**
     * Maximum movement in pixels on each axis, measured between down and up, that still counts as
     * a tap.
     */
    private static final float TOUCH_SLOP = 10; // 触摸滑动误判的容忍范围

    private float downRawX;
    private float downRawY;
    private float offsetX;
    private float offsetY = 0;

    public MovableFloatingActionButton(Context context) {
        super(context);
        initTouchListener();
    }

    private void initTouchListener() {
        setOnTouchListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();

        // 设置绘制模式为填充
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(12.0f);
        // 抗锯齿
        paint.setAntiAlias(true);
        paint.setTextSize(38);
        paint.setColor(Color.parseColor("#000000"));
        // Paints black 38px text at 30dp, 40dp from the view's top-left corner, on top of the
        // button drawn by super.
        canvas.drawText("release", ActivityUtils.dpToPx(30), ActivityUtils.dpToPx(40), paint);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // Offset between the view's origin and the finger, kept so the view does not jump
                // to put its corner under the finger; e.g. view at x 50 and finger at raw x 300
                // give -250.
                offsetX = view.getX() - downRawX;
                offsetY = view.getY() - downRawY;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Calculate the new position based on touch movement
                float newX = event.getRawX() + offsetX;
                // Continuing the example, a finger at raw x 420 gives newX 170, keeping the finger
                // over the same spot on the button.
                float newY = event.getRawY() + offsetY;

                // Get the view's width and height
                int viewWidth = view.getWidth();
                int viewHeight = view.getHeight();

                // Get the parent view's width and height
                View parentView = (View) view.getParent();
                int parentWidth = parentView.getWidth();
                int parentHeight = parentView.getHeight();

                // Ensure the new position is within the parent layout bounds
                newX = Math.min(parentWidth - viewWidth, Math.max(0, newX));
                newY = Math.min(parentHeight - viewHeight, Math.max(0, newY));

                // Move the view to the new position immediately
                view.animate()
                  .x(newX)
                  .y(newY)
                  .setDuration(0)
                  .start();

                return true;
            case MotionEvent.ACTION_UP:
                float upRawX = event.getRawX();
                float upRawY = event.getRawY();
                float deltaX = upRawX - downRawX;
                float deltaY = upRawY - downRawY;

                // Only the start and end points are compared, so a drag that ends within 10px of
                // where it began is also treated as a click; because this listener consumed
                // ACTION_DOWN, the button's own click handling does not run and performClick has
                // to be called here.
                if (Math.abs(deltaX) < TOUCH_SLOP && Math.abs(deltaY) < TOUCH_SLOP) {
                    // Perform the click action if it's not considered as a drag
                    return performClick();
                }
                return true;
        }
        // Actions not handled above, such as ACTION_CANCEL, are passed to the button's normal
        // touch handling.
        return super.onTouchEvent(event);
    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchListener();
    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchListener();
    }
}
