/*
 * Builds its own TextView above a 100-step SeekBar and listens to the bar itself. Every change to
 * the progress or to either bound recomputes the fee through currentFee and redraws the text. The
 * bounds start at 0, so the fee reads 0 until the setters run.
 */
package com.torvinor.waykitimes.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The miner fee slider of the DApp dialogs: the fee runs from minWICCFee to maxWICCFee (WICC)
 * along the bar and is shown above it; getCurrentFees gives it in the smallest unit (1e-8).
 */
public class FeeSeekBar extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    /**
     * Progress runs from 0 to 100, so one step is a hundredth of the range.
     */
    private static final int STEPS = 100;

    private final TextView feeView;
    private final SeekBar seekBar;
    private double maxWICCFee;
    private double minWICCFee;

    public FeeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        feeView = new TextView(context);
        seekBar = new SeekBar(context);
        seekBar.setMax(STEPS);
        seekBar.setOnSeekBarChangeListener(this);
        addView(feeView);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        showFee();
    }

    public double getMaxWICCFee() {
        return maxWICCFee;
    }

    public void setMaxWICCFee(double maxWICCFee) {
        this.maxWICCFee = maxWICCFee;
        showFee();
    }

    public double getMinWICCFee() {
        return minWICCFee;
    }

    public void setMinWICCFee(double minWICCFee) {
        this.minWICCFee = minWICCFee;
        showFee();
    }

    public int getCurrentProgress() {
        return seekBar.getProgress();
    }

    public void setCurrentProgress(int progress) {
        seekBar.setProgress(progress);
        // SeekBar calls back only when the value changes, so this extra refresh covers a value
        // that didn't change.
        showFee();
    }

    /**
     * The chosen fee in the smallest unit, e.g. 0.001 WICC is 100000.
     */
    public long getCurrentFees() {
        // currentFee already carries 8 decimals, so moving the point eight places usually leaves a
        // whole number; the HALF_UP rescale handles bounds that have more digits.
        return currentFee().movePointRight(8).setScale(0, RoundingMode.HALF_UP).longValue();
    }

    private BigDecimal currentFee() {
        BigDecimal min = BigDecimal.valueOf(minWICCFee);
        BigDecimal range = BigDecimal.valueOf(maxWICCFee).subtract(min);
        // The fee is linear between the bounds and divided at 8 decimals: min 0.001, max 0.011 and
        // progress 50 give 0.001 + 0.01 × 50 / 100 = 0.006.
        return min.add(range.multiply(BigDecimal.valueOf(seekBar.getProgress()))
                .divide(BigDecimal.valueOf(STEPS), 8, RoundingMode.HALF_UP));
    }

    private void showFee() {
        // Trailing zeros are dropped, so 0.00600000 shows as 0.006.
        feeView.setText(currentFee().stripTrailingZeros().toPlainString());
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        showFee();
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
