/*
 * Right-hand counterpart of LeftVisualizerView: draws a scaled meter bitmap clipped so that a
 * higher level shows more of it from the bottom up. It measures from the bitmap's unscaled size
 * plus padding, and rescales the bitmap and resets the clip on each size change. Each draw moves
 * the clip's top from the level set by setLevel. Unlike the left meter it has no enable switch.
 */
package com.fenvaro.volumebooster.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.fenvaro.volumebooster.R;

import wetc.mylibrary.StatusBarUtils;

public class RightVisualizerView extends View {
    private int bitmapLeft = 0,bitmapTop =0;
    private RectF clipRect = new RectF();
    private byte level = 0;
    private Bitmap visualizerBitmap;
    private PaintFlagsDrawFilter drawFilter;
    private int measuredHeight,measuredWidth;

    private void loadBitmap() {
        visualizerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.meter_right);
        // Scaled to the view width and the parent height less 30dp; needs a ViewGroup parent and a
        // completed layout.
        visualizerBitmap = Bitmap.createScaledBitmap(visualizerBitmap,getWidth(),((ViewGroup)getParent()).getHeight() - StatusBarUtils.dpToPx(getContext(),30),true);
        bitmapLeft = (getWidth() - visualizerBitmap.getWidth()) /2;
        bitmapTop = (getHeight()- getPaddingBottom()- getPaddingTop() - visualizerBitmap.getHeight()) / 2+getPaddingTop();
    }
    public void initDrawing(){
        drawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG |
                Paint.ANTI_ALIAS_FLAG);
        // Decoded only to measure the view, then recycled; the drawn copy comes from loadBitmap.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.meter_right);
        measuredHeight = bitmap.getHeight() + getPaddingTop()+getPaddingBottom();
        measuredWidth = bitmap.getWidth() + getPaddingRight()+getPaddingLeft();
        bitmap.recycle();
    }
    public void setLevel(byte level){
        this.level = level;
        // invalidate must be called on the UI thread, unlike the left meter's postInvalidate.
        invalidate();
    }
    public RightVisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawing();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (visualizerBitmap!=null){
            // Level 0 to 15 maps to the clip top: with height 300 and no padding, level 15 gives
            // 6, level 10 gives 106, and level 0 gives 306, which hides the meter.
            clipRect.top= getPaddingTop() + (15 - level) * (getHeight() / 15) + 6;
            canvas.save();
            canvas.clipRect(clipRect);
            canvas.setDrawFilter(drawFilter);
            canvas.drawBitmap(visualizerBitmap,bitmapLeft, bitmapTop,null);
            canvas.restore();
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the specs and always asks for the bitmap size plus padding.
        setMeasuredDimension(measuredWidth,measuredHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipRect.left = 0;
        // Empty clip until onDraw sets the top; the bottom stays at the view height.
        clipRect.top = h;
        clipRect.right = w;
        clipRect.bottom = h;
        loadBitmap();
    }
}
