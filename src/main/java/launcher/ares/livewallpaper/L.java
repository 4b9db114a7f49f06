/*
 * Writes debug log lines under one fixed tag, formatting the message with String.format.
 */
package launcher.ares.livewallpaper;

import android.util.Log;

public class L {

    private static final String sTag = "WallPaper";
    public static void d( String s, Object... os ) {
        Log.d(sTag, String.format(s, os));
    }

}
