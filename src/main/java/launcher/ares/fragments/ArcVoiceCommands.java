package launcher.ares.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import launcher.ares.R;
import launcher.ares.customlists.Constants;

public class ArcVoiceCommands {


    public static MediaPlayer mediaPlayer;


    /**
     * Plays the click sound while the sound setting (Constants.isSoundOnOff: "on" or unset) is on.
     * Errors are swallowed, so a failed playback never reaches the caller.
     */
    public static void playSoundOnClick(final Context context) {

        if (context == null) return;
        SharedPreferences pref = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);

        if (pref != null) {

            if (Constants.isSoundOnOff(context)) {

                try {
                    if (context != null) {
                        // Each click gets its own player, so quick repeated clicks overlap instead
                        // of stopping each other. The completion listener frees each one when it
                        // finishes.
                        final MediaPlayer sound = MediaPlayer.create(context, R.raw.button_click);
                        if (sound != null) {
                            sound.start();
                        }
                        if (sound != null) {
                            sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    sound.release();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                }


            }


        }
    }


    /**
     * Plays the given raw resource only when VOICE_PREF holds a non-empty value. Because all
     * voices share the static mediaPlayer, at most one plays at a time.
     */
    public static void playVoice(Context context, int id) {


        if (context == null) return;
        SharedPreferences pref = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);

        try {

            if (!pref.getString("VOICE_PREF", "").equalsIgnoreCase("")) {
                // The previous voice is stopped and released before it is replaced. Otherwise it
                // would keep playing and holding its resources.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = MediaPlayer.create(context, id);
                    mediaPlayer.start();
                } else {
                    mediaPlayer = MediaPlayer.create(context, id);
                    mediaPlayer.start();
                }
            }

        } catch (Exception e) {

        }
    }


}
