/*
 * Makes the view it is attached to follow a vertical nested scroll, copying the scrolling target's
 * scrollY onto it after each scroll step. When a fling arrives, the attached view is flung with
 * the same vertical speed if it is a NestedScrollView.
 */
package com.torvinor.waykitimes.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

public class MyBehaviorscroll extends CoordinatorLayout.Behavior<View> {
    public MyBehaviorscroll(Context context, AttributeSet attrs) {
        super(context, attrs);

    }



    /**
     * The axes value must equal exactly the vertical flag, so a scroll that reports both axes is
     * not followed.
     */
    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes) {
        // 当开始滚动且滚动方向为垂直方向时，返回true
        return (axes == ViewCompat.SCROLL_AXIS_VERTICAL);
    }

    /**
     * Copies the absolute position rather than adding dyConsumed, so the child lines up with the
     * target even if earlier steps were missed.
     */
    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

        // 更新自定义View的滚动位置，跟随NestedScrollView
        child.setScrollY(target.getScrollY());
    }
    /**
     * Always returns true, reporting the fling as handled, even when the child is not a
     * NestedScrollView.
     */
    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, float velocityX, float velocityY, boolean consumed) {
        // 手动滚动NestedScrollView
        if (child instanceof NestedScrollView) {
            ((NestedScrollView) child).fling((int) velocityY);
        }
        return true;
    }
}
