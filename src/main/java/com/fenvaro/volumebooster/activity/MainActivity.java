/*
 * Runs the boost screen, where a rotary dial, a vertical seekbar and four preset buttons (40, 60,
 * 80, 100) all set one boost level. That level is shown as a number whose color depends on it, and
 * it is passed to VbService. Dial degree and level convert through degree = 60 + level * 238 /
 * 100, so levels 0..100 map to 60..298 degrees. While a control moves, the level goes to
 * applyLevel; on release or on a preset tap it goes to saveLevel. The stored "enable" preference
 * follows the service's boost state and decides which controls are enabled; it is rewritten on
 * connect, on resume and on each power toggle. Broadcasts update the song view, the switch state
 * and the level.
 */
package com.fenvaro.volumebooster.activity;

import permission.PermissionDialogs;
import permission.PermissionHelper;
import app.permission.PermissionRequester;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.volume.PreferenceUtil;

import com.fenvaro.volumebooster.R;
import com.fenvaro.volumebooster.service.VbService;
import com.fenvaro.volumebooster.view.ArcProgressView;
import com.fenvaro.volumebooster.view.LeftVisualizerView;
import com.fenvaro.volumebooster.view.LevelButton;
import com.fenvaro.volumebooster.view.MusicView;
import com.fenvaro.volumebooster.view.RightVisualizerView;
import com.fenvaro.volumebooster.view.RotatView;
import com.fenvaro.volumebooster.view.VolumeSeekbar;

import visualizer.VisualizerListener;

import equalizer.IntentActions;

import music.BoostSession;
import music.MusicInfo;

import media.CaptureManager;
import media.ThemeManager;

import startup.StartupHelper;

import manager.ServiceManager;

import wetc.mylibrary.AdDialogs;
import wetc.mylibrary.OnFinishedListener;
import wetc.mylibrary.activity.PrivacyActivity;

