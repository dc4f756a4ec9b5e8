/*
 * Drives SplashActivity under Robolectric through its two launch paths, chosen by the
 * "is_first_open" default preference. On a first open the splash layout stays visible and no timer
 * forwards the user. The privacy link opens PrivacyActivity, and next moves on to MainActivity
 * only while the agree checkbox is checked, after which the flag is cleared. A returning user,
 * whose flag is already false, sees the layout hidden and is forwarded by a delayed post on the
 * main looper.
 */
package com.fenvaro.volumebooster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.fenvaro.volumebooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import wetc.mylibrary.activity.PrivacyActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstOpenAsksForConsentBeforeTheMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_layout).getVisibility());
        View next = splash.findViewById(R.id.next_button);
        assertFalse(next.isEnabled());
        // Three seconds is longer than the returning-user delay, so a first open shows no timed
        // forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());

        splash.findViewById(R.id.privacy_link).performClick();
        Intent privacy = shadowOf(splash).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        // Building the privacy intent into a real PrivacyActivity checks that its web view loads
        // the "privacy_url" extra.
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, privacy).setup().get();
        // The web view is taken as the first child of the content root.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(privacy.getStringExtra("privacy_url"), shadowOf(web).getLastLoadedUrl());

        CheckBox agree = splash.findViewById(R.id.agree_checkbox);
        agree.setChecked(true);
        assertTrue(next.isEnabled());
        // Unchecking disables next again, so the button follows the checkbox instead of staying
        // enabled after the first check.
        agree.setChecked(false);
        assertFalse(next.isEnabled());
        agree.setChecked(true);
        next.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(splash).getBoolean("is_first_open", true));
    }

    @Test
    public void returningUserIsForwardedAfterTheDelay() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("is_first_open", false).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, splash.findViewById(R.id.splash_layout).getVisibility());
        // The two idles bracket the forward delay: nothing has started by 2400 ms, and
        // MainActivity has started by 2600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("splash_to_main", false));
    }
}
