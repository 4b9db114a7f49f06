package launcher.ares.customlists;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.MaterialIcons;

import java.io.File;
import java.util.Objects;

import launcher.ares.R;

/**
 * Getters split four ways on an empty theme name: plain null, a bundled drawable resource, an
 * Iconify icon tinted #fbfbfb, or a stroked GradientDrawable. Each returned Bitmap is a new object
 * owned by the caller. Because equalsIgnoreCase is called on the name, the name must be non-null,
 * and the empty string is the only value treated as no theme.
 */
public class MyTheme {

    /**
     * Returns home_all_apps.png of the active theme, or null when no theme is set or the file is
     * missing or is not a decodable image.
     */
    public static Bitmap getHomeIcon(Context mContext) {
        Bitmap returnImage = null;
        String themeName = Constants.getThemeName(mContext);
        // An empty name skips the disk read entirely, leaving returnImage at its null start value.
        if (!themeName.equalsIgnoreCase("")) {
            // With theme "Neon" and a cache dir of /x/cache, the text is /x/cache/ares
            // Themes/Neon/home_all_apps.png; Uri.parse then String.valueOf hand the same text
            // back, since a parsed Uri's toString is the string it was parsed from, so the File
            // sees the plain path, space included.
            File imgFile = new File(String.valueOf(Uri.parse(mContext.getCacheDir() + "/ares Themes/" + themeName + "/home_all_apps.png")));
            // decodeFile returns null rather than throwing when the file is absent or is not an
            // image, so a theme lacking this file quietly yields null.
            returnImage = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        }
        return returnImage;
    }

    /**
     * Same lookup as getHomeIcon, but for lock_all_apps.png; callers must handle null both for no
     * theme and for a theme that omits the file.
     */
    public static Bitmap getLockIcon(Context mContext) {
        Bitmap returnImage = null;
        String themeName = Constants.getThemeName(mContext);
        if (!themeName.equalsIgnoreCase("")) {
            File imgFile = new File(String.valueOf(Uri.parse(mContext.getCacheDir() + "/ares Themes/" + themeName + "/lock_all_apps.png")));
            returnImage = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        }
        return returnImage;
    }

    /**
     * Reads play_all_apps.png from the theme folder; there is no built-in fallback here, so an
     * unthemed launcher gets null.
     */
    public static Bitmap getPlayIcon(Context mContext) {
        Bitmap returnImage = null;
        String themeName = Constants.getThemeName(mContext);
        if (!themeName.equalsIgnoreCase("")) {
            File imgFile = new File(String.valueOf(Uri.parse(mContext.getCacheDir() + "/ares Themes/" + themeName + "/play_all_apps.png")));
            returnImage = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        }
        return returnImage;
    }

    /**
     * Returns the theme's info_all_apps.png, decoded at full resolution with default BitmapFactory
     * options, or null.
     */
    public static Bitmap getInfoIcon(Context mContext) {
        Bitmap returnImage = null;
        String themeName = Constants.getThemeName(mContext);
        if (!themeName.equalsIgnoreCase("")) {
            File imgFile = new File(String.valueOf(Uri.parse(mContext.getCacheDir() + "/ares Themes/" + themeName + "/info_all_apps.png")));
            returnImage = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        }
        return returnImage;
    }

    /**
     * Loads recent_icon.png; unlike the files above, its name has no all_apps suffix, and a theme
     * must supply exactly this name for the lookup to find it.
     */
    public static Bitmap getRecentIcon(Context mContext) {
        Bitmap returnImage = null;
        String themeName = Constants.getThemeName(mContext);
        if (!themeName.equalsIgnoreCase("")) {
            File imgFile = new File(String.valueOf(Uri.parse(mContext.getCacheDir() + "/ares Themes/" + themeName + "/recent_icon.png")));
            returnImage = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        }
        return returnImage;
    }

    /**
     * Reads rocket.png from the theme folder and returns null without a theme; getRamIcon, by
     * contrast, reads ram.png and falls back to a rocket glyph.
     */
    public static Bitmap getRamBoost(Context mContext) {
        Bitmap returnImage = null;
        String themeName = Constants.getThemeName(mContext);
        if (!themeName.equalsIgnoreCase("")) {
            File imgFile = new File(String.valueOf(Uri.parse(mContext.getCacheDir() + "/ares Themes/" + themeName + "/rocket.png")));
            returnImage = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        }
        return returnImage;
    }

