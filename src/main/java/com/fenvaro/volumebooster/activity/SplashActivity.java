/*
 * Shows the consent screen on first launch and skips it afterwards. The "is_first_open" flag
 * (default true) is loaded in onCreate after the views exist. When the flag is true the layout is
 * shown, and the main screen opens only after the box is checked and Next is pressed, which clears
 * the flag. When it is false the layout is hidden and MainActivity starts after 2.5 seconds
 * through a Handler whose callbacks onDestroy removes. The privacy link opens PrivacyActivity with
 * a fixed policy URL.
 */
package com.fenvaro.volumebooster.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.fenvaro.volumebooster.R;

import window.WindowHelper;

import wetc.mylibrary.StatusBarUtils;
import wetc.mylibrary.activity.PrivacyActivity;

public class SplashActivity extends AppCompatActivity {
    private SharedPreferences prefs;
    private AppCompatCheckBox agreeCheckBox;
    private Button nextButton;
    private boolean firstOpen;
    private RelativeLayout splashLayout;
    private TextView privacyLink;
    /**
     * Holds the delayed start; onDestroy clears it so goToMain never runs after this activity is
     * destroyed.
     */
    private final Handler mainStartHandler = new Handler();

    private void scheduleMainStart() {
        // A first launch waits for consent instead of a timer.
        if (!firstOpen) {
            mainStartHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SplashActivity.this.goToMain();
                }
            }, 2500L);
        }
    }

    private void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("splash_to_main", true);
        startActivity(intent);
        // Finishing removes this screen, so Back from the main screen does not return to it.
        finish();
    }

    private void loadFirstOpenFlag() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key counts as a first launch.
        firstOpen = prefs.getBoolean("is_first_open", true);
    }

    private void initWindowAndViews() {
        StatusBarUtils.setTransparentStatusBar(this);

        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Lets the layout extend behind the navigation bar while keeping the insets stable.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        window.getDecorView().setSystemUiVisibility(flags);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // An ARGB value with alpha 0x4D, so the navigation bar is translucent.
        window.setNavigationBarColor(0x4D212121);

        setContentView(R.layout.activity_splash);

        agreeCheckBox = findViewById(R.id.agree_checkbox);
        nextButton = findViewById(R.id.next_button);
        splashLayout = findViewById(R.id.splash_layout);
        privacyLink = findViewById(R.id.privacy_link);
    }

    private void openPrivacyPolicy() {
        Intent intent = new Intent(this, PrivacyActivity.class);
        intent.putExtra("privacy_url", "https://policy.example/PrivacyPolicy.txt");
        startActivity(intent);
    }

    private void onConfirmClicked() {
        if (agreeCheckBox.isChecked() && firstOpen) {
            // commit writes synchronously, so the flag is stored before MainActivity starts, and
            // later launches skip the consent layout.
            prefs.edit().putBoolean("is_first_open", false).commit();
            goToMain();
        }
    }

    private void setupLayout() {
        // Needs loadFirstOpenFlag to have run first.
        splashLayout.setVisibility(firstOpen ? View.VISIBLE : View.GONE);
        scheduleMainStart();
    }

    private void bindListeners() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.next_button:
                        onConfirmClicked();
                        break;
                    case R.id.privacy_link:
                        openPrivacyPolicy();
                        break;
                    default:
                        break;
                }
            }
        };

        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Next is usable only while the box is checked; its starting state comes from the
                // layout.
                nextButton.setEnabled(isChecked);
            }
        });

        nextButton.setOnClickListener(clickListener);
        privacyLink.setOnClickListener(clickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Display cutout modes exist from API 28, and the short-edge mode lets the window extend
        // into the cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            int shortEdge = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            WindowHelper.setCutoutMode(attrs, shortEdge);
            getWindow().setAttributes(attrs);
        }

        initWindowAndViews();
        // The flag loads after the views exist and before setupLayout, which reads it.
        loadFirstOpenFlag();
        setupLayout();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mainStartHandler.removeCallbacksAndMessages(null);
    }
}
