// Stands for the app's backend (no registry serves it): the action gateway, the /webserver/api/ services and the file server, on 127.0.0.1.
package server;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * The server replacement: state in memory from server/data.json, the action gateway on
 * /webserver/gateway (actions by name, Transparent by traceCode), the direct URLs on
 * /webserver/api/&lt;module&gt;/&lt;op&gt;.htm and plain file downloads on /files/&lt;name&gt;.
 * A group of operations is one class with a register(StubServer) method, listed in the constructor.
 */
public class StubServer {
	public final State state = new State();
	public final Gateway gateway = new Gateway();
	public final Api api = new Api();
	private final HttpServer http;

	private StubServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext(Gateway.PATH, gateway);
		http.createContext(Api.PATH, api);
		http.createContext(Files.PATH, new Files(state));
		AdActions.register(this);
		AccountActions.register(this);
		HomeActions.register(this);
		ParkingActions.register(this);
		OrderActions.register(this);
		PointActions.register(this);
		MessageActions.register(this);
		ProductActions.register(this);
		FilmActions.register(this);
		PayPlatform.register(this);
		MemberApi.register(this);
		HomeApi.register(this);
		FilmApi.register(this);
		ParkApi.register(this);
		BillApi.register(this);
		RulesApi.register(this);
		http.start();
	}

	/** Serves path (and below) with handler: for pages and uploads outside both gateways. */
	public void context(String path, HttpHandler handler) {
		http.createContext(path, handler);
	}

	/** Starts a server on 127.0.0.1 and port (0 = a free one). */
	public static StubServer start(int port) throws IOException {
		return new StubServer(port);
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** java server.StubServer [port]: port 10611 by default, the app's default server. */
	public static void main(String[] args) throws IOException {
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 10611);
		System.out.println(server.url());
	}
}
