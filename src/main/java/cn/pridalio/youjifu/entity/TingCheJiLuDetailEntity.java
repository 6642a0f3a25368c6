/*
 * Holds one payment of a parking record as a serializable bean of text fields. Amounts, times and
 * account numbers are kept exactly as received, and nothing in the class computes, parses or
 * checks them against one another.
 */
package cn.pridalio.youjifu.entity;

import java.io.Serializable;

/**
 * One payment of a parking record.
 */
public class TingCheJiLuDetailEntity implements Serializable {
	/**
	 * Fixed at 1 so a serialized instance stays readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * acountNo and payacountNo are separate fields, and nothing here requires them to match.
	 */
	private String acountNo;
	/**
	 * amount, discAmount and paidAmount are all text. Nothing here checks, for example, that
	 * paidAmount equals amount minus discAmount.
	 */
	private String amount;
	private String channelNo;
	private String discAmount;
	/**
	 * inputTime and outTime are text. timeCount is stored on its own rather than computed from
	 * them, so the two can disagree without anything here noticing.
	 */
	private String inputTime;
	private String mediaNo;
	private String outTime;
	private String paidAmount;
	private String parkName;
	private String parkNo;
	/**
	 * payTime is text, with no format enforced here.
	 */
	private String payTime;
	private String payType;
	private String payacountNo;
	private String settType;
	private String timeCount;

	public String getAcountNo() {
		return acountNo;
	}

	public void setAcountNo(String acountNo) {
		this.acountNo = acountNo;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getChannelNo() {
		return channelNo;
	}

	public void setChannelNo(String channelNo) {
		this.channelNo = channelNo;
	}

	public String getDiscAmount() {
		return discAmount;
	}

	public void setDiscAmount(String discAmount) {
		this.discAmount = discAmount;
	}

	public String getInputTime() {
		return inputTime;
	}

	public void setInputTime(String inputTime) {
		this.inputTime = inputTime;
	}

	public String getMediaNo() {
		return mediaNo;
	}

	public void setMediaNo(String mediaNo) {
		this.mediaNo = mediaNo;
	}

	public String getOutTime() {
		return outTime;
	}

	public void setOutTime(String outTime) {
		this.outTime = outTime;
	}

	public String getPaidAmount() {
		return paidAmount;
	}

	public void setPaidAmount(String paidAmount) {
		this.paidAmount = paidAmount;
	}

	public String getParkName() {
		return parkName;
	}

	public void setParkName(String parkName) {
		this.parkName = parkName;
	}

	public String getParkNo() {
		return parkNo;
	}

	public void setParkNo(String parkNo) {
		this.parkNo = parkNo;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getPayacountNo() {
		return payacountNo;
	}

	public void setPayacountNo(String payacountNo) {
		this.payacountNo = payacountNo;
	}

	public String getSettType() {
		return settType;
	}

	public void setSettType(String settType) {
		this.settType = settType;
	}

	public String getTimeCount() {
		return timeCount;
	}

	public void setTimeCount(String timeCount) {
		this.timeCount = timeCount;
	}
}
