package launcher.ares.fragments.ArcMusic;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import launcher.ares.customlists.Constants;

/**
 * Keeps Constants.MY_NOTIFICATIONS, the packages with an active notification, for the dots of
 * HomeLayout and DockFragment ("home_notification"), and passes the chosen music app's track
 * title and text to ThirdPartyMusicPlayer ("set_music_text").
 */
public class MyNotificationService extends NotificationListenerService {

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        reloadActiveNotifications();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Constants.MY_NOTIFICATIONS.add(sbn.getPackageName());
        sendLocal("home_notification");

        if (sbn.getPackageName().equals(Constants.getSelectedMusicPlayer(this))) {
            Bundle extras = sbn.getNotification().extras;
            // String.valueOf gives "null" for a missing text, which ThirdPartyMusicPlayer blanks.
            Constants.MUSIC_TEXT_1 = String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE));
            Constants.MUSIC_TEXT_2 = String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT));
            sendLocal("set_music_text");
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // Rebuilt from what is still active, so a package keeps its dot while it has another one.
        reloadActiveNotifications();
    }

    void reloadActiveNotifications() {
        Constants.MY_NOTIFICATIONS.clear();
        StatusBarNotification[] active = getActiveNotifications();
        if (active != null) {
            for (StatusBarNotification notification : active) {
                Constants.MY_NOTIFICATIONS.add(notification.getPackageName());
            }
        }
        sendLocal("home_notification");
    }

    void sendLocal(String action) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
    }
}
