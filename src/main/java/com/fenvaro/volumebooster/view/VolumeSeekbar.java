/*
 * A vertical 0..100 bar whose thumb is drawn here while the fill is sized by the listener.
 * setProgress clamps the value and reports the filled height through onHeightChanged, and
 * onSizeChanged calls it again so the height follows a resize. A drag maps the touch height to a
 * value and reports onProgressChanged only when the value changes, and lifting the finger reports
 * onStopTracking.
 */
package com.fenvaro.volumebooster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical bar of 0..100, filled from the bottom. The fill itself is the view behind it, sized
 * through onHeightChanged; this view draws the thumb and takes the drags.
 */
public class VolumeSeekbar extends View {

    public interface OnProgressChangedListener {
        /** A drag moved the bar to a new value. */
        void onProgressChanged(int progress);

        /** The filled height in pixels. */
        void onHeightChanged(int height);

        /** The finger was lifted. */
        void onStopTracking(VolumeSeekbar seekbar);
    }

    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private OnProgressChangedListener listener;

    public VolumeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setColor(Color.WHITE);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamped so the reported height never exceeds the view or drops below 0; for example, 130
        // becomes 100.
        this.progress = Math.max(0, Math.min(100, progress));
        if (listener != null) {
            listener.onHeightChanged(filledHeight());
        }
        invalidate();
    }

    private int filledHeight() {
        // Integer math: a 250 px bar at 37 gives 250 * 37 / 100 = 92 px.
        return getHeight() * progress / 100;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before the first layout getHeight was 0, so the reported height was 0; this recomputes
        // it with the real height.
        setProgress(progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() - filledHeight();
        // The thumb centre is kept one radius from both ends so the circle is never cut off; at
        // progress 0 it sits at the height minus half the width.
        canvas.drawCircle(getWidth() / 2f, Math.max(getWidth() / 2f, Math.min(getHeight() - getWidth() / 2f, y)),
                getWidth() / 2f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A zero height would divide by zero in the value calculation below.
        if (!isEnabled() || getHeight() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (listener != null) {
                listener.onStopTracking(this);
            }
            return true;
        }
        // A touch at the top gives 100 and at the bottom 0; on a 200 px bar a touch at y = 50
        // gives round(150 * 100 / 200) = 75, and touches outside the view are clamped.
        int value = Math.max(0, Math.min(100, Math.round((getHeight() - event.getY()) * 100 / getHeight())));
        // Skipping an equal value avoids repeated callbacks while the finger rests.
        if (value != progress) {
            setProgress(value);
            if (listener != null) {
                listener.onProgressChanged(value);
            }
        }
        return true;
    }
}
