/*
 * Compound view showing the current song's title and artist with previous, play-pause and next
 * buttons, plus a container that opens a player. Clicks are routed by view id. While
 * checkMusicActive holds, previous, next and play-pause only send commands when AudioManager
 * reports music playing, and otherwise play-pause launches a player; setStateChange clears that
 * flag for good. Song text comes either from the running VbService through refreshSongInfo or from
 * a broadcast intent through setSongInfo.
 */
package com.fenvaro.volumebooster.view;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvaro.volumebooster.R;
import com.fenvaro.volumebooster.service.VbService;

import musicstatus.MusicStatusTracker;

import music.MusicInfo;

import playback.PlayerLauncher;

import app.ui.MusicPlaybackHelper;

public class MusicView extends FrameLayout implements View.OnClickListener {
    private AudioManager audioManager;
    private boolean lightOn;
    /**
     * Starts true and is only ever set to false, by setStateChange.
     */
    private boolean checkMusicActive = true;
    private MusicPlaybackHelper playbackControl;
    private TextView titleView;
    private TextView artistView;
    private ImageView previousButton;
    private ImageView nextButton;
    private ImageView toggleButton;
    private LinearLayout container;
    public MusicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public MusicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.view_music, this);
        initViews();
        bindClicks();
    }
    private void initViews() {
        container = findViewById(R.id.btn_container);
        titleView = findViewById(R.id.song_title);
        artistView = findViewById(R.id.artist_name);
        nextButton = findViewById(R.id.next_btn);
        toggleButton = findViewById(R.id.play_toggle_btn);
        previousButton = findViewById(R.id.prev_btn);

        // lightOn is still false here, since construction runs before any setLight call.
        toggleButton.setSelected(lightOn);
        playbackControl = new MusicPlaybackHelper(getContext(),1,true);
        if (audioManager!=null&&audioManager.isMusicActive()){
            // Placeholders while music plays, until refreshSongInfo or setSongInfo fills in real
            // values.
            titleView.setText("unknow");
            artistView.setText("unknow");
        }
    }
    private void bindClicks() {
        container.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        toggleButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.prev_btn) {
            // Skips the check once setStateChange has run; otherwise a press with nothing playing
            // does nothing.
            if (!checkMusicActive ||
                    (audioManager != null && audioManager.isMusicActive())){
                PlayerLauncher.INSTANCE.previous(getContext());
            }
        } else if (id == R.id.next_btn) {
            if (!checkMusicActive ||
                    (audioManager != null && audioManager.isMusicActive())){
                PlayerLauncher.INSTANCE.next(getContext());
            }
        } else if (id == R.id.play_toggle_btn) {
            togglePlayback();
        } else if (id == R.id.btn_container) {
            // Opens the player that is playing, or launches one when nothing is.
            if (audioManager != null && audioManager.isMusicActive()){
                if (playbackControl != null) {
                    playbackControl.openCurrentPlayer();
                }
            }else {
                if (playbackControl != null) {
                    playbackControl.launchPlayer();
                }
            }
        }
    }
    private void togglePlayback() {

        // Unlike previous and next, a press with nothing playing launches a player instead of
        // being ignored.
        if (!checkMusicActive ||
                (audioManager != null && audioManager.isMusicActive())){
            PlayerLauncher.INSTANCE.playPause(getContext());
        }else {
            if (playbackControl != null) {
                playbackControl.launchPlayer();
            }
        }
    }
    public void refreshSongInfo(){
        // Needs the service running and music active; otherwise the text is left as it was.
        if (VbService.getInstance()!=null&&audioManager!=null&&audioManager.isMusicActive()){

            MusicStatusTracker.Companion.updateSongViews(titleView,VbService.getInstance().getTitle(),artistView,VbService.getInstance().getArtist());
        }
    }
    public void refreshToggleIcon(){
        if (toggleButton!=null){
            if (audioManager!=null&&audioManager.isMusicActive()){
                // The icon follows what AudioManager reports now, not the last toggle press.
                toggleButton.setImageResource(R.drawable.music_pause);
            }else {
                toggleButton.setImageResource(R.drawable.music_play);
            }
        }

    }
    public void resetSongInfo(){
        MusicStatusTracker.Companion.resetViews(titleView,artistView);
    }
    public void setLight(boolean lightOn) {
        this.lightOn = lightOn;
        toggleButton.setSelected(lightOn);

    }
    public void setMusicInfo(MusicInfo musicInfo){
        // No-op when the service is not running. The session id is passed to VbService.setSessionId.
        if (VbService.getInstance()!=null)
            VbService.getInstance().setSessionId(musicInfo.getSessionId());
    }
    public void setSongInfo(Intent intent){
        // parseSongInfo fills both views from the intent; a toast appears when the parsed state is
        // not a playing one.
        if (!MusicStatusTracker.Companion.isPlayingState(MusicStatusTracker.Companion.parseSongInfo(intent,titleView,artistView))){
            Toast.makeText(getContext(),getResources().getString(R.string.music_not_playing),Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Sets the icon from the given state and turns off the music-active check for all later button
     * presses.
     */
    public void setStateChange(boolean open){
        checkMusicActive = false;
        if (open){
            toggleButton.setImageResource(R.drawable.music_pause);
        }else {
            toggleButton.setImageResource(R.drawable.music_play);
        }

    }
}
