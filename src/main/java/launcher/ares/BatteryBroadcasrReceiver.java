/*
 * Keeps the latest battery level from each received intent in the static level field and logs when
 * the status extra reports not charging; isCharging is never set here.
 */
package launcher.ares;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BatteryBroadcasrReceiver extends BroadcastReceiver {
    private static final String BATTERY_LEVEL = "level";
    public static boolean isCharging;
    public static int level;
    private void sendMessageNewDock(Context con) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("New Dock");
        LocalBroadcastManager.getInstance(con).sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
         // Falls back to 0 when the intent carries no level extra.
         level = intent.getIntExtra(BATTERY_LEVEL, 0);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

        if (status == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
            Log.e("Battery Broadcast","Not Charging");
        }
    }
}
