/*
 * Holds one push message for the message-centre screens and, being Serializable, can be handed
 * between screens as a whole. Besides the text fields that come with the message, it carries two
 * local flags, read and click. Both are false until set and change only through their setters.
 */
package cn.pridalio.youjifu.entity;

import java.io.Serializable;

/**
 * A push message of the user's message centre. jumpRuleDetails is a URL or an Activity class name.
 */
public class MessCenterListEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * id and msgId are separate values; nothing here ties one to the other.
	 */
	private String id;
	private String msgId;
	private String userId;
	private String deviceId;
	private String pushType;
	private String vaile;
	private String operatSys;
	private String msgTitle;
	private String msgContent;
	private String msgIcoUrl;
	private String msgContentImgUrl;
	/**
	 * Kept as text, so sorting messages by time needs parsing first.
	 */
	private String createTime;
	/**
	 * One string holds either kind, so whoever acts on it has to tell a URL from a class name
	 * itself; a null or empty value is neither.
	 */
	private String jumpRuleDetails;
	/**
	 * read and click are independent: a message can be marked read without being clicked, and each
	 * setter changes only its own flag.
	 */
	private boolean read;
	private boolean click;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getPushType() {
		return pushType;
	}

	public void setPushType(String pushType) {
		this.pushType = pushType;
	}

	public String getVaile() {
		return vaile;
	}

	public void setVaile(String vaile) {
		this.vaile = vaile;
	}

	public String getOperatSys() {
		return operatSys;
	}

	public void setOperatSys(String operatSys) {
		this.operatSys = operatSys;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getMsgIcoUrl() {
		return msgIcoUrl;
	}

	public void setMsgIcoUrl(String msgIcoUrl) {
		this.msgIcoUrl = msgIcoUrl;
	}

	public String getMsgContentImgUrl() {
		return msgContentImgUrl;
	}

	public void setMsgContentImgUrl(String msgContentImgUrl) {
		this.msgContentImgUrl = msgContentImgUrl;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getJumpRuleDetails() {
		return jumpRuleDetails;
	}

	public void setJumpRuleDetails(String jumpRuleDetails) {
		this.jumpRuleDetails = jumpRuleDetails;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public boolean isClick() {
		return click;
	}

	public void setClick(boolean click) {
		this.click = click;
	}
}
