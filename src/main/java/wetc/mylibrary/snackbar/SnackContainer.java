/*
 * Frame layout that queues pending snacks and animates itself in from below and out downward.
 * hideRunnable starts the exit animation; when that animation ends, the listener clears the child
 * views, then either moves on to the queued entries or hides the container once the queue is
 * empty. Detaching cancels both animations, drops a pending hideRunnable and empties the queue.
 */
package wetc.mylibrary.snackbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import java.util.LinkedList;
import java.util.Queue;

class SnackContainer extends FrameLayout {
    private abstract static class SnackData {
    }
    /**
     * Raw FIFO queue: poll removes the head entry, and peek reads it without removing it.
     */
    private Queue pendingSnacks = new LinkedList();
    private AnimationSet enterAnimation;
    private AnimationSet exitAnimation;
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // The exit animation runs only while the container is shown.
            if (SnackContainer.this.getVisibility() == View.VISIBLE) {
                SnackContainer.this.startAnimation(SnackContainer.this.exitAnimation);
            }
        }
    };

    private void initAnimations() {
        // false means each child animation keeps its own interpolator instead of sharing the
        // set's.
        this.enterAnimation = new AnimationSet(false);
        // Y moves from one own height below to its resting place.
        Animation flyInAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F,
                Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        Animation fadeInAnim = new AlphaAnimation(0.0F, 1.0F);
        this.enterAnimation.addAnimation(flyInAnim);
        this.enterAnimation.addAnimation(fadeInAnim);
        this.exitAnimation = new AnimationSet(false);
        // Mirror of the fly-in: Y goes from the resting place to one own height below, while alpha
        // falls from 1 to 0.
        Animation flyOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
        Animation fadeOutAnim = new AlphaAnimation(1.0F, 0.0F);
        this.exitAnimation.addAnimation(flyOutAnim);
        this.exitAnimation.addAnimation(fadeOutAnim);
        // Set on the AnimationSet, so both children run for 300 ms; the enter set is given no
        // duration here.
        this.exitAnimation.setDuration(300L);
        this.exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // Clears the snack views that just animated out before anything else is added.
                SnackContainer.this.removeAllViews();
                if (!SnackContainer.this.pendingSnacks.isEmpty()) {
                    SnackContainer.this.pendingSnacks.poll();
                    SnackContainer.this.showNextSnack(null);
                }

                // Checked again after the poll above, since that poll may have emptied the queue.
                if (!SnackContainer.this.isQueueEmpty()) {
                    SnackContainer.this.pendingSnacks.peek();
                    SnackContainer.this.showPendingSnack(null);
                } else {
                    // The container hides only once the queue is empty.
                    SnackContainer.this.setVisibility(View.GONE);
                }

            }
        });
    }

    // Always fails with a NullPointerException.
    private void showNextSnack(SnackData data) {
        throw null;
    }

    // Always fails with a NullPointerException.
    private void prepareSnack(SnackData data) {
        throw null;
    }

    private void showPendingSnack(SnackData data) {
        this.showSnack(data, false);
    }

    private void showSnack(SnackData data, boolean animate) {
        // Made visible first, which hideRunnable later requires before it starts the exit
        // animation.
        this.setVisibility(View.VISIBLE);
        this.prepareSnack(data);
        throw null;
    }

    public boolean isQueueEmpty() {
        return this.pendingSnacks.isEmpty();
    }

    public SnackContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is the only constructor, so both animation fields are set before hideRunnable or
        // onDetachedFromWindow can use them.
        this.initAnimations();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelled before the queue is cleared, so a running exit stops along with the queue it
        // would advance.
        this.enterAnimation.cancel();
        this.exitAnimation.cancel();
        // Removes any pending post of hideRunnable, so the exit cannot start after detach.
        this.removeCallbacks(this.hideRunnable);
        this.pendingSnacks.clear();
    }
}
