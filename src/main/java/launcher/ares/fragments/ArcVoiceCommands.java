package launcher.ares.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import launcher.ares.R;

public class ArcVoiceCommands {


    public static MediaPlayer mediaPlayer;


    /**
     * Plays the click sound when SOUND_PREF is "on" in any letter case, or when it is unset
     * (empty). Any other saved value keeps clicks silent. Errors are swallowed, so a failed
     * playback never reaches the caller.
     */
    public static void playSoundOnClick(final Context context) {

        SharedPreferences pref = context.getSharedPreferences("Mypref", 0); // 0 - for private mode

        if (pref != null) {

            if (pref.getString("SOUND_PREF", "").equalsIgnoreCase("on")) {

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


            } else if (pref.getString("SOUND_PREF", "").equalsIgnoreCase("")) {

                // no sound preference saved yet, so the click sound is on by default
                try {
                    if (context != null) {
                        final MediaPlayer sound1 = MediaPlayer.create(context, R.raw.button_click);
                        if (sound1 != null) {
                            sound1.start();
                        }
                        if (sound1 != null) {
                            sound1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    sound1.release();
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
        SharedPreferences pref = context.getSharedPreferences("Mypref", 0); // 0 - for private mode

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
