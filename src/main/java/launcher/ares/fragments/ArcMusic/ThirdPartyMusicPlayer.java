/*
 * Controls a separately installed music app, whose package name is read from Constants, and shows
 * its icon and two lines of track text. Play, pause, next and previous are each sent to that
 * package as a media-button key press, as a down event followed by an up event, each in its own
 * ordered broadcast. The track text lives in the static Constants.MUSIC_TEXT_1 and MUSIC_TEXT_2
 * and is redrawn whenever a local "set_music_text" broadcast arrives; that receiver is registered
 * in onCreate and removed in onDestroy. Notification-listener access for MyNotificationService is
 * checked in onCreate, which starts the service when needed, and again on every onResume, which
 * shows or hides the permission prompt.
 */
package launcher.ares.fragments.ArcMusic;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Objects;

import launcher.ares.R;
import launcher.ares.customlists.Constants;

public class ThirdPartyMusicPlayer extends Fragment  {
    ImageView play_pause_img, previous_img, next_img, musicAppIcon;
    AudioManager mAudioManager;
    Context context;
    TextView musicText, permissionReq;
    /**
     * Screen size in pixels, read in onCreateView; every view size below is a percentage of the
     * width.
     */
    int width, height;
    Typeface typeface;

    /**
     * Package name of the chosen player, used for the icon, the launch intent and as the target of
     * every key broadcast; empty until onCreateView fills it.
     */
    String SELECTED_APP = "";
    LinearLayout mainlay, music_app_icon_text_lay;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored here because onAttach runs before onCreate, which already needs it to register
        // the receiver and check the listener setting.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.music_player_fragment, container, false);
        typeface = Constants.getSelectedTypeface(context);

        // Sizes multiply before dividing so integer division loses less; on a 1080 px wide screen
        // the top margin is 15*1080/100 = 162 px and the icon 11880/100 = 118 px.
        width = getResources().getDisplayMetrics().widthPixels;
        height = getResources().getDisplayMetrics().heightPixels;

        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        SELECTED_APP = Constants.getSelectedMusicPlayer(context);


        music_app_icon_text_lay  = view.findViewById(R.id.music_app_icon_text_lay);
        LinearLayout.LayoutParams musicappiconlaypparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        musicappiconlaypparams.setMargins(0,15*width/100,0,0);
        music_app_icon_text_lay.setLayoutParams(musicappiconlaypparams);


        previous_img = view.findViewById(R.id.previous_img);
        play_pause_img = view.findViewById(R.id.play_pause_img);
        next_img = view.findViewById(R.id.next_img);
        musicAppIcon = view.findViewById(R.id.icon);
        musicText = view.findViewById(R.id.text);


        musicAppIcon.setLayoutParams(new LinearLayout.LayoutParams(11*width/100, 11*width/100));

        // If the package is not installed, the exception is caught and the icon keeps whatever the
        // layout gives it.
        try {
            musicAppIcon.setImageDrawable(context.getPackageManager().getApplicationIcon(SELECTED_APP));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }




        // A stored literal text "null" is blanked so the second line does not display that word.
        if (Constants.MUSIC_TEXT_2.equalsIgnoreCase("null")) {
            Constants.MUSIC_TEXT_2 = "";
        }

        musicText.setText(Constants.MUSIC_TEXT_1 + "\n" + Constants.MUSIC_TEXT_2);
        musicText.setTypeface(typeface);


        LinearLayout.LayoutParams musictxtparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        musictxtparams.setMargins(7 * width / 100, 0, 7 * width / 100, 0);
        musicText.setLayoutParams(musictxtparams);




        musicText.setMaxLines(3);



