/*
 * Tracks whether music is playing on the device and rebroadcasts the current song inside the app.
 * A poller started by startPolling checks AudioManager every 600 ms. On a change it tells the
 * PlaybackListener about stops, broadcasts the new play state, and on a start schedules a
 * song-info reset 200 ms later. The dataReceiver passes music-info broadcasts through
 * messageHandler with a 100 ms delay, and handleSongMessage updates the names, broadcasts them,
 * forwards session ids and restarts a 1600 ms idle timeout. The scheduled reset only clears names
 * while isIdle is true, so recent song messages protect them. The Utils companion turns the
 * broadcasts back into view text.
 */
package musicstatus;

import music.BoostSession;
import music.MusicInfo;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import equalizer.Features;
import equalizer.IntentActions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

public final class MusicStatusTracker {

    /**
     * Stateless helpers shared by all instances; handleSongMessage uses its valueOrFallback when
     * updating SongInfoStore.
     */
    public static final MusicStatusTracker.Utils Companion = new MusicStatusTracker.Utils();
    private final Handler  pollHandler;
    private final Handler  messageHandler;
    private final Runnable timeoutRunnable;
    private final Runnable pollRunnable;
    private final Runnable delayedTask;
    private final Handler resetHandler;
    private final Handler delayHandler;
    private final Handler timeoutHandler;
    /**
     * Starts true, goes false on each handled song message and returns to true 1600 ms after the
     * last one, through markIdle; resetSongInfo only clears names while it is true.
     */
    private boolean isIdle;
    /**
     * Staging values filled only from messages of the first hard-coded package; handleSongMessage
     * compares them with the committed names to decide whether that package's song name is kept.
     */
    private String tmpSongName;
    private String tmpArtistName;
    private String tmpAlbumName;
    /**
     * Package of the latest message that carried info; a message with null info leaves the
     * previous value, so later package checks still apply to it.
     */
    private String currentPackageName;
    /**
     * "unknow" is the sentinel that Utils.updateSongViews refuses to display.
     */
    private String artistName;
    private String songName;

    private MusicStatusTracker.PlaybackListener listener;
    private final BroadcastReceiver   statusReceiver;
    private final Context             context;
    private final AudioManager audioManager;

    private boolean musicRequested;

    /**
     * Last state seen by the poller; only a difference from a fresh isMusicActive reading triggers
     * work.
     */
    private boolean musicActive;
    private final Runnable resetRunnable;
    private final BroadcastReceiver   dataReceiver;

