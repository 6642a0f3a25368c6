/*
 * Wraps one Baidu LocationClient and hands each fix to the listeners registered here, so screens
 * can subscribe and unsubscribe without touching the client. The constructor applies the default
 * option, start and stop drive the client, and a new option can be set at any time.
 */
package cn.pridalio.youjifu.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The location service of the app: one Baidu LocationClient whose fixes go to every registered
 * listener.
 */
public class DataManager {

	private final LocationClient client;
	/**
	 * Copy-on-write, so a listener can unregister itself while a fix is being handed out without
	 * breaking the loop.
	 */
	private final CopyOnWriteArrayList<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private LocationClientOption option;

	public DataManager(Context context) {
		client = new LocationClient(context);
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				for (BDLocationListener l : listeners) {
					l.onReceiveLocation(location);
				}
			}
		});
		setLocationOption(getDefaultLocationOption());
	}

	public void registerListener(BDLocationListener listener) {
		// addIfAbsent means a listener registered twice still gets each fix only once.
		listeners.addIfAbsent(listener);
	}

	public void unregisterListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void registerLocationListener(BDLocationListener listener) {
		registerListener(listener);
	}

	public void unregisterLocationListener(BDLocationListener listener) {
		unregisterListener(listener);
	}

	/** Baidu coordinates (bd09ll) with the address, GPS on, a fix every 3 seconds */
	public LocationClientOption getDefaultLocationOption() {
		LocationClientOption o = new LocationClientOption();
		o.setCoorType("bd09ll");
		o.setIsNeedAddress(true);
		o.setOpenGps(true);
		o.setScanSpan(3000);
		return o;
	}

	public LocationClientOption getLocationOption() {
		return option;
	}

	public void setLocationOption(LocationClientOption option) {
		// The option is kept as well as applied, so getLocationOption returns the last one set.
		this.option = option;
		client.setLocOption(option);
	}

	public void start() {
		client.start();
	}

	public void stop() {
		client.stop();
	}
}
