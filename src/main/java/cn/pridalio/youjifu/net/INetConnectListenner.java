package cn.pridalio.youjifu.net;

/**
 * Answer of a direct-URL request: the answer parsed into the class of the entity given to
 * getJsonString is read with netBase.getNetEntityBase().
 */
public interface INetConnectListenner {
	void onReceiveFinished(HttpNet netBase);
}
