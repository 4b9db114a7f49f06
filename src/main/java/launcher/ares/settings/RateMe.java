package launcher.ares.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import launcher.ares.R;
import launcher.ares.customlists.Constants;

public class RateMe {

    /**
     * Asks the user to rate the app. "Rate" opens its store page and stores SHOW_RATE_ME as done,
     * so Constants.showRateMe stops the prompt; "Later" only dismisses, so it comes back.
     */
    public static void showDialog(final Activity activity, boolean cancelable) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_me_title)
                .setMessage(R.string.rate_me_message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.rate_me_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Constants.setRateMeEnabled(activity, false);
                        String packageName = activity.getPackageName();
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException e) {
                            // No store app: the store's web page instead.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                        }
                    }
                })
                .setNegativeButton(R.string.rate_me_later, null)
                .show();
    }
}
