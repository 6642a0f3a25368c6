/*
 * Describes one parking record: amounts, entry and exit times, plate, car park, settlement type
 * and a list of detail entries. The private fields are reached through getters and setters. IsTag
 * and WhichDay are public, have no accessors, and mark how records are grouped for display. The
 * nested TCJLXQEntity is a separate serializable holder of four public String fields and is not
 * the element type of details.
 */
package cn.pridalio.youjifu.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class TingCheJiLuEntity implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable across builds; changing it makes previously
	 * written data fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 5535981096946518371L;

	private String amount;// 总金额
	/**
	 * Serializing this record also serializes each list element, so TingCheJiLuDetailEntity must
	 * be Serializable whenever the list is non-empty.
	 */
	private ArrayList<TingCheJiLuDetailEntity> details;// 详情
	private String inputTime;// 入场时间
	private String inputType;// 输入方式
	private String mediaNo;// 车牌号
	private String outputTime;// 出场时间
	private String paidAmount;// 实际支付金额
	private String paidTimeCount;// 付费时长
	private String parkName;// 停车场名称
	private String parkNo;// 停车场编号
	private String settType;// 结算类型
	private String timeCount;// 停车时长
	private String totaldiscAmount;// 总优惠额度
	/**
	 * A public boolean with no accessor, so it defaults to false and is read and written directly.
	 */
	public boolean IsTag; //分组标记
	public String WhichDay; //分组按什么来分组
	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	/**
	 * Returns the stored list itself, so adding to or clearing the result changes this record's
	 * details.
	 */
	public ArrayList<TingCheJiLuDetailEntity> getDetails() {
		return details;
	}

	public void setDetails(ArrayList<TingCheJiLuDetailEntity> details) {
		this.details = details;
	}

	public String getInputTime() {
		return inputTime;
	}

	public void setInputTime(String inputTime) {
		this.inputTime = inputTime;
	}

	public String getInputType() {
		return inputType;
	}

	public void setInputType(String inputType) {
		this.inputType = inputType;
	}

	public String getMediaNo() {
		return mediaNo;
	}

	public void setMediaNo(String mediaNo) {
		this.mediaNo = mediaNo;
	}

	public String getOutputTime() {
		return outputTime;
	}

	public void setOutputTime(String outputTime) {
		this.outputTime = outputTime;
	}

	public String getPaidAmount() {
		return paidAmount;
	}

	public void setPaidAmount(String paidAmount) {
		this.paidAmount = paidAmount;
	}

	public String getPaidTimeCount() {
		return paidTimeCount;
	}

	public void setPaidTimeCount(String paidTimeCount) {
		this.paidTimeCount = paidTimeCount;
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

	public String getTimeCount() {
		return timeCount;
	}

	public void setTimeCount(String timeCount) {
		this.timeCount = timeCount;
	}

	public String getTotaldiscAmount() {
		return totaldiscAmount;
	}

	public void setTotaldiscAmount(String totaldiscAmount) {
		this.totaldiscAmount = totaldiscAmount;
	}

	public String getSettType() {
		return settType;
	}

	public void setSettType(String settType) {
		this.settType = settType;
	}

	/**
	 * Static nested class, so it can be created without an enclosing TingCheJiLuEntity; its four
	 * fields start as null.
	 */
	public static class TCJLXQEntity implements Serializable {
		public String paidAmount, payacountNo, payTime, payType;
	}
}
