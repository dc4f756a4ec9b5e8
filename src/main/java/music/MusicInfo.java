/*
 * Carries one player report between receivers as a Parcelable in the intent extra "music". The
 * parcel constructor reads the fields in exactly the order writeToParcel writes them, so adding or
 * reordering a field means changing both together. Setters are named after the player keys (track,
 * artist, album), while getters use the stored names.
 */
package music;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a player reported: its package, the song, and its audio session id (0 = output mix).
 */
public class MusicInfo implements Parcelable {

    private String packageName;
    private String songName;
    private String artistName;
    private String albumName;
    /**
     * Boxed so a report that leaves the state out stays null instead of false.
     */
    private Boolean playing;
    private int sessionId;

    public MusicInfo() {
    }

    protected MusicInfo(Parcel in) {
        packageName = in.readString();
        songName = in.readString();
        artistName = in.readString();
        albumName = in.readString();
        // readValue paired with writeValue keeps a null playing null across the parcel, which a
        // plain boolean could not carry.
        playing = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // Read last, matching the order in writeToParcel.
        sessionId = in.readInt();
    }

    public static final Creator<MusicInfo> CREATOR = new Creator<MusicInfo>() {
        @Override
        public MusicInfo createFromParcel(Parcel in) {
            return new MusicInfo(in);
        }

        @Override
        public MusicInfo[] newArray(int size) {
            return new MusicInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(songName);
        dest.writeString(artistName);
        dest.writeString(albumName);
        dest.writeValue(playing);
        dest.writeInt(sessionId);
    }

    @Override
    public int describeContents() {
        // No file descriptors are inside, so no special content flags are set.
        return 0;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSongName() {
        return songName;
    }

    public void setTrack(String track) {
        this.songName = track;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtist(String artist) {
        this.artistName = artist;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbum(String album) {
        this.albumName = album;
    }

    /**
     * Null when the player did not say.
     */
    public Boolean isPlaying() {
        return playing;
    }

    public void setPlaying(Boolean playing) {
        this.playing = playing;
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }
}
