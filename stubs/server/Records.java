// Stands for the backend's record keeping shared by its services: look-ups in the state, new ids, times.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Helpers over the state's JSON: records are objects in top-level arrays; times are yyyyMMddHHmmss. */
final class Records {
	private static int seq = 1000;

	private Records() {
	}

	/** The state's array key, made empty when the data file has none. */
	static JsonArray list(State state, String key) {
		if (!state.data.has(key)) {
			state.data.add(key, new JsonArray());
		}
		return state.data.getAsJsonArray(key);
	}

	/** The first record of list key whose field equals value, or null. */
	static JsonObject find(State state, String key, String field, String value) {
		if (value == null) {
			return null;
		}
		for (JsonElement e : list(state, key)) {
			if (value.equals(text(e.getAsJsonObject(), field))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static JsonObject user(State state, String userId) {
		return find(state, "users", "userId", userId);
	}

	/** The field as text, "" when absent or null. */
	static String text(JsonObject o, String field) {
		JsonElement e = o.get(field);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static int number(JsonObject o, String field) {
		String t = text(o, field);
		return t.isEmpty() ? 0 : (int) Double.parseDouble(t);
	}

	/** A request's integer parameter (sent as a number or a string), or def. */
	static int number(Request req, String key, int def) {
		String t = req.text(key);
		try {
			return t == null || t.isEmpty() ? def : Integer.parseInt(t.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static synchronized String nextId(String prefix) {
		return prefix + (++seq);
	}

	static String time(long millis) {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(millis));
	}

	static String now() {
		return time(System.currentTimeMillis());
	}

	static long millis(String time) {
		try {
			return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(time).getTime();
		} catch (ParseException e) {
			throw new IllegalArgumentException("bad time " + time);
		}
	}

	/** Copies the fields of from into a new object, each as given. */
	static JsonObject pick(JsonObject from, String... fields) {
		JsonObject o = new JsonObject();
		for (String f : fields) {
			o.addProperty(f, text(from, f));
		}
		return o;
	}

	/** Items from..from+size of list (a page; size 0 = all). */
	static JsonArray page(JsonArray list, int page, int size) {
		if (size <= 0) {
			return list;
		}
		JsonArray out = new JsonArray();
		int from = Math.max(page - 1, 0) * size;
		for (int i = from; i < list.size() && i < from + size; i++) {
			out.add(list.get(i));
		}
		return out;
	}
}
