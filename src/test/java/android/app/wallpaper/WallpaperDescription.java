package android.app.wallpaper;

/**
 * The host's part: Robolectric 4.18.1's wallpaper shadow names this API 36 class in its method
 * signatures, which SDK 35 lacks, so any WallpaperManager call fails to bind the shadow. Only the
 * name is needed; SDK 35 never calls the methods that take it.
 */
public final class WallpaperDescription {
}
