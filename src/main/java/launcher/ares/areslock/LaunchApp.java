package launcher.ares.areslock;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class LaunchApp {

    /**
     * Starts the given launcher activity in its own task, as a tap on a launcher icon does.
     */
    public static void launchActivity(Context context, String packageName, String activityClassName) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(packageName, activityClassName));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }
}
