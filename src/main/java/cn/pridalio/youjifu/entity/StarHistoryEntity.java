package cn.pridalio.youjifu.entity;

/**
 * One U-point history row.
 */
public class StarHistoryEntity extends CardUseLiuShuiEntity {
	private String transCodeName;
	private String sysDate;

	public String getTransCodeName() {
		return transCodeName;
	}

	public void setTransCodeName(String transCodeName) {
		this.transCodeName = transCodeName;
	}

	public String getSysDate() {
		return sysDate;
	}

	public void setSysDate(String sysDate) {
		this.sysDate = sysDate;
	}
}
