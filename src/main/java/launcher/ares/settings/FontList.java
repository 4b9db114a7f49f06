/*
 * Holds one font choice for the grid: the sample text, the typeface to draw it with, and the
 * checkPrime flag the adapter reads on bind.
 */
package launcher.ares.settings;

import android.graphics.Typeface;

class FontList {

    private String string;
    private Typeface typeface;
    /**
     * Set from the purchase check for asset fonts.
     */
    private boolean checkPrime;

    public String getString() {
        return string;
    }
    public Typeface getTypeface() {
        return typeface;
    }
    public boolean isCheckPrime() {
        return checkPrime;
    }

    public void setCheckPrime(boolean checkPrime) {
        this.checkPrime = checkPrime;
    }

    public void setString(String string) {
        this.string = string;
    }
    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
