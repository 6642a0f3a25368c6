/*
 * Builds the JSON request text of the action gateway from an action name and an entity. envelope()
 * puts the action under header and puts the entity, as a Gson tree, under body.paraORrest. The
 * paged getJsonString adds currentPage and pageSize to that same body. The shared Gson writes
 * org.json objects and arrays as the JSON they hold.
 */
package cn.pridalio.youjifu.protocol;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the request of the action gateway, in the header/body envelope of entity.ResultEnity:
 * {"header":{"action":..},"body":{"paraORrest":{entity fields},"currentPage":..,"pageSize":..}}.
 * org.json values inside an entity are written as the nested JSON they hold.
 */
public class ProtocolUtil {
	private static final JsonSerializer<Object> ORG_JSON = new JsonSerializer<Object>() {
		@Override
		public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
			// Reparses the value's own text, so a JSONObject holding {"a":1} goes into the tree as
			// the object {"a":1}, not as its Java fields.
			return JsonParser.parseString(src.toString());
		}
	};
	private static final Gson GSON = new GsonBuilder()
			.registerTypeHierarchyAdapter(JSONObject.class, ORG_JSON)
			.registerTypeHierarchyAdapter(JSONArray.class, ORG_JSON).create();

	private final String action;
	private final Object entity;

	public ProtocolUtil(String action, Object entity) {
		this.action = action;
		this.entity = entity;
	}

	public String getJsonString() {
		return envelope().toString();
	}

	public String getJsonString(int currentPage, int pageSize) {
		JsonObject json = envelope();
		json.getAsJsonObject("body").addProperty("currentPage", currentPage);
		json.getAsJsonObject("body").addProperty("pageSize", pageSize);
		return json.toString();
	}

	private JsonObject envelope() {
		JsonObject header = new JsonObject();
		header.addProperty("action", action);
		JsonObject body = new JsonObject();
		// A null entity gives an empty object, so paraORrest is always present in the body.
		body.add("paraORrest", entity == null ? new JsonObject() : GSON.toJsonTree(entity));
		JsonObject json = new JsonObject();
		json.add("header", header);
		json.add("body", body);
		return json;
	}
}