    /**
     * Returns the theme's size_icon.png, or null when the theme name is empty or the image can't
     * be decoded.
     */
    public static Bitmap getSizeIcon(Context mContext) {
        Bitmap returnImage = null;
        String themeName = Constants.getThemeName(mContext);
        if (!themeName.equalsIgnoreCase("")) {
            File imgFile = new File(String.valueOf(Uri.parse(mContext.getCacheDir() + "/ares Themes/" + themeName + "/size_icon.png")));
            returnImage = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        }
        return returnImage;
    }

    /**
     * Loads edit_icon.png; each call decodes a fresh Bitmap, so calling again re-reads the file
     * from disk.
     */
    public static Bitmap getEditIcon(Context mContext) {
        Bitmap returnImage = null;
        String themeName = Constants.getThemeName(mContext);
        if (!themeName.equalsIgnoreCase("")) {
            File imgFile = new File(String.valueOf(Uri.parse(mContext.getCacheDir() + "/ares Themes/" + themeName + "/edit_icon.png")));
            returnImage = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        }
        return returnImage;
    }

    /**
     * Returns add_icon.png for the active theme; a null result means either no theme or a missing
     * file, and the result alone can't tell them apart.
     */
    public static Bitmap getAddIcon(Context mContext) {
        Bitmap returnImage = null;
        String themeName = Constants.getThemeName(mContext);
        if (!themeName.equalsIgnoreCase("")) {
            File imgFile = new File(String.valueOf(Uri.parse(mContext.getCacheDir() + "/ares Themes/" + themeName + "/add_icon.png")));
            returnImage = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        }
        return returnImage;
    }

    /**
     * Reads hide.png and returns null in the unthemed case.
     */
    public static Bitmap getHideIcon(Context mContext) {
        Bitmap returnImage = null;
        String themeName = Constants.getThemeName(mContext);
        if (!themeName.equalsIgnoreCase("")) {
            File imgFile = new File(String.valueOf(Uri.parse(mContext.getCacheDir() + "/ares Themes/" + themeName + "/hide.png")));
            returnImage = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        }
        return returnImage;
    }

    /**
     * Reads remove_all_apps.png, so a theme's artwork for this getter must be saved under that
     * name.
     */
    public static Bitmap getDeletIcon(Context mContext) {
        Bitmap returnImage = null;
        String themeName = Constants.getThemeName(mContext);
        if (!themeName.equalsIgnoreCase("")) {
            File imgFile = new File(String.valueOf(Uri.parse(mContext.getCacheDir() + "/ares Themes/" + themeName + "/remove_all_apps.png")));
            returnImage = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        }
        return returnImage;
    }

    /**
     * Returns search_icon.png decoded from the theme folder, or null; getSearchBack instead reads
     * search.png and wraps it as a Drawable.
     */
    public static Bitmap getSearchIcon(Context mContext) {
        Bitmap returnImage = null;
        String themeName = Constants.getThemeName(mContext);
        if (!themeName.equalsIgnoreCase("")) {
            File imgFile = new File(String.valueOf(Uri.parse(mContext.getCacheDir() + "/ares Themes/" + themeName + "/search_icon.png")));
            returnImage = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        }
        return returnImage;
    }

    /**
     * Loads aresbetic_icon.png for the current theme, with null for the unthemed case.
     */
    public static Bitmap getaresbeticIcon(Context mContext) {
        Bitmap returnImage = null;
        String themeName = Constants.getThemeName(mContext);
        if (!themeName.equalsIgnoreCase("")) {
            File imgFile = new File(String.valueOf(Uri.parse(mContext.getCacheDir() + "/ares Themes/" + themeName + "/aresbetic_icon.png")));
            returnImage = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        }
        return returnImage;
    }

    /**
     * Returns minimise_one.png; getMinimiseTwo reads the paired minimise_two.png the same way.
     */
    public static Bitmap getMinimiseOne(Context mContext) {
        Bitmap returnImage = null;
        String themeName = Constants.getThemeName(mContext);
        if (!themeName.equalsIgnoreCase("")) {
            File imgFile = new File(String.valueOf(Uri.parse(mContext.getCacheDir() + "/ares Themes/" + themeName + "/minimise_one.png")));
            returnImage = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        }
        return returnImage;
    }

