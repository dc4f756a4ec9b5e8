/*
 * Robolectric tests of GiftActivity. It shows a loading view until the stub AdLoader delivers
 * items, then fills a grid with them. Clicking an item records its package in the default
 * preferences and opens its store listing. A pro_pageName extra shows a page link that opens the
 * update dialog. Each test starts with adList nulled and a Play Store package installed.
 */
package wetc.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import ads.AdItem;
import ads.AdLoader;
import wetc.mylibrary.AdDialogs;
import wetc.mylibrary.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class GiftActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noAdsYet() throws Exception {
        java.lang.reflect.Field ads = AdDialogs.class.getDeclaredField("adList");
        ads.setAccessible(true);
        // adList is static and would otherwise keep ads from another test class in the same run.
        ads.set(null, null);
        // Without a store package, delivered ads are not kept (see AdDialogsTest's load test), so
        // the grid would never fill.
        wetc.mylibrary.AdDialogsTest.installPlayStore(app);
    }

    @Test
    public void loadingShowsUntilTheAdsArriveAndAClickOpensTheListing() {
        GiftActivity gift = Robolectric.buildActivity(GiftActivity.class).setup().get();
        View loading = gift.findViewById(ViewIds.loadingView);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // With no pro_pageName extra, the page link stays hidden.
        assertEquals(View.GONE, gift.findViewById(ViewIds.pageLinkView).getVisibility());

        // deliver answers the listener that was registered while the activity was being set up;
        // idle then runs any UI work it posted to the main looper.
        AdLoader.deliver(Arrays.asList(new AdItem("com.one", "One", "", null), new AdItem("com.two", "Two", "", null)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, loading.getVisibility());
        GridView grid = gift.findViewById(ViewIds.giftGrid);
        assertEquals(2, grid.getAdapter().getCount());

        // Position 1 with a null view selects the second item, "com.two".
        grid.performItemClick(null, 1, 1);
        // The clicked package name is stored as both the key and the value.
        assertEquals("com.two", PreferenceManager.getDefaultSharedPreferences(app).getString("com.two", null));
        Intent listing = shadowOf(gift).getNextStartedActivity();
        // Only the start is compared because the referrer continues past utm_source=GridView.
        assertTrue(listing.getDataString().startsWith("market://details?id=com.two&referrer=utm_source%3DGridView"));

        gift.findViewById(ViewIds.closeButton).performClick();
        assertTrue(gift.isFinishing());
    }

    @Test
    public void pageLinkOpensTheUpdateDialog() {
        GiftActivity gift = Robolectric.buildActivity(GiftActivity.class,
                new Intent(app, GiftActivity.class).putExtra("pro_pageName", "com.pro")).setup().get();
        View link = gift.findViewById(ViewIds.pageLinkView);
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.pro", shadowOf(gift).getNextStartedActivity().getDataString());
    }
}
