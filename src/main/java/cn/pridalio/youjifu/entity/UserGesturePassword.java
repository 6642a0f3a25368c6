package cn.pridalio.youjifu.entity;

/**
 * Pairs a row id and a user id with a gesture password string and an on/off switch for gesture
 * login. It has a no-argument constructor for filling fields one by one and a full constructor
 * that sets all four fields. getId and setId map to the _id field.
 */
public class UserGesturePassword {
	private int _id;
	private String userId;
	private String gesturePassword;
	private boolean switchGesture;

	public UserGesturePassword() {
	}

	/**
	 * Sets all four fields at once; the empty constructor instead leaves _id at 0, switchGesture
	 * false and the strings null.
	 */
	public UserGesturePassword(int _id, String userId, String gesturePassword,
			boolean switchGesture) {
		this._id = _id;
		this.userId = userId;
		this.gesturePassword = gesturePassword;
		this.switchGesture = switchGesture;
	}

	public boolean isSwitchGesture() {
		return switchGesture;
	}

	public void setSwitchGesture(boolean switchGesture) {
		this.switchGesture = switchGesture;
	}

	public int getId() {
		return _id;
	}

	public void setId(int _id) {
		this._id = _id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getGesturePassword() {
		return gesturePassword;
	}

	public void setGesturePassword(String gesturePassword) {
		this.gesturePassword = gesturePassword;
	}

	/**
	 * Omits switchGesture, so two instances that differ only in that flag print the same way.
	 */
	@Override
	public String toString() {
		return "UserGesturePassword [_id=" + _id + ", userId=" + userId
				+ ", gesturePassword=" + gesturePassword + "]";
	}

}
