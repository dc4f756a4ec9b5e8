/*
 * Shows a level meter by drawing a scaled meter bitmap clipped so only its bottom part shows, more
 * of it for a higher level. Measuring uses the bitmap's unscaled size plus padding from
 * initDrawing. onSizeChanged then rescales the bitmap to the view and resets the clip, and onDraw
 * moves the clip's top edge from the last level given to setLevel. When the meter is disabled it
 * draws as level 0.
 */
package com.fenvaro.volumebooster.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.fenvaro.volumebooster.R;

import wetc.mylibrary.StatusBarUtils;

public class LeftVisualizerView extends View {
    private int bitmapLeft = 0, bitmapTop = 0;
    private RectF clipRect = new RectF();
    private Bitmap visualizerBitmap;
    private byte level;
    private PaintFlagsDrawFilter drawFilter;
    protected byte[] waveData = new byte[2];
    private int measuredHeight,measuredWidth;
    private boolean enabled = true;
    private Handler handler = new Handler();
    /**
     * Level is expected to run 0 to 15. With height 300 and no padding, level 15 puts the clip top
     * at 6 and level 5 at 206; level 0 gives 306, past the bottom, so nothing is drawn.
     */
    private void drawLevel(Canvas canvas, byte level) {
        if (!enabled) {
            level = 0;
        }
        if (visualizerBitmap != null) {
            // getHeight() / 15 is integer division, so each step is a whole number of pixels.
            clipRect.top = getPaddingTop() + (15 - level) * (getHeight() / 15) + 6;
            canvas.save();
            canvas.clipRect(clipRect.left, clipRect.top, clipRect.right, clipRect.bottom);
            canvas.setDrawFilter(drawFilter);
            canvas.drawBitmap(visualizerBitmap, bitmapLeft, bitmapTop, null);
            canvas.restore();
        }
    }

    private void loadBitmap() {
        visualizerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.meter_left);
        // Scaled to the view width and the parent's height less 30dp; the parent must be a
        // ViewGroup, and this runs only after layout, when those sizes are known.
        visualizerBitmap = Bitmap.createScaledBitmap(visualizerBitmap, getWidth(), ((ViewGroup) getParent()).getHeight() - StatusBarUtils.dpToPx(getContext(), 30), true);
        bitmapLeft = (getWidth() - visualizerBitmap.getWidth()) / 2;
        // Centers the bitmap vertically inside the padded area.
        bitmapTop = (getHeight() - getPaddingBottom() - getPaddingTop() - visualizerBitmap.getHeight()) / 2 + getPaddingTop();
    }

    public void initDrawing() {
        drawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG |
                Paint.ANTI_ALIAS_FLAG);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.meter_left);
        // Decoded only to size the view, then recycled; the drawn copy comes from loadBitmap.
        measuredHeight = bitmap.getHeight() + getPaddingTop() + getPaddingBottom();
        measuredWidth = bitmap.getWidth() + getPaddingRight() + getPaddingLeft();
        bitmap.recycle();
    }
    public void setLevel(byte level){
        this.level = level;
        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();
    }

    public LeftVisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawing();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLevel(canvas, level);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are ignored; the view always asks for the bitmap size plus padding.
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipRect.left = 0;
        // top equal to bottom makes an empty clip until drawLevel sets the top.
        clipRect.top = h;
        clipRect.right = w;
        clipRect.bottom = h;
        loadBitmap();
    }
    public void setVisualizerEnable(boolean enabled) {
        // No redraw is requested; the change shows on the next draw.
        this.enabled = enabled;
    }
}
