/*
 * Holds one gift record of the welfare list, with the product, the amount, the date and the other
 * party's member number, nickname and avatar. Everything is text with plain accessors.
 */
package cn.pridalio.youjifu.entity;

/**
 * One welfare (福利) gift record, received or sent.
 */
public class WelfareEntity {
	/**
	 * membNum and nickname together identify the other party of the gift. Nothing here ties them
	 * to a stored user.
	 */
	private String membNum;
	private String transAmount;
	/**
	 * sysDate is kept as text, so the caller decides how to parse it.
	 */
	private String sysDate;
	private String prodName;
	/**
	 * transMoney and transAmount are separate text fields, and neither is derived from the other.
	 */
	private String transMoney;
	private String nickname;
	private String prodCode;
	private String headUrl;

	public String getMembNum() {
		return membNum;
	}

	public void setMembNum(String membNum) {
		this.membNum = membNum;
	}

	public String getTransAmount() {
		return transAmount;
	}

	public void setTransAmount(String transAmount) {
		this.transAmount = transAmount;
	}

	public String getSysDate() {
		return sysDate;
	}

	public void setSysDate(String sysDate) {
		this.sysDate = sysDate;
	}

	public String getProdName() {
		return prodName;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public String getTransMoney() {
		return transMoney;
	}

	public void setTransMoney(String transMoney) {
		this.transMoney = transMoney;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getProdCode() {
		return prodCode;
	}

	public void setProdCode(String prodCode) {
		this.prodCode = prodCode;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
}
