/*
 * Holds one transaction record as text fields plus an integer count, with a getter and setter per
 * field and a toString listing every field.
 */
package cn.pridalio.youjifu.entity;

public class CardUseLiuShuiEntity {
	
	/**
	 * Date, channel, code and status stay as Strings, so no parsing or validation happens here;
	 * callers compare or format them as text.
	 */
	private String transDate;
    private String transChanlNo;
    private String transChanlNoName;
    private String transCode;
    private String transStatus;
    /**
     * transCount is the only numeric field and defaults to 0 when never set, while every String
     * field defaults to null.
     */
    private int transCount;
    /**
     * Kept as a String, so any decimal text is stored exactly as received and callers must parse
     * it before summing.
     */
    private String transAmount;
    private String receivePhone;
    private String prodName;
    private String prodUrl;
	public String getTransDate() {
		return transDate;
	}
	public void setTransDate(String transDate) {
		this.transDate = transDate;
	}
	public String getTransChanlNo() {
		return transChanlNo;
	}
	public void setTransChanlNo(String transChanlNo) {
		this.transChanlNo = transChanlNo;
	}
	public String getTransChanlNoName() {
		return transChanlNoName;
	}
	public void setTransChanlNoName(String transChanlNoName) {
		this.transChanlNoName = transChanlNoName;
	}
	public String getTransCode() {
		return transCode;
	}
	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}
	public String getTransStatus() {
		return transStatus;
	}
	public void setTransStatus(String transStatus) {
		this.transStatus = transStatus;
	}
	public int getTransCount() {
		return transCount;
	}
	public void setTransCount(int transCount) {
		this.transCount = transCount;
	}
	public String getTransAmount() {
		return transAmount;
	}
	public void setTransAmount(String transAmount) {
		this.transAmount = transAmount;
	}
	public String getReceivePhone() {
		return receivePhone;
	}
	public void setReceivePhone(String receivePhone) {
		this.receivePhone = receivePhone;
	}
	public String getProdName() {
		return prodName;
	}
	public void setProdName(String prodName) {
		this.prodName = prodName;
	}
	public String getProdUrl() {
		return prodUrl;
	}
	public void setProdUrl(String prodUrl) {
		this.prodUrl = prodUrl;
	}
	/**
	 * Builds the text by concatenation, so unset String fields print as null, e.g. transDate=null,
	 * and transCount prints as its number.
	 */
	@Override
	public String toString() {
		return "CardUseLiuShuiEntity [transDate=" + transDate
				+ ", transChanlNo=" + transChanlNo + ", transChanlNoName="
				+ transChanlNoName + ", transCode=" + transCode
				+ ", transStatus=" + transStatus + ", transCount=" + transCount
				+ ", transAmount=" + transAmount + ", receivePhone="
				+ receivePhone + ", prodName=" + prodName + ", prodUrl="
				+ prodUrl + "]";
	}
	
	
	
}
