/*
 * A mutable bean holding one message-center record as text: targeting and push settings, three
 * attachment groups, scheduling and expiry strings, review status and opinion, plus a boolean
 * click flag. Each attachment group is kept as content, file name, content type and URL. Every
 * accessor only reads or writes its own field, with no validation, conversion or cross-field
 * checks, so nulls and arbitrary strings are stored as given. Apart from the click flag and the
 * table constant, its fields match the 27 String fields of MessageEntity by name, but neither
 * class converts to the other. Without equals or hashCode overrides, instances compare by
 * identity.
 */
package cn.pridalio.youjifu.entity;

public class MessageCenterEntity {
	
	/**
	 * Public constant naming the table these records belong to; nothing in this class reads it, so
	 * changing the string only affects code that builds queries or keys from it.
	 */
	public static final String message_center_table_name = "message_center_table";
	
	/**
	 * Every field but isClick is a String, including times, dates and statuses, so sorting or date
	 * arithmetic needs the caller to parse them; a new instance starts with all of them null.
	 */
	private String id;    
	private String operatSys;
	private String cheakStatus;

	private String approvalOpinion;
	private String msgCacheTime;
	private String jumpRule;
	private String jumpRuleDetails;
	/**
	 * userPushList and its FileName, ContentType and Url siblings are four independent fields;
	 * setting one never updates the others, so callers must keep the group consistent themselves.
	 */
	private String userPushList;
	private String userPushListFileName;
	private String userPushListContentType;
	private String userPushListUrl;
	private String pushType;
	private String sendType;
	private String timing;
	private String msgTitle;
	/**
	 * The icon uses the same four-field pattern: msgIco plus its file name, content type and URL,
	 * each set separately.
	 */
	private String msgIco;
	private String msgIcoFileName;
	private String msgIcoContentType;
	private String msgIcoUrl;
	private String expiredDate;
	private String msgContent;
	/**
	 * The content image follows the same four-field pattern.
	 */
	private String msgContentImg;
	private String msgContentImgFileName;
	private String msgContentImgContentType;
	private String msgContentImgUrl;
	private String createTime;
	private String valid;
	/**
	 * Primitive, so it defaults to false rather than null; the isClick/setClick pair exposes it as
	 * a JavaBeans boolean property named click, not isClick, which matters to any tool that maps
	 * properties by name.
	 */
	private boolean isClick;
	
	public String getApprovalOpinion() {
		return approvalOpinion;
	}
	public void setApprovalOpinion(String approvalOpinion) {
		this.approvalOpinion = approvalOpinion;
	}
	public String getCheakStatus() {
		return cheakStatus;
	}
	public void setCheakStatus(String cheakStatus) {
		this.cheakStatus = cheakStatus;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getExpiredDate() {
		return expiredDate;
	}
	public void setExpiredDate(String expiredDate) {
		this.expiredDate = expiredDate;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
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
	public String getMsgCacheTime() {
		return msgCacheTime;
	}
	public void setMsgCacheTime(String msgCacheTime) {
		this.msgCacheTime = msgCacheTime;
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
	public String getMsgContentImgContentType() {
		return msgContentImgContentType;
	}
	public void setMsgContentImgContentType(String msgContentImgContentType) {
		this.msgContentImgContentType = msgContentImgContentType;
	}
	public String getMsgContentImgFileName() {
		return msgContentImgFileName;
	}
	public void setMsgContentImgFileName(String msgContentImgFileName) {
		this.msgContentImgFileName = msgContentImgFileName;
	}
	public String getMsgContentImgUrl() {
		return msgContentImgUrl;
	}
	public void setMsgContentImgUrl(String msgContentImgUrl) {
		this.msgContentImgUrl = msgContentImgUrl;
	}
	public String getMsgIco() {
		return msgIco;
	}
	public void setMsgIco(String msgIco) {
		this.msgIco = msgIco;
	}
	public String getMsgIcoContentType() {
		return msgIcoContentType;
	}
	public void setMsgIcoContentType(String msgIcoContentType) {
		this.msgIcoContentType = msgIcoContentType;
	}
	public String getMsgIcoFileName() {
		return msgIcoFileName;
	}
	public void setMsgIcoFileName(String msgIcoFileName) {
		this.msgIcoFileName = msgIcoFileName;
	}
	public String getMsgIcoUrl() {
		return msgIcoUrl;
	}
	public void setMsgIcoUrl(String msgIcoUrl) {
		this.msgIcoUrl = msgIcoUrl;
	}
	public String getMsgTitle() {
		return msgTitle;
	}
	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}
	public String getOperatSys() {
		return operatSys;
	}
	public void setOperatSys(String operatSys) {
		this.operatSys = operatSys;
	}
	public String getPushType() {
		return pushType;
	}
	public void setPushType(String pushType) {
		this.pushType = pushType;
	}
	public String getSendType() {
		return sendType;
	}
	public void setSendType(String sendType) {
		this.sendType = sendType;
	}
	public String getTiming() {
		return timing;
	}
	public void setTiming(String timing) {
		this.timing = timing;
	}
	public String getUserPushList() {
		return userPushList;
	}
	public void setUserPushList(String userPushList) {
		this.userPushList = userPushList;
	}
	public String getUserPushListContentType() {
		return userPushListContentType;
	}
	public void setUserPushListContentType(String userPushListContentType) {
		this.userPushListContentType = userPushListContentType;
	}
	public String getUserPushListFileName() {
		return userPushListFileName;
	}
	public void setUserPushListFileName(String userPushListFileName) {
		this.userPushListFileName = userPushListFileName;
	}
	public String getUserPushListUrl() {
		return userPushListUrl;
	}
	public void setUserPushListUrl(String userPushListUrl) {
		this.userPushListUrl = userPushListUrl;
	}
	public String getValid() {
		return valid;
	}
	public void setValid(String valid) {
		this.valid = valid;
	}
	public boolean isClick() {
		return isClick;
	}
	public void setClick(boolean isClick) {
		this.isClick = isClick;
	}
}
