/*
 * Static helpers for the own player: formatting a song length, checking whether a service is
 * running, and reading the music files of the media store into MediaItems for the song list and
 * SongService.
 */
package launcher.ares.fragments.ArcMusic.util;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

public class UtilFunctions {

    /**
     * Milliseconds as m:ss, for example 185000 gives "3:05".
     */
    public static String getDuration(long milliseconds) {
        long seconds = (milliseconds / 1000) % 60;
        // Minutes are not capped at 59, so one hour, 3600000 ms, gives 60 and 0 seconds, shown as
        // "60:00".
        long minutes = milliseconds / 60000;
        return minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    public static boolean isServiceRunning(String serviceName, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Compares the fully qualified class name, so serviceName must be given in that form,
            // as from Class.getName().
            if (serviceName.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The music files of the media store, sorted by title.
     */
    public static ArrayList<MediaItem> listOfSongs(Context context) {
        ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();
        String[] projection = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM_ID};
        // IS_MUSIC != 0 leaves out audio that the media store does not mark as music, such as
        // ringtones and alarms.
        Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE + " ASC");
        if (c == null) {
            // query can return null, for instance when the provider is unavailable; the caller
            // then gets an empty list.
            return listOfSongs;
        }
        while (c.moveToNext()) {
            // DATA is the file path that SongService later hands to MediaPlayer.setDataSource.
            listOfSongs.add(new MediaItem(c.getString(c.getColumnIndex(MediaStore.Audio.Media.TITLE)),
                    c.getString(c.getColumnIndex(MediaStore.Audio.Media.ALBUM)),
                    c.getString(c.getColumnIndex(MediaStore.Audio.Media.ARTIST)),
                    c.getLong(c.getColumnIndex(MediaStore.Audio.Media.DURATION)),
                    c.getString(c.getColumnIndex(MediaStore.Audio.Media.DATA)),
                    c.getLong(c.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID))));
        }
        c.close();
        return listOfSongs;
    }
}
