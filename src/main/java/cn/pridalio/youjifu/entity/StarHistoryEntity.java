package cn.pridalio.youjifu.entity;

/**
 * One U-point history row: a card-use flow row with the name of its transaction code. The row's
 * system date is the date of its transaction.
 */
public class StarHistoryEntity extends CardUseLiuShuiEntity {
	private String transCodeName;

	public String getTransCodeName() {
		return transCodeName;
	}

	public void setTransCodeName(String transCodeName) {
		this.transCodeName = transCodeName;
	}

	public String getSysDate() {
		return getTransDate();
	}
}
