package cn.pridalio.youjifu.manager;

import android.content.Context;
import android.content.SharedPreferences;

import cn.pridalio.youjifu.TApplocation;
import cn.pridalio.youjifu.entity.City;
import cn.pridalio.youjifu.entity.UserInfoEntity;
import cn.pridalio.youjifu.exception.ParseUserDataException;
import cn.pridalio.youjifu.log.Log;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the logged-in user of the program: one UserInfoEntity shared by all screens, stored in
 * TApplocation.db, and the login flag kept in the "autoLogin" preferences (with the user's phone
 * as "id", which the push binding reads). Also holds the device position, city and push client
 * id.
 */
public class UserInfoManager {

	private static final String PREFS = "autoLogin";

	/** push (Getui) client id of this device */
	public static String clientid = "";
	public static String longitude;
	public static String latitude;

	public String city_info;
	public City city;
	public String address;

	private static UserInfoManager instance;
	private UserInfoEntity userInfoEntity;
	private Context context;

	/** the one manager of the running application */
	public static synchronized UserInfoManager getInstance() {
		if (instance == null || instance.context != TApplocation.context) {
			instance = new UserInfoManager();
			instance.context = TApplocation.context;
		}
		return instance;
	}

	private SharedPreferences prefs() {
		return TApplocation.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** true only on the first call after the app is installed */
	public boolean isFirstStart() {
		boolean first = prefs().getBoolean("firstStart", true);
		if (first) {
			prefs().edit().putBoolean("firstStart", false).commit();
		}
		return first;
	}

	/** the user in memory, else the one stored in the database, else a new empty one */
	public UserInfoEntity getUserInfoEntity() {
		if (userInfoEntity == null) {
			try {
				userInfoEntity = TApplocation.db.findFirst(Selector.from(UserInfoEntity.class));
			} catch (DbException e) {
				Log.exception(e);
			}
			if (userInfoEntity == null) {
				initUserInfoEntity();
			}
		}
		return userInfoEntity;
	}

	public void initUserInfoEntity() {
		userInfoEntity = new UserInfoEntity();
	}

	/** keeps the given user as the one user of the database */
	public void saveUserInfo(UserInfoEntity entity) {
		userInfoEntity = entity;
		try {
			TApplocation.db.createTableIfNotExist(UserInfoEntity.class);
			TApplocation.db.deleteAll(UserInfoEntity.class);
			TApplocation.db.save(entity);
		} catch (DbException e) {
			Log.exception(e);
		}
	}

	/** empties the user in place: the screens that hold it see the next login */
	public void deleteUser() {
		try {
			UserInfoEntity user = getUserInfoEntity(), blank = new UserInfoEntity();
			for (Field f : UserInfoEntity.class.getDeclaredFields()) {
				f.setAccessible(true);
				f.set(user, f.get(blank));
			}
			TApplocation.db.deleteAll(UserInfoEntity.class);
		} catch (DbException | IllegalAccessException e) {
			Log.exception(e);
		}
	}

	/** takes the fields of a "getUserAction" reply into the user and stores it */
	public void parseToSave(String json) throws ParseUserDataException {
		UserInfoEntity user = getUserInfoEntity();
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.has("userId")) user.setUserId(jo.getString("userId"));
			if (jo.has("loginId")) user.setLoginId(jo.getString("loginId"));
			if (jo.has("name")) user.setName(jo.getString("name"));
			if (jo.has("nickName")) user.setNickName(jo.getString("nickName"));
			if (jo.has("phone")) user.setPhone(jo.getString("phone"));
			if (jo.has("birthday")) user.setBirthday(jo.getString("birthday"));
			if (jo.has("idCard")) user.setIdCard(jo.getString("idCard"));
			if (jo.has("headUrl")) user.setHeadUrl(jo.getString("headUrl"));
			if (jo.has("sex")) user.setSex(Integer.parseInt(jo.getString("sex")));
			if (jo.has("levels")) user.setLevels(jo.getInt("levels"));
			if (jo.has("status")) user.setStatus(jo.getString("status"));
			if (jo.has("createDate")) user.setCreateDate(jo.getString("createDate"));
			if (jo.has("acqAuthority")) user.setAcqAuthority(jo.getString("acqAuthority"));
			if (jo.has("favAuthority")) user.setFavAuthority(jo.getString("favAuthority"));
		} catch (JSONException e) {
			throw new ParseUserDataException();
		} catch (NumberFormatException e) {
			throw new ParseUserDataException();
		}
		saveUserInfo(user);
	}

	public boolean isLogin() {
		return prefs().getBoolean("isLogin", false);
	}

	public void setLoginState(boolean login) {
		SharedPreferences.Editor ed = prefs().edit();
		ed.putBoolean("isLogin", login);
		ed.putString("id", login ? getUserInfoEntity().getPhone() : "");
		ed.commit();
	}
}
