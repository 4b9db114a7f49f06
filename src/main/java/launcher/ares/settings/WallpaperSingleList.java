package launcher.ares.settings;

/**
 * One arc style of ArcFrag's list: image url, title and the SKU or "free" state that locks it.
 */
public class WallpaperSingleList {
    private String mainUrl;
    private String title;
    private String SKU;

    public String getMainUrl() {
        return mainUrl;
    }

    public void setMainUrl(String mainUrl) {
        this.mainUrl = mainUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSKU() {
        return SKU;
    }

    public void setSKU(String SKU) {
        this.SKU = SKU;
    }
}
