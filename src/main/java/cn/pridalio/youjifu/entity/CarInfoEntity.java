/*
 * Carries one car's parking record between screens. Because it is Serializable, it can go into an
 * Intent or a Bundle as a whole. Every field is a String, amounts and times included, so callers
 * parse them before doing arithmetic or comparing them. The class holds only getters and setters:
 * it computes no fee or duration, and each total keeps exactly the value it was given.
 */
package cn.pridalio.youjifu.entity;

import java.io.Serializable;

/**
 * A bound car with its current parking state. Amounts are in cents, as text.
 */
public class CarInfoEntity implements Serializable {
	/**
	 * A fixed serial version, so a stored or passed instance still reads back after a compatible
	 * change to the fields.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String userId;
	private String carNo;
	private String mediaNo;
	/**
	 * Spelt acountNo, as are its getter and setter, so a rename must change all three together.
	 */
	private String acountNo;
	private String phone;
	private String parkNo;
	private String parkName;
	private String inputTime;
	private String currentTime;
	/**
	 * Kept as the text it was given; this class does not derive it from inputTime and currentTime.
	 */
	private String timeCount;
	/**
	 * amount, totalAmount, paidAmount and discAmount are independent strings, and no setter checks
	 * that one follows from the others.
	 */
	private String amount;
	private String totalAmount;
	private String paidAmount;
	private String discAmount;
	/**
	 * Set separately from paidAmount, and nothing here keeps the two in step.
	 */
	private String alreadyPayAmount;
	private String alreadyPayTime;
	/**
	 * payTimeout and outTimeout are plain strings with no unit fixed in this class.
	 */
	private String payTimeout;
	private String outTimeout;
	private String settType;
	private String status;
	private String result;
	private String createDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCarNo() {
		return carNo;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public String getMediaNo() {
		return mediaNo;
	}

	public void setMediaNo(String mediaNo) {
		this.mediaNo = mediaNo;
	}

	public String getAcountNo() {
		return acountNo;
	}

	public void setAcountNo(String acountNo) {
		this.acountNo = acountNo;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getParkNo() {
		return parkNo;
	}

	public void setParkNo(String parkNo) {
		this.parkNo = parkNo;
	}

	public String getParkName() {
		return parkName;
	}

	public void setParkName(String parkName) {
		this.parkName = parkName;
	}

	public String getInputTime() {
		return inputTime;
	}

	public void setInputTime(String inputTime) {
		this.inputTime = inputTime;
	}

	public String getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}

	public String getTimeCount() {
		return timeCount;
	}

	public void setTimeCount(String timeCount) {
		this.timeCount = timeCount;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getPaidAmount() {
		return paidAmount;
	}

	public void setPaidAmount(String paidAmount) {
		this.paidAmount = paidAmount;
	}

	public String getDiscAmount() {
		return discAmount;
	}

	public void setDiscAmount(String discAmount) {
		this.discAmount = discAmount;
	}

	public String getAlreadyPayAmount() {
		return alreadyPayAmount;
	}

	public void setAlreadyPayAmount(String alreadyPayAmount) {
		this.alreadyPayAmount = alreadyPayAmount;
	}

	public String getAlreadyPayTime() {
		return alreadyPayTime;
	}

	public void setAlreadyPayTime(String alreadyPayTime) {
		this.alreadyPayTime = alreadyPayTime;
	}

	public String getPayTimeout() {
		return payTimeout;
	}

	public void setPayTimeout(String payTimeout) {
		this.payTimeout = payTimeout;
	}

	public String getOutTimeout() {
		return outTimeout;
	}

	public void setOutTimeout(String outTimeout) {
		this.outTimeout = outTimeout;
	}

	public String getSettType() {
		return settType;
	}

	public void setSettType(String settType) {
		this.settType = settType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
