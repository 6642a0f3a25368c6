package cn.pridalio.youjifu.net;

/**
 * Answer of a direct-URL request (new HttpNet(callBack, url)): serviceSuccessful is true when the
 * server answered (HTTP 200), entString is the answer's JSON text; on a failed transport it is
 * false and entString is {"status":false,"resultCode":..,"errlist":{"errMsg":..}}.
 */
public interface CallBack {
	void call(boolean serviceSuccessful, String entString);
}
