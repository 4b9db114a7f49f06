/*
 * Runs the own player as a foreground service. onCreate makes one MediaPlayer and publishes two
 * handlers in PlayerConstants, which NotificationBroadcast uses to reach the service;
 * onStartCommand plays the current song. Each play, pause or song change rebuilds the notification
 * and posts it with startForeground under one id, so the shown notification is updated in place.
 * onDestroy clears the handlers before releasing the player, so the receiver treats the service as
 * gone.
 */
package launcher.ares.fragments.ArcMusic.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.io.IOException;

import launcher.ares.R;
import launcher.ares.fragments.ArcMusic.util.MediaItem;
import launcher.ares.fragments.ArcMusic.util.PlayerConstants;

/**
 * The own player: plays PlayerConstants.SONGS_LIST[SONG_NUMBER] on start and on each
 * SONG_CHANGE_HANDLER message, pauses or resumes on PLAY_PAUSE_HANDLER, and shows a media
 * notification whose buttons broadcast the NOTIFY_* actions to NotificationBroadcast.
 */
public class SongService extends Service {
    /**
     * The intent actions of the notification buttons; NotificationBroadcast compares the action it
     * receives against these.
     */
    public static final String NOTIFY_PREVIOUS = "futureconcept.music.previous";
    public static final String NOTIFY_DELETE = "futureconcept.music.delete";
    public static final String NOTIFY_PAUSE = "futureconcept.music.pause";
    public static final String NOTIFY_PLAY = "futureconcept.music.play";
    public static final String NOTIFY_NEXT = "futureconcept.music.next";

    static final String CHANNEL_ID = "ares_music";
    /**
     * One fixed id, so each startForeground call replaces the earlier notification instead of
     * adding another.
     */
    static final int NOTIFICATION_ID = 1111;

    MediaPlayer mediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = new MediaPlayer();

        // Created in onCreate on the main thread, so both handlers run their messages there, one
        // after the other.
        PlayerConstants.SONG_CHANGE_HANDLER = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                playSong();
                return true;
            }
        });

        PlayerConstants.PLAY_PAUSE_HANDLER = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The sender sets SONG_PAUSED before sending the message; the handler only applies
                // it.
                if (PlayerConstants.SONG_PAUSED) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
                showNotification();
                return true;
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        playSong();
        // The song list lives in memory only, so a killed service is not restarted.
        return START_NOT_STICKY;
    }

    void playSong() {
        MediaItem song = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
        try {
            // reset returns the player to its idle state, which setDataSource needs once a song
            // has been loaded.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(song.getPath());
            // prepare is synchronous, so the file is opened and read on the main thread before
            // playback starts.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached even after an IOException, so the notification names the song although nothing
        // plays.
        showNotification();
    }

    void showNotification() {
        MediaItem song = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists leaves that channel as it is, so this can
            // run on every update.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.music_channel), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(R.drawable.music)
                .setContentTitle(song.getTitle())
                .setContentText(song.getArtist())
                .addAction(android.R.drawable.ic_media_previous, getString(R.string.music_previous), action(NOTIFY_PREVIOUS));
        // The middle button does what the player is not doing now.
        if (PlayerConstants.SONG_PAUSED) {
            builder.addAction(android.R.drawable.ic_media_play, getString(R.string.music_play), action(NOTIFY_PLAY));
        } else {
            builder.addAction(android.R.drawable.ic_media_pause, getString(R.string.music_pause), action(NOTIFY_PAUSE));
        }
        builder.addAction(android.R.drawable.ic_media_next, getString(R.string.music_next), action(NOTIFY_NEXT))
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, getString(R.string.music_close), action(NOTIFY_DELETE))
                .setStyle(new Notification.MediaStyle().setShowActionsInCompactView(0, 1, 2));
        startForeground(NOTIFICATION_ID, builder.build());
    }

    PendingIntent action(String action) {
        // Every button uses request code 0, but the intents differ by action, so each button gets
        // its own PendingIntent; FLAG_UPDATE_CURRENT reuses it on later updates.
        return PendingIntent.getBroadcast(this, 0, new Intent(action), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onDestroy() {
        PlayerConstants.SONG_CHANGE_HANDLER = null;
        PlayerConstants.PLAY_PAUSE_HANDLER = null;
        mediaPlayer.release();
        // true also removes the notification along with the foreground state.
        stopForeground(true);
        super.onDestroy();
    }
}