        // The branch follows AudioManager.isMusicActive, which reports playback from any app, not
        // only the selected one; the button is then greyed and disabled for 200 ms so a fast
        // double tap cannot send two commands.
        play_pause_img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (mAudioManager.isMusicActive()) {
                    pause();
                    play_pause_img.setEnabled(false);
                    play_pause_img.setAlpha(0.5f);
                    // The Handler is created on the click's thread, the main thread, so the
                    // re-enable runs there too.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            play_pause_img.setEnabled(true);
                            play_pause_img.setAlpha(1f);
                        }
                    }, 200);

                } else {
                    play();
                    play_pause_img.setEnabled(false);
                    play_pause_img.setAlpha(0.5f);
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            play_pause_img.setEnabled(true);
                            play_pause_img.setAlpha(1f);
                        }
                    }, 200);
                }

            }
        });

        next_img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                nextSong();


            }
        });

        previous_img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                previousSong();

            }
        });

        musicAppIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getLaunchIntentForPackage gives null when the package has no launchable
                // activity, and then the tap does nothing.
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(SELECTED_APP);
                if (launchIntent != null) {
                    startActivity(launchIntent);
                }
            }
        });


        // One params object is shared by all three buttons: an 11% square with a 3% margin on each
        // side, e.g. 118 px and 32 px at 1080 px width.
        LinearLayout.LayoutParams btnparams = new LinearLayout.LayoutParams(11 * width / 100, 11 * width / 100);
        btnparams.setMargins(3 * width / 100, 3 * width / 100, 3 * width / 100, 3 * width / 100);

        previous_img.setLayoutParams(btnparams);
        next_img.setLayoutParams(btnparams);
        play_pause_img.setLayoutParams(btnparams);

        mainlay = view.findViewById(R.id.mainlay);
        permissionReq = view.findViewById(R.id.permission_req);

        permissionReq.setText(context.getResources().getString(R.string.notification_permission));
        permissionReq.setGravity(Gravity.CENTER);
        permissionReq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                    startActivityForResult(intent, 101);

                }catch (Exception e){
                    // settings screen not available on this device
                }
            }


        });


        // Only the playing state changes the icon here; otherwise the layout's default drawable
        // stays.
        if (mAudioManager != null && mAudioManager.isMusicActive()) {

            play_pause_img.setImageResource(R.drawable.pause);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pairs with the unregister in onDestroy; registering in onCreate keeps the receiver for
        // the fragment's whole life, not just its view's.
        LocalBroadcastManager.getInstance(context).registerReceiver(musicTextReceiver,
                new IntentFilter("set_music_text"));


        ComponentName cn = new ComponentName(context, MyNotificationService.class);
        // The setting holds the flattened names of enabled listener components; a substring match
        // on this service's flattened name decides if access is granted.
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        final boolean enabled = flat != null && flat.contains(cn.flattenToString());
        if (enabled) {
            // Started only when not already running, so an existing instance is left alone.
            if (!Constants.isMyServiceRunning(context, MyNotificationService.class)){
                context.startService(new Intent(context, MyNotificationService.class));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(context).unregisterReceiver(musicTextReceiver);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on each resume so the prompt hides after the user returns from the listener
        // settings screen.
        checkPermission();
    }


    /**
     * Builds the text from Constants, not from intent extras: a Java null gives "", the literal
     * "null" gives "-", and the second line gets a leading newline only when it is a real value,
     * e.g. "Song" and "Band" give "Song\nBand", while "Song" and "null" give "Song-".
     */
    private BroadcastReceiver musicTextReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String text1, text2;
            if (Constants.MUSIC_TEXT_1 != null) {
                if (Constants.MUSIC_TEXT_1.equalsIgnoreCase("null")) {
                    text1 = "-";
                } else {
                    text1 = Constants.MUSIC_TEXT_1;
                }
            } else {
                text1 = "";
            }

            if (Constants.MUSIC_TEXT_2 != null) {
                if (Constants.MUSIC_TEXT_2.equalsIgnoreCase("null")) {
                    text2 = "-";
                } else {
                    text2 = "\n" + Constants.MUSIC_TEXT_2;
                }
            } else {
                text2 = "";
            }

            musicText.setText(text1 + text2);


        }
    };


    /**
     * Sends KEYCODE_MEDIA_PLAY down then up on one reused intent, replacing the key extra between
     * sends, then shows the pause icon without waiting for any reply from the player.
     */
    public void play() {
        Intent keyIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        keyIntent.setPackage(SELECTED_APP);
        // The lock is the fragment itself, so key sequences from the four command methods do not
        // interleave.
        synchronized (this) {
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY);
            keyIntent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
            context.sendOrderedBroadcast(keyIntent, null);

            keyEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY);
            keyIntent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
            context.sendOrderedBroadcast(keyIntent, null);
            play_pause_img.setImageResource(R.drawable.pause);

        }
    }

    /**
     * Same down/up sequence as play with KEYCODE_MEDIA_PAUSE, then switches the icon back to play.
     */
    public void pause() {
        Intent keyIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        keyIntent.setPackage(SELECTED_APP);
        synchronized (this) {
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE);
            keyIntent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
            context.sendOrderedBroadcast(keyIntent, null);

            keyEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE);
            keyIntent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
            context.sendOrderedBroadcast(keyIntent, null);
            play_pause_img.setImageResource(R.drawable.play);
        }
    }


    /**
     * Down/up with KEYCODE_MEDIA_NEXT; the play/pause icon is left as it is. requireNonNull throws
     * a NullPointerException if context is null.
     */
    public void nextSong() {
        Intent keyIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        keyIntent.setPackage(SELECTED_APP);
        synchronized (this) {
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT);
            keyIntent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
            Objects.requireNonNull(context).sendOrderedBroadcast(keyIntent, null);

            keyEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT);
            keyIntent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
            context.sendOrderedBroadcast(keyIntent, null);

        }
    }

    /**
     * Mirror of nextSong with KEYCODE_MEDIA_PREVIOUS.
     */
    public void previousSong() {
        Intent keyIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        keyIntent.setPackage(SELECTED_APP);

        synchronized (this) {
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
            keyIntent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
            Objects.requireNonNull(context).sendOrderedBroadcast(keyIntent, null);

            keyEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
            keyIntent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
            context.sendOrderedBroadcast(keyIntent, null);

        }

    }


    /**
     * Repeats the listener test from onCreate; GONE removes the prompt from the layout entirely,
     * not just from view.
     */
    void checkPermission() {
        ComponentName cn = new ComponentName(context, MyNotificationService.class);
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        final boolean enabled = flat != null && flat.contains(cn.flattenToString());
        if (enabled) {
            permissionReq.setVisibility(View.GONE);
        } else {
            permissionReq.setVisibility(View.VISIBLE);
        }
    }
}
