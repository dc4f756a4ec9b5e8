/*
 * Runs as a foreground service that owns the audio boost controller, a song-info tracker and the
 * notification, and keeps the notification, home widget and main screen in step with the boost
 * state. onCreate builds everything in order and registers the notification receiver last.
 * Notification buttons arrive as broadcasts to notifyReceiver or as a start command. They change
 * the boost through startBoost, pauseBoost or saveLevel, and the result is echoed to the main
 * screen as broadcasts. Other classes reach the running service through the static getInstance,
 * which is null before onCreate and after onDestroy.
 */
package com.fenvaro.volumebooster.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.fenvaro.volumebooster.widget.VbAppWidgetProvider;

import musicstatus.MusicStatusTracker;

import music.BoostSession;

import manager.AppStateMonitor;

import app.volume.AudioEffectController;
import app.volume.PreferenceUtil;
import app.volume.VolumeNotification;

public class VbService extends Service {

    private AudioEffectController boostController;
    private BoostSession session;
    /**
     * Set in onCreate and cleared at the end of onDestroy, so callers must null-check getInstance,
     * as MusicView does.
     */
    private static VbService instance;
    public static VbService getInstance(){
        return instance;
    }
    private VolumeNotification notifier;
    private MusicStatusTracker songInfo;
    /**
     * Handles notification button broadcasts. Level buttons only apply while boost is enabled;
     * otherwise the press is dropped and no level broadcast is sent.
     */
    private BroadcastReceiver notifyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("xxx", "service onReceive: "+action);
            switch (action) {
                case "com.fenvaro.volumebooster.notify_close_action":
                    // stopSelf leads to onDestroy, which releases the audio effects; the exit
                    // broadcast tells the main screen to close as well.
                    stopSelf();
                    sendBroadcast(new Intent("com.fenvaro.volumebooster.main_exit_action"));
                    break;

                case "com.fenvaro.volumebooster.notify_switch_action":
                    if (isBoostEnabled()){
                        pauseBoost();
                    }else {
                        startBoost();
                    }
                    // The extra is read after the toggle, so it carries the new state.
                    sendBroadcast(new Intent("com.fenvaro.volumebooster.main_switch_action").putExtra("isOpen",isBoostEnabled()));
                    break;
                case "com.fenvaro.volumebooster.notify_btn100_action":
                    if (isBoostEnabled()){
                        saveLevel(100);
                        sendBroadcast(new Intent("com.fenvaro.volumebooster.main_level_action").putExtra("level",100));
                    }
                    break;
                case "com.fenvaro.volumebooster.notify_btn80_action":
                    if (isBoostEnabled()){
                        saveLevel(80);
                        sendBroadcast(new Intent("com.fenvaro.volumebooster.main_level_action").putExtra("level",80));
                    }
                    break;
                case "com.fenvaro.volumebooster.notify_btn60_action":
                    if (isBoostEnabled()){
                        saveLevel(60);
                        sendBroadcast(new Intent("com.fenvaro.volumebooster.main_level_action").putExtra("level",60));
                    }
                    break;
                case "com.fenvaro.volumebooster.notify_btn40_action":
                    if (isBoostEnabled()){
                        saveLevel(40);
                        sendBroadcast(new Intent("com.fenvaro.volumebooster.main_level_action").putExtra("level",40));
                    }
                    break;
            }
        }
    };
    /**
     * Called last in onCreate, so the notifier and controller the receiver uses already exist when
     * a broadcast can arrive.
     */
    private void registerActions() {

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fenvaro.volumebooster.notify_close_action");
        filter.addAction("com.fenvaro.volumebooster.notify_switch_action");
        filter.addAction("com.fenvaro.volumebooster.notify_btn100_action");
        filter.addAction("com.fenvaro.volumebooster.notify_btn80_action");
        filter.addAction("com.fenvaro.volumebooster.notify_btn60_action");
        filter.addAction("com.fenvaro.volumebooster.notify_btn40_action");
        // From Android 13 on, the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(notifyReceiver, filter,RECEIVER_NOT_EXPORTED);
        }else {
            registerReceiver(notifyReceiver, filter);
        }
    }

    /**
     * 结束音量提升
     */
    public void pauseBoost() {
        // Notification and widget are switched to off before the enhancer is released; with no
        // controller nothing changes.
        if (boostController != null) {
            notifier.updatePlayState(false);
            VbAppWidgetProvider.getInstance().updateSwitchState(this, false);
            boostController.releaseLoudnessEnhancer();
        }
    }

    public String getTitle(){
        if (songInfo!=null){
            return songInfo.getSongName();
        }
        // Fallback while no tracker exists; getArtist returns the same text.
        return "unknow";
    }
    public String getArtist(){
        if (songInfo!=null){
            return songInfo.getArtistName();
        }
        return "unknow";
    }
    /**
     * Reports false whenever no controller exists.
     */
    public boolean isBoostEnabled(){
        if (boostController!=null){
            return boostController.isLoudnessEnabled();
        }
        return false;

    }
    /**
     * The controller's gain is the level times 100, so the 80 button gives 8000 and the default
     * level 10 gives 1000.
     */
    public void applyLevel(int level){
        if (boostController!=null){
            boostController.setTargetGain(level*100);
        }
    }
    /**
     * 开启音量提升
     */
    public boolean startBoost() {
        // Notification and widget are set to on first; the return value is the controller's own
        // result, or false with no controller.
        if (boostController != null) {
            notifier.updatePlayState(true);
            VbAppWidgetProvider.getInstance().updateSwitchState(this, true);
            return boostController.enableLoudness();
        }
        return false;
    }

    /**
     * Receives session ids from the tracker listener in onCreate and from MusicView.setMusicInfo,
     * and forwards them unchanged to the controller.
     */
    public void setSessionId(int sessionId) {
        boostController.setSessionId(sessionId);
    }

    /**
     * Persists the level under the same key onCreate reads, then updates notification, widget and
     * the live gain, so the level survives a restart of the service.
     */
    public void saveLevel(int level) {
        PreferenceUtil.setPreference(this,"com.fenvaro.volumebooster.boost_level",level);
        notifier.setVolumeLevel(level);
        VbAppWidgetProvider.getInstance().updateLevel(this, level);
        applyLevel(level);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A bare Binder exposes no methods; binding only keeps the service running while bound,
        // and state is read through getInstance instead.
        return new Binder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        notifier = new VolumeNotification(this);
        // The notification is started before anything else, since the later steps update it.
        notifier.startForegroundNotification();
        // Level defaults to 10 when none was saved, so the first start uses a gain of 1000.
        int level = (int) PreferenceUtil.getPreference(this, "com.fenvaro.volumebooster.boost_level", 10);
        final int enhancerGain = level * 100;
        boostController = new AudioEffectController(this, enhancerGain);
        boostController.openEqualizer();
        // isBoostEnabled reads the controller just built, so notification and widget show whatever
        // state it starts in.
        notifier.updatePlayState(isBoostEnabled());
        notifier.setVolumeLevel(level);
        VbAppWidgetProvider.getInstance().updateSwitchState(this, isBoostEnabled());
        VbAppWidgetProvider.getInstance().updateLevel(this, level);
        // The tracker is created, started, then given a listener; only onSessionId has an effect,
        // routing each session id to setSessionId.
        songInfo = new MusicStatusTracker(this,null);
        songInfo.startPolling();
        songInfo.setListener(new MusicStatusTracker.PlaybackListener() {
            @Override
            public void onSessionId(int sessionId) {
                setSessionId(sessionId);
            }

            @Override
            public void onEqStatusChanged() {

            }

            @Override
            public void onStopped() {

            }
        });
        // Registers the tracker's data receiver; onDestroy unregisters the same object.
        session = new BoostSession();
        session.register(this,songInfo.getDataReceiver());
        AppStateMonitor.Companion.getInstance().register(this, true);
        registerActions();

    }

    @Override
    public void onDestroy() {
        Log.d("xxx", "onDestroy: ");
        super.onDestroy();
        // If a step here throws, the remaining steps in the block are skipped, but the monitor,
        // widget and notification cleanup below still run.
        try {
            songInfo.release();
            session.unregister(this,songInfo.getDataReceiver());
            boostController.releaseEqualizer();
            boostController.releaseLoudnessEnhancer();
            unregisterReceiver(notifyReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppStateMonitor.Companion.getInstance().unregister(this);
        VbAppWidgetProvider.getInstance().updateSwitchState(this, false);
        if (notifier != null) {
            notifier.updatePlayState(false);
            notifier.stopForegroundNotification();
        }
        // Cleared last so getInstance returns null once teardown is done.
        instance = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A null intent makes getAction throw; the exception is caught below, so the method
            // still returns START_STICKY.
            final String action = intent.getAction();

            // Same toggle and broadcast as the notify_switch case in notifyReceiver, for when the
            // switch arrives as a start command instead of a broadcast.
            if ("com.fenvaro.volumebooster.notify_switch_action".equals(action)) {
                if (isBoostEnabled()){
                    pauseBoost();
                }else {
                    startBoost();
                }
                sendBroadcast(new Intent("com.fenvaro.volumebooster.main_switch_action").putExtra("isOpen",isBoostEnabled()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

}
