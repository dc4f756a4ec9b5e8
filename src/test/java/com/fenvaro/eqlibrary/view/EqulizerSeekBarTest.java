/*
 * Drives the seek bar with synthetic touches and draw calls on a 60 by 300 layout, checking thumb
 * drags clamped at 15 dB, a jumping versus an animated set, and refusal of touches when disabled.
 */
package com.fenvaro.eqlibrary.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EqulizerSeekBarTest {

    private EqulizerSeekBar bar;
    /**
     * The value advances on draw, so each check draws onto this bitmap first.
     */
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(60, 300, Bitmap.Config.ARGB_8888));

    @Before
    public void layOut() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        bar = new EqulizerSeekBar(RuntimeEnvironment.getApplication(), null);
        parent.addView(bar);
        // A 300 px track: 10 px a dB, 0 dB at y = 150.
        bar.measure(View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 60, 300);
    }

    private boolean touch(int action, float y) {
        // Touches land at x = 30, the bar's middle, so only y decides whether the thumb is hit;
        // the return tells whether the bar took the event.
        return bar.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 30, y, 0));
    }

    @Test
    public void dragOnTheThumbMovesTheValueWithinFifteenDecibels() {
        assertTrue(touch(MotionEvent.ACTION_DOWN, 150));
        // Moving from y = 150 to y = 120 is (150 - 120) / 10 = 3 dB.
        touch(MotionEvent.ACTION_MOVE, 120);
        bar.draw(canvas);
        assertEquals(3, bar.getCurrentDBValue());
        // Lifting the finger does not apply the last move again.
        touch(MotionEvent.ACTION_UP, 120);
        bar.draw(canvas);
        assertEquals(3, bar.getCurrentDBValue());
        // The press at y = 120 hits the thumb where it now sits; y = -400 would be (150 + 400) /
        // 10 = 55 dB, held at 15.
        assertTrue(touch(MotionEvent.ACTION_DOWN, 120));
        touch(MotionEvent.ACTION_MOVE, -400);
        bar.draw(canvas);
        assertEquals(15, bar.getCurrentDBValue());
        touch(MotionEvent.ACTION_UP, -400);

        // A press away from the thumb is left to the parent.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 290));
    }

    @Test
    public void setDBValueJumpsAndSetCurrentDBValueAnimates() {
        bar.setDBValue(-15);
        bar.draw(canvas);
        assertEquals(-15, bar.getCurrentDBValue());

        // One frame leaves the value only partway from -15 toward 10; sixty frames let it settle.
        bar.setCurrentDBValue(10);
        bar.draw(canvas);
        assertNotEquals(10, bar.getCurrentDBValue());
        for (int frame = 0; frame < 60; frame++) {
            bar.draw(canvas);
        }
        assertEquals(10, bar.getCurrentDBValue());
    }

    @Test
    public void disabledBarTakesNoTouch() {
        // Even a press on the thumb at the 0 dB line is refused.
        bar.setEnable(false);
        assertFalse(touch(MotionEvent.ACTION_DOWN, 150));
    }
}
