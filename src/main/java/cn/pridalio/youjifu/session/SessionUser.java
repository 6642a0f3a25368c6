package cn.pridalio.youjifu.session;

/**
 * The logged-in user of the activity-package screens, as the server gives it (members/getUser.htm,
 * login and register replies).
 */
public class SessionUser {

	private String token;
	private String userId;
	private String telphone;
	private String nickname;
	private String headUrl;
	private String userAddr;
	private String userSign;
	private String level;
	private String inviterInviteCode;
	/** "00" when no pay password is set */
	private String paypwdSetFlag;
	/** "00" when no touch (gesture) password is set */
	private String touchpwdSetFlag;

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public String getTelphone() {
		return telphone;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getUserAddr() {
		return userAddr;
	}

	public String getUserSign() {
		return userSign;
	}

	public String getLevel() {
		return level;
	}

	public String getInviterInviteCode() {
		return inviterInviteCode;
	}

	public String getPaypwdSetFlag() {
		return paypwdSetFlag;
	}

	public String getTouchpwdSetFlag() {
		return touchpwdSetFlag;
	}

	public void setTouchpwdSetFlag(String touchpwdSetFlag) {
		this.touchpwdSetFlag = touchpwdSetFlag;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}
}
