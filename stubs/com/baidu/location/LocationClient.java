// Stand-in for the Baidu location SDK's LocationClient (a device service). Each start() reports
// one position, on the main thread, to the registered listeners. The position comes from the
// system property "baidu.location" = "latitude,longitude[,city[,address]]" (e.g.
// "29.56,106.57,重庆市,重庆市渝中区"), city and address only when the option asks for the address;
// with no such property the report says that no fix could be had.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = currentLocation();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}

	private BDLocation currentLocation() {
		String setting = System.getProperty("baidu.location");
		if (setting == null || setting.trim().isEmpty()) {
			return new BDLocation(BDLocation.TypeCriteriaException, Double.MIN_VALUE, Double.MIN_VALUE, null, null);
		}
		String[] parts = setting.split(",", 4);
		String city = option.needAddress && parts.length > 2 ? parts[2].trim() : null;
		String address = option.needAddress && parts.length > 3 ? parts[3].trim() : null;
		return new BDLocation(BDLocation.TypeNetWorkLocation, Double.parseDouble(parts[0].trim()),
				Double.parseDouble(parts[1].trim()), city, address);
	}
}
