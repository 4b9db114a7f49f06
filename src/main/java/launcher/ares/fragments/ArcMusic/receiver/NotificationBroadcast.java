/*
 * Turns a notification button or a media key into one of SongService's NOTIFY_* actions, updates
 * PlayerConstants and wakes SongService through its handlers. A notification button already
 * carries its action as the intent action; a media key is mapped to one first. Play and pause set
 * SONG_PAUSED and message PLAY_PAUSE_HANDLER. Next and previous move SONG_NUMBER and message
 * SONG_CHANGE_HANDLER, while delete stops the service. Two local broadcasts then let the song list
 * redraw.
 */
package launcher.ares.fragments.ArcMusic.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import launcher.ares.customlists.Constants;
import launcher.ares.fragments.ArcMusic.service.SongService;
import launcher.ares.fragments.ArcMusic.util.PlayerConstants;

/**
 * Buttons of SongService's notification and media keys (registered by MainActivity). They act on
 * the own player only while SongService runs, then tell the song list to refresh.
 */
public class NotificationBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // One key press is a down and an up event; it acts once, on the down.
            if (keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                return;
            }
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    action = SongService.NOTIFY_PLAY;
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    action = SongService.NOTIFY_PAUSE;
                    break;
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    // The toggle keys choose the opposite of the current state: paused gives play,
                    // playing gives pause.
                    action = PlayerConstants.SONG_PAUSED ? SongService.NOTIFY_PLAY : SongService.NOTIFY_PAUSE;
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    action = SongService.NOTIFY_NEXT;
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    action = SongService.NOTIFY_PREVIOUS;
                    break;
                default:
                    // Other keys, such as volume or stop, end here without any broadcast.
                    return;
            }
        }

        // The handlers exist only while SongService runs.
        if (PlayerConstants.SONG_CHANGE_HANDLER == null) {
            return;
        }
        int songs = PlayerConstants.SONGS_LIST.size();
        if (SongService.NOTIFY_PLAY.equals(action) || SongService.NOTIFY_PAUSE.equals(action)) {
            PlayerConstants.SONG_PAUSED = SongService.NOTIFY_PAUSE.equals(action);
            PlayerConstants.PLAY_PAUSE_HANDLER.sendMessage(PlayerConstants.PLAY_PAUSE_HANDLER.obtainMessage());
        } else if (SongService.NOTIFY_NEXT.equals(action) || SongService.NOTIFY_PREVIOUS.equals(action)) {
            // Both wrap around the ends of the list.
            int step = SongService.NOTIFY_NEXT.equals(action) ? 1 : songs - 1;
            // Previous adds songs - 1 instead of subtracting 1, so the sum never goes below zero.
            // With 5 songs at index 0, (0 + 4) % 5 = 4, the last song; next from index 4 gives (4
            // + 1) % 5 = 0.
            PlayerConstants.SONG_NUMBER = (PlayerConstants.SONG_NUMBER + step) % songs;
            // A changed song always starts playing, so the button state is reset to playing.
            PlayerConstants.SONG_PAUSED = false;
            PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
        } else if (SongService.NOTIFY_DELETE.equals(action)) {
            // Marked paused so the list shows the play state; stopService leads to onDestroy,
            // which clears both handlers.
            PlayerConstants.SONG_PAUSED = true;
            context.stopService(new Intent(context, SongService.class));
        }

        // Sent for every action that gets past the handler check, even one that matched no branch.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Constants.MESSAGE_CHANGE_BUTTON));
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Constants.MESSAGE_CHANGE_UI));
    }
}
