/*
 * Resizes an activity's content view to the visible window area whenever the layout changes, so
 * content stays above the soft keyboard. attach creates an instance that stays alive through the
 * global layout listener it registers. On each layout pass the visible bottom edge is compared
 * with the previous one, and on a change the content height is set and a new layout is requested.
 */
package com.torvinor.waykitimes.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardHeightFixer{
    private View contentView;
    private FrameLayout.LayoutParams layoutParams;
    /**
     * Visible bottom from the last adjustment; it starts at 0, so the first layout pass always
     * adjusts.
     */
    private int previousHeight;
    private KeyboardHeightFixer(final Activity activity){
        if(activity == null){
            return;
        }
        FrameLayout content = activity.findViewById(android.R.id.content);

        // The first child of android.R.id.content is the root of the activity's own layout.
        contentView = content.getChildAt(0);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        adjustLayout(activity);
                    }
                }
        );
        layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void adjustLayout(Activity activity){
        int height = computeVisibleHeight();
        if(height != previousHeight){
            int screenHeight = contentView.getRootView().getHeight();
            int gap = screenHeight - height;
            // more than a quarter of the screen hidden: treat it as the soft keyboard being shown
            if(gap > screenHeight / 4){
                // screenHeight - gap equals the visible bottom, so the content ends at the
                // keyboard's top, less the status bar height. For example, a 2000-pixel screen
                // with the visible bottom at 1200 gives 1200 minus the status bar.
                layoutParams.height = screenHeight - gap - StatusBarUtils.getStatusBarHeight(activity);
            }else{
                if(height != previousHeight){
                    layoutParams.height = height;
                }else{
                    layoutParams.height = screenHeight;
                }
            }
            contentView.requestLayout();
            previousHeight = height;
        }
    }

    private int computeVisibleHeight(){
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        // Uses the bottom edge rather than the frame height, so the status bar area above the
        // frame is included.
        return rect.bottom;
    }

    public static void attach(Activity activity){
        new KeyboardHeightFixer(activity);
    }
}
