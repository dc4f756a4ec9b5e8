/*
 * Follows a music player's broadcast through to the main screen. Broadcasts in several player
 * formats are turned into MusicInfo parcelables on the receive-music action. MusicStatusTracker
 * filters those, holds some until playback starts, and sends song-info, play-state and song-reset
 * actions that VbService and MainActivity react to. SongInfoStore holds the current player's
 * package and is a shared instance that setUp clears before each test. Other tests cover the
 * MusicStatusTracker.Utils helpers and the main screen's media buttons, which send key events only
 * while music is active.
 */
package musicstatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.fenvaro.volumebooster.AppStart;
import com.fenvaro.volumebooster.R;
import com.fenvaro.volumebooster.activity.MainActivity;
import com.fenvaro.volumebooster.service.VbService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowToast;

import static com.fenvaro.volumebooster.service.VbServiceTest.field;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import equalizer.IntentActions;
import music.MusicInfo;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Action names come from IntentActions for the application context rather than being written
     * as literals.
     */
    private final IntentActions.Companion actions = IntentActions.Companion;
    private ShadowAudioManager audio;

    @Before
    public void setUp() {
        audio = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
        // Clearing the stored player package keeps one test's player from carrying into the next.
        SongInfoStore.instance.get().set("");
    }

    private void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Keeps every broadcast sent through the application, including the ones sent here, whose
     * action matches, in send order.
     */
    private List<Intent> sent(String action) {
        List<Intent> found = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                found.add(intent);
            }
        }
        return found;
    }

    /**
     * Artist and album are fixed, so tests vary only the package, track, playing flag and session.
     */
    private static MusicInfo info(String packageName, String track, Boolean playing, int session) {
        MusicInfo info = new MusicInfo();
        info.setPackageName(packageName);
        info.setTrack(track);
        info.setArtist("Artist");
        info.setPlaying(playing);
        info.setSessionId(session);
        info.setAlbum("Album");
        return info;
    }

    private MainActivity startMain() {
        AppStart.followServices(app);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void playerBroadcastsBecomeMusicInfoOnTheReceiveMusicAction() {
        // The three broadcasts use different key sets: the first prefixes artist and track with
        // its package and gives previous_playstate, the second uses isPlaying and the
        // audio-session extra, and the third uses lowercase isplaying.
        app.sendBroadcast(new Intent("com.amazon.mp3.metachanged")
                .putExtra("com.amazon.mp3.artist", "A").putExtra("com.amazon.mp3.track", "T")
                .putExtra("previous_playstate", 3));
        app.sendBroadcast(new Intent("com.rdio.android.playstatechanged")
                .putExtra("track", "R").putExtra("isPlaying", true).putExtra(AudioEffect.EXTRA_AUDIO_SESSION, 12));
        app.sendBroadcast(new Intent("com.htc.music.metachanged").putExtra("track", "H").putExtra("isplaying", false));
        idleFor(10);

        List<Intent> infos = sent(actions.getReceiveMusicAction(app));
        // One MusicInfo arrives per player broadcast, in send order, and the first one's package
        // matches its action prefix.
        assertEquals(3, infos.size());
        MusicInfo amazon = infos.get(0).getParcelableExtra("music");
        assertEquals("com.amazon.mp3", amazon.getPackageName());
        assertEquals("A", amazon.getArtistName());
        assertEquals("T", amazon.getSongName());
        // A previous_playstate of 3 comes out as not playing.
        assertEquals(Boolean.FALSE, amazon.isPlaying());
        MusicInfo rdio = infos.get(1).getParcelableExtra("music");
        assertEquals(Boolean.TRUE, rdio.isPlaying());
        assertEquals(12, rdio.getSessionId());
        MusicInfo htc = infos.get(2).getParcelableExtra("music");
        assertEquals("H", htc.getSongName());
        assertEquals(Boolean.FALSE, htc.isPlaying());
    }

    @Test
    public void trackerSendsSongInfoPlayStateAndResetFromTheRunningService() {
        startMain();
        // Clearing startup broadcasts makes get(0) below the first song-info broadcast that
        // follows.
        shadowOf(app).clearBroadcastIntents();
        app.sendBroadcast(new Intent(actions.getReceiveMusicAction(app))
                .putExtra("music", info("com.miui.player", "Song", true, 5)));
        idleFor(150);
        Intent song = sent(actions.getSongInfoAction(app)).get(0);
        assertEquals("Song", song.getStringExtra("name"));
        assertEquals("Artist", song.getStringExtra("artist"));
        assertEquals("com.miui.player", song.getStringExtra("currentPackageName"));
        // The tracker stores the player's package in SongInfoStore, and the running VbService
        // picks up the title and artist.
        assertEquals("com.miui.player", SongInfoStore.instance.get().getDefaultName());
        assertEquals("Song", VbService.getInstance().getTitle());
        assertEquals("Artist", VbService.getInstance().getArtist());

        // Playback starting after the idle window resets the names.
        idleFor(2000);
        audio.setIsMusicActive(true);
        // After this second the tracker has sent a playing play-state and exactly one reset, which
        // sets the service's artist to "unknow" and clears the stored package.
        idleFor(1000);
        Intent state = sent(actions.getPlayStateAction(app)).get(0);
        assertTrue(state.getBooleanExtra("isPlaying", false));
        assertEquals(1, sent(actions.getSongResetAction(app)).size());
        assertEquals("unknow", VbService.getInstance().getArtist());
        assertEquals("", SongInfoStore.instance.get().getDefaultName());
    }

    @Test
    public void aPlayersSongReachesTheMusicView() {
        MainActivity activity = startMain();
        app.sendBroadcast(new Intent("com.htc.music.metachanged").putExtra("track", "Blue Monday")
                .putExtra("artist", "New Order").putExtra("album", "Power").putExtra("isplaying", true));
        idleFor(150);
        assertEquals("Blue Monday", ((TextView) activity.findViewById(R.id.song_title)).getText().toString());
        assertEquals("New Order", ((TextView) activity.findViewById(R.id.artist_name)).getText().toString());
        // No toast appears because the player reported that it is playing, unlike the paused case
        // below.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPausedPlayersSongIsShownAndPointedOut() {
        MainActivity activity = startMain();
        app.sendBroadcast(new Intent("com.amazon.mp3.metachanged").putExtra("com.amazon.mp3.track", "Paused")
                .putExtra("com.amazon.mp3.artist", "A").putExtra("previous_playstate", 3));
        idleFor(150);
        assertEquals("Paused", ((TextView) activity.findViewById(R.id.song_title)).getText().toString());
        // The paused song still reaches the title view, and the music_not_playing toast is what
        // sets it apart.
        assertEquals(app.getString(R.string.music_not_playing), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void supportedPlayerNeedsASessionAndTheListedPlayerIsCachedUntilPlaying() {
        // The tracker is built directly with a null second argument, its receiver is called
        // straight from the test, and release ends it at the end.
        MusicStatusTracker tracker = new MusicStatusTracker(app, null);
        Intent zero = new Intent(actions.getReceiveMusicAction(app)).putExtra("music", info("musicplayer.audio", "S", true, 0));
        tracker.getDataReceiver().onReceive(app, zero);
        Intent unsupported = new Intent(actions.getReceiveMusicAction(app)).putExtra("music", info("other.player", "U", true, 0));
        // Both players report session 0, and only the unlisted other.player yields song info, so a
        // listed player without a session is dropped.
        tracker.getDataReceiver().onReceive(app, unsupported);
        idleFor(150);
        List<Intent> songs = sent(actions.getSongInfoAction(app));
        assertEquals(1, songs.size());
        assertEquals("U", songs.get(0).getStringExtra("name"));

        Intent paused = new Intent(actions.getReceiveMusicAction(app))
                .putExtra("music", info("com.samsung.android.app.music.chn", "Cached", false, 3));
        // A listed player reporting paused sends nothing, but its track is held, and the later
        // playing report with a null track still gives songName "Cached".
        tracker.getDataReceiver().onReceive(app, paused);
        idleFor(150);
        assertEquals(1, sent(actions.getSongInfoAction(app)).size());
        Intent playing = new Intent(actions.getReceiveMusicAction(app))
                .putExtra("music", info("com.samsung.android.app.music.chn", null, true, 3));
        tracker.getDataReceiver().onReceive(app, playing);
        idleFor(150);
        assertEquals("Cached", tracker.getSongName());
        tracker.release();
    }

    @Test
    public void utilsParseFallBackAndReadThePlayingFlag() {
        // Utils is implemented by the Kotlin companion object, which is used here as a plain
        // instance.
        MusicStatusTracker.Utils utils = MusicStatusTracker.Companion;
        // Only an empty string falls back; a blank one such as a single space is kept.
        assertEquals("fallback", utils.valueOrFallback("", "fallback"));
        assertEquals(" ", utils.valueOrFallback(" ", "fallback"));
        TextView title = new TextView(app);
        TextView artist = new TextView(app);
        // An empty intent gives ["", "0", "0"], while a package, isMusicNull false and
        // isStatePlayer true give ["p", "1", "1"], so the second entry marks a song as present and
        // the third marks the playing state that isPlayingState reads.
        assertArrayEquals(new String[]{"", "0", "0"}, utils.parseSongInfo(new Intent(), title, artist));
        String[] parsed = utils.parseSongInfo(new Intent().putExtra("currentPackageName", "p")
                .putExtra("isMusicNull", false).putExtra("name", "N").putExtra("isStatePlayer", true), title, artist);
        assertArrayEquals(new String[]{"p", "1", "1"}, parsed);
        assertTrue(utils.isPlayingState(parsed));
        assertEquals("N", title.getText().toString());
        // parseSongInfo also writes the views, and with no artist extra the artist view gets
        // "unknow".
        assertEquals("unknow", artist.getText().toString());
        // Given "unknow", updateSongViews leaves the title as "N", while the real artist "B"
        // replaces the old text.
        utils.updateSongViews(title, "unknow", artist, "B");
        assertEquals("N", title.getText().toString());
        assertEquals("B", artist.getText().toString());
    }

    @Test
    public void mainScreenShowsTheSongItsStateAndTheResetAndFollowsSessions() throws Exception {
        MainActivity activity = startMain();
        TextView title = activity.findViewById(R.id.song_title);
        app.sendBroadcast(new Intent(actions.getSongInfoAction(app)).putExtra("isMusicNull", false)
                .putExtra("name", "Song").putExtra("artist", "Band").putExtra("isStatePlayer", true));
        idleFor(10);
        assertEquals("Song", title.getText().toString());
        assertEquals("Band", ((TextView) activity.findViewById(R.id.artist_name)).getText().toString());

        app.sendBroadcast(new Intent(actions.getPlayStateAction(app)).putExtra("isPlaying", true));
        idleFor(10);
        // While playing, the play toggle shows the music_pause drawable.
        assertEquals(R.drawable.music_pause, shadowOf(((android.widget.ImageView) activity.findViewById(R.id.play_toggle_btn))
                .getDrawable()).getCreatedFromResId());

        app.sendBroadcast(new Intent(actions.getSongResetAction(app)));
        idleFor(10);
        // A song reset puts "unknow" back in the title view.
        assertEquals("unknow", title.getText().toString());

        // A player opening its audio session moves the boost onto it.
        app.sendBroadcast(new Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION)
                .putExtra(AudioEffect.EXTRA_AUDIO_SESSION, 42).putExtra(AudioEffect.EXTRA_PACKAGE_NAME, "com.miui.player"));
        idleFor(10);
        // The session is read through the service's private boostController, and 42 comes from the
        // audio-effect broadcast.
        assertEquals(42, (int) field(field(VbService.getInstance(), "boostController"), "sessionId"));

        // A song broadcast that is not a playing one is pointed out.
        app.sendBroadcast(new Intent(actions.getSongInfoAction(app)).putExtra("isMusicNull", true));
        idleFor(10);
        assertEquals(app.getString(R.string.music_not_playing), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void musicButtonsSendMediaKeysAndTheBodyOpensAPlayer() {
        MainActivity activity = startMain();
        activity.findViewById(R.id.next_btn).performClick();
        // While music is inactive, the next button dispatches nothing.
        assertTrue(audio.getDispatchedMediaKeyEvents().isEmpty());

        audio.setIsMusicActive(true);
        activity.findViewById(R.id.prev_btn).performClick();
        activity.findViewById(R.id.next_btn).performClick();
        activity.findViewById(R.id.play_toggle_btn).performClick();
        List<KeyEvent> keys = audio.getDispatchedMediaKeyEvents();
        // Three presses give six events, two per press, so each press's key code is checked at the
        // first of its pair, at indexes 0, 2 and 4.
        assertEquals(6, keys.size());
        assertEquals(KeyEvent.KEYCODE_MEDIA_PREVIOUS, keys.get(0).getKeyCode());
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, keys.get(2).getKeyCode());
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, keys.get(4).getKeyCode());

        PackageInfo player = new PackageInfo();
        player.packageName = "com.miui.player";
        player.applicationInfo = new ApplicationInfo();
        player.applicationInfo.packageName = player.packageName;
        // A fake player with a launcher activity is installed so the package manager can resolve a
        // launch intent for it.
        shadowOf(app.getPackageManager()).installPackage(player);
        ComponentName main = new ComponentName(player.packageName, "com.miui.player.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        SongInfoStore.instance.get().set(player.packageName);
        // With that package stored and music active, tapping the body opens the player's launcher
        // activity.
        activity.findViewById(R.id.btn_container).performClick();
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());

        audio.setIsMusicActive(false);
        // With music inactive, the body instead starts an intent with no component whose selector
        // asks for CATEGORY_APP_MUSIC, so the system picks the music app.
        activity.findViewById(R.id.btn_container).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertTrue(chooser.getSelector().hasCategory(Intent.CATEGORY_APP_MUSIC));
        assertNull(chooser.getComponent());
        assertFalse(chooser.getSelector().hasCategory(Intent.CATEGORY_LAUNCHER));
    }
}
