/*
 * Holds request values as eight public string fields that also have getters and setters, so
 * reading or writing either way reaches the same field. Amounts are kept as text, and
 * receiveMembPhone is stored as given with no format check.
 */
package cn.pridalio.youjifu.entity;

public class ScanPresentedRequestEntity
{
	public String	membNum;
	public String	out_trade_no;
	public String	prodCode;
	public String	transAmount;
	public String	transMoney;
	public String	receiveMembPhone;
	public String	traceCode;
	public String	callType;
	
	public String getCallType()
	{
		return callType;
	}
	public void setCallType(String callType)
	{
		this.callType = callType;
	}
	public String getMembNum()
	{
		return membNum;
	}
	public void setMembNum(String membNum)
	{
		this.membNum = membNum;
	}
	public String getOut_trade_no()
	{
		return out_trade_no;
	}
	public void setOut_trade_no(String out_trade_no)
	{
		this.out_trade_no = out_trade_no;
	}
	public String getProdCode()
	{
		return prodCode;
	}
	public void setProdCode(String prodCode)
	{
		this.prodCode = prodCode;
	}
	public String getTransAmount()
	{
		return transAmount;
	}
	public void setTransAmount(String transAmount)
	{
		this.transAmount = transAmount;
	}
	public String getTransMoney()
	{
		return transMoney;
	}
	public void setTransMoney(String transMoney)
	{
		this.transMoney = transMoney;
	}
	public String getReceiveMembPhone()
	{
		return receiveMembPhone;
	}
	public void setReceiveMembPhone(String receiveMembPhone)
	{
		this.receiveMembPhone = receiveMembPhone;
	}
	public String getTraceCode()
	{
		return traceCode;
	}
	public void setTraceCode(String traceCode)
	{
		this.traceCode = traceCode;
	}
	/**
	 * Prints every field in declaration order, with null fields shown as the word null.
	 * receiveMembPhone is included in full, so the output carries that value wherever it is
	 * written.
	 */
	@Override
	public String toString()
	{
		return "ScanPresentedRequestEntity [membNum=" + membNum
				+ ", out_trade_no=" + out_trade_no + ", prodCode=" + prodCode
				+ ", transAmount=" + transAmount + ", transMoney=" + transMoney
				+ ", receiveMembPhone=" + receiveMembPhone + ", traceCode="
				+ traceCode + ", callType=" + callType + "]";
	}
	
}
