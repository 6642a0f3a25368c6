/*
 * Each asynchronous request runs post on a worker thread of its own, turns a transport failure
 * into a readable failure answer, and passes the result to deliver, which posts it to the main
 * looper. The gateway path builds a ResultEnity through parse or failure. The direct path passes
 * the raw JSON text, plus a Gson entity when getJsonString was called first on the same instance.
 */
package cn.pridalio.youjifu.net;

import android.os.Handler;
import android.os.Looper;

import cn.pridalio.youjifu.protocol.entity.ResultEnity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

/**
 * The app's HTTP client. Every request goes to the one server named by the system property
 * youjifu.server (default http://127.0.0.1:10611): a URL of the code keeps its path, its host is
 * replaced.
 * <ul>
 * <li>Action gateway: new HttpNet(ListenerBack).setData(ProtocolUtil json).start() posts to
 * /webserver/gateway and hands the ResultEnity to onRespone.</li>
 * <li>Direct URL: new HttpNet(CallBack | INetConnectListenner, url).Connect(json) posts the JSON.</li>
 * <li>Download: startDown(out, url, listener) gets url into out, on the calling thread.</li>
 * </ul>
 * Answers reach the callbacks on the main looper, also when the transport fails (code "-1" and a
 * readable message). setAnsyStatus(false) drops the answer of a request still running.
 */
public class HttpNet {
	public static final String SERVER_PROPERTY = "youjifu.server";
	public static final String DEFAULT_SERVER = "http://127.0.0.1:10611";
	public static final String GATEWAY_PATH = "/webserver/gateway";
	public static final String FAIL_CODE = "-1";
	private static final String NET_ERROR = "网络连接失败，请检查网络后重试";
	private static final String DATA_ERROR = "服务器返回数据有误，请稍后重试";

	public interface ListenerBack {
		void onRespone(ResultEnity respone);
	}

	public interface ListenerDownloadSpeed {
		void downloadSpeed(int totalLen, int curLen);
	}

	private final Gson gson = new Gson();
	private ListenerBack listenerBack;
	private CallBack callBack;
	private INetConnectListenner netListener;
	private String url;
	private String data;
	private volatile boolean ansyStatus = true;
	private Class<?> entityClass;
	/**
	 * Volatile because the worker thread writes it and the listener reads it on the main thread.
	 */
	private volatile Object netEntityBase;

	public HttpNet() {
	}

	public HttpNet(ListenerBack listenerBack) {
		this.listenerBack = listenerBack;
	}

	public HttpNet(CallBack callBack, String url) {
		this.callBack = callBack;
		this.url = url;
	}

	public HttpNet(INetConnectListenner netListener, String url) {
		this.netListener = netListener;
		this.url = url;
	}

	/** The server every request goes to. */
	public static String server() {
		String server = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
		return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
	}

	/** url's path (and query) on the server. */
	public static String toServer(String url) {
		String path = url;
		try {
			path = new URL(url).getFile();
		} catch (MalformedURLException e) {
			// a bare path
		}
		return server() + (path.startsWith("/") ? path : "/" + path);
	}

	public HttpNet setData(String data) {
		this.data = data;
		return this;
	}

	public void setAnsyStatus(boolean ansyStatus) {
		this.ansyStatus = ansyStatus;
	}

