// Stand-in for AndroidPdfViewer's PDFView: draws each page of a PDF file with Apache PDFBox into a Bitmap that it shows.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

/**
 * Shows every page of the file as a bitmap rendered with PDFBox, all at once on the thread that
 * calls load, scaled so each crop box fills the view's width (or the screen's before layout). The
 * library instead decodes on a background task and draws pages as they scroll into view.
 */
public class PDFView extends RelativeLayout {

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;
        private int defaultPage = 0;
        private boolean swipeHorizontal = false;
        private boolean enableSwipe = true;
        private boolean antialiasing = true;

        private Configurator(File file) {
            this.file = file;
        }

        /** Zero-based index of the page shown first. */
        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator enableAntialiasing(boolean antialiasing) {
            this.antialiasing = antialiasing;
            return this;
        }

        public void load() {
            removeAllViews();
            final LinearLayout pages = new LinearLayout(getContext());
            pages.setOrientation(swipeHorizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
            final FrameLayout scroller = swipeHorizontal
                    ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
            scroller.addView(pages);
            if (!enableSwipe) {
                scroller.setOnTouchListener((v, event) -> true);
            }
            addView(scroller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            try (PDDocument document = Loader.loadPDF(file)) {
                PDFRenderer renderer = new PDFRenderer(document);
                for (int i = 0; i < document.getNumberOfPages(); i++) {
                    BufferedImage image = renderer.renderImage(i, width / document.getPage(i).getCropBox().getWidth());
                    int w = image.getWidth();
                    int h = image.getHeight();
                    Bitmap bitmap = Bitmap.createBitmap(image.getRGB(0, 0, w, h, null, 0, w), w, h, Bitmap.Config.ARGB_8888);
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                    drawable.setAntiAlias(antialiasing);
                    drawable.setFilterBitmap(antialiasing);
                    ImageView view = new ImageView(getContext());
                    view.setAdjustViewBounds(true);
                    view.setImageDrawable(drawable);
                    pages.addView(view);
                }
            } catch (IOException e) {
                // An unreadable file is only logged here and leaves an empty scroller. The library
                // passes the error to the listener set with onError.
                Log.e("PDFView", "cannot read " + file, e);
                return;
            }
            if (defaultPage > 0 && pages.getChildCount() > 0) {
                final View first = pages.getChildAt(Math.min(defaultPage, pages.getChildCount() - 1));
                scroller.post(() -> scroller.scrollTo(first.getLeft(), first.getTop()));
            }
        }
    }
}
