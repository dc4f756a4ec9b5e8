/*
 * Draws a vertical slider whose thumb position maps to a gain from -15 to +15 dB. It shows the
 * level by clipping a scaled fill image to the area below the thumb. onSizeChanged derives
 * trackHeight and dbStep, loads the images, then calls setDBValue(0), so any value set before the
 * first size change is replaced. Touch moves store a delta, and the next onDraw applies it, clamps
 * it and converts the position back into dBValue. setCurrentDBValue instead glides the thumb over
 * 50 frames, with each onDraw advancing one step.
 */
package com.fenvaro.eqlibrary.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import constants.ResourceConstants;
import resources.ResourceIds;

public class EqulizerSeekBar extends View {
    public interface ChangeListener {

    }

    public void setOnSeekBarChangeListener(ChangeListener l) {

    }

    public float density;
    private Paint paint;

    private boolean showValue = false;

    private int dBValue;
    private boolean enabled = true;
    /**
     * Pixels per dB: it stays 1 until onSizeChanged sets it to trackHeight / 30, which spans the
     * 30 dB range.
     */
    private float dbStep = 1.0f;
    /**
     * Only top follows the thumb; left, right and bottom hold the view's width and height, so
     * clipping to this rect exposes the fill below the thumb.
     */
    private RectF thumbRect = new RectF();
    private Bitmap trackBitmap = null;
    private Bitmap scaledBitmap = null;
    private Bitmap thumbBitmap = null;
    private int bitmapLeft = 0;
    /**
     * The height between the top and bottom padding, over which thumbRect.top ranges from
     * topOffset to topOffset + trackHeight.
     */
    private int trackHeight = 0;

    private int topOffset;
    private float lastTouchY = 0.0f;
    private float touchDelta = 0.0f;
    private boolean touched = false;
    private boolean released = false;
    private boolean needsLayout = true;
    private boolean dirty = true;

    private int bitmapResId = ResourceConstants.defaultBitmapResId;
    private int currentIndex;
    /**
     * When true, the next onDraw leaves the thumb position and dBValue untouched; onDraw then
     * resets it.
     */
    boolean skipDraw = false;
    private float startOffset;
    private float fromTop;

    private final int stateIdle = 1;
    private final int stateAnimate = 2;
    private final int stateSettle = 3;
    private int state = stateIdle;
    /**
     * Eased fractions of the glide distance, one per animation frame.
     */
    private float[] animSteps = new float[50];

    private void startAnimation() {
        state = stateAnimate;
        stepAnimation();
    }

