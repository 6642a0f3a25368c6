/*
 * Lazily creates its own instance and forwards every call to session.SessionManager, fetching that
 * instance on each call, so it holds no session state of its own.
 */
package cn.pridalio.youjifu.manager;

import cn.pridalio.youjifu.entity.UserGesturePassword;
import cn.pridalio.youjifu.session.SessionUser;

/**
 * The same login session as session.SessionManager, under the name some activity-package screens
 * import.
 */
public class SessionManager {

	private static SessionManager instance;

	/**
	 * Synchronized so that two first callers cannot build two instances.
	 */
	public static synchronized SessionManager getInstance() {
		if (instance == null) {
			instance = new SessionManager();
		}
		return instance;
	}

	private cn.pridalio.youjifu.session.SessionManager session() {
		return cn.pridalio.youjifu.session.SessionManager.getInstance();
	}

	public SessionUser getUser() {
		return session().getUser();
	}

	public boolean hasGesturePassword() {
		return session().hasGesturePassword();
	}

	public UserGesturePassword getGestureSetting() {
		return session().getGestureSetting();
	}
}
