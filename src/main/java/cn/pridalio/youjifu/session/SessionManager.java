package cn.pridalio.youjifu.session;

import android.content.Context;
import android.content.SharedPreferences;

import cn.pridalio.youjifu.Mapplication;
import cn.pridalio.youjifu.entity.UserGesturePassword;
import cn.pridalio.youjifu.log.Log;

import com.google.gson.Gson;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

/**
 * Login session of the activity-package screens: the logged-in user (kept as JSON in the
 * "session" preferences), the login flag and the user's gesture-password setting (in the
 * database, table of entity.UserGesturePassword).
 */
public class SessionManager {

	private static final String PREFS = "session";

	/** set false on logout */
	public static boolean loggedIn;
	/** set once the gesture login of this run is done */
	public static boolean loginFlag;
	/** set when the bound cars changed and the home page must reload them */
	public static boolean needRefreshCars;

	private static SessionManager instance;
	private SessionUser user;
	private UserGesturePassword config;
	private Context context;

	/** the one session of the running application */
	public static synchronized SessionManager getInstance() {
		if (instance == null || instance.context != Mapplication.appContext) {
			instance = new SessionManager();
			instance.context = Mapplication.appContext;
		}
		return instance;
	}

	private SharedPreferences prefs() {
		return Mapplication.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** keeps the user of a login or register reply */
	public void setUser(SessionUser user) {
		this.user = user;
		config = null;
		prefs().edit().putString("user", new Gson().toJson(user)).commit();
	}

	/** the logged-in user, or null */
	public SessionUser getUser() {
		if (user == null) {
			String json = prefs().getString("user", null);
			if (json != null) {
				user = new Gson().fromJson(json, SessionUser.class);
			}
		}
		return user;
	}

	public SessionUser getUserInfo() {
		return getUser();
	}

	public SessionUser getCurrentUser() {
		return getUser();
	}

	public boolean isLogin() {
		return prefs().getBoolean("login", false);
	}

	public boolean isLoggedIn() {
		return isLogin();
	}

	public void setLogin(boolean login) {
		prefs().edit().putBoolean("login", login).commit();
		loggedIn = login;
	}

	public void clearUser() {
		user = null;
		config = null;
		prefs().edit().remove("user").commit();
	}

	/** forgets the cached home template, and has the bound cars loaded again */
	public void clearCache() {
		Mapplication.appContext.getSharedPreferences("saveMainUI", Context.MODE_PRIVATE)
				.edit().clear().commit();
		needRefreshCars = true;
	}

	/** the gesture-password setting of the user (a new one when none is stored) */
	public UserGesturePassword getConfig() {
		if (config != null) {
			return config;
		}
		UserGesturePassword setting = null;
		SessionUser u = getUser();
		if (u != null) {
			try {
				setting = Mapplication.dbUtils.findFirst(Selector.from(UserGesturePassword.class)
						.where("userId", "=", u.getUserId()));
			} catch (DbException e) {
				Log.exception(e);
			}
		}
		if (setting == null) {
			setting = new UserGesturePassword();
			setting.setUserId(u == null ? null : u.getUserId());
		}
		config = setting;
		return setting;
	}

	public UserGesturePassword getGestureSetting() {
		return getConfig();
	}

	public boolean hasGesturePassword() {
		String password = getConfig().getGesturePassword();
		return password != null && !password.isEmpty();
	}
}
