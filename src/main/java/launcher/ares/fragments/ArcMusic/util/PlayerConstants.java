package launcher.ares.fragments.ArcMusic.util;

import android.os.Handler;

import java.util.ArrayList;

/**
 * State of the own player, shared by the song list, SongService and NotificationBroadcast. The
 * handlers are set while SongService runs and are null otherwise.
 */
public class PlayerConstants {
    public static ArrayList<MediaItem> SONGS_LIST = new ArrayList<MediaItem>();
    // -1: no song chosen yet, so no row is highlighted.
    public static int SONG_NUMBER = -1;
    public static boolean SONG_PAUSED = true;
    // Plays SONGS_LIST[SONG_NUMBER] from its start.
    public static Handler SONG_CHANGE_HANDLER;
    // Pauses or resumes the current song as SONG_PAUSED says.
    public static Handler PLAY_PAUSE_HANDLER;
}
