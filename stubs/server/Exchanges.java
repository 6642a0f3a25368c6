// Stands for the backend's HTTP plumbing: reading a request body, writing an answer.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

final class Exchanges {
	private Exchanges() {
	}

	static String body(HttpExchange ex) throws IOException {
		return new String(State.read(ex.getRequestBody()), StandardCharsets.UTF_8);
	}

	/** http://host:port as the client addressed the server. */
	static String base(HttpExchange ex) {
		String host = ex.getRequestHeaders().getFirst("Host");
		return "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
	}

	static void send(HttpExchange ex, int status, String type, byte[] content) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, content.length == 0 ? -1 : content.length);
		OutputStream out = ex.getResponseBody();
		out.write(content);
		out.close();
	}

	static void sendJson(HttpExchange ex, String json) throws IOException {
		send(ex, 200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
	}
}