    /**
     * Every Handler here uses the no-argument constructor, so the tracker must be built on a
     * thread with a Looper, and all posted work runs on that thread.
     */
    public MusicStatusTracker(Context context, EmptyCallback callback) {
        this.context = context;
        this.audioManager = (AudioManager)(context != null ? context.getSystemService(Context.AUDIO_SERVICE) : null);
        // Seeding from the current state keeps the first poll from reporting a transition that was
        // already in place before construction.
        this.musicActive = this.audioManager != null ? this.audioManager.isMusicActive() : false;
        this.delayHandler = new Handler();
        this.delayedTask = new DelayedTask(callback);
        this.currentPackageName = "";
        this.songName = "unknow";
        this.artistName = "unknow";
        this.tmpSongName = "unknow";
        this.tmpArtistName = "unknow";
        this.tmpAlbumName = "";
        this.pollHandler = new Handler();
        this.pollRunnable = new Runnable() {
            @Override
            public void run() {
                if(MusicStatusTracker.this.audioManager != null) {
                    boolean isPlaying = MusicStatusTracker.this.audioManager.isMusicActive();
                    // Unchanged readings only reschedule the next poll, so listeners and
                    // broadcasts fire once per transition.
                    if(isPlaying != MusicStatusTracker.this.musicActive) {
                        Log.v("TAGF", "run begin");
                        if(!isPlaying) {
                            if (listener != null) {
                                listener.onStopped();
                            }
                        }

                        MusicStatusTracker.this.musicActive = isPlaying;
                        if(MusicStatusTracker.this.musicActive) {
                            Log.v("TAGF", "unKnowHandler");
                            // The reset runs only if no valid song message cancels it within 200
                            // ms and the tracker is idle at that moment.
                            MusicStatusTracker.this.resetHandler.postDelayed(MusicStatusTracker.this.resetRunnable, 200L);
                        }

                        try {
                            if(MusicStatusTracker.this.context != null) {
                                // The extra carries the new state, so receivers get true on start
                                // and false on stop.
                                MusicStatusTracker.this.context.sendBroadcast(new Intent(IntentActions.Companion.getPlayStateAction(MusicStatusTracker.this.context))
                                        .putExtra("isPlaying", MusicStatusTracker.this.musicActive));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Log.v("TAGF", "run over");
                    }

                    // Reposting inside the null check means a missing AudioManager stops polling
                    // after the first run.
                    MusicStatusTracker.this.pollHandler.postDelayed(this, 600L);
                }

            }
        };
        this.resetHandler = new Handler();
        this.resetRunnable = () -> {
            resetSongInfo(this, context);
        };
        // Received song info is handled here rather than inside the receiver, after the 100 ms
        // delay set by dataReceiver.
        this.messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Intrinsics.checkNotNullParameter(msg, "msg");
                super.handleMessage(msg);
                MusicStatusTracker.this.handleSongMessage(msg);
            }
        };
        this.isIdle = true;
        this.timeoutHandler = new Handler();
        this.timeoutRunnable = () -> {
            markIdle(this);
        };
        this.statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Intrinsics.checkNotNullParameter(context, "context");
                if (intent != null) {
                    try {
                        String action = intent.getAction();
                        // Any action other than the music action returns here, after first
                        // forwarding the EQ status action to the listener.
                        if (!Intrinsics.areEqual(IntentActions.Companion.getReceiveMusicAction(context), action)) {
                            if (Intrinsics.areEqual("ask.com.kuxun.equalizer.eq.status", action)) {
                                if (listener != null) {
                                    listener.onEqStatusChanged();
                                }
                            }
                            return;
                        }

                        MusicInfo info;
                        try {
                            info = intent.getParcelableExtra("music");
                        } catch (Exception e) {
                            e.printStackTrace();
                            info = null;
                        }

                        if (info != null) {
                            String packageName = info.getPackageName();
                            boolean isSpecialDevice = Features.Companion.getInstance().isEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                                    && Intrinsics.areEqual("samsung", Build.BRAND);
                            boolean isSamsungPlayer = Intrinsics.areEqual(packageName, "com.samsung.android.app.music.chn")
                                    || Intrinsics.areEqual(packageName, "com.google.android.music");
                            // On the flagged brand with the feature enabled and API 28 or higher,
                            // a playing update from either listed player first reports onStopped,
                            // then the session id.
                            if (isSpecialDevice && isSamsungPlayer && Intrinsics.areEqual(info.isPlaying(), Boolean.TRUE)) {
                                if (listener != null) {
                                    listener.onStopped();
                                }
                            }

                            if (listener != null) {
                                // The session id is forwarded on every non-null info, whatever its
                                // play state.
                                listener.onSessionId(info.getSessionId());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        this.dataReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Intrinsics.checkNotNullParameter(context, "context");
                if (intent != null) {
                    try {
                        String action = intent.getAction();

                        //判断收到是否为音乐信息
                        if (Intrinsics.areEqual(IntentActions.Companion.getReceiveMusicAction(context), action)) {
                            Log.v("TAGF", "EqInitUtil.getReceiveMusicAction");
                            musicRequested = true;
                            // The MusicInfo class loader is set so the Parcelable extra can be
                            // unmarshalled; failures leave info null rather than aborting.
                            intent.setExtrasClassLoader(MusicInfo.class.getClassLoader());
                            MusicInfo info = null;

                            try {
                                info = intent.getParcelableExtra("music");
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }

                            // A message is sent even when info is null; handleSongMessage then
                            // counts it as valid and broadcasts with isMusicNull true.
                            Message msg = Message.obtain();
                            Bundle b = new Bundle();
                            b.putParcelable("music_info", info);
                            msg.setData(b);
                            messageHandler.sendMessageDelayed(msg, 100L);
                        }
                        // This check is independent of the one above, and both run on the same
                        // intent without returning.
                        if (Intrinsics.areEqual("ask.com.kuxun.equalizer.eq.status", action)) {
                            if (listener != null) {
                                listener.onEqStatusChanged();
                            }
                        }
                    } catch (ClassCastException e) {
                        Log.e("TAGF", "dataReceiver ClassCastException !");
                        e.printStackTrace();
                    } catch (Exception e) {
                        Log.e("TAGF", "dataReceiver Exception !");
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Runs on the messageHandler thread for each received music broadcast. It commits names,
     * broadcasts them, refreshes the idle timeout and forwards the session id, with early returns
     * for two hard-coded packages that skip everything after them.
     */
    private void handleSongMessage(Message msg) {
        Log.v("TAGF", "handleMessage");
        Bundle b = msg.getData();
        MusicInfo info = b.getParcelable("music_info");
        if (info != null) {
            // For this package a message whose isPlaying is FALSE returns after staging, so it
            // changes no committed name, sends nothing and leaves the idle state untouched; a null
            // isPlaying carries on.
            String packageName = "com.samsung.android.app.music.chn";
            currentPackageName = info.getPackageName();
            if (Intrinsics.areEqual(packageName, currentPackageName)) {
                if (info.getSongName() != null) {
                    tmpSongName = info.getSongName();
                    Log.v("TAGF", "tmpName value = " + tmpSongName);
                    if (info.getAlbumName() != null) {
                        tmpAlbumName = info.getAlbumName();
                    }
                }

                if (info.getArtistName() != null) {
                    tmpArtistName = info.getArtistName();
                }

                if (info.isPlaying() != null && !Intrinsics.areEqual(true, info.isPlaying())) {
                    return;
                }
            }
        }

        // A message counts as valid when info is null, its session id is nonzero, or BoostSession
        // does not support the current package. So a session-0 update from a supported package
        // changes no name and sends no song broadcast. For example, session 0 from a supported
        // package gives false, while session 0 from an unsupported one gives true.
        boolean validInfo = (info == null || info.getSessionId() != 0) || !BoostSession.Companion.isSupported(this.currentPackageName);
        if (info != null && validInfo) {
            if (info.getSongName() != null) {
                songName = info.getSongName();
            }

            if (info.getArtistName() != null) {
                artistName = info.getArtistName();
            }

            musicRequested = true;
            // Cancelling the pending reset keeps the names just committed from being wiped by the
            // play-start reset.
            resetHandler.removeCallbacks(resetRunnable);
        }

        // Example: committed artist "A", tmpArtistName "A", tmpAlbumName "X" and info album "X"
        // give tmpSongName. Any artist mismatch, a case difference in the album (ignoreCase is
        // false) or null info gives "unknow".
        if (Intrinsics.areEqual("com.samsung.android.app.music.chn", currentPackageName)) {
            songName = Intrinsics.areEqual(artistName, tmpArtistName) &&
                    StringsKt.equals(tmpAlbumName, info != null ? info.getAlbumName() : null, false)
                    ? tmpSongName : "unknow";
        }

        if (Intrinsics.areEqual("com.musixmatch.android.lyrify", currentPackageName)) {
            boolean musicOff = (audioManager == null) || !audioManager.isMusicActive();
            Log.e("TAGF", "_______________________" + musicOff);
            // Returning here also skips the idle timeout and session forwarding, so isIdle keeps
            // its previous value.
            if (musicOff) {
                return;
            }
        }

        if (context != null && validInfo) {
            Intent intent = new Intent(IntentActions.Companion.getSongInfoAction(context));
            // These extras are the keys that Utils.parseSongInfo reads back.
            intent.putExtra("isMusicNull", info == null);
            intent.putExtra("name", songName);
            intent.putExtra("artist", artistName);
            intent.putExtra("isStatePlayer", info != null ? info.isPlaying() : null);
            intent.putExtra("currentPackageName", currentPackageName);
            try {
                if (context != null) {
                    context.sendBroadcast(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.v("TAGF", "send song info ---> " + songName + "_" + artistName);
            if (currentPackageName != null) {
                // An empty package is replaced by the store's default name before storing.
                SongInfoStore.instance.get()
                        .set(Companion.valueOrFallback(currentPackageName, SongInfoStore.instance.get().getDefaultName()));
            }
        }

        isIdle = false;
        timeoutHandler.removeCallbacks(timeoutRunnable);
        // Removing first and then posting makes the 1600 ms window restart on each message instead
        // of stacking timeouts.
        timeoutHandler.postDelayed(timeoutRunnable, 1600L);

        // Session ids go to the listener only while audio is active, unlike in statusReceiver.
        if (audioManager != null && audioManager.isMusicActive() && info != null) {
            String currentPackage = info.getPackageName();
            boolean isSpecialDevice = Features.Companion.getInstance().isEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    && Intrinsics.areEqual("samsung", Build.BRAND);
            boolean isSamsungPlayer = Intrinsics.areEqual("com.samsung.android.app.music.chn", currentPackage)
                    || Intrinsics.areEqual("com.google.android.music", currentPackage);
            if (isSpecialDevice && isSamsungPlayer && Intrinsics.areEqual(info.isPlaying(), Boolean.TRUE)) {
                if (listener != null) {
                    listener.onStopped();
                }
            }

            if (listener != null) {
                listener.onSessionId(info.getSessionId());
            }
        }
    }

    /**
     * Besides flagging idle, this drops any pending reset, so a reset scheduled during activity
     * never runs after it ends.
     */
    private static void markIdle(MusicStatusTracker tracker) {
        tracker.isIdle = true;
        tracker.resetHandler.removeCallbacks(tracker.resetRunnable);
    }

    public static void initialize(EmptyCallback callback) {
        ignore(callback);
    }

    private static void ignore(EmptyCallback callback) {
    }

    /**
     * Does nothing unless idle. Otherwise it sets both names back to "unknow", empties
     * SongInfoStore and broadcasts the reset action.
     */
    private static void resetSongInfo(MusicStatusTracker tracker, Context context) {
        if (tracker.isIdle) {
            tracker.songName = "unknow";
            tracker.artistName = "unknow";
            SongInfoStore.instance.get().set("");

            if (context != null) {
                try {
                    context.sendBroadcast(new Intent(IntentActions.Companion.getSongResetAction(context)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The caller registers this receiver; it only acts on the music action and the EQ status
     * action.
     */
    public final BroadcastReceiver getDataReceiver() {
        return this.dataReceiver;
    }

    public final String getArtistName() {
        return this.artistName;
    }

    public final String getSongName() {
        return this.songName;
    }

    /**
     * The first poll runs after 100 ms, and each poll then reschedules itself.
     */
    public final void startPolling() {
        this.pollHandler.postDelayed(this.pollRunnable, 100L);
    }

    public final void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * Cancels every runnable this class posts and, with the null token, every queued song message,
     * then empties SongInfoStore.
     */
    public final void release() {
        this.delayHandler.removeCallbacks(this.delayedTask);
        this.pollHandler.removeCallbacks(this.pollRunnable);
        this.resetHandler.removeCallbacks(this.resetRunnable);
        this.timeoutHandler.removeCallbacks(this.timeoutRunnable);
        this.messageHandler.removeCallbacksAndMessages(null);
        SongInfoStore.instance.get().set("");
    }

    /**
     * Callbacks arrive on the thread that built the tracker. onStopped can come from the poller or
     * right before onSessionId for the listed packages.
     */
    public interface PlaybackListener {
        void onStopped();

        void onSessionId(int sessionId);

        void onEqStatusChanged();
    }

    public interface MusicInfoListener {
    }

    public static final class Utils {

        private Utils() {}

        /**
         * A null or "unknow" value leaves the view's current text unchanged rather than
         * overwriting it.
         */
        public void updateSongViews(TextView trackName, String songName, TextView trackArtist, String artistName) {
            Intrinsics.checkNotNullParameter(trackName, "trackName");
            Intrinsics.checkNotNullParameter(trackArtist, "trackArtist");
            Log.v("TAGF", "compareSongInfo");
            if(songName != null && !Intrinsics.areEqual("unknow", songName)) {
                trackName.setText(songName);
            }

            if(artistName != null && !Intrinsics.areEqual("unknow", artistName)) {
                trackArtist.setText(artistName);
            }

        }

        public boolean isPlayingState(String[] str) {
            Intrinsics.checkNotNullParameter(str, "str");
            // Expects an array of at least three entries, such as the output of parseSongInfo. Index
            // 2 is "1" when the song info was playing.
            return Intrinsics.areEqual("1", str[2]);
        }

        /**
         * Only the exact empty string is replaced; whitespace or "unknow" is returned as given.
         */
        public String valueOrFallback(String str, String fallback) {
            Intrinsics.checkNotNullParameter(str, "str");
            return Intrinsics.areEqual(str, "") ? fallback : str;
        }

        /**
         * Returns {package, hasInfo, playing}, with the last two as "1" or "0". Example: a
         * broadcast with isMusicNull false, isStatePlayer true and package "p" gives {"p", "1",
         * "1"} and fills the views. No extras gives {"", "0", "0"}.
         */
        public String[] parseSongInfo(Intent intent, TextView trackName, TextView trackArtist) {
            Intrinsics.checkNotNullParameter(intent, "intent");
            String[] out = new String[]{"", "0", "0"};
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String pkg = bundle.getString("currentPackageName");
                out[0] = pkg != null ? pkg : "";
                boolean isMusicNull = bundle.getBoolean("isMusicNull");
                // When the broadcast had no music info, the views stay as they are and both flags
                // remain "0".
                if (!isMusicNull) {
                    String name = bundle.getString("name");
                    String artist = bundle.getString("artist");
                    out[2] = bundle.getBoolean("isStatePlayer", false) ? "1" : "0";
                    if (trackName != null) {
                        if (name != null) {
                            trackName.setText(name);
                        } else if (trackName.getText() == null || trackName.getText().toString().length() == 0) {
                            trackName.setText("unknow");
                        }
                    }

                    if (trackArtist != null) {
                        if (artist != null) {
                            trackArtist.setText(artist);
                        } else if (trackArtist.getText() == null || trackArtist.getText().toString().length() == 0) {
                            trackArtist.setText("unknow");
                        }
                    }

                    out[1] = "1";
                }

                return out;
            } else {
                return out;
            }
        }

        /**
         * Either view may be null; only the non-null ones get the "unknow" sentinel.
         */
        public void resetViews(TextView title, TextView artist) {
            if (title != null) {
                title.setText("unknow");
            }

            if (artist != null) {
                artist.setText("unknow");
            }
        }

    }
}