public class MainActivity extends AppCompatActivity
        implements View.OnClickListener, VisualizerListener, OnFinishedListener {

    /**
     * Created in registerReceivers and used again in onDestroy, so onDestroy depends on
     * registerReceivers having run.
     */
    private BoostSession broadcastHelper;
    private LevelButton powerButton;
    private LevelButton level40Button;
    private LevelButton level60Button;
    private LevelButton level80Button;
    private LevelButton level100Button;
    private TextView volumeText;
    private TextView volumeLabel;
    private LinearLayout seekbarContainer;
    private VolumeSeekbar volumeSeekbar;
    private MusicView musicView;
    private LinearLayout rootPanel;
    private ImageView toggleIcon;
    private ImageView headerLabel;
    private ImageView privacyIcon;
    /**
     * This arc follows the dial's degree, and updateArcImage swaps its image by boost state; the
     * other arc is a local full-circle background.
     */
    private ArcProgressView arcView2;
    private RotatView progressDial;
    private LeftVisualizerView leftVisualizer;
    private RightVisualizerView rightVisualizer;
    /**
     * Gives a short tick on each live level change from the seekbar or the dial.
     */
    private Vibrator vibrator;

    /**
     * onDataDegree fires while the dial moves and applies the level live; onProgressUp fires on
     * release and persists it through saveLevel.
     */
    private RotatView.OnChangeListener dialListener = new RotatView.OnChangeListener() {
        @Override
        public void onProgressUp(float degree) {
            // This is the inverse of the degree formula: 298 gives 23800 / 238 = 100 and 60 gives
            // 0. The cast truncates, so 155 gives 9500 / 238 = 39.9, which becomes 39.
            int level = (int) (((degree - 60.0f) * 100.0f) / 238.0f);
            Log.e("RotatView", "up progress:" + level);
            if (VbService.getInstance() != null) {
                VbService.getInstance().saveLevel(level);
            }
        }

        @Override
        public void onDataDegree(float degree) {
            Log.e("RotatView", "dataDegree:" + degree);
            applyDegree(degree);
        }
    };

    /**
     * On connect, puts the stored level (default 10) onto the dial, arc and text and hands it to
     * the service. If boost is off it switches it on, so the screen ends up boosting whenever
     * startBoost succeeds.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            musicView.refreshSongInfo();
            try {
                int boostLevel = (int) PreferenceUtil.getPreference(
                        MainActivity.this,
                        "com.fenvaro.volumebooster.boost_level",
                        10
                );
                // Level 10 gives 60 + 2380 / 100 = 83 degrees, because integer division drops the
                // fraction.
                int degree = 60 + (boostLevel * 238) / 100;
                progressDial.setDegree(degree);
                arcView2.setDegree(degree);
                updateVolumeText(boostLevel);
                VbService.getInstance().saveLevel(boostLevel);

                // toggleBoost stores the enable flag from the service's result before
                // updateEnabledState reads it, so these three calls must keep this order.
                if (!VbService.getInstance().isBoostEnabled()) {
                    toggleBoost();
                    updateEnabledState();
                    updateArcImage(VbService.getInstance().isBoostEnabled());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    /**
     * One receiver serves two registrations: the song actions registered through BoostSession and
     * the three app actions registered in registerReceivers.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("xxx", "activity onReceive: " + action);

            // The song action names are looked up per context through IntentActions, unlike the
            // three fixed app action strings below.
            IntentActions.Companion names = IntentActions.Companion;

            if (names.getSongInfoAction(context).equals(action)) {
                if (musicView != null) {
                    musicView.setSongInfo(intent);
                }
            } else if (names.getPlayStateAction(context).equals(action)) {
                // A missing extra is read as not playing.
                boolean playing = intent.getBooleanExtra("isPlaying", false);
                if (musicView != null) {
                    musicView.setStateChange(playing);
                }
            } else if (names.getSongResetAction(context).equals(action)) {
                if (musicView != null) {
                    musicView.resetSongInfo();
                }
            } else if (names.getReceiveMusicAction(context).equals(action)) {
                MusicInfo info = intent.getParcelableExtra("music");
                if (info != null && musicView != null) {
                    musicView.setMusicInfo(info);
                }
            } else if ("com.fenvaro.volumebooster.main_exit_action".equals(action)) {
                // Closes only this screen; the service and capture are stopped later in onDestroy.
                finish();
            } else if ("com.fenvaro.volumebooster.main_switch_action".equals(action)) {
                // Only the power button and the stored flag change here; the other controls keep
                // their enabled state until updateEnabledState or a power click runs.
                boolean open = intent.getBooleanExtra("isOpen", false);
                if (powerButton != null) {
                    powerButton.setSelected(open);
                    PreferenceUtil.setPreference(context, "com.fenvaro.volumebooster.enable", open);
                }
            } else if ("com.fenvaro.volumebooster.main_level_action".equals(action)) {
                // A missing level extra reads as 0, which puts the dial at 60 degrees and clears
                // every preset.
                int level = intent.getIntExtra("level", 0);
                if (volumeSeekbar != null) {
                    volumeSeekbar.setProgress(level);
                }

                int degree = 60 + (level * 238) / 100;
                if (progressDial != null) {
                    progressDial.setDegree(degree);
                }
                if (arcView2 != null) {
                    arcView2.setDegree(degree);
                }

                updateVolumeText(level);
                // Only an exact preset value selects its button, so a level of 50 leaves all four
                // unselected.
                level40Button.setSelected(level == 40);
                level60Button.setSelected(level == 60);
                level80Button.setSelected(level == 80);
                level100Button.setSelected(level == 100);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so that the inflated views use it.
        ThemeManager.instance.applyTheme(this);
        setContentView(R.layout.activity_main);

        PermissionHelper.checkPermissions(this);
        PermissionRequester.registerLaunchers(this);

        // initViews must run first, because initState, bindListeners and the receiver all use the
        // fields it fills.
        initViews();
        initState();
        bindListeners();
        // Receivers are registered after the views exist, because their branches write to those
        // views.
        registerReceivers();

        StartupHelper.init(this);
    }

    /**
     * Asks for RECORD_AUDIO; capture starts only from onGranted, so a denied request never starts
     * it.
     */
    private void requestRecordPermission() {
        PermissionRequester.requestPermission(this,
                Manifest.permission.RECORD_AUDIO, true,
                R.string.rationale_record_audio,
                new PermissionRequester.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        startCapture();
                    }

                    @Override
                    public void onRationaleNeeded() {
                        PermissionDialogs.showRationaleDialog(MainActivity.this);
                    }

                    @Override
                    public void onPermanentlyDenied() {
                        PermissionDialogs.showPermanentlyDeniedDialog(MainActivity.this);
                    }
                });
    }

    private void initViews() {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        powerButton = findViewById(R.id.power_button);
        level100Button = findViewById(R.id.level_100_button);
        level80Button = findViewById(R.id.level_80_button);
        level60Button = findViewById(R.id.level_60_button);
        level40Button = findViewById(R.id.level_40_button);
        volumeText = findViewById(R.id.volume_text);
        volumeLabel = findViewById(R.id.volume_label);
        seekbarContainer = findViewById(R.id.seekbar_container);
        volumeSeekbar = findViewById(R.id.volume_seekbar);
        toggleIcon = findViewById(R.id.toggle_icon);
        musicView = findViewById(R.id.music_view);
        rootPanel = findViewById(R.id.root_panel);
        headerLabel = findViewById(R.id.header_label);
        privacyIcon = findViewById(R.id.privacy_icon);
        // A local view, set once to a full 360-degree arc and never changed afterwards.
        ArcProgressView arcView1 = findViewById(R.id.arc_view1);
        arcView1.setImageResource(R.mipmap.arc2);
        arcView1.setDegree(360.0f);
        arcView2 = findViewById(R.id.arc_view2);
        arcView2.setImageResource(R.mipmap.arc1_small2);
        progressDial = findViewById(R.id.progress_dial);
        progressDial.setArc(60);
        progressDial.setOnChangeListener(dialListener);
        leftVisualizer = findViewById(R.id.viewBarFrom);
        rightVisualizer = findViewById(R.id.viewBarTo);

        // The service is started before binding because flags of 0 mean bindService will not
        // create it. The binding uses the application context, so onDestroy unbinds through that
        // same context.
        Intent sessionIntent = new Intent(getApplicationContext(), VbService.class);
        startService(sessionIntent);
        getApplicationContext().bindService(sessionIntent, serviceConnection, 0);
        initSettings();
    }

    /**
     * Capture errors are printed and ignored, and the screen keeps running without capture.
     */
    private void startCapture() {
        try {
            CaptureManager.getInstance().start(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initSettings() {
    }

    /**
     * Seeds the seekbar and dial from the stored level (default 10) and the controls from the
     * service's boost state. With no instance yet, everything starts off and the stored flag is
     * false until onServiceConnected runs.
     */
    private void initState() {
        int level = (int) PreferenceUtil.getPreference(this, "com.fenvaro.volumebooster.boost_level", 10);
        volumeSeekbar.setProgress(level);
        progressDial.setDegree(60 + (level * 238) / 100);

        if (VbService.getInstance() != null) {
            boolean enabled = VbService.getInstance().isBoostEnabled();
            powerButton.setSelected(enabled);
            PreferenceUtil.setPreference(this, "com.fenvaro.volumebooster.enable", enabled);
            updateArcImage(enabled);
        } else {
            powerButton.setSelected(false);
            PreferenceUtil.setPreference(this, "com.fenvaro.volumebooster.enable", false);
            updateArcImage(false);
        }

        // Reads the flag written just above, so it must come after the branch.
        updateEnabledState();
        requestRecordPermission();
    }

    private void bindListeners() {
        level40Button.setOnClickListener(this);
        level60Button.setOnClickListener(this);
        level80Button.setOnClickListener(this);
        level100Button.setOnClickListener(this);
        powerButton.setOnClickListener(this);
        privacyIcon.setOnClickListener(this);

        // This listener replaces the activity's listener set just above, and hands each click on to
        // the power_button branch of onClick once the flag and the controls are switched.
        powerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the stored flag, treating an unset flag as enabled. The service is
                // switched at the end, through onClick.
                Boolean enabled = (Boolean) PreferenceUtil.getPreference(
                        MainActivity.this,
                        "com.fenvaro.volumebooster.enable",
                        true
                );
                powerButton.setSelected(!enabled);
                PreferenceUtil.setPreference(MainActivity.this, "com.fenvaro.volumebooster.enable", !enabled);
                level40Button.setEnabled(!enabled);
                level60Button.setEnabled(!enabled);
                level80Button.setEnabled(!enabled);
                level100Button.setEnabled(!enabled);
                volumeSeekbar.setEnabled(!enabled);
                progressDial.setEnabled(!enabled);
                musicView.setLight(!enabled);
                toggleIcon.setSelected(!enabled);
                updateArcImage(!enabled);
                // toggleBoost then writes the flag again from the service's own result, and that
                // value replaces the one stored above.
                MainActivity.this.onClick(v);
            }
        });

        // Progress changes apply the level live, height changes resize the container, and
        // releasing the bar persists the level.
        volumeSeekbar.setOnProgressChangedListener(new VolumeSeekbar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                // Unlike updateVolumeText, this sets only the number and leaves its color as it
                // was.
                volumeText.setText(String.valueOf(progress));
                volumeLabel.setVisibility(View.VISIBLE);
                level40Button.setSelected(progress == 40);
                level60Button.setSelected(progress == 60);
                level80Button.setSelected(progress == 80);
                level100Button.setSelected(progress == 100);

                if (VbService.getInstance() != null) {
                    VbService.getInstance().applyLevel(progress);
                }
                // The pattern {0, 15} with repeat -1 vibrates once for 15 ms with no delay.
                vibrator.vibrate(new long[]{0L, 15L}, -1);
            }

            @Override
            public void onHeightChanged(int height) {
                // The container's height follows the height the seekbar reports.
                ViewGroup.LayoutParams params = seekbarContainer.getLayoutParams();
                params.height = height;
                seekbarContainer.setLayoutParams(params);
            }

            @Override
            public void onStopTracking(VolumeSeekbar seekbar) {
                if (VbService.getInstance() != null) {
                    VbService.getInstance().saveLevel(seekbar.getProgress());
                }
            }
        });
    }

    /**
     * BoostSession registers the song actions. The three app actions use a second registration of
     * the same receiver with RECEIVER_NOT_EXPORTED, so other apps cannot deliver them.
     */
    private void registerReceivers() {
        broadcastHelper = new BoostSession();
        broadcastHelper.register(this, stateReceiver);
        broadcastHelper.start(this, stateReceiver);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fenvaro.volumebooster.main_exit_action");
        filter.addAction("com.fenvaro.volumebooster.main_switch_action");
        filter.addAction("com.fenvaro.volumebooster.main_level_action");

        ContextCompat.registerReceiver(this, stateReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void openPrivacyPolicy() {
        Intent intent = new Intent(this, PrivacyActivity.class);
        intent.putExtra("privacy_url", "https://policy.example/PrivacyPolicy.txt");
        startActivity(intent);
    }

    /**
     * onClick calls this only while the button is unselected, so the flip always selects it and
     * the selected branches run. It then applies the level through applyDegree and persists the
     * fixed 40.
     */
    private void toggleLevel40() {
        level40Button.setSelected(!level40Button.isSelected());
        volumeSeekbar.setProgress(level40Button.isSelected() ? 40 : 0);
        // 155.2 = 60 + 40 * 2.38, the float form of the degree formula.
        progressDial.setDegree(level40Button.isSelected() ? 155.2f : 0.0f);
        // applyDegree derives the level again from 155.2, resets the preset selection from that
        // level and sends it through applyLevel; saveLevel then stores the literal 40.
        applyDegree(155.2f);
        if (VbService.getInstance() != null) {
            VbService.getInstance().saveLevel(40);
        }
    }

    private void toggleLevel60() {
        level60Button.setSelected(!level60Button.isSelected());
        volumeSeekbar.setProgress(level60Button.isSelected() ? 60 : 0);
        // 202.8 = 60 + 60 * 2.38.
        progressDial.setDegree(level60Button.isSelected() ? 202.8f : 0.0f);
        applyDegree(202.8f);
        if (VbService.getInstance() != null) {
            VbService.getInstance().saveLevel(60);
        }
    }

    private void toggleLevel80() {
        level80Button.setSelected(!level80Button.isSelected());
        volumeSeekbar.setProgress(level80Button.isSelected() ? 80 : 0);
        // 250.4 = 60 + 80 * 2.38.
        progressDial.setDegree(level80Button.isSelected() ? 250.4f : 0.0f);
        applyDegree(250.4f);
        if (VbService.getInstance() != null) {
            VbService.getInstance().saveLevel(80);
        }
    }

    private void toggleLevel100() {
        level100Button.setSelected(!level100Button.isSelected());
        volumeSeekbar.setProgress(level100Button.isSelected() ? 100 : 0);
        // 298 = 60 + 100 * 2.38, the top of the dial.
        progressDial.setDegree(level100Button.isSelected() ? 298.0f : 0.0f);
        applyDegree(298.0f);
        if (VbService.getInstance() != null) {
            VbService.getInstance().saveLevel(100);
        }
    }

    /**
     * When enabled there are four color bands: 80 and up, 60 to 79, 40 to 59, and below 40. For
     * example, 70 picks #c08308. When disabled, one fixed color is used whatever the level.
     */
    private void updateVolumeText(int level) {
        volumeText.setText(String.valueOf(level));
        String color;

        // An unset flag counts as enabled.
        Boolean enabled = (Boolean) PreferenceUtil.getPreference(this, "com.fenvaro.volumebooster.enable", true);
        if (enabled) {
            if (level >= 80) {
                color = "#de130e";
            } else if (level >= 60) {
                color = "#c08308";
            } else if (level >= 40) {
                color = "#8dc008";
            } else {
                color = "#3bc008";
            }
        } else {
            color = "#8a8585";
        }

        volumeText.setTextColor(Color.parseColor(color));
        volumeLabel.setTextColor(Color.parseColor(color));
    }

    /**
     * Copies the stored flag onto every level control, the music view's light and the toggle icon;
     * an unset flag counts as enabled.
     */
    private void updateEnabledState() {
        boolean enabled = (boolean) PreferenceUtil.getPreference(this, "com.fenvaro.volumebooster.enable", true);
        level40Button.setEnabled(enabled);
        level60Button.setEnabled(enabled);
        level80Button.setEnabled(enabled);
        level100Button.setEnabled(enabled);
        volumeSeekbar.setEnabled(enabled);
        progressDial.setEnabled(enabled);
        musicView.setLight(enabled);
        toggleIcon.setSelected(enabled);
    }

    /**
     * Switches the service between pause and start. The return value of startBoost decides whether
     * the button and flag end up on, so a failed start leaves both off. With no service instance,
     * the flag is forced to false.
     */
    private void toggleBoost() {
        if (VbService.getInstance() != null) {
            Boolean enabled;
            if (VbService.getInstance().isBoostEnabled()) {
                VbService.getInstance().pauseBoost();
                powerButton.setSelected(false);
                enabled = false;
            } else {
                boolean started = VbService.getInstance().startBoost();
                if (started) {
                    powerButton.setSelected(true);
                    enabled = true;
                } else {
                    Log.d("xxx", "onClick: 打开失败");
                    powerButton.setSelected(false);
                    enabled = false;
                }
            }

            PreferenceUtil.setPreference(this, "com.fenvaro.volumebooster.enable", enabled);
            // Recolors the number for the new state, using the stored level.
            updateVolumeText((int) PreferenceUtil.getPreference(this, "com.fenvaro.volumebooster.boost_level", 10));
        } else {
            Log.d("xxx", "onClick: 服务未开启");
            powerButton.setSelected(false);
            PreferenceUtil.setPreference(this, "com.fenvaro.volumebooster.enable", false);
        }
    }

    /**
     * Shared by the dial and the presets. It turns a degree into a level, updates the arc, the
     * text and the preset selection, and applies the level live without persisting it.
     */
    private void applyDegree(float degree) {
        // The dial spans 60..298 degrees, mapped to a boost level of 0..100.
        int level = (int) (((degree - 60.0f) * 100.0f) / 238.0f);
        // The arc copies the dial's current degree, not the argument, so callers set the dial
        // before calling this, as the presets do.
        arcView2.setDegree(progressDial.getDegree());

        updateVolumeText(level);
        volumeLabel.setVisibility(View.VISIBLE);
        level40Button.setSelected(level == 40);
        level60Button.setSelected(level == 60);
        level80Button.setSelected(level == 80);
        level100Button.setSelected(level == 100);

        if (VbService.getInstance() != null) {
            VbService.getInstance().applyLevel(level);
        }

        vibrator.vibrate(new long[]{0L, 15L}, -1);
    }

    /**
     * true hands the exit to AdDialogs' leaving popup; false just finishes.
     */
    private void handleExit(boolean immediate) {
        if (immediate) {
            AdDialogs.showLeavingPopupAndExit(this);
        } else {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Each resume copies the service's boost state onto the button and the flag, or sets both off
     * when there is no instance.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (musicView != null) {
            musicView.refreshToggleIcon();
        }

        Boolean enabled;
        if (VbService.getInstance() != null) {
            powerButton.setSelected(VbService.getInstance().isBoostEnabled());
            enabled = VbService.getInstance().isBoostEnabled();
        } else {
            powerButton.setSelected(false);
            enabled = false;
        }

        PreferenceUtil.setPreference(this, "com.fenvaro.volumebooster.enable", enabled);
    }

    /**
     * The three teardown calls share one try, so an exception from an earlier call skips the later
     * ones. ServiceManager.stopAll and CaptureManager.release run either way.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            broadcastHelper.unregister(this, stateReceiver);
            broadcastHelper.stop(this, stateReceiver);
            getApplicationContext().unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ServiceManager.stopAll();
        CaptureManager.release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.handleResult(requestCode, permissions, grantResults);
        StartupHelper.handleResult(this, requestCode, grantResults);
    }

    /**
     * Picks one of two arc images for the enabled and disabled states.
     */
    public void updateArcImage(boolean enabled) {
        arcView2.setImageResource(enabled ? R.mipmap.arc1_small2 : R.mipmap.arc1_small);
    }

    @Override
    public void onFinished() {
        handleExit(false);
    }

    /**
     * Expects at least two bytes: index 0 drives the left bar and index 1 the right, and a shorter
     * array throws.
     */
    @Override
    public void onVisualizerData(byte[] audioData) {
        if (leftVisualizer != null) {
            leftVisualizer.setLevel(audioData[0]);
        }

        if (rightVisualizer != null) {
            rightVisualizer.setLevel(audioData[1]);
        }
    }

    /**
     * super is not called, so Back never closes the screen by itself; AdDialogs decides what
     * happens.
     */
    @Override
    public void onBackPressed() {
        AdDialogs.showRateDialogIfNeeded(this, true, true, true);
    }

    /**
     * Power clicks arrive here through the listener installed in bindListeners, after it has
     * already switched the controls.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.level_40_button:
                // Tapping a preset that is already selected does nothing.
                if (!level40Button.isSelected()) {
                    toggleLevel40();
                }
                break;
            case R.id.level_60_button:
                if (!level60Button.isSelected()) {
                    toggleLevel60();
                }
                break;
            case R.id.level_80_button:
                if (!level80Button.isSelected()) {
                    toggleLevel80();
                }
                break;
            case R.id.level_100_button:
                if (!level100Button.isSelected()) {
                    toggleLevel100();
                }
                break;
            case R.id.power_button:
                toggleBoost();
                break;
            case R.id.privacy_icon:
                openPrivacyPolicy();
                break;
            default:
                break;
        }
    }
}
