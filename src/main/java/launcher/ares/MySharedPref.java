package launcher.ares;

import android.content.Context;

public class MySharedPref {
    public static String GetPref(Context context, String key)
    {
        // A missing key returns an empty string.
        return context.getSharedPreferences("Mypref", Context.MODE_PRIVATE).getString(key, "");
    }
}
