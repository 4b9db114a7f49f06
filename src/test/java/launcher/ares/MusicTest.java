/*
 * Drives the home page's music widget through MainActivity under Robolectric. One path picks an
 * outside music app, controls it with media-key broadcasts and reads its notifications. The other
 * plays the device's own songs through SongService and its notification actions. The songs come
 * from SongsProvider, mounted under the media authority so MediaStore queries reach it. setUp puts
 * the music widget on the home page and resets the provider's static flag, and startMain must run
 * before musicWidget, which reads the fragments of the activity it built.
 */
package launcher.ares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import launcher.ares.customlists.Constants;
import launcher.ares.fragments.ArcMusic.MyNotificationService;
import launcher.ares.fragments.ArcMusic.ThirdPartyMusicPlayer;
import launcher.ares.fragments.ArcMusic.adapter.MusicAdapter;
import launcher.ares.fragments.ArcMusic.service.SongService;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    private Application ctx;
    private MainActivity main;

    /** The host's media store: two songs, and a third with no title when asked. */
    public static class SongsProvider extends ContentProvider {
        /**
         * Static so a test can set it before Robolectric creates the provider; setUp clears it
         * because a static value outlives each test.
         */
        static boolean withUntitled;
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, projection, selection and sort and returns the same two or three rows
         * every time. DURATION is in milliseconds, so 185000 is shown as 3:05.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM,
                    MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.ALBUM_ID});
            c.addRow(new Object[]{"Alpha Song", "First", "Ann", 185000L, "/music/alpha.mp3", 1L});
            c.addRow(new Object[]{"Beta Song", "Second", "Ben", 62000L, "/music/beta.mp3", 2L});
            // This empty title is the row whose scroll bubble must be the empty string.
            if (withUntitled) c.addRow(new Object[]{"", "Third", "Cy", 1000L, "/music/untitled.mp3", 3L});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        ctx = RuntimeEnvironment.getApplication();
        SongsProvider.withUntitled = false;
        ExampleApps.installAll(ctx);
        Constants.setChosenWidget(ctx, Constants.WIDGET_MUSIC);
    }

    /**
     * Finds the HomeLayout among the activity's top fragments and returns its child tagged
     * HOME_WIDGETS, which is the music widget once setUp has chosen it; returns null if no
     * HomeLayout was added.
     */
    private Fragment musicWidget() {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof HomeLayout)
                return f.getChildFragmentManager().findFragmentByTag("HOME_WIDGETS");
        return null;
    }

    private void startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work the setup posted to the main looper, so the widget's views and lists are
        // filled before the test reads them.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pickedMusicAppGetsMediaKeysAndShowsItsTrack() throws Exception {
        // Gamma Music opens audio files.
        IntentFilter audio = new IntentFilter(Intent.ACTION_VIEW);
        // Scheme and type together make the filter match content URIs of any audio type; Gamma is
        // the only example app given it, so exactly one app row is expected below.
        audio.addDataScheme("content");
        audio.addDataType("audio/*");
        shadowOf(ctx.getPackageManager()).addIntentFilterForActivity(
                new ComponentName("com.example.gamma", "com.example.gamma.MainActivity"), audio);
        startMain();

        LinearLayout apps = musicWidget().getView().findViewById(R.id.music_apps_lay);
        assertEquals(1, apps.getChildCount());
        // Picking the row stores the package as the selected player and puts ThirdPartyMusicPlayer
        // into the player container.
        apps.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("com.example.gamma", Constants.getSelectedMusicPlayer(ctx));
        Fragment player = musicWidget().getChildFragmentManager().findFragmentById(R.id.music_player_container);
        assertTrue(player instanceof ThirdPartyMusicPlayer);

        View controls = player.getView();
        // On a phone setPackage keeps these keys from the launcher's own media-key receiver;
        // Robolectric ignores the package, so that receiver is taken out here.
        main.unregisterReceiver(main.notificationBroadcast);
        // Drops the broadcasts sent so far, so the loop below sees only those from the two taps.
        shadowOf(ctx).clearBroadcastIntents();
        controls.findViewById(R.id.play_pause_img).performClick();
        controls.findViewById(R.id.next_img).performClick();
        List<Integer> keys = new ArrayList<>();
        for (Intent sent : shadowOf(ctx).getBroadcastIntents()) {
            assertEquals(Intent.ACTION_MEDIA_BUTTON, sent.getAction());
            assertEquals("com.example.gamma", sent.getPackage());
            keys.add(((KeyEvent) sent.getParcelableExtra(Intent.EXTRA_KEY_EVENT)).getKeyCode());
        }
        // Each tap sends two broadcasts with the same key code, so two taps give four entries:
        // play, play, next, next.
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PLAY,
                KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_NEXT), keys);

        // The app's notification gives the track text; another app's does not.
        MyNotificationService listener = Robolectric.setupService(MyNotificationService.class);
        // Posts go straight into the listener, not through the system; alpha's post comes second,
        // so seeing gamma's text afterwards shows that a later post from another package is not
        // shown.
        for (String pkg : new String[]{"com.example.gamma", "com.example.alpha"}) {
            Notification n = new Notification.Builder(ctx, "music").setContentTitle(pkg + " song")
                    .setContentText("Some Artist").build();
            listener.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, 0, 0, n,
                    Process.myUserHandle(), null, 0));
        }
        ShadowLooper.idleMainLooper();
        // The shown text is the notification's title and text joined by a newline.
        assertEquals("com.example.gamma song\nSome Artist",
                ((TextView) controls.findViewById(R.id.text)).getText().toString());

        controls.findViewById(R.id.icon).performClick();
        assertEquals("com.example.gamma", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());

        // Once the app is gone, a tap on its icon starts nothing.
        shadowOf(ctx.getPackageManager()).removeActivity(new ComponentName("com.example.gamma", "com.example.gamma.MainActivity"));
        // The activity and the package are both removed, and older started activities are cleared,
        // so a null below means the tap started nothing.
        shadowOf(ctx.getPackageManager()).removePackage("com.example.gamma");
        shadowOf(main).clearNextStartedActivities();
        controls.findViewById(R.id.icon).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void untitledSongGetsABlankScrollBubble() {
        // Set before the provider is mounted and the activity started, so the first query already
        // includes the untitled row.
        SongsProvider.withUntitled = true;
        Robolectric.setupContentProvider(SongsProvider.class, "media");
        startMain();
        RecyclerView songs = musicWidget().getView().findViewById(R.id.songs_recycler);
        MusicAdapter adapter = (MusicAdapter) songs.getAdapter();
        List<String> bubbles = new ArrayList<>();
        // Reads the section title of every row: Alpha Song gives A, Beta Song gives B, and the
        // untitled row the empty string; containsAll leaves their order open.
        for (int i = 0; i < adapter.getItemCount(); i++) bubbles.add(adapter.getSectionTitle(i));
        assertEquals(3, bubbles.size());
        assertTrue(bubbles.containsAll(Arrays.asList("A", "B", "")));
    }

    @Test
    public void tappedOwnSongPlaysAndNotificationSkipsAndPauses() throws Exception {
        Robolectric.setupContentProvider(SongsProvider.class, "media");
        startMain();
        RecyclerView songs = musicWidget().getView().findViewById(R.id.songs_recycler);
        // Without withUntitled the provider returns two rows.
        assertEquals(2, songs.getAdapter().getItemCount());
        View first = songs.findViewHolderForAdapterPosition(0).itemView;
        // 185000 ms is 185 s, shown as three minutes and five seconds.
        assertEquals("3:05", ((TextView) first.findViewById(R.id.textViewDuration)).getText().toString());
        first.performClick();

        // The tap only asks for SongService to start and Robolectric records the intent, so the
        // service is built from that intent by hand, created, and given one start command with
        // start id 1.
        ServiceController<SongService> controller = Robolectric.buildService(SongService.class,
                shadowOf(ctx).getNextStartedService()).create().startCommand(0, 1);
        SongService service = controller.get();
        // The private player is read by reflection so the real playback state can be checked.
        MediaPlayer player = ReflectionHelpers.getField(service, "mediaPlayer");
        assertTrue(player.isPlaying());
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("Alpha Song", shown.extras.getString(Notification.EXTRA_TITLE));

        // previous, pause, next, close: "next" plays the second song.
        shown.actions[2].actionIntent.send();
        // Running the main looper delivers the sent action to the service before the next
        // notification is read; actions are ordered previous, pause, next, close, so index 2 is
        // next.
        ShadowLooper.idleMainLooper();
        shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("Beta Song", shown.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(player.isPlaying());
        // The playing marker moves to row 1, the row of the song now playing.
        assertEquals(View.VISIBLE, songs.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.playingIcon).getVisibility());

        shown.actions[1].actionIntent.send();
        ShadowLooper.idleMainLooper();
        assertFalse(player.isPlaying());
        shown = shadowOf(service).getLastForegroundNotification();
        // After a pause the second action is relabelled with the play string.
        assertEquals(ctx.getString(R.string.music_play), shown.actions[1].title.toString());

        // "next" on the last song wraps to the first; "close" stops the service.
        shown.actions[2].actionIntent.send();
        ShadowLooper.idleMainLooper();
        assertEquals("Alpha Song", shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));
        assertTrue(player.isPlaying());
        // Index 3 is close; the check below reads the stopped-service record from the application
        // shadow.
        shadowOf(service).getLastForegroundNotification().actions[3].actionIntent.send();
        ShadowLooper.idleMainLooper();
        assertEquals(SongService.class.getName(), shadowOf(ctx).getNextStoppedService().getComponent().getClassName());
        // Robolectric only records the stop request, so the controller runs the service's destroy
        // step itself.
        controller.destroy();
    }
}
