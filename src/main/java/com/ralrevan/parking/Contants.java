/*
 * Holds app-wide mutable statics: the ad code, the push installation id and a list of removed ids.
 * That list mirrors each added element into an ICECache JSON object, so contains also finds ids
 * added before the process restarted.
 */
package com.ralrevan.parking;

import com.ralrevan.base.utils.ActivityUtils;
import com.ralrevan.base.utils.ICECache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Contants {
	public static String adCode = "";
	public static String installationId = "";

	public static List<Integer> removeIds = new SimpleList<Integer>();

	public static class SimpleList<T extends Serializable> extends ArrayList<T> {

		private static final long serialVersionUID = -6174207271895791835L;

		private ICECache cache = ICECache.get(ActivityUtils.getApplication());

		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		public boolean contains(Object o) {
			boolean contains = super.contains(o);
			if (contains) {
				return contains;
			}

			// Falls back to the cached object, whose keys are the element strings; if nothing is
			// cached the answer is false.
			JSONObject cacheIds = cache.getAsJSONObject("__R_IDS__");
			if (cacheIds == null) {
				return false;
			}

			return cacheIds.has(o.toString());
		}

		@SuppressWarnings("unchecked")
		@Override
		public synchronized boolean add(T t) {
			boolean add = super.add(t);
			// The whole object is read, extended and written back on each add; a JSON failure is
			// only printed, and the in-memory add still stands.
			JSONObject cacheIds = cache.getAsJSONObject("__R_IDS__");
			try {
				if (cacheIds == null) {
					cacheIds = new JSONObject();
				}
				cacheIds.put(t.toString(), t.toString());
				cache.put("__R_IDS__", cacheIds);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return add;
		}
	}

}
