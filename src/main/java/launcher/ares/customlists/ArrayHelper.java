/*
 * Stores lists of strings in the default shared preferences by turning each list into a JSON array
 * string under a key the caller chooses, and reads it back into a new ArrayList. With a null
 * context no preferences are opened, so every read returns an empty list and every save does
 * nothing.
 */
package launcher.ares.customlists;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ArrayHelper{
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	Context context;
	public ArrayHelper(Context context) {
		this.context = context;
		if (context!=null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
			editor = prefs.edit();
		}
	}

	private ArrayList<String> getDefaultArray() {
		return new ArrayList<String>();
	}

	public ArrayList<String> getArray(String arrayName) {
		if (prefs!=null) {
			ArrayList<String> list = new ArrayList<String>();
			String temp = prefs.getString(arrayName, "NOPREFSAVED");
			// matches() needs the whole stored string to equal the sentinel, so an absent key
			// gives an empty list, never null.
			if (temp.matches("NOPREFSAVED")) {
				return getDefaultArray();
			}
			try {
				JSONArray jsonArray = new JSONArray(temp);
				for (int i = 0; i < jsonArray.length(); i++) {
					list.add(jsonArray.getString(i));
				}
			} catch (JSONException e) {
				return getDefaultArray();
			}
			return list;
		}else {
			return getDefaultArray();
		}
	}  

	public void saveArray(String arrayName, ArrayList<String> array) {
		JSONArray jArray = new JSONArray(array);
		if (prefs!=null) {
			editor.remove(arrayName);
			editor.putString(arrayName, jArray.toString());
			// commit writes synchronously, so the list is stored by the time this returns.
			editor.commit();
		}
	}
}
