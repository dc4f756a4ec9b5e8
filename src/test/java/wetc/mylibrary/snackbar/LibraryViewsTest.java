/*
 * Robolectric checks of several library helpers. ZLoadingTextView shows a default or
 * attribute-given text and runs its pulse animation only while it is effectively visible.
 * StatusBarUtils sets the translucent status flag and rounds dp to pixels. SnackContainer empties
 * its queue once detached. ADApplication's adManager stays null in the test application.
 */
package wetc.mylibrary.snackbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.fenvaro.volumebooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wetc.mylibrary.ADApplication;
import wetc.mylibrary.StatusBarUtils;
import wetc.mylibrary.loading.ZLoadingTextView;

@RunWith(RobolectricTestRunner.class)
public class LibraryViewsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void loadingTextShowsItsAttributeOrLoading() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With a null attribute set the text falls back to "Loading".
        ZLoadingTextView plain = new ZLoadingTextView(activity, null);
        ZLoadingTextView given = new ZLoadingTextView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.z_text, "Please wait").build());
        FrameLayout root = new FrameLayout(activity);
        root.addView(plain);
        root.addView(given);
        // The views are attached to a window so that attach and visibility callbacks run.
        activity.setContentView(root);
        assertEquals("Loading", plain.getText().toString());
        assertEquals("Please wait", given.getText().toString());
        // The pulse runs only while the view shows.
        assertNotNull(plain.getAnimation());
        plain.setVisibility(View.GONE);
        assertNull(plain.getAnimation());
        plain.setVisibility(View.VISIBLE);
        assertNotNull(plain.getAnimation());
        // Hiding only the parent also clears the animation, so the view follows its ancestors'
        // visibility, not just its own.
        root.setVisibility(View.INVISIBLE);
        assertNull(plain.getAnimation());
    }

    @Test
    public void statusBarBecomesTransparentAndDpRound() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StatusBarUtils.setTransparentStatusBar(activity);
        // The flag is tested as a bit, since other window flags may also be set.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
        // The expected value is 30 dp times the display density, rounded: at density 2.625, 78.75
        // rounds to 79.
        assertEquals(Math.round(30 * app.getResources().getDisplayMetrics().density), StatusBarUtils.dpToPx(app, 30));
    }

    @Test
    public void snackContainerBuildsAndEmptiesItsQueueWhenDetached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SnackContainer container = new SnackContainer(activity, null);
        FrameLayout root = new FrameLayout(activity);
        root.addView(container);
        activity.setContentView(root);
        // Removing the container detaches it from the window, and after that its queue must be
        // empty.
        root.removeView(container);
        assertTrue(container.isQueueEmpty());
    }

    @Test
    public void applicationWithAdsDisabledRegistersNothing() throws Exception {
        // Field.get throws IllegalArgumentException unless the Robolectric application is an
        // ADApplication, so this also checks the application class in use.
        java.lang.reflect.Field manager = ADApplication.class.getDeclaredField("adManager");
        manager.setAccessible(true);
        assertNull(manager.get(app));
    }
}
