/*
 * Looks up icon-pack drawables for app components, keeping its own static map, Resources and
 * loaded flag apart from ArcIconManager's. On first use, a lookup loads the pack's appfilter, maps
 * "ComponentInfo{pkg/cls}" keys to drawable names and resolves those names in the pack's
 * resources. The map, the pack resources and the flag are public and shared by every caller.
 * clearIconPackStuff has to run before another pack is loaded, since load adds to the map without
 * replacing existing keys.
 */
package launcher.ares.settings;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ArcIconRecommends {
    /**
     * Filled by load, where the first appfilter item seen for a component decides its drawable
     * name.
     */
    public static HashMap<String, String> mPackagesDrawables = new HashMap<String, String>();
    private static final String TAG = "IconPackManager";
    public static Resources iconPackres = null;
    public static boolean mLoaded;

    /**
     * Resets the state so the next lookup reloads; without this, entries from an earlier pack
     * would shadow the new pack's entries.
     */
    public static void clearIconPackStuff() {
        mLoaded = false;
        mPackagesDrawables.clear();
    }

    public static Drawable getDrawableIconForPackage(Activity activity, String themePackage, String packageName, String componentName, Drawable defaultDrawable) {
        if (!mLoaded) {
            load(activity, themePackage);
        }
        String value = "ComponentInfo{" + packageName + "/" + componentName + "}";
        String drawable = mPackagesDrawables.get(value);
        if (drawable != null) {
            return loadDrawable(drawable, themePackage);
        }

        return defaultDrawable;
    }

    /**
     * Returns the mapped drawable's id, otherwise the id of a drawable named after the component,
     * otherwise zero.
     */
    public static int getDrawableId(Activity activity, String themePackage, String packageName, String componentName, Drawable defaultDrawable) {
        if (!mLoaded) {
            load(activity, themePackage);
        }
        int id = 0;
        // Example: package "a.b" and class "a.b.Main" give "ComponentInfo{a.b/a.b.Main}", which
        // the fallback below turns into "a_b_a_b_main".
        String value = "ComponentInfo{" + packageName+ "/" + componentName + "}";
        String drawable = mPackagesDrawables.get(value);
        if (drawable != null) {
            id = iconPackres.getIdentifier(drawable, "drawable", themePackage);
        } else {

            if (value != null) {
                int start = value.indexOf("{") + 1;
                int end = value.indexOf("}", start);

                if (end > start && iconPackres != null) {
                    drawable = value.substring(start, end).toLowerCase(Locale.getDefault()).replace(".", "_").replace("/", "_");
                    if (iconPackres.getIdentifier(drawable, "drawable", themePackage) > 0) {
                        return iconPackres.getIdentifier(drawable, "drawable", themePackage);
                    }
                }

            }}
        return id;
    }

    public static void load(Activity activity, String packageName) {
        XmlPullParser xml = null;
        // Cleared first so that a failed lookup below leaves no resources from an earlier pack in
        // place.
        if (iconPackres != null) {
            iconPackres = null;
        }

        try {
            iconPackres = activity.getPackageManager().getResourcesForApplication(packageName);
            int appfilterid = iconPackres.getIdentifier("appfilter", "xml", packageName);
            if (appfilterid > 0) {
                xml = iconPackres.getXml(appfilterid);

            } else {
                // no resource found, try to open it from assets folder
                try {
                    // Reached when the pack has no res/xml appfilter; the assets file is then
                    // parsed as UTF-8.
                    InputStream appfilterstream;

                    appfilterstream = iconPackres.getAssets().open("appfilter.xml");
                    XmlPullParserFactory factoryxml = XmlPullParserFactory.newInstance();
                    factoryxml.setNamespaceAware(true);
                    xml = factoryxml.newPullParser();

                    xml.setInput(appfilterstream, "utf-8");
                } catch (IOException e) {
                    Log.d(TAG, "No appfilter.xml file");
                }

            }

            // Stays null when neither source exists; nothing is parsed then, but the load still
            // counts as done.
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

                            // Keeps the first mapping for a component and ignores later
                            // duplicates.
                            if (!mPackagesDrawables.containsKey(componentName)) {

                                mPackagesDrawables.put(componentName, drawableName);
                            }
                        }
                    }
                    eventType = xml.next();

                }

            }
            // Not reached when an exception is caught, so the next lookup retries the load.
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
     * Returns null when the name has no drawable in the loaded pack.
     */
    public static Drawable loadDrawable(String drawableName, String packageName) {
        int id = iconPackres.getIdentifier(drawableName, "drawable", packageName);
        if (id > 0) {
            return iconPackres.getDrawable(id);
        }
        return null;
    }

}
