// Stands for one request to the backend, as its operations see it.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A request: its parameters (the gateway's body.paraORrest, or the JSON body of a direct URL),
 * the paging asked for (0 when none) and the server's own address (for links in answers).
 */
public class Request {
	public final String name;
	public final JsonObject para;
	public final int currentPage;
	public final int pageSize;
	public final String base;

	Request(String name, JsonObject para, int currentPage, int pageSize, String base) {
		this.name = name;
		this.para = para;
		this.currentPage = currentPage;
		this.pageSize = pageSize;
		this.base = base;
	}

	/** The parameter key as text, or null when it is absent or null. */
	public String text(String key) {
		JsonElement e = para.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	/** A link to the server's file name. */
	public String fileUrl(String name) {
		return base + Files.PATH + name;
	}
}