    /**
     * Returns minimise_two.png, or null under the same conditions as getMinimiseOne.
     */
    public static Bitmap getMinimiseTwo(Context mContext) {
        Bitmap returnImage = null;
        String themeName = Constants.getThemeName(mContext);
        if (!themeName.equalsIgnoreCase("")) {
            File imgFile = new File(String.valueOf(Uri.parse(mContext.getCacheDir() + "/ares Themes/" + themeName + "/minimise_two.png")));
            returnImage = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        }
        return returnImage;
    }

    /**
     * Decodes recent_search_back.png as a raw Bitmap, unlike getSearchBack and getAllAppsBack,
     * which wrap theirs in a BitmapDrawable.
     */
    public static Bitmap getRecentSearchBack(Context mContext) {
        Bitmap returnImage = null;
        String themeName = Constants.getThemeName(mContext);
        if (!themeName.equalsIgnoreCase("")) {
            File imgFile = new File(String.valueOf(Uri.parse(mContext.getCacheDir() + "/ares Themes/" + themeName + "/recent_search_back.png")));
            returnImage = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        }
        return returnImage;
    }

    /**
     * Loads settings.png from the theme folder; there is no fallback, so the unthemed result is
     * null.
     */
    public static Bitmap getSettingsIcon(Context mContext) {
        Bitmap returnImage = null;
        String themeName = Constants.getThemeName(mContext);
        if (!themeName.equalsIgnoreCase("")) {
            File imgFile = new File(String.valueOf(Uri.parse(mContext.getCacheDir() + "/ares Themes/" + themeName + "/settings.png")));
            returnImage = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        }
        return returnImage;
    }

    /**
     * Returns arrow.png from the theme folder, or null.
     */
    public static Bitmap getArrowIcon(Context mContext) {
        Bitmap returnImage = null;
        String themeName = Constants.getThemeName(mContext);
        if (!themeName.equalsIgnoreCase("")) {
            File imgFile = new File(String.valueOf(Uri.parse(mContext.getCacheDir() + "/ares Themes/" + themeName + "/arrow.png")));
            returnImage = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        }
        return returnImage;
    }

    /**
     * Reads the same arrow.png as getArrowIcon; the two calls give separate Bitmap objects decoded
     * from one file.
     */
    public static Bitmap getArrowIcon2(Context mContext) {
        Bitmap returnImage = null;
        String themeName = Constants.getThemeName(mContext);
        if (!themeName.equalsIgnoreCase("")) {
            File imgFile = new File(String.valueOf(Uri.parse(mContext.getCacheDir() + "/ares Themes/" + themeName + "/arrow.png")));
            returnImage = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        }
        return returnImage;
    }

    /**
     * Wraps home_search_back_circle.png in a BitmapDrawable set to the app Resources' density; no
     * theme gives null, but a missing file still gives a non-null drawable.
     */
    public static Drawable getHomeSearchBackCircle(Context mContext) {
        Drawable returnImage = null;
        String themeName = Constants.getThemeName(mContext);
        if (!themeName.equalsIgnoreCase("")) {
            File imgFile = new File(String.valueOf(Uri.parse(mContext.getCacheDir() + "/ares Themes/" + themeName + "/home_search_back_circle.png")));
            Bitmap temp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            // If decodeFile returned null, the BitmapDrawable is still created, just holding no
            // bitmap, so a null check on the result only detects the unthemed case.
            returnImage = new BitmapDrawable(mContext.getResources(), temp);
        }
        return returnImage;
    }

    /**
     * Returns search.png as a Drawable; null only when no theme is set.
     */
    public static Drawable getSearchBack(Context mContext) {
        Drawable returnImage = null;
        String themeName = Constants.getThemeName(mContext);
        if (!themeName.equalsIgnoreCase("")) {
            File imgFile = new File(String.valueOf(Uri.parse(mContext.getCacheDir() + "/ares Themes/" + themeName + "/search.png")));
            Bitmap temp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            returnImage = new BitmapDrawable(mContext.getResources(), temp);
        }
        return returnImage;
    }

