/*
 * Holds one live theme entry: a key, gif URL, price, thumbnail, wallBright, primary and secondary
 * colors and paidOrNot. Each is a plain string, so a price, a color or the paid state must be
 * parsed by whoever reads it; nothing is checked here.
 */
package launcher.ares.customlists;

public class LiveThemeList {
	/**
	 * All eight fields start null until their setters run.
	 */
	private String key,gifUrl,price,thumbnail,wallBright,primeColor,secondaryColor,paidOrNot;

	public String getGifUrl() {
		return gifUrl;
	}

	public String getKey() {
		return key;
	}

	public String getPaidOrNot() {
		return paidOrNot;
	}

	
	public String getPrice() {
		return price;
	}

	public String getPrimeColor() {
		return primeColor;
	}

	public String getSecondaryColor() {
		return secondaryColor;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getWallBright() {
		return wallBright;
	}

	public void setGifUrl(String gifUrl) {
		this.gifUrl = gifUrl;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setPaidOrNot(String paidOrNot) {
		this.paidOrNot = paidOrNot;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPrimeColor(String primeColor) {
		this.primeColor = primeColor;
	}

	public void setSecondaryColor(String secondaryColor) {
		this.secondaryColor = secondaryColor;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setWallBright(String wallBright) {
		this.wallBright = wallBright;
	}
}
