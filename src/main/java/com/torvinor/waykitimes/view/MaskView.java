/*
 * Dims the whole view, cuts a transparent rounded rectangle through the dimming at the bounds
 * given to setMaskData, outlines it with white dashes, and draws a scaled image with wrapped text
 * below or above that hole. setMaskData supplies the hole, the image resource, the text and the
 * placement, then triggers onDraw. onDraw rebuilds the outline path, paints the dim colour,
 * strokes and then clears the path, and hands off to one of the two image-and-text helpers. The
 * image width comes from the size stored in onMeasure.
 */
package com.torvinor.waykitimes.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.torvinor.waykitimes.util.ActivityUtils;

public class MaskView extends View {

    private int maskLeft = 0;
    private int maskTop = 0 ;
    private int right = 0;
    private int bottom = 0;
    private int measuredWidth = 0;
    private int measuredHeight = 0 ;
    private int imageResId = 0;
    private String text = "";
    private int layoutMode = 0;
    /**
     * Black at alpha 100 of 255, so the content behind stays visible but darkened.
     */
    private int backgroundColor = Color.argb(100, 0, 0, 0);

    //    图片和文字区域
    private Rect centerRect = new Rect();
    //    虚线画笔
    private Paint dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    //    透明画笔 挖空
    private Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Path outlinePath = new Path();


    public MaskView(Context context) {
        super(context);
        initPaints();
    }

    public MaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public MaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Traces the outline clockwise with relative moves, starting on the left edge just below the
     * top-left corner; each corner is a quadratic curve whose control point is the sharp corner
     * itself. Bounds should be at least 2*rx wide and 2*ry tall, or the straight edges get
     * negative lengths.
     */
    private void buildRoundedRectPath(float left, float top, float right, float bottom, float rx, float ry) {
        outlinePath.reset();
        // Straight edge lengths left after taking off both corner radii, e.g. left 100, right 300
        // and rx 20 give 160.
        float width = right - left - 2 * rx;
        float height = bottom - top - 2 * ry;
//左上角开始
        outlinePath.moveTo(left, top + ry);
        outlinePath.rQuadTo(0, -ry, rx, -ry);

//右上角
        outlinePath.rLineTo(width, 0);
        outlinePath.rQuadTo(rx, 0, rx, ry);
//右下角
        outlinePath.rLineTo(0, height);
        outlinePath.rQuadTo(0, ry, -rx, ry);
//左下的结束点
        outlinePath.rLineTo(-width, 0);
        outlinePath.rQuadTo(-rx, 0, -rx, -ry);
        outlinePath.rLineTo(0, -height);

        outlinePath.close();
    }

    private void drawImageAndTextBelow(Canvas canvas) {
        // Scales the image to 90% of the measured width and 200px tall whatever its aspect ratio,
        // so imageResId must name an image that BitmapFactory can decode before the first draw.
        Bitmap bitmap = scaleBitmap(BitmapFactory.decodeResource(getResources(), imageResId), (int) (measuredWidth * 0.9), 200);
        int x = ActivityUtils.dpToPx(20);
        // Puts the image 100px below the bottom edge of the hole.
        int y = bottom + 100;
        canvas.drawBitmap(bitmap, x, y, dashPaint);

        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.parseColor("#ff191919"));
        textPaint.setTextSize(38);
        textPaint.setAntiAlias(true);
        // Wraps the text to 20px less than the image width, matching the 20px shift applied just
        // below, so the text stays inside the image horizontally.
        StaticLayout staticLayout = new StaticLayout(text, textPaint, bitmap.getWidth()-20, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

        // The translation is never undone, so it must come after all other drawing; nothing is
        // drawn after it in onDraw.
        canvas.translate(x+ 20, y + 70); // 平移画布到合适的位置
        staticLayout.draw(canvas);
    }

    private void drawImageAndTextAbove(Canvas canvas) {
        Bitmap bitmap = scaleBitmap(BitmapFactory.decodeResource(getResources(), imageResId), (int) (measuredWidth * 0.9), 200);
        int x = ActivityUtils.dpToPx(20);
        // Puts the image 300px above the top edge of the hole, and the text 50px lower than the
        // image top.
        int y = maskTop - 300;
        canvas.drawBitmap(bitmap, x, y, dashPaint);

        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.parseColor("#ff191919"));
        textPaint.setTextSize(38);
        textPaint.setAntiAlias(true);
        StaticLayout staticLayout = new StaticLayout(text, textPaint, bitmap.getWidth()-20, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

        canvas.translate(x + 20,  y + 50); // 平移画布到合适的位置
        staticLayout.draw(canvas);
    }


    private void initPaints() {


        // Software rendering makes this view draw into its own bitmap, so the CLEAR paint erases
        // pixels to full transparency and whatever lies behind the view shows through the hole.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        //虚线
        dashPaint.setColor(Color.WHITE);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(5);
        //透明 挖空
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // 绘制一个有虚线边框的透明区域，作为挖空区域
        buildRoundedRectPath(maskLeft, maskTop,  right, bottom, 20, 20);

        // Fills the whole view with the dim colour first, so the later CLEAR draw has something to
        // cut through.
        canvas.drawColor(backgroundColor);

        // 创建一个DashPathEffect对象
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{10, 5}, 1);
//         设置Paint对象的PathEffect属性
        dashPaint.setPathEffect(dashPathEffect);

        // The dashed stroke comes before the clear fill, which then erases the part of the stroke
        // that lies inside the path, so only the outer half of the 5px border stays visible.
        canvas.drawPath(outlinePath, dashPaint);
        //透明 挖空
        canvas.drawPath(outlinePath, clearPaint);

        // Only 1 puts the image and text below the hole; any other value, including the default 0,
        // puts them above.
        if (layoutMode == 1) {
            drawImageAndTextBelow(canvas);
        } else {
            drawImageAndTextAbove(canvas);
        }


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
         // Keeps the raw spec size rather than the final measured width; the image helpers scale
         // to 90% of it.
         measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
         measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int width = (int) (w * 0.3f);
        int height = (int) (h * 0.3f);
        int left = (w - width) / 2;
        int top = (h - height) / 2;
        centerRect.left = left;
        centerRect.top = top;
        centerRect.right = left + width;
        centerRect.bottom = top + height;


    }

    /**
     * Scales width and height separately, so the aspect ratio is not kept, e.g. a 400x100 source
     * aimed at 900x200 gets factors 2.25 and 2.0.
     */
    public Bitmap scaleBitmap(Bitmap originalBitmap, int targetWidth, int targetHeight) {
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();

        // 计算缩放比例
        float scaleWidth = ((float) targetWidth) / width;
        float scaleHeight = ((float) targetHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // 创建缩放后的Bitmap
        return Bitmap.createBitmap(originalBitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Copies the four rectangle edges into fields, so later changes to the passed Rect do not move
     * the hole until this is called again.
     */
    public void setMaskData(Rect  rect, int resId, String text, int layout) {
        this.layoutMode = layout;
        this.imageResId = resId;
        this.text = text;
         maskLeft = rect.left;
         maskTop = rect.top ;
         right = rect.right;
       bottom = rect.bottom;
        invalidate();
    }

    /**
     * Measures the view with UNSPECIFIED specs so it takes its content size, lays it out at the
     * origin, and returns its drawing cache bitmap, or null when no cache could be built.
     */
    public Bitmap captureView(View view) {
        // 确保 view 已经测量和布局

        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();

        // 获取视图的Bitmap表示
        Bitmap bitmap = view.getDrawingCache();
        if (bitmap != null) {
            // 返回截图
            return bitmap;
        } else {
            return null;
        }
    }
}
