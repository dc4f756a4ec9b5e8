/*
 * Robolectric tests that drive AdDialogs through a Host activity: the rate dialog's star
 * animation, star and checkbox clicks, loading ads into its ad block, the update dialog and the
 * leaving popup. Before each test, setUp clears two pieces of static state, AdDialogs' adList and
 * the stub AdLoader's waiting listener, so no ads carry over. Ads arrive only when a test calls
 * loadAds and then AdLoader.deliver. Timed behaviour is advanced by idling the main looper, and
 * drawables are checked by the resource id each was created from.
 */
package wetc.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import ads.AdItem;
import ads.AdLoader;

@RunWith(RobolectricTestRunner.class)
public class AdDialogsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A fresh Host is built in setUp for every test, so finishing it in one test never affects
     * another.
     */
    private Activity activity;

    /** An activity that exits through onFinished, as the main screen does. */
    public static class Host extends Activity implements OnFinishedListener {
        @Override
        public void onFinished() {
            // finish() is what makes activity.isFinishing() true, which the tests use as proof
            // that an exit path reached onFinished.
            finish();
        }
    }

    @Before
    public void setUp() throws Exception {
        // adList is static and outlives a single test, so it is nulled by reflection; a renamed
        // field makes getDeclaredField throw and fails setUp, hence throws Exception.
        java.lang.reflect.Field ads = AdDialogs.class.getDeclaredField("adList");
        ads.setAccessible(true);
        // The first null is the receiver, ignored for a static field; the second is the value
        // written.
        ads.set(null, null);
        // release clears the stub loader's static listener, so a deliver call cannot reach a
        // listener registered in an earlier test.
        new AdLoader().release();
        // setup() takes the activity through create, start and resume, so it has a window that
        // dialogs can attach to.
        activity = Robolectric.buildActivity(Host.class).setup().get();
    }

    /**
     * Registers a package named as the Play Store with the shadow package manager, so store checks
     * find it; public static so GiftActivityTest can reuse it.
     */
    public static void installPlayStore(Application app) {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        shadowOf(app.getPackageManager()).installPackage(store);
    }

    private View rate() {
        // Assumes this call shows a dialog, because getLatestDialog returns whichever dialog was
        // shown last; the returned decor view is the root the tests search by id.
        AdDialogs.showRateDialogIfNeeded(activity, true, true, true);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private boolean rated() {
        // hasRated reads state that outlives the activity; the test at 122 shows it is kept in the
        // default shared preferences.
        return AdDialogs.hasRated(app);
    }

    private static int res(View root, int id) {
        // Fails with a ClassCastException if the id is not an ImageView; the shadow reports the
        // resource id the drawable was loaded from, so it can be compared with DrawableIds.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rateDialogAnimatesItsStarsAndHidesTheAdBlockWithoutAds() {
        View dialog = rate();
        // With adList null, the ad block is hidden as soon as the dialog shows.
        assertEquals(View.GONE, dialog.findViewById(ViewIds.adContainer).getVisibility());
        // idleFor moves the paused main looper clock forward and runs the delayed tasks that fall
        // due: at 1500 ms star5 is filled and the hint fully opaque, and by 2100 ms star1 is empty
        // again and the hint has faded to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(DrawableIds.starFilled, res(dialog, ViewIds.star5));
        assertEquals(1f, dialog.findViewById(ViewIds.starHint).getAlpha(), 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(DrawableIds.starEmpty, res(dialog, ViewIds.star1));
        assertEquals(0f, dialog.findViewById(ViewIds.starHint).getAlpha(), 0f);
    }

    @Test
    public void lowStarsThankAndMarkRatedOnExit() {
        View dialog = rate();
        // 2500 ms is past every timing checked in the first test, so the click lands after the
        // star animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // Clicking star2 fills stars up to 2, leaves star3 empty and marks rated at once, before
        // exit.
        dialog.findViewById(ViewIds.star2).performClick();
        assertEquals(DrawableIds.starFilled, res(dialog, ViewIds.star2));
        assertEquals(DrawableIds.starEmpty, res(dialog, ViewIds.star3));
        assertTrue(rated());
        dialog.findViewById(ViewIds.exitButton).performClick();
        // The toast text, including its leading and trailing spaces, must match exactly.
        assertEquals(" Thank you very much for your stars! ", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // Once rated, Back exits at once.
        Host again = Robolectric.buildActivity(Host.class).setup().get();
        // The rated state outlives the first Host, so a second request finishes the new activity
        // without showing a dialog.
        AdDialogs.showRateDialogIfNeeded(again, true, true, true);
        assertTrue(again.isFinishing());
    }

    @Test
    public void highStarsOpenTheStoreAndTheCheckboxMarksRatedOnExit() {
        View dialog = rate();
        dialog.findViewById(ViewIds.star5).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Clearing the default preferences resets the rated state, so the checkbox path starts
        // from unrated.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        dialog = rate();
        dialog.findViewById(ViewIds.checkboxLayout).performClick();
        assertEquals(DrawableIds.checkboxOn, res(dialog, ViewIds.checkboxIcon));
        // Ticking the checkbox only swaps its icon; rated becomes true only when exit is clicked.
        assertFalse(rated());
        dialog.findViewById(ViewIds.exitButton).performClick();
        assertTrue(rated());
        dialog.findViewById(ViewIds.checkboxLayout).performClick();
    }

    @Test
    public void loadedAdsFillTheAdBlockWhoseInstallOpensTheListing() {
        List<AdItem> none = AdDialogs.getAdList();
        // Before any load, getAdList is null.
        assertNull(none);
        AdDialogs.loadAds(app, null);
        AdLoader.deliver(Collections.singletonList(new AdItem("com.other.app", "Other", "Brief", null)));
        // No store is installed yet, so the delivered items are not kept and the list stays null.
        assertNull(AdDialogs.getAdList());

        installPlayStore(app);
        assertTrue(AdDialogs.isPlayStoreInstalled(app));
        assertFalse(AdDialogs.isPackageInstalled(app, "com.other.app"));
        // A one-element array lets the lambda record the delivered list, since a lambda can only
        // capture effectively final locals.
        final List[] told = {null};
        AdDialogs.loadAds(app, adList -> told[0] = adList);
        List<AdItem> items = Collections.singletonList(new AdItem("com.other.app", "Other", "Brief", null));
        AdLoader.deliver(items);
        // assertSame shows the callback gets the very list instance that was delivered, not a
        // copy.
        assertSame(items, told[0]);
        assertEquals(items, AdDialogs.getAdList());

        View dialog = rate();
        assertEquals(View.VISIBLE, dialog.findViewById(ViewIds.adContainer).getVisibility());
        assertEquals("Other", ((TextView) dialog.findViewById(ViewIds.adTitle)).getText().toString());
        // With the item's last constructor argument null, the ad image shows adPlaceholder.
        assertEquals(DrawableIds.adPlaceholder, res(dialog, ViewIds.adImage));
        dialog.findViewById(ViewIds.adInstall).performClick();
        Intent listing = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.vending", listing.getPackage());
        // The listing intent targets the store package, and its referrer is URL-encoded:
        // "utm_source=Exit&utm_medium=click_download" becomes %3D and %26.
        assertEquals("market://details?id=com.other.app&referrer=utm_source%3DExit%26utm_medium%3Dclick_download",
                listing.getDataString());
    }

    @Test
    public void updateDialogConfirmOpensTheStore() {
        AdDialogs.showUpdateDialog(activity, "com.new.version");
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog buttons dispatch their listener through a Handler message, so the looper
        // must idle before the started activity can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.new.version", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void withNothingToOpenTheStoreLinkStarsAndUpdateGoOn() {
        // With checkActivities on, startActivity throws ActivityNotFoundException when nothing
        // resolves the intent; the test passes only if star4 still marks rated and the update
        // dialog still closes.
        shadowOf(app).checkActivities(true);
        rate().findViewById(ViewIds.star4).performClick();
        assertTrue(rated());
        AdDialogs.showUpdateDialog(activity, "com.new.version");
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(update.isShowing());
    }

    @Test
    public void leavingPopupClosesTheActivity() throws Exception {
        AdDialogs.showLeavingPopupAndExit(activity);
        // The popup does not finish the activity at once.
        assertFalse(activity.isFinishing());
        // The wait is real time rather than looper time; 1800 ms must cover the popup's delay, and
        // idle then runs whatever was posted to the main looper.
        Thread.sleep(1800);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
