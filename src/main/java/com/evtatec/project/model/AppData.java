/*
 * Wraps the parsed settings JSON. The constructor copies the "items" array into LeftItem objects
 * once. Every other getter reads its key from the JSON on each call, and optInt turns a missing or
 * non-numeric key into 0.
 */
package com.evtatec.project.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The app's settings, as settings.json in the assets holds them. */
public class AppData {
	private JSONObject json;
	private List<LeftItem> items = new ArrayList<LeftItem>();

	public AppData(JSONObject json) {
		this.json = json;
		JSONArray array = json.optJSONArray("items");
		// A missing "items" array leaves the list empty; a missing name or url reads as an empty
		// string and a missing type as 0.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			items.add(new LeftItem(item.optString("name"), item
					.optInt("type"), item.optString("url")));
		}
	}

	public int getAdapter() {
		return json.optInt("adapter");
	}

	public int getTrefresh() {
		return json.optInt("trefresh");
	}

	public int getBar() {
		return json.optInt("bar");
	}

	public int getTitle() {
		return json.optInt("title");
	}

	public int getShare() {
		return json.optInt("share");
	}

	public int getPush() {
		return json.optInt("push");
	}

	public int getSplashNum() {
		return json.optInt("splashNum");
	}

	public int getTongJi() {
		return json.optInt("tongJi");
	}

	public int getLeft() {
		return json.optInt("left");
	}

	public int getBottom() {
		return json.optInt("bottom");
	}

	public int getShowPic() {
		return json.optInt("showPic");
	}

	public int getShowFlag() {
		return json.optInt("showFlag");
	}

	public List<LeftItem> getItems() {
		return items;
	}
}
