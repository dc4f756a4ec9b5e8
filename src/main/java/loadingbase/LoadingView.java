/*
 * A TextView that pulses its alpha while it is visible on screen. Attaching to a window and any
 * visibility change of the view or a parent rerun pulse. pulse starts the animation when the view
 * is shown and none is running, and clears it when the view is hidden; detaching clears it too.
 */
package loadingbase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Shows that something loads, in its style, while it is shown in a window.
 */
public class LoadingView extends TextView {

    private LoadingStyle loadingStyle = LoadingStyle.TEXT;

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoadingBuilder(LoadingStyle loadingBuilder) {
        this.loadingStyle = loadingBuilder;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        pulse();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Visibility can change before attach, and this check keeps pulse from starting on a view
        // that is not in a window.
        if (isAttachedToWindow()) {
            pulse();
        }
    }

    /**
     * Pulses while the view is shown, and stops once it or a parent is hidden.
     */
    private void pulse() {
        if (!isShown()) {
            clearAnimation();
        } else if (getAnimation() == null && loadingStyle == LoadingStyle.TEXT) {
            Animation pulse = new AlphaAnimation(1f, 0.3f);
            pulse.setDuration(800);
            // Fades from 1 to 0.3 and back, 800 ms each way, without end.
            pulse.setRepeatMode(Animation.REVERSE);
            pulse.setRepeatCount(Animation.INFINITE);
            startAnimation(pulse);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        clearAnimation();
        super.onDetachedFromWindow();
    }
}
