package cn.pridalio.youjifu.util.jsbridge;

/**
 * Handler for page calls that name no registered handler: answers with an empty result.
 */
public class DefaultBridgeHandler implements BridgeHandler {

	@Override
	public void handler(String data, CallBackFunction function) {
		if (function != null) {
			function.onCallBack("");
		}
	}
}
