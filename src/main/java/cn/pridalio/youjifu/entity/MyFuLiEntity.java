/*
 * A plain bean holding a name, date, price and number of copies, all as text, with getters and
 * setters that store values unchanged.
 */
package cn.pridalio.youjifu.entity;

public class MyFuLiEntity {
	
	private String fuli_name;//名称
	private String fuli_data;//日期
	/**
	 * Price and count are Strings, so any sum or comparison needs parsing first.
	 */
	private String fuli_price;//价格
	private String fuli_num;//份数

	public String getFuli_name() {
		return fuli_name;
	}

	public void setFuli_name(String fuli_name) {
		this.fuli_name = fuli_name;
	}

	public String getFuli_data() {
		return fuli_data;
	}

	public void setFuli_data(String fuli_data) {
		this.fuli_data = fuli_data;
	}

	public String getFuli_price() {
		return fuli_price;
	}

	public void setFuli_price(String fuli_price) {
		this.fuli_price = fuli_price;
	}

	public String getFuli_num() {
		return fuli_num;
	}

	public void setFuli_num(String fuli_num) {
		this.fuli_num = fuli_num;
	}

}
