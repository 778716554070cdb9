/*
 * Renders views into an offscreen bitmap for snapshots, masks it, and compresses the result to
 * JPEG. capture() allocates a bitmap, or reuses the previous one, at the given size divided by the
 * sample size. It wraps the bitmap in a MaskCanvas that shares the text-hash-to-flags map. It then
 * returns a DrawingSession whose methods draw views, fill rectangles, fade the image, store mask
 * flags and finally compress. Every session works on the single shared RenderState, so capture()
 * must run before any drawing. recycle(), which also runs on an orientation change, releases the
 * bitmap so the next capture() allocates a new one.
 */
package com.soltefen.mobile.snapshot.processor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.soltefen.mobile.VisibilityFlags;
import com.soltefen.mobile.event.SnapshotPayload;
import com.soltefen.mobile.config2.DisplayMonitor.OrientationChangedListener;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.metrics.PerformanceMonitor;
import com.soltefen.mobile.util.CollectionUtils;
import com.soltefen.mobile.util.Converter;
import com.soltefen.mobile.view.ViewUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ScreenshotRenderer implements OrientationChangedListener {

    private static final Logger LOGGER = LogFactory.getLogger(ScreenshotRenderer.class);

    /**
     * Monitor whose aggregator is reset together with the render state in recycle().
     */
    private final PerformanceMonitor recycler;
    /**
     * Config of the last allocated bitmap, compared by isReusable() to decide whether capture()
     * can skip allocation.
     */
    private Bitmap.Config bitmapConfig;
    /**
     * Mutable state shared by every DrawingSession this renderer hands out; sessions keep no state
     * of their own.
     */
    public RenderState state = new RenderState();

    public ScreenshotRenderer(PerformanceMonitor monitor) {
        recycler = monitor;
        RenderState.setHighlightPaint(state, new Paint());
        RenderState.getHighlightPaint(state).setColor(Color.rgb(255, 153, 0));
        RenderState.setDashPaint(state, new Paint());
        RenderState.getDashPaint(state).setColor(Color.rgb(255, 153, 0));
        RenderState.getDashPaint(state).setStyle(Paint.Style.STROKE);
        RenderState.getDashPaint(state).setStrokeWidth(15);
        // The dash pattern is 30 px drawn then 30 px skipped, on a 15 px orange stroke.
        RenderState.getDashPaint(state).setPathEffect(new DashPathEffect(new float[]{30,30}, 0));
        RenderState.setBoxPaint(state, new Paint());
        RenderState.setOverlayPaint(state, new Paint());
        RenderState.getBoxPaint(state).setColor(Color.BLACK);
        RenderState.getOverlayPaint(state).setColor(Color.WHITE);
        RenderState.setFadePaint(state, new Paint());
        // Starts at alpha 102 (round(255 * 0.4)); fadeOverlay() overwrites the alpha each time it
        // runs.
        RenderState.getFadePaint(state).setARGB(Math.round(255 * 0.4f), 0, 0, 0);
    }

    public static class RenderState {
        public Bitmap bitmap;
        public Canvas canvas;
        private Paint highlightPaint, boxPaint, overlayPaint, fadePaint, dashPaint;
        /**
         * Keyed by the case-insensitive text hash from storeFlags(); capture() hands this same map
         * instance to the MaskCanvas, so refilling it changes what the canvas sees.
         */
        public Map<Integer, VisibilityFlags> flagsByText;
        private int sampleSize = 1;
        /**
         * Factors drawViewOn() applies to map full-size view coordinates onto the downsampled
         * bitmap; 1 means no downsampling.
         */
        public float scaleX = 1f;
        public float scaleY = 1f;
        /**
         * Full-size dimensions passed to capture(), before dividing by the sample size.
         */
        public int baseHeight = 1;
        public int baseWidth = 1;

        public RenderState() {
        }

        public static int setSampleSize(RenderState state, int sampSize) {
            return state.sampleSize = sampSize;
        }
        public static Paint getHighlightPaint(RenderState state) {
            return state.highlightPaint;
        }
        public static Paint setHighlightPaint(RenderState state, Paint paint) {
            return state.highlightPaint = paint;
        }
        public static Paint getDashPaint(RenderState state) {
            return state.dashPaint;
        }
        public static Paint setDashPaint(RenderState state, Paint paint) {
            return state.dashPaint = paint;
        }
        public static Paint getBoxPaint(RenderState state) {
            return state.boxPaint;
        }
        public static Paint setBoxPaint(RenderState state, Paint paint) {
            return state.boxPaint = paint;
        }
        public static Paint getOverlayPaint(RenderState state) {
            return state.overlayPaint;
        }
        public static Paint setOverlayPaint(RenderState state, Paint paint) {
            return state.overlayPaint = paint;
        }
        public static Paint getFadePaint(RenderState state) {
            return state.fadePaint;
        }
        public static Paint setFadePaint(RenderState state, Paint paint) {
            return state.fadePaint = paint;
        }
        public static int getSampleSize(RenderState state) {
            return state.sampleSize;
        }

        /**
         * Recycles the bitmap and drops the canvas and flag map, so isReusable() returns false
         * afterwards and the next capture() allocates again.
         */
        public void reset() {
            if (null != bitmap) {
                bitmap.recycle();
                bitmap = null;
            }
            scaleX = scaleY = 1f;
            baseWidth = baseHeight = 1;
            canvas = null;
            if (null != flagsByText) {
                flagsByText.clear();
                flagsByText = null;
            }
        }
    }

    public static Logger getLogger() {
        return LOGGER;
    }

    public DrawingSession capture(
            final int width,
            final int height,
            final Bitmap.Config screenshotConfig,
            final int si) {
        // Width and height are not part of the reuse check, so a reused bitmap keeps the size it
        // was first created with.
        if (!isReusable(screenshotConfig, si)) {
            bitmapConfig = screenshotConfig;
            state.baseWidth = width;
            state.baseHeight = height;
            RenderState.setSampleSize(state, si);
            int downSampledWidth = width, downSampledHeight = height;
            state.scaleX = 1;
            state.scaleY = 1;
            // A sample size of 0, 1 or below leaves the bitmap at full size with scale 1.
            if (si > 1) {
                // Example: 1080x1920 with si 2 gives a 540x960 bitmap and scale 0.5; the integer
                // division truncates, so a width of 1081 also gives 540 and a scale of about
                // 0.4995.
                downSampledWidth = width / si;
                downSampledHeight = height / si;
                // this is a downsample bitmap to start with so we need to scale down to the base rendering dimensions.
                state.scaleX = (float) downSampledWidth / state.baseWidth;
                state.scaleY = (float) downSampledHeight / state.baseHeight;
            }
            state.bitmap = Bitmap.createBitmap(downSampledWidth, downSampledHeight, bitmapConfig);
            state.flagsByText = new HashMap<>();
            // The canvas must be built on the new bitmap and the new map, or drawing and masking
            // would target stale objects.
            state.canvas = new MaskCanvas(state.flagsByText, state.bitmap);
        }

        // Each call returns a new session, but all sessions draw into the same state.
        return new DrawingSession();
    }

    @Override
    public void onOrientationChanged(Object source, int newOrientation) {
        // The old bitmap no longer matches the screen size, so it is discarded and rebuilt on the
        // next capture().
        recycle();
    }

    /**
     * Chainable drawing operations on the renderer's current bitmap and canvas; most methods
     * return this.
     */
    public class DrawingSession {

        /**
         * A null iterable draws nothing; each rectangle is filled in canvas coordinates with the
         * given paint.
         */
        private DrawingSession drawRectsWithPaint(final Iterable<Rect> rects, Paint preparedPaint) {
            if (rects == null) {
                return this;
            }
            for (Rect r : rects) {
                state.canvas.drawRect(r, preparedPaint);
            }
            return this;
        }

        private void drawViewOn(View view, Canvas canvas) {
            long time = System.currentTimeMillis();
            // A fresh canvas has save count 1, so save() returns 1 here; a larger value means an
            // earlier save was never undone. This save and the scale stay in effect until
            // restore() is called, so a second drawView() without restore() throws.
            if (canvas.save() > 1) {
                throw new RuntimeException("canvas state unexpected");
            }
            canvas.scale(state.scaleX, state.scaleY);
            view.draw(canvas);
            getLogger().log('d', "TIME ON UI THREAD %d", System.currentTimeMillis() - time);
        }

        /**
         * toByteArray() of this stream returns its whole internal buffer, which can be longer than
         * the JPEG, so the real byte count is passed alongside it.
         */
        public SnapshotPayload compressJpeg(int quality) {
            PixelOutputStream pixels = new PixelOutputStream();
            try {
                state.bitmap.compress(Bitmap.CompressFormat.JPEG, quality, pixels);
                return new SnapshotPayload(pixels.toByteArray(), pixels.getCount());
            } finally {
                try {
                    pixels.close();
                } catch (IOException e) {
                    getLogger().log('e', "exception when trying to close pixels compression stream", e);
                }
            }
        }

        public DrawingSession fadeOverlay(float alpha) {
            // The argument is inverted: 0.5 gives an alpha of round(0.5 * 255) = 128, and any
            // value of 1 or more draws nothing.
            alpha = 1f - alpha;
            if (alpha > 0) {
                RenderState.getFadePaint(state).setAlpha(Math.round(alpha * 255));
                state.canvas.drawPaint(RenderState.getFadePaint(state));
            }
            return this;
        }

        /**
         * A null point draws nothing. This method applies only the translation, not scaleX/scaleY,
         * and restores the canvas to its previous save level afterwards.
         */
        public DrawingSession drawViewAt(Point point, View view) {
            if (point != null) {
                int count = -1;
                try {
                    count = state.canvas.save();
                    state.canvas.translate(point.x, point.y);
                    view.draw(state.canvas);
                } finally {
                    state.canvas.restoreToCount(count);
                }
            }
            return this;
        }

        public DrawingSession drawView(View view) {
            drawViewOn(view, state.canvas);
            return this;
        }

        /**
         * Fills the given rectangles with the box paint.
         *
         * @param boxes - the areas to paint over.
         * @return this session.
         */
        public DrawingSession drawRects(final Iterable<Rect> boxes) {
            // Fills with the black box paint, while drawRectsCover() uses the white overlay paint.
            return drawRectsWithPaint(boxes, RenderState.getBoxPaint(state));
        }


        /**
         * Pops the single save level that drawView() or withBitmap() leaves open; it is a no-op
         * when the state has been reset.
         */
        public void restore() {
            Canvas canvas = state.canvas;
            if (canvas != null) {
                canvas.restore();
            }
        }

        /**
         * A null conversion does nothing. Otherwise it uses the same save-count guard as
         * drawViewOn(), and it also leaves a save open that restore() must undo.
         */
        public void withBitmap(Converter<Bitmap, Void> conversion) {
            if (conversion != null) {
                long time = System.currentTimeMillis();
                if (state.canvas.save() > 1) {
                    throw new RuntimeException("canvas state unexpected");
                }
                conversion.convert(state.bitmap);
                getLogger().log('d', "TIME ON UI THREAD %d", System.currentTimeMillis() - time);
            }
        }

        /**
         * Replaces the contents of the map shared with the MaskCanvas. Views with empty text are
         * skipped, and when two texts hash alike the later view's flags win.
         */
        public void storeFlags(Collection<MaskedView> maskedViews) {
            state.flagsByText.clear();
            if (!CollectionUtils.isEmpty(maskedViews)) {
                for (MaskedView o : maskedViews) {
                    if (!TextUtils.isEmpty(o.getText())) {
                        state.flagsByText.put(ViewUtils.hashIgnoreCase(o.getText().toCharArray()), o.getFlags());
                    }
                }
            }
        }

        /**
         * Draws the view shifted to the top-left of its screen bounds. The canvas is restored only
         * when save() actually returned a count.
         */
        public DrawingSession drawViewClipped(View view) {
            Rect rect = ViewUtils.getScreenBounds(view);
            float left = rect.left;
            float top = rect.top;
            int count = -1;
            try {
                count = state.canvas.save();
                state.canvas.translate(left, top);
                view.draw(state.canvas);
            } finally {
                if (count >= 0) {
                    state.canvas.restoreToCount(count);
                }
            }
            return this;
        }

        public DrawingSession drawRectsCover(Iterable<Rect> boxes) {
            return drawRectsWithPaint(boxes, RenderState.getOverlayPaint(state));
        }
    }


    /**
     * Call this when the bitmap is no longer needed; the bitmap is recycled, so it must not be
     * used afterwards.
     */
    public void recycle() {
        state.reset();
        recycler.resetAggregator();
    }

    /**
     * Reuse needs the same config, a live, unrecycled mutable bitmap with its canvas, and an equal
     * sample size.
     */
    public boolean isReusable(Bitmap.Config config, int sampleSize) {
        if (bitmapConfig != null &&
                bitmapConfig.equals(config) &&
                state.bitmap != null &&
                state.canvas != null &&
                !state.bitmap.isRecycled() &&
                state.bitmap.isMutable()) {
            return RenderState.getSampleSize(state) == sampleSize;
        }
        return false;
    }

    /**
     * A byte stream that exposes its fill count and hands out its internal buffer without copying
     * it; the private constructor limits creation to the enclosing class.
     */
    public static class PixelOutputStream extends ByteArrayOutputStream {

        private PixelOutputStream() {
        }

        public int getCount() {
            return count;
        }

        @Override
        public synchronized byte[] toByteArray() {
            return buf;
        }
    }
}