    /**
     * Reads wallpaper.jpg, the one JPEG among the theme files, and falls back to the bundled
     * wall_back_new drawable when no theme is set.
     */
    public static Bitmap getWallpaper(Context mContext) {
        Bitmap returnImage = null;
        String themeName = Constants.getThemeName(mContext);
        if (!themeName.equalsIgnoreCase("")) {
            File imgFile = new File(String.valueOf(Uri.parse(mContext.getCacheDir() + "/ares Themes/" + themeName + "/wallpaper.jpg")));
            returnImage = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        } else {
            // decodeResource scales for the density of the resource's drawable folder while
            // decodeFile does not, so fallback and themed wallpapers may differ in pixel size.
            returnImage = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.wall_back_new);
        }
        return returnImage;
    }

    /**
     * Wraps allappsback.png in a BitmapDrawable; the result is null only in the unthemed case,
     * never for a missing file.
     */
    public static Drawable getAllAppsBack(Context mContext) {
        Drawable returnImage = null;
        String themeName = Constants.getThemeName(mContext);
        if (!themeName.equalsIgnoreCase("")) {
            File imgFile = new File(String.valueOf(Uri.parse(mContext.getCacheDir() + "/ares Themes/" + themeName + "/allappsback.png")));
            Bitmap temp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            returnImage = new BitmapDrawable(mContext.getResources(), temp);
        }
        return returnImage;
    }

    /**
     * Themed home_circle_back.png, or R.drawable.home_circle_back when no theme is set; a themed
     * result can still be null if the file is absent, since the fallback depends only on the name,
     * not on the file.
     */
    public static Bitmap getHomeCircleBack(Context mContext) {
        Bitmap returnImage = null;
        String themeName = Constants.getThemeName(mContext);
        if (!themeName.equalsIgnoreCase("")) {
            File imgFile = new File(String.valueOf(Uri.parse(mContext.getCacheDir() + "/ares Themes/" + themeName + "/home_circle_back.png")));
            returnImage = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        } else {
            returnImage = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.home_circle_back);
        }
        return returnImage;
    }

    /**
     * Loads home_cog.png, falling back to the bundled home_cog drawable only when the theme name
     * is empty.
     */
    public static Bitmap getHomeCog(Context mContext) {
        Bitmap returnImage = null;
        String themeName = Constants.getThemeName(mContext);
        if (!themeName.equalsIgnoreCase("")) {
            File imgFile = new File(String.valueOf(Uri.parse(mContext.getCacheDir() + "/ares Themes/" + themeName + "/home_cog.png")));
            returnImage = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        } else {
            returnImage = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.home_cog);
        }
        return returnImage;
    }

    /**
     * Reads home_circle_line.png, with no trailing s, and uses R.drawable.home_circle_line as the
     * unthemed fallback.
     */
    public static Bitmap getHomeCircleLines(Context mContext) {
        Bitmap returnImage = null;
        String themeName = Constants.getThemeName(mContext);
        if (!themeName.equalsIgnoreCase("")) {
            File imgFile = new File(String.valueOf(Uri.parse(mContext.getCacheDir() + "/ares Themes/" + themeName + "/home_circle_line.png")));
            returnImage = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        } else {
            returnImage = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.home_circle_line);
        }
        return returnImage;
    }

    /**
     * Themed home_circle_arcs.png or the bundled home_circle_arcs drawable, chosen by whether the
     * theme name is empty.
     */
    public static Bitmap getHomeCircleArcs(Context mContext) {
        Bitmap returnImage = null;
        String themeName = Constants.getThemeName(mContext);
        if (!themeName.equalsIgnoreCase("")) {
            File imgFile = new File(String.valueOf(Uri.parse(mContext.getCacheDir() + "/ares Themes/" + themeName + "/home_circle_arcs.png")));
            returnImage = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        } else {
            returnImage = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.home_circle_arcs);
        }
        return returnImage;
    }

    /**
     * Themed widget_box.png as a BitmapDrawable; without a theme, an outline is built in code
     * instead of an image being loaded.
     */
    public static Drawable getWidgetBox(Context mContext) {
        Drawable returnImage = null;
        String themeName = Constants.getThemeName(mContext);
        if (!themeName.equalsIgnoreCase("")) {
            File imgFile = new File(String.valueOf(Uri.parse(mContext.getCacheDir() + "/ares Themes/" + themeName + "/widget_box.png")));
            Bitmap temp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            returnImage = new BitmapDrawable(mContext.getResources(), temp);
        } else {
            GradientDrawable tempgradient = new GradientDrawable();
            // The fallback uses the GradientDrawable default rectangle shape, stroked 5 pixels
            // wide in the color from Constants.primeColor, with no fill color set; requireNonNull
            // throws a NullPointerException here if mContext is null.
            tempgradient.setStroke(5, Constants.primeColor(Objects.requireNonNull(mContext)));
            returnImage = tempgradient;
        }
        return returnImage;
    }

    /**
     * Wraps widgetback.png; returns null without a theme, since unlike getWidgetBox it has no
     * drawn fallback.
     */
    public static Drawable getWidgetBack(Context mContext) {
        Drawable returnImage = null;
        String themeName = Constants.getThemeName(mContext);
        if (!themeName.equalsIgnoreCase("")) {
            File imgFile = new File(String.valueOf(Uri.parse(mContext.getCacheDir() + "/ares Themes/" + themeName + "/widgetback.png")));
            Bitmap temp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            returnImage = new BitmapDrawable(mContext.getResources(), temp);
        }
        return returnImage;
    }

    /**
     * Themed dock_bottom.png, or the bundled dock_bottom drawable when no theme name is stored.
     */
    public static Bitmap getDockBottom(Context mContext) {
        Bitmap returnImage = null;
        String themeName = Constants.getThemeName(mContext);
        if (!themeName.equalsIgnoreCase("")) {
            File imgFile = new File(String.valueOf(Uri.parse(mContext.getCacheDir() + "/ares Themes/" + themeName + "/dock_bottom.png")));
            returnImage = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        } else {
            returnImage = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.dock_bottom);
        }
        return returnImage;
    }

    /**
     * Returns home_selector.png for a theme, or the bundled home_selector image otherwise.
     */
    public static Bitmap getHomeSelector(Context mContext) {
        Bitmap returnImage = null;
        String themeName = Constants.getThemeName(mContext);
        if (!themeName.equalsIgnoreCase("")) {
            File imgFile = new File(String.valueOf(Uri.parse(mContext.getCacheDir() + "/ares Themes/" + themeName + "/home_selector.png")));
            returnImage = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        } else {
            returnImage = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.home_selector);
        }
        return returnImage;
    }

    /**
     * Themed clock.png as a Drawable; unthemed, a Material alarm glyph tinted #fbfbfb is drawn
     * from Iconify's icon font.
     */
    public static Drawable getClockIcon(Context mContext) {
        Drawable returnImage = null;
        String themeName = Constants.getThemeName(mContext);
        if (!themeName.equalsIgnoreCase("")) {
            File imgFile = new File(String.valueOf(Uri.parse(mContext.getCacheDir() + "/ares Themes/" + themeName + "/clock.png")));
            Bitmap temp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            returnImage = new BitmapDrawable(mContext.getResources(), temp);
        } else {
            // IconDrawable looks up the font for md_alarm in Iconify's registry, so the Material
            // icons module must be registered before this fallback runs, or construction throws.
            returnImage = new IconDrawable(mContext, MaterialIcons.md_alarm).color(Color.parseColor("#fbfbfb"));
        }
        return returnImage;
    }

    /**
     * Themed news.png, else the Material md_receipt glyph in the same #fbfbfb tint.
     */
    public static Drawable getNewsIcon(Context mContext) {
        Drawable returnImage = null;
        String themeName = Constants.getThemeName(mContext);
        if (!themeName.equalsIgnoreCase("")) {
            File imgFile = new File(String.valueOf(Uri.parse(mContext.getCacheDir() + "/ares Themes/" + themeName + "/news.png")));
            Bitmap temp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            returnImage = new BitmapDrawable(mContext.getResources(), temp);
        } else {
            returnImage = new IconDrawable(mContext, MaterialIcons.md_receipt).color(Color.parseColor("#fbfbfb"));
        }
        return returnImage;
    }

    /**
     * Themed dialer.png, else the md_dialpad glyph tinted #fbfbfb.
     */
    public static Drawable getDialerIcon(Context mContext) {
        Drawable returnImage = null;
        String themeName = Constants.getThemeName(mContext);
        if (!themeName.equalsIgnoreCase("")) {
            File imgFile = new File(String.valueOf(Uri.parse(mContext.getCacheDir() + "/ares Themes/" + themeName + "/dialer.png")));
            Bitmap temp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            returnImage = new BitmapDrawable(mContext.getResources(), temp);
        } else {
            returnImage = new IconDrawable(mContext, MaterialIcons.md_dialpad).color(Color.parseColor("#fbfbfb"));
        }
        return returnImage;
    }

    /**
     * Themed mic.png, else the md_mic glyph; in both branches the result is non-null.
     */
    public static Drawable getMicIcon(Context mContext) {
        Drawable returnImage = null;
        String themeName = Constants.getThemeName(mContext);
        if (!themeName.equalsIgnoreCase("")) {
            File imgFile = new File(String.valueOf(Uri.parse(mContext.getCacheDir() + "/ares Themes/" + themeName + "/mic.png")));
            Bitmap temp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            returnImage = new BitmapDrawable(mContext.getResources(), temp);
        } else {
            returnImage = new IconDrawable(mContext, MaterialIcons.md_mic).color(Color.parseColor("#fbfbfb"));
        }
        return returnImage;
    }

    /**
     * Themed music.png, else md_music_note; as with the other glyph fallbacks, the result is never
     * null.
     */
    public static Drawable getMusicIcon(Context mContext) {
        Drawable returnImage = null;
        String themeName = Constants.getThemeName(mContext);
        if (!themeName.equalsIgnoreCase("")) {
            File imgFile = new File(String.valueOf(Uri.parse(mContext.getCacheDir() + "/ares Themes/" + themeName + "/music.png")));
            Bitmap temp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            returnImage = new BitmapDrawable(mContext.getResources(), temp);
        } else {
            returnImage = new IconDrawable(mContext, MaterialIcons.md_music_note).color(Color.parseColor("#fbfbfb"));
        }
        return returnImage;
    }

    /**
     * Wraps appinfoback.png; null when no theme is set.
     */
    public static Drawable getAppInfoBack(Context mContext) {
        Drawable returnImage = null;
        String themeName = Constants.getThemeName(mContext);
        if (!themeName.equalsIgnoreCase("")) {
            File imgFile = new File(String.valueOf(Uri.parse(mContext.getCacheDir() + "/ares Themes/" + themeName + "/appinfoback.png")));
            Bitmap temp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            returnImage = new BitmapDrawable(mContext.getResources(), temp);
        }
        return returnImage;
    }

    /**
     * Reads dialer_sidelines.png and wraps it as a Drawable; null without a theme.
     */
    public static Drawable getDialerBack(Context mContext) {
        Drawable returnImage = null;
        String themeName = Constants.getThemeName(mContext);
        if (!themeName.equalsIgnoreCase("")) {
            File imgFile = new File(String.valueOf(Uri.parse(mContext.getCacheDir() + "/ares Themes/" + themeName + "/dialer_sidelines.png")));
            Bitmap temp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            returnImage = new BitmapDrawable(mContext.getResources(), temp);
        }
        return returnImage;
    }

    /**
     * Reads dialer_bottom_arc.png as a Drawable; null in the unthemed case.
     */
    public static Drawable getDialerBottom(Context mContext) {
        Drawable returnImage = null;
        String themeName = Constants.getThemeName(mContext);
        if (!themeName.equalsIgnoreCase("")) {
            File imgFile = new File(String.valueOf(Uri.parse(mContext.getCacheDir() + "/ares Themes/" + themeName + "/dialer_bottom_arc.png")));
            Bitmap temp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            returnImage = new BitmapDrawable(mContext.getResources(), temp);
        }
        return returnImage;
    }

    /**
     * Themed ram.png, else a FontAwesome rocket glyph, the only fallback taken from FontAwesome
     * rather than Material icons, so that module must be registered too.
     */
    public static Drawable getRamIcon(Context mContext) {
        Drawable returnImage = null;
        String themeName = Constants.getThemeName(mContext);
        if (!themeName.equalsIgnoreCase("")) {
            File imgFile = new File(String.valueOf(Uri.parse(mContext.getCacheDir() + "/ares Themes/" + themeName + "/ram.png")));
            Bitmap temp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            returnImage = new BitmapDrawable(mContext.getResources(), temp);
        } else {
            returnImage = new IconDrawable(mContext, FontAwesomeIcons.fa_rocket).color(Color.parseColor("#fbfbfb"));
        }
        return returnImage;
    }

    /**
     * Reads dialer_number_back.png as a Drawable; like the other dialer images, it has no fallback
     * and is null without a theme.
     */
    public static Drawable getNumberBack(Context mContext) {
        Drawable returnImage = null;
        String themeName = Constants.getThemeName(mContext);
        if (!themeName.equalsIgnoreCase("")) {
            File imgFile = new File(String.valueOf(Uri.parse(mContext.getCacheDir() + "/ares Themes/" + themeName + "/dialer_number_back.png")));
            Bitmap temp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            returnImage = new BitmapDrawable(mContext.getResources(), temp);
        }
        return returnImage;
    }
}
