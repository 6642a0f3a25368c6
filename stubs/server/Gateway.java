// Stands for the backend's action gateway (style 1): one URL, the action named in the request.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * POST /webserver/gateway with {"header":{"action"},"body":{"paraORrest":{..},"currentPage","pageSize"}}:
 * the action registered under that name answers; "Transparent" goes to the one registered under the
 * parameters' traceCode.
 */
public class Gateway implements HttpHandler {
	public static final String PATH = "/webserver/gateway";

	public interface Action {
		Reply handle(Request req);
	}

	private final Map<String, Action> actions = new HashMap<String, Action>();
	private final Map<String, Action> traceCodes = new HashMap<String, Action>();

	public void action(String name, Action action) {
		actions.put(name, action);
	}

	public void transparent(String traceCode, Action action) {
		traceCodes.put(traceCode, action);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			reply = answer(JsonParser.parseString(Exchanges.body(ex)).getAsJsonObject(), Exchanges.base(ex));
		} catch (RuntimeException e) {
			reply = Reply.fail("999999", "请求有误：" + e.getMessage());
		}
		Exchanges.sendJson(ex, reply.toJson());
	}

	private Reply answer(JsonObject json, String base) {
		String name = json.getAsJsonObject("header").get("action").getAsString();
		JsonObject body = json.has("body") ? json.getAsJsonObject("body") : new JsonObject();
		JsonElement para = body.get("paraORrest");
		Request req = new Request(name, para != null && para.isJsonObject() ? para.getAsJsonObject() : new JsonObject(),
				body.has("currentPage") ? body.get("currentPage").getAsInt() : 0,
				body.has("pageSize") ? body.get("pageSize").getAsInt() : 0, base);
		Action action = "Transparent".equals(name) ? traceCodes.get(req.text("traceCode")) : actions.get(name);
		if (action == null) {
			return Reply.fail("900001", "不支持的交易：" + name
					+ ("Transparent".equals(name) ? " " + req.text("traceCode") : ""));
		}
		return action.handle(req);
	}
}
