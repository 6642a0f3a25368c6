package cn.pridalio.youjifu.util.jsbridge;

/**
 * A Java handler the page of a BridgeWebView can call by name, with data; it may answer through
 * the function.
 */
public interface BridgeHandler {
	void handler(String data, CallBackFunction function);
}
