/*
 * Pairs a bitmap with a name string in a mutable holder; both fields stay null until their setters
 * run.
 */
package launcher.ares.customlists;

import android.graphics.Bitmap;

public class BitmapAndName {

	private String bitName;
	private Bitmap bitmap;
	
	public String getBitName() {
		return bitName;
	}
	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitName(String bitName) {
		this.bitName = bitName;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
}
