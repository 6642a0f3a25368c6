/*
 * A mutable bean carrying one push message as 27 String fields: target system, jump rule and
 * details, and a user list. It also holds icon and content-image groups, each stored as content,
 * URL, file name and content type, along with scheduling, expiry, creation and validity strings
 * and review status with opinion. Each getter returns its field and each setter overwrites it with
 * no checks, so a fresh instance holds null everywhere. Its field names match
 * MessageCenterEntity's without the click flag and table constant, with no shared superclass or
 * converter. No equals, hashCode or toString is defined, so comparison is by identity.
 */
package cn.pridalio.youjifu.entity;

public class MessageEntity {
	
	/**
	 * Declaration order differs from MessageCenterEntity; for example, the URL field precedes the
	 * file name in the user-list group here, so code copying between the two must match fields by
	 * name, not by position.
	 */
	private String id;    
	private String operatSys;
	private String jumpRule;
	private String jumpRuleDetails;
	/**
	 * The user list and its URL, file name and content type are separate fields; nothing here
	 * keeps them in step.
	 */
	private String userPushList;
	private String userPushListUrl;
	private String userPushListFileName;
	private String userPushListContentType;
	private String pushType;
	/**
	 * msgCacheTime, timing, expiredDate and createTime stay raw strings; any parsing, time zone
	 * handling or comparison happens in callers.
	 */
	private String msgCacheTime;
	private String sendType;
	private String timing;
	private String msgTitle;
	private String msgIco;
	private String msgIcoUrl;
	private String msgIcoFileName;
	private String msgIcoContentType;
	private String expiredDate;
	private String msgContent;
	private String msgContentImg;
	private String msgContentImgFileName;
	private String msgContentImgContentType;
	private String msgContentImgUrl;
	private String createTime;
	/**
	 * valid and cheakStatus are free text; this class enforces no set of allowed values.
	 */
	private String valid;
	private String cheakStatus;
	private String approvalOpinion;
	/**
	 * Accessor pairs follow no particular order, and each pair touches only the field it names.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getOperatSys() {
		return operatSys;
	}
	public void setOperatSys(String operatSys) {
		this.operatSys = operatSys;
	}
	public String getJumpRule() {
		return jumpRule;
	}
	public void setJumpRule(String jumpRule) {
		this.jumpRule = jumpRule;
	}
	public String getJumpRuleDetails() {
		return jumpRuleDetails;
	}
	public void setJumpRuleDetails(String jumpRuleDetails) {
		this.jumpRuleDetails = jumpRuleDetails;
	}
	public String getPushType() {
		return pushType;
	}
	public void setPushType(String pushType) {
		this.pushType = pushType;
	}
	public String getUserPushList() {
		return userPushList;
	}
	public void setUserPushList(String userPushList) {
		this.userPushList = userPushList;
	}
	public String getUserPushListUrl() {
		return userPushListUrl;
	}
	public void setUserPushListUrl(String userPushListUrl) {
		this.userPushListUrl = userPushListUrl;
	}
	public String getUserPushListFileName() {
		return userPushListFileName;
	}
	public void setUserPushListFileName(String userPushListFileName) {
		this.userPushListFileName = userPushListFileName;
	}
	public String getUserPushListContentType() {
		return userPushListContentType;
	}
	public void setUserPushListContentType(String userPushListContentType) {
		this.userPushListContentType = userPushListContentType;
	}
	public String getMsgCacheTime() {
		return msgCacheTime;
	}
	public void setMsgCacheTime(String msgCacheTime) {
		this.msgCacheTime = msgCacheTime;
	}
	public String getSendType() {
		return sendType;
	}
	public void setSendType(String sendType) {
		this.sendType = sendType;
	}
	public String getMsgTitle() {
		return msgTitle;
	}
	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}
	public String getMsgIco() {
		return msgIco;
	}
	public void setMsgIco(String msgIco) {
		this.msgIco = msgIco;
	}
	public String getMsgIcoUrl() {
		return msgIcoUrl;
	}
	public void setMsgIcoUrl(String msgIcoUrl) {
		this.msgIcoUrl = msgIcoUrl;
	}
	public String getMsgContent() {
		return msgContent;
	}
	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}
	public String getMsgContentImg() {
		return msgContentImg;
	}
	public void setMsgContentImg(String msgContentImg) {
		this.msgContentImg = msgContentImg;
	}
	public String getMsgContentImgFileName() {
		return msgContentImgFileName;
	}
	public void setMsgContentImgFileName(String msgContentImgFileName) {
		this.msgContentImgFileName = msgContentImgFileName;
	}
	public String getMsgContentImgContentType() {
		return msgContentImgContentType;
	}
	public void setMsgContentImgContentType(String msgContentImgContentType) {
		this.msgContentImgContentType = msgContentImgContentType;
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
	public String getCheakStatus() {
		return cheakStatus;
	}
	public void setCheakStatus(String cheakStatus) {
		this.cheakStatus = cheakStatus;
	}
	public String getTiming() {
		return timing;
	}
	public void setTiming(String timing) {
		this.timing = timing;
	}
	public String getMsgIcoFileName() {
		return msgIcoFileName;
	}
	public void setMsgIcoFileName(String msgIcoFileName) {
		this.msgIcoFileName = msgIcoFileName;
	}
	public String getMsgIcoContentType() {
		return msgIcoContentType;
	}
	public void setMsgIcoContentType(String msgIcoContentType) {
		this.msgIcoContentType = msgIcoContentType;
	}
	public String getExpiredDate() {
		return expiredDate;
	}
	public void setExpiredDate(String expiredDate) {
		this.expiredDate = expiredDate;
	}
	public String getValid() {
		return valid;
	}
	public void setValid(String valid) {
		this.valid = valid;
	}
	public String getApprovalOpinion() {
		return approvalOpinion;
	}
	public void setApprovalOpinion(String approvalOpinion) {
		this.approvalOpinion = approvalOpinion;
	}
}
