package cn.pridalio.youjifu.callback;

/**
 * Told when the network connection comes or goes.
 */
public interface NetworkChangeListener {
	void onNetworkChanged(boolean isConnect);
}
