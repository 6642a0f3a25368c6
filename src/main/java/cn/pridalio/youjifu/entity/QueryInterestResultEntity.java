package cn.pridalio.youjifu.entity;

/**
 * One interest (权益) row of the interest list.
 */
public class QueryInterestResultEntity {
	public String prodName;
	public String transAmount;
	public String transMoney;
	public String expireStartTime;
	public String expireEndTime;
}
