// Stands for the backend's direct-URL services (style 2): /webserver/api/<module>/<op>.htm.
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
 * POST /webserver/api/&lt;module&gt;/&lt;op&gt;.htm with a JSON body (may be empty): the operation registered
 * under "&lt;module&gt;/&lt;op&gt;" answers with the envelope of ok(..) or fail(..).
 */
public class Api implements HttpHandler {
	public static final String PATH = "/webserver/api/";

	public interface Operation {
		JsonObject handle(Request req);
	}

	private final Map<String, Operation> operations = new HashMap<String, Operation>();

	public void operation(String moduleAndOp, Operation operation) {
		operations.put(moduleAndOp, operation);
	}

	/** {"status":true,"resultCode":"0000","resultMsg":"成功","data":data} */
	public static JsonObject ok(JsonElement data) {
		JsonObject json = new JsonObject();
		json.addProperty("status", true);
		json.addProperty("resultCode", "0000");
		json.addProperty("resultMsg", "成功");
		json.add("data", data);
		return json;
	}

	/** {"status":false,"resultCode":code,"resultMsg":message,"errlist":{"errCode":code,"errMsg":message}} */
	public static JsonObject fail(String code, String message) {
		JsonObject err = new JsonObject();
		err.addProperty("errCode", code);
		err.addProperty("errMsg", message);
		JsonObject json = new JsonObject();
		json.addProperty("status", false);
		json.addProperty("resultCode", code);
		json.addProperty("resultMsg", message);
		json.add("errlist", err);
		return json;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring(PATH.length()).replaceFirst("\\.htm$", "");
		JsonObject answer;
		try {
			String body = Exchanges.body(ex).trim();
			JsonObject para = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
			Operation op = operations.get(name);
			answer = op == null ? fail("9001", "不支持的接口：" + name)
					: op.handle(new Request(name, para, 0, 0, Exchanges.base(ex)));
		} catch (RuntimeException e) {
			answer = fail("9999", "请求有误：" + e.getMessage());
		}
		Exchanges.sendJson(ex, answer.toString());
	}
}
