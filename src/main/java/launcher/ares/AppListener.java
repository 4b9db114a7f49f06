/*
 * Reacts to package install and removal broadcasts by sending local broadcasts within this app. An
 * added package triggers a full app-list reload. A removal drops that package from the saved
 * recent-search list and then asks the home screen and dock to refresh. The installed field is set
 * from the action and read in the same call; for any other action it keeps whatever value this
 * instance held before.
 */
package launcher.ares;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

import launcher.ares.customlists.ArrayHelper;

public class AppListener extends BroadcastReceiver {
    public static boolean sendBroadcast = true;
    SharedPreferences.Editor editor;
    boolean installed = false;

    SharedPreferences sharedPreferences;

    private void sendMessageHome(Context context, String message) {
        Log.d("sender", "apprefresh");
        Intent intent = new Intent("refresh_all_apps");
        intent.putExtra("message", message);
        // Only reached when installed is false, so this extra is always false.
        intent.putExtra("installed", installed);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void sendMessageMain(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("load_all_apps");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void onReceive(Context context, Intent intent) {
        String data;
        // Without a data URI the empty string fails the length check below, so no list edit or
        // refresh happens.
        if (intent.getData() != null) {
            data = intent.getData().toString();
        } else {
            data = "";
        }
        if (null != intent.getAction()) {
            if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
                Log.e(" BroadcastReceiver ", "onReceive called  PACKAGE_REMOVED ");
                this.installed = false;
            } else if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
                Log.e(" BroadcastReceiver ", "onReceive called PACKAGE_ADDED");
                this.installed = true;
            }
        }
        // More than 8 characters means something follows the 8-character "package:" prefix, e.g.
        // "package:com.example.app" yields "com.example.app".
        if (this.installed) {
            sendMessageMain(context);
        } else if (data.length() > 8) {
            // strip the "package:" prefix of the data URI
            String packageName = data.substring(8, data.length());
            ArrayHelper arrayHelper = new ArrayHelper(context);
            // Entries are stored as "package//label" strings.
            ArrayList<String> array = arrayHelper.getArray("RECENTSEARCHLIST");
            int i = 0;
            while (true) {
                if (i >= array.size()) {
                    break;
                }
                String[] split = array.get(i).split("//");
                // Entries that don't split into exactly two parts are skipped.
                if (split.length == 2) {
                    String savedPackage = split[0];
                    String savedLabel = split[1];
                    // The match ignores case, and only the first match is removed; breaking
                    // straight after remove keeps the index valid, and any later duplicates stay.
                    if (savedPackage.equalsIgnoreCase(packageName)) {
                        array.remove(i);
                        break;
                    }
                }
                i++;
            }
            // Saved back even when nothing matched.
            arrayHelper.saveArray("RECENTSEARCHLIST", array);
            // Carries the bare package name as the "message" extra.
            sendMessageHome(context, data.substring(8, data.length()));
            // The home ring and the dock drop the app as they do on a start.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("load-home"));
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("load_dock"));
        }
    }
}
