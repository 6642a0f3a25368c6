package cn.pridalio.youjifu.util;

import android.content.Context;

/**
 * Heading of the device for the "my location" arrow of the activity-package map screens (the
 * compass of MyOrientationListener under the name those screens use).
 */
public class LocationHelper extends MyOrientationListener {

	/** receives the heading, degrees clockwise from north */
	public interface Listener extends MyOrientationListener.OnOrientationListener {
	}

	public LocationHelper(Context context) {
		super(context);
	}

	public void setListener(Listener listener) {
		setOnOrientationListener(listener);
	}
}
