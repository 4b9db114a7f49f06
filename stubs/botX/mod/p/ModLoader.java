// Stand-in for the unserved outside class botX.mod.p.ModLoader: a plain stand-in that does nothing.
package botX.mod.p;

import android.content.Context;

public class ModLoader {

    public static void init(Context context) {
    }
}
