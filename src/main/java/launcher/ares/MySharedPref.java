package launcher.ares;

import android.content.Context;
import android.content.SharedPreferences;

public class MySharedPref {
    public static String GetPref(Context context, String key)
    {
        // Mode 0 is MODE_PRIVATE. A missing key returns an empty string.
        SharedPreferences pref = context.getSharedPreferences("Mypref", 0);
        return pref.getString(key, "");
    }
}
