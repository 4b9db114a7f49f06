/*
 * Maps app launch components to icon names from an icon pack's appfilter, then turns those names
 * into drawables or resource ids from the pack's resources. The first lookup calls load, which
 * fills a static map and keeps the pack's Resources in a static field. The map's keys are
 * component strings such as "ComponentInfo{pkg/cls}" and its values are drawable names. Every
 * later lookup reuses that state. Because the state is static and load only adds entries,
 * clearIconPackStuff must run before a different pack is loaded.
 */
package launcher.ares.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ArcIconManager {
    private static final String TAG = "IconPackManager";
    /**
     * Keys follow the appfilter's component form and values are drawable resource names. The map
     * is shared by all callers and only load fills it.
     */
    private static final HashMap<String, String> mPackagesDrawables = new HashMap<String, String>();
    /**
     * Set only by a load that threw nothing, so a failed load leaves it false and the next lookup
     * tries again.
     */
    private static boolean mLoaded;
    private static Resources iconPackres = null;

    /**
     * Needed before switching packs: load keeps old entries and never overwrites an existing key,
     * so without clearing, the previous pack's names would still win.
     */
    public static void clearIconPackStuff() {
        mLoaded = false;
        mPackagesDrawables.clear();
    }

    public static Drawable getDrawableIconForPackage(Context context, String themePackage, String packageName, String componentName, Drawable defaultDrawable) {
        if (!mLoaded) {
            load(context, themePackage);
        }
        // Builds the key in the appfilter's form; for example, package "a.b" and class "a.b.Main"
        // give "ComponentInfo{a.b/a.b.Main}".
        String value = "ComponentInfo{" + packageName + "/" + componentName + "}";
        String drawable = mPackagesDrawables.get(value);
        if (drawable != null) {
            return loadDrawable(drawable, themePackage);

        }

        return defaultDrawable;
    }

    public static int getDrawableId(AppCompatActivity activity, String themePackage, String packageName, Drawable defaultDrawable) {
        if (!mLoaded) {
            load(activity, themePackage);
        }

        final PackageManager packageManager = activity.getPackageManager();
        // ComponentName.toString() yields "ComponentInfo{pkg/cls}", which matches the map keys; an
        // app with no launch intent gives null here.
        String componentName = packageManager.getLaunchIntentForPackage(packageName) != null ? packageManager.getLaunchIntentForPackage(packageName).getComponent().toString() : null;

        int id = 0;
        String drawable = mPackagesDrawables.get(componentName);
        if (drawable != null) {
            id = iconPackres.getIdentifier(drawable, "drawable", themePackage);
        } else {
            // When the appfilter has no entry, falls back to a drawable named after the component
            // itself.
            if (componentName != null) {
                int start = componentName.indexOf("{") + 1;
                int end = componentName.indexOf("}", start);

                if (end > start && iconPackres != null) {
                    // Example: "ComponentInfo{a.b/a.b.Main}" becomes "a_b_a_b_main" after
                    // lowercasing and replacing the dots and the slash with underscores.
                    drawable = componentName.substring(start, end).toLowerCase(Locale.getDefault()).replace(".", "_").replace("/", "_");
                    if (iconPackres.getIdentifier(drawable, "drawable", themePackage) > 0) {
                        return iconPackres.getIdentifier(drawable, "drawable", themePackage);
                    }
                }

            }
        }
        // Zero means no icon was found, either through the mapping or through the derived name.
        return id;
    }

    public static void load(Context context, String packageName) {
        if (context == null) {
            return;
        }
        XmlPullParser xml = null;

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            xml = factory.newPullParser();

            // Kept in the static field so that later getIdentifier and getDrawable calls resolve
            // names against this pack.
            iconPackres = context.getPackageManager().getResourcesForApplication(packageName);

            // The res/xml appfilter is preferred, and the assets copy is read only when no such
            // resource exists.
            int appfilterid = iconPackres.getIdentifier("appfilter", "xml", packageName);
            if (appfilterid > 0) {
                xml = iconPackres.getXml(appfilterid);
            } else {
                // no resource found, try to open it from assets folder
                try {
                    iconPackres = context.getPackageManager().getResourcesForApplication(packageName);
                    InputStream appfilterstream = iconPackres.getAssets().open("appfilter.xml");
                    XmlPullParserFactory factoryxml = XmlPullParserFactory.newInstance();
                    factoryxml.setNamespaceAware(true);
                    xml = factoryxml.newPullParser();

                    xml.setInput(appfilterstream, "utf-8");
                } catch (IOException e) {
                    Log.d(TAG, "No appfilter.xml file");
                }

            }
            if (xml != null) {
                int eventType = xml.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if (xml.getName().equals("item")) {
                            String componentName = null;
                            String drawableName = null;
                            for (int i = 0; i < xml.getAttributeCount(); i++) {
                                if (xml.getAttributeName(i).equals("component")) {
                                    componentName = xml.getAttributeValue(i);
                                } else if (xml.getAttributeName(i).equals("drawable")) {
                                    drawableName = xml.getAttributeValue(i);
                                }
                            }
                            // The first item for a component wins and later duplicates are
                            // skipped. An item with no component attribute is stored under a null
                            // key.
                            if (!mPackagesDrawables.containsKey(componentName)) {

                                mPackagesDrawables.put(componentName, drawableName);
                            }
                        }
                    }
                    eventType = xml.next();

                }
            }
            // Reached only when no exception was thrown; each caught failure leaves the flag
            // false.
            mLoaded = true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "Cannot load icon pack");
        } catch (XmlPullParserException e) {
            Log.d(TAG, "Cannot parse icon pack appfilter.xml");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no pack resources are held, when the name has no drawable in the pack, or
     * when the drawable cannot be loaded.
     */
    public static Drawable loadDrawable(String drawableName, String packageName) {
        int id = 0;
        if (iconPackres != null) {
            id = iconPackres.getIdentifier(drawableName, "drawable", packageName);
            if (id > 0) {
                try {
                    return iconPackres.getDrawable(id);
                } catch (Resources.NotFoundException e) {
                    return null;
                }
            }
        }
        return null;
    }

}
