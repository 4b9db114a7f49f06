/*
 * Reports whether the app runs under the prime package name, treating a null context as yes.
 */
package launcher.ares;

import android.content.Context;

public class Pro {
	public static boolean isIt(Context context){
		if (context != null){
			return context.getPackageName().equalsIgnoreCase("launcher.ares.prime");
		}
		return true;
	}
}