	public void start() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultEnity respone;
				try {
					// A transport failure or a non-200 status gives NET_ERROR, and an unreadable
					// reply gives DATA_ERROR, so onRespone always receives a ResultEnity.
					respone = parse(post(toServer(GATEWAY_PATH), data));
				} catch (IOException e) {
					respone = failure(NET_ERROR);
				}
				final ResultEnity r = respone;
				deliver(new Runnable() {
					@Override
					public void run() {
						listenerBack.onRespone(r);
					}
				});
			}
		}, "HttpNet").start();
	}

	public String getJsonString(Object entity) {
		// Remembers the entity's class so that the next Connect on this instance parses its answer
		// into it; it must be called before Connect.
		entityClass = entity.getClass();
		return gson.toJson(entity);
	}

	public Object getNetEntityBase() {
		return netEntityBase;
	}

	public void Connect(final String body) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = true;
				String text;
				try {
					text = post(toServer(url), body);
				} catch (IOException e) {
					ok = false;
					JsonObject err = new JsonObject();
					err.addProperty("errCode", FAIL_CODE);
					err.addProperty("errMsg", NET_ERROR);
					JsonObject json = new JsonObject();
					json.addProperty("status", false);
					json.addProperty("resultCode", FAIL_CODE);
					json.add("errlist", err);
					text = json.toString();
				}
				// The failure text is parsed too. A body that Gson cannot read leaves the entity
				// null, which listeners check.
				if (entityClass != null) {
					try {
						netEntityBase = gson.fromJson(text, entityClass);
					} catch (RuntimeException e) {
						netEntityBase = null;
					}
				}
				final boolean serviceSuccessful = ok;
				final String entString = text;
				deliver(new Runnable() {
					@Override
					public void run() {
						if (callBack != null) {
							callBack.call(serviceSuccessful, entString);
						} else {
							netListener.onReceiveFinished(HttpNet.this);
						}
					}
				});
			}
		}, "HttpNet").start();
	}

	/** Writes url into out (and closes it), on the calling thread. Code "000000" on success. */
	public ResultEnity startDown(OutputStream out, String url, ListenerDownloadSpeed listener) {
		HttpURLConnection conn = null;
		try {
			conn = open(toServer(url));
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return failure(NET_ERROR);
			}
			// getContentLength is -1 when the length is unknown, and then no progress is reported.
			// For example, after reads of 8192, 8192 and 3616 bytes, curLen is 20000.
			int totalLen = conn.getContentLength();
			int curLen = 0;
			InputStream in = conn.getInputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
				curLen += n;
				if (listener != null && totalLen > 0) {
					listener.downloadSpeed(totalLen, curLen);
				}
			}
			in.close();
			return reply("000000", "下载成功");
		} catch (IOException e) {
			return failure(NET_ERROR);
		} finally {
			// out is closed in every case, failure included.
			if (conn != null) {
				conn.disconnect();
			}
			try {
				out.close();
			} catch (IOException e) {
				// already written or failed above
			}
		}
	}

	private void deliver(final Runnable callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Checked on the main thread just before the callback runs, so a cancel made after
				// the worker finished but before this runnable runs still drops the answer.
				if (ansyStatus) {
					callback.run();
				}
			}
		});
	}

	private static HttpURLConnection open(String address) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		// Going past either timeout throws an IOException, which the callers turn into NET_ERROR.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		return conn;
	}

	private static String post(String address, String body) throws IOException {
		HttpURLConnection conn = open(address);
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write((body == null ? "" : body).getBytes("UTF-8"));
			out.close();
			// Any status other than 200 becomes an IOException, so a server's error page is
			// reported as a network failure and its body is not read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				text.write(buf, 0, n);
			}
			in.close();
			return text.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	private static ResultEnity parse(String reply) {
		try {
			JSONObject json = new JSONObject(reply);
			ResultEnity r = new ResultEnity();
			r.setHeader(json.optString("header"));
			r.setBody(json.optString("body"));
			r.setFooter(json.optString("footer"));
			// When getCode finds no code in the parsed header, the reply counts as bad data.
			return r.getCode() == null ? failure(DATA_ERROR) : r;
		} catch (Exception e) {
			return failure(DATA_ERROR);
		}
	}

	private static ResultEnity failure(String message) {
		return reply(FAIL_CODE, message);
	}

	private static ResultEnity reply(String code, String message) {
		// The header carries the code and the message, and the body is "{}", so callers reading
		// the body get an empty object rather than null.
		JsonObject header = new JsonObject();
		header.addProperty("code", code);
		header.addProperty("message", message);
		ResultEnity r = new ResultEnity();
		r.setHeader(header.toString());
		r.setBody("{}");
		return r;
	}
}
