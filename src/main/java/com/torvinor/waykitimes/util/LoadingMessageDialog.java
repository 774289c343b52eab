/*
 * Wraps one Dialog around an inflated layout whose text view carries the message. Each show method
 * fills or hides that text and shows the dialog only when it isn't already showing. The timed
 * forms post a dismiss on the content view, and the others wait for dismiss. showDefault and
 * showDefaultDelay pass the fixed default time.
 */
package com.torvinor.waykitimes.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.torvinor.waykitimes.R;

/**
 * Centered dialog that shows an optional message, either until dismiss is called or for a set
 * time.
 */
public class LoadingMessageDialog {

    /**
     * Milliseconds, so the default forms stay up for one and a half seconds.
     */
    private static final long DEFAULT_DURATION = 1500;
    private Dialog dialog;
    /**
     * Kept as a field because the timed forms post their dismiss on it.
     */
    private View contentView;

    private TextView messageView;

    /**
     * Theme id 0 leaves the theme to the Dialog's own default.
     */
    public LoadingMessageDialog(Context context){
        this(context,0);
    }

    @SuppressLint("InflateParams")
    public LoadingMessageDialog(Context context, int themeResId){
        dialog = new Dialog(context, themeResId);
        // Inflated without a parent, which is why the lint warning is suppressed; the layout
        // root's own layout parameters therefore have no effect here.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_netwrok,null);
        messageView = contentView.findViewById(R.id.tv_loading_text);

        // Touching outside does not close the dialog; only dismiss or a timer does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView);

        Window window = dialog.getWindow();
        // getWindow can return null, and the centering is then skipped rather than failing.
        if(window != null){
            window.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Empty or null messages show nothing; while the dialog is already showing the call is ignored
     * and the text is not updated.
     */
    public void showTimed(String message,long duration){
        if(TextUtils.isEmpty(message)){
            return;
        }
        // A call made while the dialog is showing changes nothing and posts no second timer.
        if(dialog != null && !dialog.isShowing()){
            messageView.setText(message);
            // Colour and visibility are set on every show because showWithoutText may have hidden
            // the text view before.
            messageView.setTextColor(Color.WHITE);
            messageView.setVisibility(View.VISIBLE);

            dialog.show();
            // Posted on the content view, so the dismiss runs on that view's thread after duration
            // milliseconds.
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            },duration);
        }
    }

    /**
     * Empty message falls back to the text-less form; either way the dialog stays up until
     * dismiss.
     */
    public void showMessage(String message){
        if(TextUtils.isEmpty(message)){
            showWithoutText();
        }else{
            // The same rule as the timed form applies here: a dialog that is already showing keeps
            // its current text.
            if(dialog != null && !dialog.isShowing()){
                messageView.setText(message);
                messageView.setTextColor(Color.WHITE);
                messageView.setVisibility(View.VISIBLE);

                dialog.show();
            }
        }
    }

    public void showDefault(String message){
        showTimed(message,DEFAULT_DURATION);
    }

    /**
     * Same behaviour as showTimed: delay is how long the dialog stays before closing.
     */
    public void showWithDelay(String message,long delay){
        if(TextUtils.isEmpty(message)){
            return;
        }
        if(dialog != null && !dialog.isShowing()){
            messageView.setText(message);
            messageView.setTextColor(Color.WHITE);
            messageView.setVisibility(View.VISIBLE);

            dialog.show();
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            },delay);
        }
    }

    public void dismiss(){
        // Calling this when the dialog is not showing does nothing.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    public void showWithoutText() {
        if(dialog != null && !dialog.isShowing()){
            // GONE takes the text view out of the layout instead of leaving an empty gap.
            messageView.setVisibility(View.GONE);
            dialog.show();
        }
    }

    public void showDefaultDelay(String message){
        showWithDelay(message,DEFAULT_DURATION);
    }
}
