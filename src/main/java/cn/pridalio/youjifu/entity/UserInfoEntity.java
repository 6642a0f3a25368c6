/*
 * Holds the logged-in user's profile and session values as one bean that is stored and loaded as a
 * database row. Most fields are strings that stay null until set. The three int fields default to
 * 0 instead, so a missing value cannot be told apart from a real 0.
 */
package cn.pridalio.youjifu.entity;

/**
 * The logged-in user, stored with xUtils DbUtils; id is the table key.
 */
public class UserInfoEntity {
	/**
	 * Defaults to 0 until a value is assigned to it, since it is a primitive int.
	 */
	private int id;
	private String userId;
	private String loginId;
	private String loginName;
	private String loginPsw;
	/**
	 * tokenId is kept as given. Nothing in this class checks it or tracks when it expires.
	 */
	private String tokenId;
	private String name;
	private String nickName;
	private String phone;
	private String birthday;
	private String idCard;
	private String headUrl;
	/**
	 * Text, not a number, so leading zeros in the account number are kept.
	 */
	private String acountNo;
	private String createDate;
	private String status;
	private String acqAuthority;
	private String favAuthority;
	/**
	 * sex and levels are int, so a value never set reads as 0 rather than null, unlike the String
	 * fields.
	 */
	private int sex;
	private int levels;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getLoginPsw() {
		return loginPsw;
	}

	public void setLoginPsw(String loginPsw) {
		this.loginPsw = loginPsw;
	}

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getAcountNo() {
		return acountNo;
	}

	public void setAcountNo(String acountNo) {
		this.acountNo = acountNo;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAcqAuthority() {
		return acqAuthority;
	}

	public void setAcqAuthority(String acqAuthority) {
		this.acqAuthority = acqAuthority;
	}

	public String getFavAuthority() {
		return favAuthority;
	}

	public void setFavAuthority(String favAuthority) {
		this.favAuthority = favAuthority;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getLevels() {
		return levels;
	}

	public void setLevels(int levels) {
		this.levels = levels;
	}
}
