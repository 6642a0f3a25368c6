package cn.pridalio.youjifu.util;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import cn.pridalio.youjifu.Mapplication;

/**
 * Registers receivers of network connectivity changes with the application context.
 */
public class NetworkMonitor {

	@SuppressWarnings("deprecation")
	public static void register(BroadcastReceiver receiver) {
		Mapplication.appContext.registerReceiver(receiver,
				new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}
}
