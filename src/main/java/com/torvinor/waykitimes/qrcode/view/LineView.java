/*
 * Draws a horizontal line whose colour fades from fully transparent at the left edge to the line
 * colour at the centre and back to transparent at the right edge. The gradient is rebuilt from
 * line_color on every draw, so setLinecolor only stores the colour and asks for a redraw.
 */
package com.torvinor.waykitimes.qrcode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.torvinor.waykitimes.R;

public class LineView  extends View {
    private Shader mShader;
    private Paint paint;
    private Canvas canvas;
    private int line_color;

    public LineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.line_color = getResources().getColor(R.color.common_color);;
        paint = new Paint();
        canvas = new Canvas();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(10.0f);
        paint.setAntiAlias(true);

    }
    public LineView(Context context) {
        this(context, null);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Fade from transparent at both ends to the line colour in the middle
        String hexString = String.valueOf(Integer.toHexString(line_color));
        // Keeps the last six hex digits (the RGB part) so "#00" can be put in front to make a
        // fully transparent copy of the same colour, e.g. 0xFF3366CC gives "ff3366cc", then
        // "3366cc", then "#003366cc"; this needs a hex form of at least six digits, which holds
        // whenever alpha is nonzero.
        String substring = hexString.substring(hexString.length() - 6, hexString.length() - 0);
        // With null positions the three colours are spread evenly at 0, half and the full measured
        // width, and CLAMP keeps the transparent end colour past the right edge.
        mShader = new LinearGradient(0, 0, getMeasuredWidth(), 0,
                new int[]{Color.parseColor("#00"+ substring), line_color, Color.parseColor("#00"+ substring)},
                null,
                Shader.TileMode.CLAMP);
        paint.setShader(mShader);
        canvas.drawLine(0, 0, 1.6843096E07F, 0,paint);
    }

    public void setLinecolor(int line_color) {
        this.line_color = line_color;
        // onDraw builds a new shader from the stored colour, so a redraw is all that is needed to
        // apply it.
        invalidate();

    }
}
