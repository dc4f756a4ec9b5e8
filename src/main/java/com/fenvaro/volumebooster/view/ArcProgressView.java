/*
 * Draws a pie-shaped slice of a bitmap, so the image fills in like a ring as the sweep grows.
 * updateShader centers the bitmap at its natural size, turns it into the paint's shader and sets
 * arcRect to the bitmap's on-screen bounds. onDraw then sweeps from 90 degrees, the bottom of the
 * oval, by the current degree. Both are recomputed on each size change and each new image.
 */
package com.fenvaro.volumebooster.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.fenvaro.volumebooster.R;

/**
 * 弧形进度条
 */
public class ArcProgressView extends View {
    Context context;

    private Bitmap arcBitmap;
    private Paint paint;

    private float viewWidth;
    private float viewHeight;
    private float degree = 0;
    private RectF arcRect;

    public ArcProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        arcBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.arc_default);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // useCenter true gives a wedge through the center filled from the shader, so only the
        // swept part of the image shows.
        canvas.drawArc(arcRect, 90, degree, true, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
        updateShader();
    }

    public void setDegree(float degree){
        this.degree = degree;
        invalidate();
    }

    public void setImageResource(int resId) {
        arcBitmap = BitmapFactory.decodeResource(getResources(), resId);

        updateShader();

        postInvalidate();
    }

    /**
     * Before the first onSizeChanged the view size is 0, so this centers on the origin;
     * onSizeChanged recomputes it.
     */
    private void updateShader() {
        Bitmap shaderBitmap = arcBitmap;

        float width = shaderBitmap.getWidth();
        float height = shaderBitmap.getHeight();
        RectF bitmapRect = new RectF(0, 0, width, height);
        // Same size as the bitmap, so the matrix is only a translation: a 300 by 300 image in a
        // 400 by 400 view lands at 50,50 to 350,350.
        RectF dstRect = new RectF(viewWidth / 2 - width / 2, viewHeight / 2 - height / 2,
                viewWidth / 2 + width / 2, viewHeight / 2 + height / 2);

        Matrix matrix = new Matrix();
        matrix.setRectToRect(bitmapRect, dstRect, Matrix.ScaleToFit.CENTER);
        Shader roundRectShader = new BitmapShader(shaderBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        roundRectShader.setLocalMatrix(matrix);
        paint.setShader(roundRectShader);

        // arcRect gets the same mapped bounds, so the wedge's oval matches the image.
        matrix.mapRect(arcRect, bitmapRect);
    }
}
