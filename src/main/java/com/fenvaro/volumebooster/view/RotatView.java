package com.fenvaro.volumebooster.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenvaro.volumebooster.R;

/**
 * Boost dial. The degree is measured clockwise from the bottom, like ArcProgressView's sweep, and
 * a turn by touch stays within [arc, 358 - arc], the span that MainActivity maps to 0..100. A touch
 * in the dead zone at the bottom keeps the dial at the end it was nearer to.
 */
public class RotatView extends View {

    public interface OnChangeListener {
        /** While the dial turns. */
        void onDataDegree(float degree);

        /** When the finger is lifted. */
        void onProgressUp(float degree);
    }

    private final Bitmap knob;
    private float degree;
    private int arc;
    private OnChangeListener listener;

    public RotatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        knob = BitmapFactory.decodeResource(getResources(), R.drawable.dial_knob);
    }

    public void setArc(int arc) {
        this.arc = arc;
    }

    public void setDegree(float degree) {
        this.degree = degree;
        invalidate();
    }

    public float getDegree() {
        return degree;
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(degree, getWidth() / 2f, getHeight() / 2f);
        canvas.drawBitmap(knob, (getWidth() - knob.getWidth()) / 2f, (getHeight() - knob.getHeight()) / 2f, null);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // atan2 on screen coordinates runs clockwise from 3 o'clock; 90 is the bottom.
                double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
                float fromBottom = (float) ((angle - 90 + 720) % 360);
                if (fromBottom < arc || fromBottom > 358 - arc) {
                    // 179 is the middle of the span for any arc.
                    fromBottom = degree < 179 ? arc : 358 - arc;
                }
                setDegree(fromBottom);
                if (listener != null) {
                    listener.onDataDegree(degree);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onProgressUp(degree);
                }
                return true;
            default:
                return true;
        }
    }
}
