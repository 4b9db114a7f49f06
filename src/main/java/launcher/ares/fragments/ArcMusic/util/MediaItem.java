package launcher.ares.fragments.ArcMusic.util;

import android.content.ContentUris;
import android.net.Uri;

/**
 * One song of the media store: what MusicAdapter shows and the path SongService plays.
 */
public class MediaItem {
    private String title;
    private String album;
    private String artist;
    private long duration;
    private String path;
    private long albumId;

    public MediaItem(String title, String album, String artist, long duration, String path, long albumId) {
        this.title = title;
        this.album = album;
        this.artist = artist;
        this.duration = duration;
        this.path = path;
        this.albumId = albumId;
    }

    public String getTitle() {
        return title;
    }

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

    public long getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }

    /**
     * The album art of the song's album in the media store.
     */
    public Uri getThumbnailUri() {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }
}
