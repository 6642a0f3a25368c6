package cn.pridalio.youjifu;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when the app goes to the background (no activity started any more) and
 * when it comes back. Set up once by the Application through {@link #init(Application)}.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

	public interface Listener {
		void onBecameForeground();

		void onBecameBackground();
	}

	private static Foreground instance;
	private static Application registeredOn;

	private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();
	private int started;

	/** the shared instance, counting the activities of the given application */
	public static Foreground init(Application application) {
		if (registeredOn != application) {
			instance = new Foreground();
			application.registerActivityLifecycleCallbacks(instance);
			registeredOn = application;
		}
		return instance;
	}

	public static Foreground get() {
		if (instance == null) {
			throw new IllegalStateException("Foreground is not initialised by the Application");
		}
		return instance;
	}

	public void addListener(Listener listener) {
		listeners.addIfAbsent(listener);
	}

	@Override
	public void onActivityStarted(Activity activity) {
		if (started++ == 0) {
			for (Listener l : listeners) {
				l.onBecameForeground();
			}
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		if (started > 0 && --started == 0) {
			for (Listener l : listeners) {
				l.onBecameBackground();
			}
		}
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		if (activity instanceof Listener) {
			listeners.remove(activity);
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
