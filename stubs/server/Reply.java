// Stands for an answer of the backend's action gateway.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A gateway answer: code ("000000" success; Transparent's core answers "0000"), message, result
 * (any JSON) and, for paged lists, totalCount. Written as
 * {"header":{"code","message"},"body":{"totalCount","paraORrest"}}.
 */
public class Reply {
	public static final String OK = "000000";
	public final String code;
	public final String message;
	public final JsonElement result;
	public Integer totalCount;

	public Reply(String code, String message, JsonElement result) {
		this.code = code;
		this.message = message;
		this.result = result;
	}

	public static Reply ok(JsonElement result) {
		return new Reply(OK, "成功", result);
	}

	public static Reply fail(String code, String message) {
		return new Reply(code, message, new JsonObject());
	}

	/** A page of a list: result and the list's whole size. */
	public Reply total(int totalCount) {
		this.totalCount = totalCount;
		return this;
	}

	String toJson() {
		JsonObject header = new JsonObject();
		header.addProperty("code", code);
		header.addProperty("message", message);
		JsonObject body = new JsonObject();
		if (totalCount != null) {
			body.addProperty("totalCount", totalCount);
		}
		body.add("paraORrest", result);
		JsonObject json = new JsonObject();
		json.add("header", header);
		json.add("body", body);
		return json.toString();
	}
}
