// Stands for the backend's file server: plain downloads of the files the state names.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLConnection;

/** GET /files/&lt;name&gt;: the state's file of that name, or 404. */
public class Files implements HttpHandler {
	public static final String PATH = "/files/";
	private final State state;

	Files(State state) {
		this.state = state;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring(PATH.length());
		byte[] content = state.file(name);
		if (content == null) {
			Exchanges.send(ex, 404, "text/plain; charset=UTF-8", ("no file " + name).getBytes("UTF-8"));
			return;
		}
		String type = URLConnection.guessContentTypeFromName(name);
		Exchanges.send(ex, 200, type != null ? type : "application/octet-stream", content);
	}
}
