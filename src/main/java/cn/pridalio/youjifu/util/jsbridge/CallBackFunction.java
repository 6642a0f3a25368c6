package cn.pridalio.youjifu.util.jsbridge;

/**
 * Sends a handler's answer back to the page.
 */
public interface CallBackFunction {
	void onCallBack(String data);
}