    private void initialize() {
        dirty = true;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.WHITE);
        paint.setTextSize(25 * density);
        paint.setFakeBoldText(true);
        thumbBitmap = BitmapFactory.decodeResource(getResources(), enabled ? ResourceIds.thumbResId() : ResourceIds.disabledThumbResId());
        DecelerateInterpolator interpolator = new DecelerateInterpolator();
        final float fract = 1.0f / animSteps.length;
        for (int i = 0; i < animSteps.length; i++) {
            // Sampling at (i + 1) / 50 makes the last entry interpolate 1.0, so the glide ends
            // exactly on its target.
            animSteps[i] = interpolator.getInterpolation((i + 1) * fract);
        }
    }

    public EqulizerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        initialize();
    }

    private void loadBitmaps() {
        // Any decode or scaling failure is only logged, which leaves the fields not yet assigned
        // with their earlier bitmaps.
        try {
            // Without a size, nothing loads and topOffset keeps its previous value.
            if (getWidth() > 0 && getHeight() > 0) {
                thumbBitmap = BitmapFactory.decodeResource(getResources(), enabled ? ResourceIds.thumbResId() : ResourceIds.disabledThumbResId());
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), bitmapResId);
                Bitmap trackSource = BitmapFactory.decodeResource(getResources(), ResourceIds.trackResId());
                Matrix matrix = new Matrix();
                // The scale comes from the fill image's height and is applied to the track image
                // too; for example, a 600 px image and a 300 px track give 0.5, with the width
                // unchanged.
                matrix.postScale(1.0f, 1.0f * trackHeight / bitmap.getHeight());
                if (trackSource != null) {
                    trackBitmap = Bitmap.createBitmap(trackSource, 0, 0, trackSource.getWidth(), trackSource.getHeight(), matrix, false);
                }
                scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                if (scaledBitmap != null) {
                    bitmapLeft = (getWidth() - scaledBitmap.getWidth()) / 2;
                }
                topOffset = getPaddingTop();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);

            if (trackBitmap != null) {
                canvas.drawBitmap(trackBitmap, bitmapLeft, topOffset, null);
            }

            if (!skipDraw) {
                if (dirty) {
                    // Clamps the thumb to [topOffset, topOffset + trackHeight]. The delta is
                    // cleared once applied, so each touch delta is applied once.
                    float newTop = thumbRect.top + touchDelta;
                    if (newTop < topOffset) {
                        newTop = topOffset;
                    } else if (newTop > topOffset + trackHeight) {
                        newTop = topOffset + trackHeight;
                    }
                    thumbRect.top = newTop;
                    touchDelta = 0.0f;
                }
                // Map the thumb position onto the -15..+15 dB range
                int value = (int) (Math.rint((trackHeight - (thumbRect.top - getPaddingTop())) / dbStep) - 15.0);
                dBValue = value;
            }

            touched = false;
            if (scaledBitmap != null) {
                canvas.save();
                // Only the part of the fill image from the thumb down to the view's bottom is
                // drawn.
                canvas.clipRect(thumbRect);
                canvas.drawBitmap(scaledBitmap, bitmapLeft, getPaddingTop(), null);
                canvas.restore();
            }

            if (thumbBitmap != null) {
                canvas.drawBitmap(thumbBitmap, (getWidth() - thumbBitmap.getWidth()) / 2, thumbRect.top - thumbBitmap.getHeight() / 2, null);
                // The label baseline sits 2 dp above the thumb image and is clamped to the top
                // padding so it stays visible.
                float valueTop = thumbRect.top - (thumbBitmap.getHeight() / 2 + (2 * density));
                // if touched, draw current db value at y
                float valueLeft = bitmapLeft + thumbBitmap.getWidth() / 2;
                if (valueTop < getPaddingTop()) {
                    valueTop = getPaddingTop();
                }

                // Shifts the label left roughly by its width: 7 dp for 0, 12 dp for a signed
                // single digit, and 21 dp for two digits.
                if (dBValue <= 9 && dBValue >= -9) {
                    valueLeft = valueLeft - ((dBValue == 0) ? 7 * density : 12 * density);
                } else {
                    valueLeft = valueLeft - 21 * density;
                }
                if (showValue) {
                    canvas.drawText((dBValue > 0) ? ("+" + String.valueOf(dBValue)) : String.valueOf(dBValue), valueLeft, valueTop, paint);
                }
            }
            skipDraw = false;
            // Each step runs once per rendered frame, and stepAnimation invalidates again until
            // the steps run out.
            if (state == stateAnimate) {
                stepAnimation();
            }
            // Later redraws without new input skip the clamp block until a touch or a setter sets
            // dirty again.
            dirty = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        needsLayout = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        thumbRect.left = 0;
        thumbRect.top = h;
        thumbRect.right = w;
        thumbRect.bottom = h;
        trackHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // loadBitmaps sets topOffset and dbStep is computed next, and setDBValue needs both, hence
        // this order.
        loadBitmaps();
        dbStep = (1.0f * trackHeight) / 30f;
        // Places the thumb at topOffset + 15 * dbStep, mid-track, after every size change.
        setDBValue(0);//gain

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float y = 0;

        // Returning false while disabled lets the event go to other views.
        if (!enabled) {
            return false;
        }
        touched = true;
        y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press counts only within two thirds of the thumb image's height around
                // thumbRect.top; for example, a 60 px thumb accepts presses within 40 px.
                boolean contained = event.getY() >= (thumbRect.top - 2 * thumbBitmap.getHeight() / 3) && event.getY() <= (thumbRect.top + 2 * thumbBitmap.getHeight() / 3);
                if (!contained) {
                    // Declining the press lets the parent take the gesture, while accepting it
                    // stops the parent from intercepting the drag.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);

                thumbBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.pressedThumbResId());
                released = false;
                lastTouchY = event.getY();
                showValue = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                thumbBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.thumbResId());
                released = true;
                showValue = false;
                break;
            case MotionEvent.ACTION_UP:
                thumbBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.thumbResId());
                released = true;
                showValue = false;
                break;
            case MotionEvent.ACTION_MOVE:
                released = false;
                float posY = event.getY();
                // The delta is measured from the previous event, so onDraw adds it to the current
                // top.
                touchDelta = posY - lastTouchY;
                lastTouchY = y;
                break;
            default:
                // Other actions are consumed without a redraw.
                return true;
        }

        dirty = true;
        invalidate();
        return true;
    }

    public void setCurrentDBValue(int value) {
        needsLayout = false;
        // +15 dB maps to the top of the track and -15 dB to the bottom; for example, dbStep 10 and
        // a value of 5 give topOffset + 100.
        float to = (topOffset + (15 - value) * dbStep);
        // Stored as a distance so that each step can scale it by an eased fraction.
        startOffset = to - thumbRect.top;
        fromTop = thumbRect.top;
        currentIndex = 0;
        startAnimation();
    }

    /**
     * Returns the value last computed in onDraw or passed to setDBValue, so during a glide it
     * trails the target.
     */
    public int getCurrentDBValue() {
        return dBValue;
    }

    public void setDBValue(int value) {

        needsLayout = false;
        dBValue = value;
        thumbRect.top = topOffset + (15 - dBValue) * dbStep;
        // Clears any pending drag delta so it is not added to the new position.
        touchDelta = 0.0f;
        dirty = true;
        invalidate();
    }

    /**
     * Separate from View's own enabled state: only this flag gates touches and picks the thumb
     * image.
     */
    public void setEnable(boolean enabled) {
        this.enabled = enabled;
        thumbBitmap = BitmapFactory.decodeResource(getResources(), enabled ? ResourceIds.thumbResId() : ResourceIds.disabledThumbResId());
        invalidate();
    }

    private void stepAnimation() {
        int index = currentIndex;
        // Each call advances one of the 50 steps, and after the last one the state becomes settle
        // and no more redraws are requested.
        if (index < animSteps.length) {
            needsLayout = false;
            thumbRect.top = fromTop + (startOffset * animSteps[index]);
            touchDelta = 0.0f;
            currentIndex++;
            dirty = true;
            invalidate();
        } else {
            state = stateSettle;
            currentIndex = 0;
        }
    }
}
